/*
 * Binds one page of a container carousel: its name, its image and a tap handler.
 */
package viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.domain.model.ContainerBO
import images.ImageRequest

/** One page of a page container's carousel: its picture and name; a tap opens it. */
class ContainerViewHolder(
    view: View,
    private val containerClick: (ContainerBO) -> Unit,
) : RecyclerView.ViewHolder(view) {

    /**
     * The !! makes a layout without this view fail when the holder is created rather than when it
     * is bound.
     */
    private val thumbnail: ImageView = view.findViewById(R.id.page_container_thumbnail)!!
    private val title: TextView = view.findViewById(R.id.page_container_title)!!

    /** parentTitle and parentId name the carousel the page belongs to; the row shows only the page. */
    fun bind(item: ContainerBO, parentTitle: String, parentId: String) {
        title.text = item.name
        // The landscape thumbnail is used when there is one; otherwise the medium one is.
        ImageRequest(thumbnail, item.thumbnails.landscape ?: item.thumbnails.medium).load()
        // The listener is replaced on every bind, so a recycled row always opens the item it
        // currently shows.
        itemView.setOnClickListener { containerClick(item) }
    }
}
