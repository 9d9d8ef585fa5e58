/*
 * Shows fixed name and value pairs in Android's two-line list item; the list is given at
 * construction and the adapter has no way to replace it.
 */
package common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The debug screen's list: one row per configuration value, its name over its value. */
class ConfigurationAdapter(private val configuration: List<Pair<String, String>>) :
    RecyclerView.Adapter<ConfigurationAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * text1 and text2 are the two TextViews of simple_list_item_2; the !! throws if a layout
         * without them is inflated.
         */
        val name: TextView = view.findViewById(android.R.id.text1)!!
        val value: TextView = view.findViewById(android.R.id.text2)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    )

    override fun getItemCount() = configuration.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The pair's first value is the name and its second the value.
        holder.name.text = configuration[position].first
        holder.value.text = configuration[position].second
    }
}
