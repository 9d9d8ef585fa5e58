/*
 * Flattens a mixed list into two row types: anything that is a VideoBO gets the video layout, and
 * everything else gets a header TextView showing its toString. The caller supplies the whole list
 * through updateItems, which redraws every row. Alert toggles, row taps and info taps are passed
 * to the constructor callbacks with the row's video.
 */
package common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import ni.schedule
import utils.DateFormatter
import videos.VideoHelpers

/**
 * The schedule: date labels (strings) and videos (VideoBO). A video row shows its start time and
 * title, an alert toggle while it is upcoming (checked when an alert is set) and an info button.
 */
class SchedulesAdapter(
    private val onCheckChangeListener: (VideoBO, Boolean) -> Unit,
    private val onVideoClick: (VideoBO) -> Unit,
    private val onVideoInfoClick: (VideoBO) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Headers and videos in display order; any type other than VideoBO is treated as a header.
     */
    private var items: List<Any> = emptyList()

    fun updateItems(items: List<Any>) {
        this.items = items
        // Every row is redrawn, since no diff is computed.
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any = items[position]

    override fun getItemCount(): Int = items.size

    /**
     * The view type only tells video from non-video; every non-video item shares the header type.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is VideoBO) TYPE_VIDEO else TYPE_HEADER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_VIDEO) {
            VideoViewHolder(inflater.inflate(R.layout.item_schedule_video, parent, false))
        } else {
            // The header layout's root must be a TextView, because onBindViewHolder casts itemView
            // to one.
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_schedule_header, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is VideoViewHolder && item is VideoBO) holder.bind(item) else (holder.itemView as TextView).text = item.toString()
    }

    private inner class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val time: TextView = view.findViewById(R.id.schedule_time)!!
        private val title: TextView = view.findViewById(R.id.schedule_title)!!
        private val alert: CheckBox = view.findViewById(R.id.schedule_alert)!!
        private val info: View = view.findViewById(R.id.schedule_info)!!

        fun bind(video: VideoBO) {
            time.text = video.schedule.date?.let { DateFormatter.formatTime(it) }.orEmpty()
            title.text = video.title
            // The listener is cleared before isChecked is set, so binding a recycled row does not
            // report a toggle for the new video to onCheckChangeListener.
            alert.setOnCheckedChangeListener(null)
            // Checked exactly when the video is stored as SCHEDULED.
            alert.isChecked = video.storedType == StoredTypeBO.SCHEDULED
            // When VideoHelpers.isUpcoming is false the toggle is hidden, though its checked state
            // is still set.
            alert.visibility = if (VideoHelpers.isUpcoming(video)) View.VISIBLE else View.GONE
            // The listener is attached only after the state is set, so only a user's toggle
            // reaches the callback.
            alert.setOnCheckedChangeListener { _, checked -> onCheckChangeListener(video, checked) }
            info.setOnClickListener { onVideoInfoClick(video) }
            itemView.setOnClickListener { onVideoClick(video) }
        }
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_VIDEO = 1
    }
}
