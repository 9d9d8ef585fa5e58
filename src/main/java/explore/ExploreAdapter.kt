/*
 * Renders one mixed list where each element's class picks the row kind. getItemViewType maps the
 * class to a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * checks the class again to fill the row. After construction, only addPlacement changes the list,
 * by swapping the ad slot in place.
 */
package explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import com.sparklit.adbutler.Placement
import containers.ContainerAdapter
import es.zenvivex.laligatvott.domain.model.ContainerBO
import images.ImageRequest

/**
 * The explore sections: a title (String) heads each section, a channel (ContainerBO) is a
 * container row that opens the channel, and the ad slot (Placement) between the sections shows the
 * loaded placement, which opens its link.
 */
class ExploreAdapter(
    sections: List<Any>,
    private val onContainerClick: (ContainerBO) -> Unit,
    private val onAdClick: (Placement) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A private copy, so the caller's list is never changed and addPlacement can replace an
     * element.
     */
    private val items = sections.toMutableList()

    /** The loaded placement takes the ad slot; without a slot it is not shown. */
    fun addPlacement(placement: Placement) {
        // Only the first Placement counts as the slot. With [title, placeholder, channel], the
        // loaded placement replaces index 1 and only that row rebinds.
        val slot = items.indexOfFirst { it is Placement }
        if (slot >= 0) {
            items[slot] = placement
            notifyItemChanged(slot)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Anything that is neither a String nor a Placement gets CHANNEL, and its binding fills the
     * row only when it is a ContainerBO.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is String -> TITLE
        is Placement -> AD
        else -> CHANNEL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Title and ad rows need no holder fields, because binding casts itemView itself, so
            // these layouts' roots must be a TextView and an ImageView.
            TITLE -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_explore_title, parent, false)) {}
            AD -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_explore_ad, parent, false)) {}
            else -> ContainerAdapter.RowHolder(inflater.inflate(R.layout.item_container_row, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is String -> (holder.itemView as TextView).text = item
            is Placement -> {
                ImageRequest(holder.itemView as ImageView, item.imageUrl).load()
                // The empty slot (no placement loaded yet) opens nothing.
                holder.itemView.setOnClickListener(if (item.redirectUrl.isEmpty()) null else View.OnClickListener { onAdClick(item) })
            }
            is ContainerBO -> (holder as ContainerAdapter.RowHolder).let {
                it.title.text = item.name
                // Uses the landscape thumbnail when present, else the medium one.
                ImageRequest(it.thumbnail, item.thumbnails.landscape ?: item.thumbnails.medium).load()
                // Channel rows hide the favourite control that the row layout carries.
                it.favourite.visibility = View.GONE
                it.itemView.setOnClickListener { onContainerClick(item) }
            }
        }
    }

    /**
     * View type ids, which only need to differ from one another.
     */
    private companion object {
        const val TITLE = 0
        const val CHANNEL = 1
        const val AD = 2
    }
}
