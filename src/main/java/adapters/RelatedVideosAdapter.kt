/*
 * Binds each video's title and thumbnail into an R.layout.item_related_video row and sends taps to
 * the two callbacks. The adapter works on its own list, items. updateVideos refills that list, and
 * binding reads from it by position.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.domain.model.VideoBO
import images.ImageRequest
import ni.getImageUrl

/**
 * The related videos of the player screens: thumbnail and title per video. A tap on the item
 * gives its position, a tap on its more button gives the video.
 */
class RelatedVideosAdapter(
    videos: List<VideoBO>,
    private val onClick: (View, Int) -> Unit,
    private val onMore: (VideoBO) -> Unit
) : RecyclerView.Adapter<RelatedVideosAdapter.ViewHolder>() {

    val items: MutableList<VideoBO> = videos.toMutableList()

    fun updateVideos(videos: List<VideoBO>) {
        // The copy is taken before clearing, so passing items itself still refills it with the
        // same videos instead of leaving it empty.
        val copy = videos.toList()
        items.clear()
        items.addAll(copy)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_related_video, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val video = items[position]
        holder.title.text = video.title
        ImageRequest(holder.thumbnail, video.getImageUrl()).load()
        // The item's position is read when the tap happens, while the more button hands over the
        // video bound here.
        holder.itemView.setOnClickListener { onClick(it, holder.bindingAdapterPosition) }
        holder.more.setOnClickListener { onMore(video) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.iv_thumbnail)!!
        val title: TextView = view.findViewById(R.id.tv_title)!!
        val more: View = view.findViewById(R.id.iv_more)!!
    }
}
