/*
 * Shows one row per product of a SubscriptionsPlan. Each row hosts an inner list of that product's
 * Google Play ProductDetails. A tap in any inner list is reported along with its product, and the
 * other rows' inner adapters are then refreshed.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import es.zenvivex.laligatvott.localData.entities.InApp
import es.zenvivex.laligatvott.localData.entities.Product
import plans.SubscriptionsPlan
import resolvers.OfferResolver
import databinding.ProductItemBinding

class MbSubscriptionProductsAdapter(
    private val subscriptionsPlan: SubscriptionsPlan,
    private val productDetailsList: List<ProductDetails>,
    val subscriptionClicked: (ProductDetails, Product) -> Unit
) : RecyclerView.Adapter<MbSubscriptionProductsViewHolder>() {

    /**
     * Every holder created, in creation order, so refreshes can reach rows other than the tapped
     * one.
     */
    private val viewHolders = mutableListOf<MbSubscriptionProductsViewHolder>()

    /**
     * Keeps only in-apps whose store is "google" and sorts them by order. Each is matched to the
     * first ProductDetails with the same productId; misses and repeats are skipped. For example,
     * inApps A (order 2) and B (order 1) give [B, A].
     */
    private fun productDetailsFor(product: Product): List<ProductDetails> {

        // Google Play entries of the product, in their configured order
        val inApps = product.inApps.filter { it.store == "google"}.sortedWith(compareBy<InApp> { it.order })

        return buildList {
            inApps.forEach { ia ->
                productDetailsList.firstOrNull { ia.productId == it.productId }?.apply {
                    if (!contains(this)) add(this)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: MbSubscriptionProductsViewHolder, position: Int) {
        if (position == RecyclerView.NO_POSITION) return

        val product = subscriptionsPlan.products[position]
        val productDetails = productDetailsFor(product)

        // A row is marked selected when its position equals the plan's selectedIndex.
        holder.bindProduct(product, subscriptionsPlan.selectedIndex == position)

        // When OfferResolver yields no details, the row's inner list is not initialized.
        OfferResolver.resolve(product.offers)?.details?.let { details ->
            holder.initAdapters(details, productDetails.toMutableList(), product) { subscription ->
                subscriptionClicked.invoke(subscription, product)

                viewHolders.forEachIndexed { index: Int, holder: MbSubscriptionProductsViewHolder ->
                    if (index != position) holder.refreshAdapter()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MbSubscriptionProductsViewHolder {
        val binding = ProductItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        viewHolders.add(MbSubscriptionProductsViewHolder(binding))
        return viewHolders.last()
    }

    override fun getItemCount() = subscriptionsPlan.products.size
}
