package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.domain.model.VideoBO
import uh.MyChannelData

/**
 * The videos of the user's channel, one row each with its title; a tap passes the video, its
 * position and the channel's title to itemClick.
 */
class MyChannelAdapter(
    private val myChannelBO: MyChannelData,
    private val itemClick: (VideoBO, Int, String) -> Unit,
    navigateToEdit: () -> Unit
) : RecyclerView.Adapter<MyChannelAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    )

    override fun getItemCount() = myChannelBO.videos.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val video = myChannelBO.videos[position]
        holder.title.text = video.title
        holder.itemView.setOnClickListener { itemClick(video, holder.bindingAdapterPosition, myChannelBO.title) }
    }
}
