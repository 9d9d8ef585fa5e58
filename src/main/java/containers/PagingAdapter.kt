/*
 * Feeds paged videos into the same row layout and holder as ContainerAdapter, with DiffUtil
 * matching rows by video id so that page updates move rows instead of rebuilding them.
 */
package containers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.domain.model.VideoBO
import images.ImageRequest

/**
 * A paged container's videos, loaded page by page as the list scrolls. A row opens its video, its
 * star marks it favourite, and each row reports its impression with its position when shown.
 */
class PagingAdapter(
    private val onVideoClick: (VideoBO) -> Unit,
    private val onFavClicked: (VideoBO, Boolean) -> Unit,
    private val onImpression: (VideoBO, Int) -> Unit,
) : PagingDataAdapter<VideoBO, ContainerAdapter.RowHolder>(SAME_VIDEO) {

    /**
     * Reuses ContainerAdapter's holder, so the row layout must keep the ids it looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContainerAdapter.RowHolder =
        ContainerAdapter.RowHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_container_row, parent, false)
        )

    override fun onBindViewHolder(holder: ContainerAdapter.RowHolder, position: Int) {
        // A placeholder row (not loaded yet) stays blank.
        val video = getItem(position) ?: return
        holder.title.text = video.title
        ImageRequest(holder.thumbnail, video.thumbnails.landscape ?: video.thumbnails.medium).load()
        // The star is reset on every bind, and its state is not kept in the item.
        holder.favourite.isSelected = false
        holder.favourite.setOnClickListener {
            it.isSelected = !it.isSelected
            onFavClicked(video, it.isSelected)
        }
        holder.itemView.setOnClickListener { onVideoClick(video) }
        // Fires on each bind with the absolute position in the paged list, so a row shown again is
        // reported again.
        onImpression(video, position)
    }

    private companion object {
        val SAME_VIDEO = object : DiffUtil.ItemCallback<VideoBO>() {
            // The same id means the same row; areContentsTheSame then uses VideoBO equality to
            // decide whether to rebind it.
            override fun areItemsTheSame(oldItem: VideoBO, newItem: VideoBO) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: VideoBO, newItem: VideoBO) = oldItem == newItem
        }
    }
}
