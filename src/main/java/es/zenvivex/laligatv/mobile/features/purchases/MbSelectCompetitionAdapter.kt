/*
 * Lists a plan's competitions with exactly one row marked selected. A tap moves the selection,
 * redraws the old and the new row, and reports the new position through onSelected.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import entities.Competition
import model.SportItem

/** The competitions of a plan; a tap selects one and reports its position. */
class MbSelectCompetitionAdapter(
    private val seasons: List<Pair<Competition, SportItem>>,
    private val onSelected: (Int) -> Unit
) : RecyclerView.Adapter<MbSelectCompetitionAdapter.ViewHolder>() {

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    /**
     * Starts at 0, so the first competition shows as selected before any tap.
     */
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_competition, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the Competition half of each pair is shown; the SportItem is not read here.
        holder.name.text = seasons[position].first.name
        holder.name.isSelected = position == selectedPosition
        holder.name.setOnClickListener {
            val last = selectedPosition
            // Reads bindingAdapterPosition when the tap happens, so the index stays current if
            // rows moved after binding. Example: with the selection at 0, a tap on row 2 rebinds
            // rows 0 and 2, and onSelected receives 2.
            selectedPosition = holder.bindingAdapterPosition
            notifyItemChanged(last)
            notifyItemChanged(selectedPosition)
            onSelected(selectedPosition)
        }
    }

    override fun getItemCount() = seasons.size
}
