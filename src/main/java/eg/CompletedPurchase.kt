package eg

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/** A finished in-app purchase and the product it bought. */
data class CompletedPurchase(val productDetails: ProductDetails, val purchase: Purchase)
