/*
 * Binds one subscription product row by showing its title, promotion text, recommended badge, logo
 * and footer, and hiding each text view whose resolved value is empty. initAdapters fills two
 * nested lists: the purchasable product details, set only when a list is given, and the offer
 * feature details. A chosen ProductDetails is passed on to the caller's callback. refreshAdapter
 * clears the nested selection and relies on initAdapters having installed an MbSubscriptionAdapter
 * first.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.ProductDetails

import es.zenvivex.laligatvott.localData.entities.OfferDetail
import es.zenvivex.laligatvott.localData.entities.Product

import productfeatures.FeaturesAdapter

import resolvers.OfferResolver
import resolvers.TitleResolver

import images.SubscriptionLogoLoader

import databinding.ProductItemBinding

class MbSubscriptionProductsViewHolder(private val binding: ProductItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindProduct(product: Product, isRecommended: Boolean) {
        binding.titleSubscription.apply {
            val title = TitleResolver.resolve(product.titles)
            // A null or empty title hides the view, but its text is still assigned.
            isVisible = title.isNullOrEmpty().not()
            text = title
        }

        val offerData = OfferResolver.resolve(product.offers)

        binding.offer.apply {
            val offerText = offerData?.promotion?.promotionText
            isVisible = offerText.isNullOrEmpty().not()
            text = offerText
        }

        binding.recomendado.isVisible = isRecommended

        SubscriptionLogoLoader(binding.ivSubscriptionLogo, product.logoUrl).load()

        binding.footerOffer.apply {
            // The offers are resolved a second time here instead of reusing offerData; a null
            // offer or null footer gives an empty string, which hides the view.
            val footer = OfferResolver.resolve(product.offers)?.footerText.orEmpty()
            text = footer
            isVisible = footer.isNotEmpty()
        }
    }

    fun initAdapters(
        features: List<OfferDetail>,
        productDetailsList: MutableList<ProductDetails>?,
        product: Product,
        subscriptionSelected: (ProductDetails) -> Unit
    ) {
        productDetailsList?.let {
            val adapter = MbSubscriptionAdapter(it, product) { details ->
                subscriptionSelected.invoke(details)
            }
            binding.rvSubscriptions.adapter = adapter
        }

        binding.rvFeatures.adapter = FeaturesAdapter(features)
    }

    fun refreshAdapter() {
        // initAdapters must first have set the adapter with a non-null details list, otherwise
        // this cast throws.
        val subscriptionAdapter = binding.rvSubscriptions.adapter as MbSubscriptionAdapter
        subscriptionAdapter.clearSelection()
    }
}
