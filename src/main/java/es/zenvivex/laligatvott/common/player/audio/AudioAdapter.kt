/*
 * Shows a list of audio track names with one row marked as selected. Tapping a row moves the
 * selection to it, reports the new index through onClick and redraws only the old and new rows.
 */
package es.zenvivex.laligatvott.common.player.audio

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import extensions.inflate
import com.coliseum.therugbynetwork.R
import yg.AudioViewHolder

class AudioAdapter(private val tracks: List<String>, private var selectedPosition: Int, private val onClick: (position: Int) -> Unit) : RecyclerView.Adapter<AudioViewHolder>() {
    override fun onBindViewHolder(holder: AudioViewHolder, @SuppressLint("RecyclerView") position: Int) {
        if(position == RecyclerView.NO_POSITION) return
        // The tap handler saves the old index so both rows are rebound: with row 1 selected and
        // row 3 tapped, rows 1 and 3 refresh and only row 3 shows as selected.
        holder.bind(isSelected = position == selectedPosition, tracks[position]) {
            val previousPosition = selectedPosition
            selectedPosition = position
            onClick(position)
            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioViewHolder = AudioViewHolder(parent.inflate(R.layout.item_audio_track))
    override fun getItemCount(): Int = tracks.size
}
