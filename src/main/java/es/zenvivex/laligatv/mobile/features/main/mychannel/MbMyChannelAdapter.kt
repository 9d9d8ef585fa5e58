/*
 * Flattens My channel's rails into one RecyclerView list of title rows and video rows. Titles bind
 * as plain text, and videos bind with a title, a thumbnail and a favourite star; taps are reported
 * through the constructor callbacks.
 */
package es.zenvivex.laligatv.mobile.features.main.mychannel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.common.enums.ContainerNames
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import images.ImageRequest

/**
 * My channel's rails, one after the other: each rail's title, then its videos. A video opens with
 * its position and rail; the star of a favourite takes it out of the favourites. The rails are the
 * device's own, with no page on the server, so no title opens one (onScheduleClick, onBannerClick
 * have nothing to open).
 */
class MbMyChannelAdapter(
    container: ContainerBO,
    private val onVideoClick: (VideoBO, Int, String) -> Unit,
    onScheduleClick: (ContainerBO) -> Unit,
    onBannerClick: (VideoBO) -> Unit,
    private val onFavoriteClick: (VideoBO, Boolean) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Each rail (its title) followed by its videos, each video with its rail and its place in it. */
    private val rows: List<Any> = container.subcontainers.flatMap { rail ->
        listOf<Any>(rail) + rail.videos.mapIndexed { position, video -> Triple(video, position, rail) }
    }

    override fun getItemCount(): Int = rows.size

    /**
     * Title rows are the ContainerBO entries and video rows the Triple entries. For example, rail
     * A with 2 videos and rail B with 1 give the rows A, A0, A1, B, B0, so the count is 5 and
     * position 3 is TITLE.
     */
    override fun getItemViewType(position: Int): Int = if (rows[position] is ContainerBO) TITLE else VIDEO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The title layout's root must be a TextView, because onBindViewHolder casts itemView to
        // one. The row layout must hold row_title, row_thumbnail and row_favourite, or the !!
        // lookups throw.
        val view = if (viewType == TITLE) inflater.inflate(R.layout.item_schedule_header, parent, false)
        else inflater.inflate(R.layout.item_container_row, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (row is ContainerBO) {
            (holder.itemView as TextView).text = row.name
            return
        }
        // The cast is unchecked because Triple's type arguments are erased at run time. It holds
        // because rows contains only rails and these triples.
        val (video, index, rail) = row as Triple<VideoBO, Int, ContainerBO>
        holder.itemView.findViewById<TextView>(R.id.row_title)!!.text = video.title
        // Uses the landscape thumbnail and falls back to medium when landscape is null.
        ImageRequest(holder.itemView.findViewById<ImageView>(R.id.row_thumbnail)!!, video.thumbnails.landscape ?: video.thumbnails.medium).load()
        val favourite = holder.itemView.findViewById<ImageView>(R.id.row_favourite)!!
        val isFavouriteRail = rail.id == ContainerNames.FAVORITE.toString()
        // The star shows only in the rail whose id equals ContainerNames.FAVORITE. Both listeners
        // are set again on every bind because holders are recycled across rows.
        favourite.visibility = if (isFavouriteRail) View.VISIBLE else View.GONE
        favourite.setOnClickListener { onFavoriteClick(video, false) }
        // index is the video's place within its rail, not its adapter position; for example, B0
        // above reports 0, not 4.
        holder.itemView.setOnClickListener { onVideoClick(video, index, rail.id) }
    }

    private companion object {
        const val TITLE = 0
        const val VIDEO = 1
    }
}
