/*
 * Wraps the Play Billing client's callback API in suspend functions for product lookup, purchase
 * queries, consumption and the purchase flow. attachActivity must be called first, because it
 * stores the activity and builds the client with this object as the purchase listener. Until then,
 * the lateinit client is unset for every query or flow. Each suspend call first awaits connect and
 * returns null or an empty list when setup does not report OK. Otherwise it suspends until the
 * client's callback resumes it. launchBillingFlow is the exception: its result arrives later
 * through onPurchasesUpdated, so those two methods share the pending continuation field.
 */
package es.zenvivex.laligatvott.billing.datasources

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import es.zenvivex.laligatvott.billing.exception.BillingErrorType
import es.zenvivex.laligatvott.billing.exception.BillingException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import utils.offerToken
import utils.safeResume

class BillingDataSource(
) : PurchasesUpdatedListener {

    private lateinit var activity: Activity
    private lateinit var billingClient: BillingClient

    // Pending launchBillingFlow call, completed from onPurchasesUpdated
    private var continuation: CancellableContinuation<List<Purchase>>? = null

    /**
     * Acts only while a launchBillingFlow call is waiting, and updates with no pending call are
     * ignored. User cancel maps to PURCHASE_CANCEL and every other non-OK code maps to BILLING.
     * Clearing the field afterwards keeps a later update from resuming the same continuation
     * again.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        continuation?.let {
            when (billingResult.responseCode) {
                BillingResponseCode.OK -> purchases?.let { it1 -> it.safeResume(it1) }
                BillingResponseCode.USER_CANCELED -> it.resumeWithException(BillingException(BillingErrorType.PURCHASE_CANCEL))
                else -> it.resumeWithException(BillingException(BillingErrorType.BILLING))
            }
            continuation = null
        }
    }

    /**
     * Rebuilds the client on every call, so the latest activity is used both to build the client
     * and to launch the flow.
     */
    fun attachActivity(activity: Activity) {
        this.activity = activity
        initBillingClient()
    }

    /**
     * Returns without waiting for the consume to finish. The response code is checked only inside
     * the client's callback, not in this method's return.
     */
    fun consumePurchase(purchaseToken: String) {
        billingClient.consumeAsync(
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
        ) { billingResult, _ ->
            if (billingResult.responseCode != BillingResponseCode.OK) {
                throw BillingException(BillingErrorType.BILLING)
            }
        }
    }

    private fun createProductParams(
        productId: String,
        type: String
    ): QueryProductDetailsParams.Product =
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(type)
            .build()


    /**
     * The isInitialized check makes a call before attachActivity do nothing instead of touching an
     * unset lateinit.
     */
    fun endConnection() {
        if (this::billingClient.isInitialized) {
            billingClient.endConnection()
        }
    }

    /**
     * Queries one product id of the given type and yields the first details entry. It yields null
     * when the connection fails, the query is not OK, or the list comes back empty.
     */
    suspend fun getProduct(
        productId: String,
        type: String
    ): ProductDetails? {

        if (!connect()) {
            return null
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(listOf(createProductParams(productId, type)))
            .build()

        return suspendCancellableCoroutine {
            billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                it.safeResume(
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        productDetailsList.firstOrNull()
                    } else null
                )
            }
        }
    }

    /**
     * Lists in-app purchases only. A failed connection gives an empty list, while a non-OK query
     * result resumes with a BillingException.
     */
    suspend fun getProductPurchases(): List<Purchase> {

        if (!connect()) {
            return emptyList()
        }

        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()

        return suspendCancellableCoroutine {
            billingClient.queryPurchasesAsync(params) { billingResult: BillingResult, purchases: MutableList<Purchase> ->
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    it.safeResume(purchases)
                } else {
                    it.resumeWithException(BillingException(BillingErrorType.BILLING))
                }
            }
        }
    }

    /**
     * Builds one product entry per id, all with the same type. Connection failure and a non-OK
     * query both give an empty list, the same as a query with no matches.
     */
    suspend fun getProducts(
        productIds: List<String>,
        type: String
    ): List<ProductDetails> {

        if (!connect()) {
            return emptyList()
        }

        val params =
            QueryProductDetailsParams.newBuilder().setProductList(buildProductParamsList(productIds, type))
                .build()

        return suspendCancellableCoroutine {
            billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                it.safeResume(
                    if (billingResult.responseCode != BillingResponseCode.OK) {
                        emptyList()
                    } else productDetailsList
                )
            }
        }
    }

    private fun buildProductParamsList(
        productIds: List<String>,
        type: String
    ) = productIds.map { productId -> createProductParams(productId, type) }

    /**
     * Registering this object as the listener is what routes purchase results to
     * onPurchasesUpdated.
     */
    private fun initBillingClient() {
        billingClient = BillingClient
            .newBuilder(activity)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }

    /**
     * Attaches fanId to the flow as the account id and suspends until onPurchasesUpdated resumes
     * the stored continuation. It returns an empty list at once if connecting fails.
     */
    suspend fun launchBillingFlow(fanId: String, productDetail: ProductDetails): List<Purchase> {

        if (!connect()) {
            return emptyList()
        }

        // The offer token comes from the offerToken helper applied to the same product details.
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams
                .newBuilder()
                .setProductDetails(productDetail)
                .setOfferToken(productDetail.offerToken())
                .build()
        )

        val params =
            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(fanId)
                .build()

        // A non-OK launch result throws before the assignment, so the continuation is stored only
        // once the flow has actually started.
        return suspendCancellableCoroutine {
            val billingResult = billingClient.launchBillingFlow(activity, params)
            if (billingResult.responseCode != BillingResponseCode.OK) {
                throw BillingException(BillingErrorType.BILLING)
            }
            continuation = it
        }

    }

    /**
     * Starts a connection on every call and resumes true only when setup reports OK, otherwise
     * false.
     */
    private suspend fun connect() = suspendCancellableCoroutine<Boolean> {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    it.safeResume(true)
                } else {
                    it.safeResume(false)
                }
            }

            // Later disconnects resume nothing here; the next public call reconnects through
            // connect.
            override fun onBillingServiceDisconnected() {
            }

        })
    }
}
