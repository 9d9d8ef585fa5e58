/*
 * Lists Play Billing ProductDetails as rows with at most one selected. Every row is bound with the
 * same Product. Tapping a row moves the selection, rebinds the affected rows and reports the
 * tapped details to the caller.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import es.zenvivex.laligatvott.localData.entities.Product
import gf.MbSubscriptionViewHolder
import sh.SubscriptionItemBinding

class MbSubscriptionAdapter(
    private val productDetailsList: List<ProductDetails>,
    private val product: Product,
    val onSubscriptionClicked: (ProductDetails) -> Unit
) : RecyclerView.Adapter<MbSubscriptionViewHolder>() {

    /**
     * A value of -1 means no row is selected.
     */
    private var selectedPosition = -1

    override fun onBindViewHolder(holder: MbSubscriptionViewHolder, position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            holder.bind(productDetailsList[position], position == selectedPosition, product)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MbSubscriptionViewHolder {
        val binding = SubscriptionItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        // The view holder passes the tapped position. For example, tapping row 2 while row 0 is
        // selected rebinds rows 0 and 2, so row 0 drops its highlight and row 2 gains it.
        return MbSubscriptionViewHolder(binding) { position ->
            val oldPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
            onSubscriptionClicked(productDetailsList[position])
        }
    }

    /**
     * Does nothing when no row is selected; otherwise only the formerly selected row is rebound.
     */
    fun clearSelection() {
        if (selectedPosition != -1) {
            val oldPosition = selectedPosition
            selectedPosition = -1
            notifyItemChanged(oldPosition)
        }
    }

    override fun getItemCount() = productDetailsList.size

}
