/*
 * Lists audio tracks and marks one as selected by its position. setItems replaces both the list
 * and the selected index but does not notify the adapter itself. A tap stores the tapped position
 * and reports the track and that position to onClick.
 */
package qd

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatv.mobile.features.chromecast.models.Audio
import extensions.inflate
import yg.AudioViewHolder

/** The cast device's audio tracks, one row each; a tap hands the track and its position on. */
class AudioTrackAdapter(private val onClick: (Audio, Int) -> Unit) : RecyclerView.Adapter<AudioViewHolder>() {

    private var tracks: List<Audio> = emptyList()
    /**
     * Index into tracks; it starts at zero, so the first track shows as selected until setItems
     * gives another index.
     */
    private var selected: Int = 0

    fun setItems(tracks: List<Audio>, selected: Int) {
        this.tracks = tracks
        this.selected = selected
    }

    override fun onBindViewHolder(holder: AudioViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // The click lambda keeps the position from this bind, and a tap stores it as the new
        // selection; rows show the change when they are next bound.
        holder.bind(position == selected, tracks[position].language) {
            selected = position
            onClick(tracks[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AudioViewHolder(parent.inflate(R.layout.item_audio_track))

    override fun getItemCount(): Int = tracks.size
}
