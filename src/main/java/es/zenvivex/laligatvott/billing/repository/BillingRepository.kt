/*
 * A thin layer over BillingDataSource that fixes the product type: single products are looked up
 * as INAPP and subscriptions as SUBS. Attaching an activity, ending the connection and consuming a
 * purchase are plain calls. Lookups, purchase listing and the purchase flow suspend.
 */
package es.zenvivex.laligatvott.billing.repository

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import es.zenvivex.laligatvott.billing.datasources.BillingDataSource

class BillingRepository(private val billingDataSource: BillingDataSource) {

    fun attachActivity(activity: Activity) = billingDataSource.attachActivity(activity)

    fun endConnection() = billingDataSource.endConnection()

    /**
     * Single-id lookups may return null; the list lookup returns a list.
     */
    suspend fun getProductDetails(productId: String): ProductDetails? =
        billingDataSource.getProduct(productId, BillingClient.ProductType.INAPP)

    suspend fun getSubscriptionDetails(productId: String): ProductDetails? =
        billingDataSource.getProduct(productId, BillingClient.ProductType.SUBS)

    suspend fun getSubscriptionsDetails(productIds: List<String>): List<ProductDetails> =
        billingDataSource.getProducts(productIds, BillingClient.ProductType.SUBS)

    suspend fun getPurchases(): List<Purchase> = billingDataSource.getProductPurchases()

    fun consumePurchase(purchaseToken: String) = billingDataSource.consumePurchase(purchaseToken)

    /**
     * Passes the account id with the details to the data source and returns the purchases it
     * reports.
     */
    suspend fun launchPurchaseFlow(accountId: String, productDetails: ProductDetails): List<Purchase> =
        billingDataSource.launchBillingFlow(accountId, productDetails)
}
