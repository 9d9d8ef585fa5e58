/*
 * Shows each offer detail's text as one row of a list. The list is fixed when the adapter is
 * built, so the row count never changes for an instance.
 */
package productfeatures

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.localData.entities.OfferDetail

/** The feature lines of a plan's offer. */
class FeaturesAdapter(private val features: List<OfferDetail>) : RecyclerView.Adapter<FeaturesAdapter.ViewHolder>() {

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_feature, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * A detail with null text shows an empty row.
         */
        holder.text.text = features[position].text.orEmpty()
    }

    override fun getItemCount() = features.size
}
