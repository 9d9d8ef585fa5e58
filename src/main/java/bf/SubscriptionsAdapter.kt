/*
 * Fills one R.layout.item_subscription_name row per blocking subscription, showing only its name.
 * The list is fixed at construction, so its size is the row count.
 */
package bf

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import models.DeleteAccountErrorBO

/** The names of the subscriptions that keep an account from being deleted. */
class SubscriptionsAdapter(private val subscriptions: List<DeleteAccountErrorBO>) :
    RecyclerView.Adapter<SubscriptionsAdapter.SubscriptionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SubscriptionViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_subscription_name, parent, false)
    )

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        holder.name.text = subscriptions[position].name
    }

    override fun getItemCount(): Int = subscriptions.size

    class SubscriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The lookup throws at holder creation if the layout has no tv_subscription_name.
         */
        val name: TextView = itemView.findViewById(R.id.tv_subscription_name)!!
    }
}
