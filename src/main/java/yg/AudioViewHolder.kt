package yg

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One audio track row: the track name, shown selected when it is the current track.
 */
class AudioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(isSelected: Boolean, track: String, onClick: () -> Unit) {
        (itemView as TextView).text = track
        itemView.isSelected = isSelected
        itemView.setOnClickListener { onClick() }
    }
}
