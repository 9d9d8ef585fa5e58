/*
 * Lays out one container as a single list: positions below the video count are videos, and the
 * rest are subcontainers offset by that count. Every bind of a video row fires onImpression with
 * an analytics hierarchy built from the container's name. Subcontainer taps go to the callback
 * passed with the container, not to the constructor.
 */
package containers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import images.ImageRequest

/**
 * A container's rows: first its videos, then its subcontainers. A video row opens the video, its
 * star marks it favourite; a subcontainer row opens that container. Each video row reports its
 * impression with its position when shown.
 */
abstract class ContainerAdapter(
    private val onVideoClick: (VideoBO) -> Unit,
    private val onFavClicked: (VideoBO, Boolean) -> Unit,
    private val onImpression: (VideoBO, Int, String, AnalyticsHierarchy) -> Unit,
) : RecyclerView.Adapter<ContainerAdapter.RowHolder>() {

    private var container: ContainerBO? = null
    private var videos: List<VideoBO> = emptyList()
    private var subcontainers: List<ContainerBO> = emptyList()
    /**
     * Does nothing until setContainer supplies a callback.
     */
    private var onContainerClick: (ContainerBO) -> Unit = {}

    /**
     * There is no notify call here, so the rows change only when the caller refreshes the adapter.
     */
    fun setContainer(container: ContainerBO, onContainerClick: (ContainerBO) -> Unit) {
        this.container = container
        this.videos = container.videos
        this.subcontainers = container.subcontainers
        this.onContainerClick = onContainerClick
    }

    /**
     * E.g. 3 videos and 2 subcontainers give 5 rows: rows 0 to 2 are videos, and rows 3 and 4 are
     * subcontainers 0 and 1.
     */
    override fun getItemCount(): Int = videos.size + subcontainers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_container_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        if (position < videos.size) {
            val video = videos[position]
            holder.title.text = video.title
            // The landscape thumbnail is preferred, with the medium one used when it is null.
            ImageRequest(holder.thumbnail, video.thumbnails.landscape ?: video.thumbnails.medium).load()
            holder.favourite.visibility = View.VISIBLE
            // The star's selection lives only in the view and is reset on every bind.
            holder.favourite.isSelected = false
            holder.favourite.setOnClickListener {
                it.isSelected = !it.isSelected
                onFavClicked(video, it.isSelected)
            }
            holder.itemView.setOnClickListener { onVideoClick(video) }
            // With no container set, the name is empty instead of null.
            val name = container?.name.orEmpty()
            // Fires on every bind, so scrolling a row back into view reports it again.
            onImpression(
                video, position, name,
                AnalyticsHierarchyBuilder(CommonScreenNames.CANALES_NOMBRE_CANAL).buildWithValue(name)
            )
        } else {
            // Subtracting the video count maps the row to its subcontainer, e.g. row 3 with 3
            // videos is subcontainer 0.
            val subcontainer = subcontainers[position - videos.size]
            holder.title.text = subcontainer.name
            ImageRequest(holder.thumbnail, subcontainer.thumbnails.landscape ?: subcontainer.thumbnails.medium).load()
            // Subcontainer rows hide the star and drop its listener, because a recycled video row
            // may still carry one.
            holder.favourite.visibility = View.GONE
            holder.favourite.setOnClickListener(null)
            holder.itemView.setOnClickListener { onContainerClick(subcontainer) }
        }
    }

    class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.row_thumbnail)!!
        val title: TextView = itemView.findViewById(R.id.row_title)!!
        val favourite: ImageView = itemView.findViewById(R.id.row_favourite)!!
    }
}
