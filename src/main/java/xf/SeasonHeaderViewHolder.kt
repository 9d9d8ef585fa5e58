package xf

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R

/** The name of a competition above its teams in the team selector. */
class SeasonHeaderViewHolder(private val name: TextView) : RecyclerView.ViewHolder(name) {

    fun bind(seasonName: String) {
        name.text = seasonName
    }

    companion object {
        fun from(parent: ViewGroup): SeasonHeaderViewHolder = SeasonHeaderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_season_header, parent, false) as TextView
        )
    }
}
