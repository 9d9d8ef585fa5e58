/*
 * Declares the types for a pay-per-view purchase: ProductPurchaseStatus tracks the store flow, and
 * ProductPurchaseResult.Success carries the Purchase, its ProductDetails and the user together.
 */
package es.zenvivex.laligatv.mobile.features.purchases.product

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import es.zenvivex.laligatvott.domain.model.UserBO

/** Progress of a pay-per-view purchase: store flow running, failed, or cancelled (close). */
sealed class ProductPurchaseStatus {
    object Loading : ProductPurchaseStatus()
    object Error : ProductPurchaseStatus()
    object Cancelled : ProductPurchaseStatus()
}

/** A store purchase to confirm with the backend. */
sealed class ProductPurchaseResult {
    /**
     * The user is non-null here, so a Success can only be built once a user is known.
     */
    data class Success(val purchase: Purchase, val productDetails: ProductDetails, val user: UserBO) :
        ProductPurchaseResult()
}
