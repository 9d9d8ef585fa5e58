/*
 * Shows each profile item's title in one R.layout.mobile_item_profile row and reports a tap to
 * itemClickListener as a position. The list is fixed at construction, so the row count never
 * changes.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import profileitems.ProfileItem

/** The profile's section rows; a tap reports the row's position. */
class ProfileItemsAdapter(
    private val items: List<ProfileItem>,
    private val itemClickListener: (Int) -> Unit
) : RecyclerView.Adapter<ProfileItemsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_profile_item)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mobile_item_profile, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.setText(items[position].title)
        // The position is read when the tap happens, not at bind time, so it matches the row's
        // place in the adapter at that moment.
        holder.itemView.setOnClickListener { itemClickListener(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
