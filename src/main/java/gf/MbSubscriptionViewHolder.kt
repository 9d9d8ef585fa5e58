/*
 * Binds a store product's subscription price and its selected state into one row.
 */
package gf

import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import es.zenvivex.laligatvott.localData.entities.Product
import sh.SubscriptionItemBinding
import utils.getSubscriptionPrice

/** One store price option of a plan; a tap reports the row's position. */
class MbSubscriptionViewHolder(
    private val binding: SubscriptionItemBinding,
    private val onClick: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Set once here, with the position read at tap time, so the click follows a row that has
        // moved. While the row is being removed, the position is NO_POSITION (-1).
        binding.root.setOnClickListener { onClick(bindingAdapterPosition) }
    }

    fun bind(productDetails: ProductDetails, isSelected: Boolean, product: Product) {
        binding.price.text = productDetails.getSubscriptionPrice()
        binding.root.isSelected = isSelected
    }
}
