/*
 * from inflates the row, and each bind then sets the name, the selected state and a fresh click
 * listener.
 */
package gf

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import entity.Team
import sh.ItemTeamBinding

/** One team of the team picker; a tap reports the row's position. */
class TeamViewHolder(private val binding: ItemTeamBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(team: Team, isSelected: Boolean, onClick: (Int) -> Unit) {
        binding.teamName.text = team.name
        binding.root.isSelected = isSelected
        // Replaced on every bind, so only the callback from the latest bind is called.
        binding.root.setOnClickListener { onClick(bindingAdapterPosition) }
    }

    /** The team selector's form: the team shows as selected when it is picked. */
    fun bind(team: Team, onClick: () -> Unit) = bind(team, team.selected) { onClick() }

    companion object {
        /**
         * Inflates without attaching, since RecyclerView attaches the row itself.
         */
        fun from(parent: ViewGroup): TeamViewHolder =
            TeamViewHolder(ItemTeamBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
