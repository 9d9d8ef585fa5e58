/*
 * Flattens mixed search results into one row list at construction and binds every row from a
 * single layout. A ContainerBO adds its videos and then its subcontainers, a List adds only its
 * VideoBO elements, and any other item adds nothing. Rows are dispatched by type when bound: video
 * rows call onItemClick and container rows call onContainerClick.
 */
package es.zenvivex.laligatv.mobile.features.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import images.ImageRequest

/**
 * The search results, one row each: a container's videos and then its subcontainers, and the
 * videos of a plain list. A video row opens the video, a subcontainer row opens that container.
 */
class MbSearchContentAdapter(
    items: List<Any>,
    private val onItemClick: (VideoBO) -> Unit,
    private val onContainerClick: (ContainerBO) -> Unit,
) : RecyclerView.Adapter<MbSearchContentAdapter.RowHolder>() {

    /**
     * Computed once, so a new result set needs a new adapter. Example: a container with 2 videos
     * and 1 subcontainer, followed by a list of 3 videos, gives 6 rows in that order.
     */
    private val rows: List<Any> = items.flatMap { item ->
        when (item) {
            is ContainerBO -> item.videos + item.subcontainers
            is List<*> -> item.filterIsInstance<VideoBO>()
            else -> emptyList()
        }
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_container_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // Hidden on every bind, including for recycled holders, so no search row ever shows the
        // favourite icon.
        holder.favourite.visibility = View.GONE
        when (val row = rows[position]) {
            is VideoBO -> {
                holder.title.text = row.title
                // Prefers the landscape thumbnail and falls back to medium when landscape is null.
                ImageRequest(holder.thumbnail, row.thumbnails.landscape ?: row.thumbnails.medium).load()
                // The listener is set again on each bind, so a recycled holder always opens the
                // row it currently shows.
                holder.itemView.setOnClickListener { onItemClick(row) }
            }
            is ContainerBO -> {
                holder.title.text = row.name
                ImageRequest(holder.thumbnail, row.thumbnails.landscape ?: row.thumbnails.medium).load()
                holder.itemView.setOnClickListener { onContainerClick(row) }
            }
        }
    }

    /**
     * Looks up the three views once per holder rather than on every bind.
     */
    class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.row_thumbnail)!!
        val title: TextView = itemView.findViewById(R.id.row_title)!!
        val favourite: ImageView = itemView.findViewById(R.id.row_favourite)!!
    }
}
