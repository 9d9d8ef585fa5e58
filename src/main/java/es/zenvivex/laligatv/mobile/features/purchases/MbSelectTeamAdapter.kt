/*
 * Shows a list of teams where one row at a time is marked selected, starting with the first. A
 * click reported by the view holder moves the selection mark, redraws the old and new rows, and
 * passes the clicked position to teamSelected. The teams list is fixed for the adapter's lifetime.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gf.TeamViewHolder
import sh.ItemTeamBinding
import entity.Team

class MbSelectTeamAdapter(
    private val teams: List<Team>,
    val teamSelected: (Int) -> Unit
): RecyclerView.Adapter<TeamViewHolder>() {

    private var selectedPosition = 0

    /**
     * Both rows are notified so the old row loses its mark and the new row gains it. Clicking the
     * selected row notifies it twice.
     */
    private fun setSelectedPosition(position: Int) {
        val lastSelectedPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(lastSelectedPosition)
        notifyItemChanged(selectedPosition)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TeamViewHolder {
        val binding = ItemTeamBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TeamViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: TeamViewHolder,
        position: Int
    ) {
        if (position == RecyclerView.NO_POSITION) return
        // The holder's click callback reports the position, which updates the highlight before the
        // caller is told.
        holder.bind(teams[position], position == selectedPosition) { teamPosition ->
            setSelectedPosition(teamPosition)
            teamSelected(teamPosition)
        }
    }

    override fun getItemCount(): Int = teams.size

}
