package gf

import androidx.recyclerview.widget.RecyclerView
import entity.Team
import sh.ItemTeamBinding

/** One team of the team picker; a tap reports the row's position. */
class TeamViewHolder(private val binding: ItemTeamBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(team: Team, isSelected: Boolean, onClick: (Int) -> Unit) {
        binding.teamName.text = team.name
        binding.root.isSelected = isSelected
        binding.root.setOnClickListener { onClick(bindingAdapterPosition) }
    }
}
