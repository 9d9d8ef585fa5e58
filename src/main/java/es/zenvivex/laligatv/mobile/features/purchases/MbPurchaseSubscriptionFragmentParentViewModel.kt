/*
 * Runs the subscription purchase flow for one screen: it asks the store for product details of the
 * offered in-app items, keeps only those tied to products the user is not yet subscribed to,
 * launches the purchase and turns billing outcomes into status events. Two LiveData streams carry
 * one-shot Event values: purchaseState for the UI status and subscriptions for the analytics
 * action. launchPurchase stores the user and the chosen ProductDetails. reportPurchase and
 * sendSubscriptionTelemetry later read those two fields, together with the category given to
 * setCategory, so those calls depend on launchPurchase having run first.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import analytics.AnalyticsMapper
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.RecruitmentEvents
import es.zenvivex.laligatv.mobile.features.purchases.log.PurchaseReportType
import es.zenvivex.laligatvott.billing.exception.BillingErrorType
import es.zenvivex.laligatvott.billing.exception.BillingException
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.InAppBO
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.enums.CategoryType
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import events.Event
import utils.GoogleUtils
import logging.ExceptionLogger
import productdetails.ProductDetailsUtils
import es.zenvivex.laligatvott.billing.usecase.GetProductsByIdUseCase
import es.zenvivex.laligatvott.billing.usecase.LaunchSubscriptionPurchaseParams
import es.zenvivex.laligatvott.billing.usecase.LaunchSubscriptionPurchaseUseCase
import reporting.PurchaseErrorReporter
import usecase.GetStoredUserUseCase
import subscriptioninfo.PurchaseInfo
import telemetryevents.SubscriptionEventParams

class MbPurchaseSubscriptionFragmentParentViewModel(
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val telemetry: Telemetry,
    private val googleUtils: GoogleUtils,
    private val getProductsByIdUseCase: GetProductsByIdUseCase,
    private val launchSubscriptionPurchaseUseCase: LaunchSubscriptionPurchaseUseCase,
    private val purchaseErrorReporter: PurchaseErrorReporter,
    private val clientId: String,
    private val isPro: Boolean
) : BaseViewModel() {

    /**
     * Set by launchPurchase from the stored user. Reading it earlier, as reportPurchase does,
     * throws because the property is lateinit.
     */
    lateinit var user: UserBO
    lateinit var productDetailsPurchase: ProductDetails
    /**
     * These stay empty or Empty until setCategory is called. categoryId and the name of
     * categoryType are passed into purchase error reports.
     */
    private var categoryId: String = ""
    private var categoryName: String = ""
    private var categoryType: CategoryType = CategoryType.Empty

    /**
     * Receives LAUNCH_PURCHASE_FOR_ANALYTICS once a purchase launch returns a result.
     */
    private val mutableSubscriptions: MutableLiveData<Event<PurchaseAction>> = MutableLiveData()
    val subscriptions: LiveData<Event<PurchaseAction>> = mutableSubscriptions

    private val mutablePurchaseState: MutableLiveData<Event<PurchaseStatus>> = MutableLiveData()
    val purchaseState: LiveData<Event<PurchaseStatus>> = mutablePurchaseState

    fun sendTelemetry() {
        sendSubscriptionTelemetry()
    }

    @VisibleForTesting
    fun getSubscribedProducts(): List<Product> {
        // If either utility call returns null, it is treated as an empty list, so a null product
        // list yields an empty result.
        var products = SubscriptionsUtils.getProducts() ?: emptyList()
        if (!(SubscriptionsUtils.getUserSubscriptions() ?: emptyList()).isEmpty()) {
            //Keep the products that no user subscription is for
            products = SubscriptionsUtils.getProducts()?.filter { p ->
                SubscriptionsUtils.getUserSubscriptions()?.none {
                    // Example: with user subscriptions "A" and "B", products "A" and "B" are
                    // dropped and every other product is kept.
                    it.productId == p.id
                } ?: true
            } ?: emptyList()
        }
        return products
    }

    /**
     * Returns null both when the subscription list is null and when it is empty. Otherwise it
     * wraps the list as it is.
     */
    fun getSubscriptionInfo(): PurchaseInfo? {
        val subs = SubscriptionsUtils.getUserSubscriptions()
        return if (!subs.isNullOrEmpty()) {
            PurchaseInfo(subs)
        } else {
            null
        }
    }

    fun initSubscriptions(subscriptions: List<InAppBO>) {
        // If the offered list is empty or googleUtils.isAvailable() is false, no store query runs
        // and the result is NoPurchasesAvailable.
        if (subscriptions.isNotEmpty() && googleUtils.isAvailable()) {
            // Loading is set with value before the query starts. All three outcomes below are set
            // with postValue.
            mutablePurchaseState.value = Event(PurchaseStatus.PurchaseOnLoading)
            executeUseCase({
                val initializedProducts = getProductsByIdUseCase.execute(subscriptions.map {
                    it.productId
                })

                //Only keep the product details that belong to one of the products from getSubscribedProducts()
                val subscribedProducts = getSubscribedProducts()
                // Example: the store returns details for "m" and "y", and the only remaining
                // product lists "m" among its inApps. Then only "m" is kept and reported as
                // ProductsAvailable.
                val purchaseSubs = initializedProducts.filter { purchaseDetail ->
                    subscribedProducts.any { product ->
                        product.inApps.any {
                            purchaseDetail.productId == it.productId
                        }
                    }
                }
                if (purchaseSubs.isNotEmpty()) {
                    mutablePurchaseState.postValue(
                        Event(PurchaseStatus.ProductsAvailable(purchaseSubs))
                    )
                } else {
                    mutablePurchaseState.postValue(Event(PurchaseStatus.NoPurchasesAvailable))
                }
            }, {
                // A failed store query ends the same way as a query that keeps nothing, so the UI
                // cannot tell the two apart.
                mutablePurchaseState.postValue(Event(PurchaseStatus.NoPurchasesAvailable))
            })
        } else {
            mutablePurchaseState.postValue(Event(PurchaseStatus.NoPurchasesAvailable))
        }
    }

    fun launchPurchase(productDetails: ProductDetails) {
        executeUseCase({
            // The !! makes this step throw when no stored user exists, so the purchase is never
            // launched.
            getStoredUserUseCase.execute(Unit).let { user ->
                this@MbPurchaseSubscriptionFragmentParentViewModel.user = user!!
                // Both fields are assigned before the launch call, so any billing error raised by
                // that call can be reported with this user and product.
                productDetailsPurchase = productDetails
                launchSubscriptionPurchaseUseCase.execute(LaunchSubscriptionPurchaseParams(user.id, productDetails))
                    .let {
                        mutablePurchaseState.value = Event(PurchaseStatus.PurchaseOnLoading)
                        mutableSubscriptions.value =
                            Event(PurchaseAction.LAUNCH_PURCHASE_FOR_ANALYTICS(it.first(), productDetails, this@MbPurchaseSubscriptionFragmentParentViewModel.user))
                    }
            }
        }, { error ->
            if (error is BillingException) {
                // A user cancellation maps to PurchaseCancelled. A billing disconnection is
                // reported and logged, then maps to PurchaseError. Every other error also maps to
                // PurchaseError.
                when (error.errorType) {
                    BillingErrorType.PURCHASE_CANCEL -> {
                        mutablePurchaseState.value = Event(PurchaseStatus.PurchaseCancelled)
                    }
                    BillingErrorType.BILLING -> {
                        reportPurchase(PurchaseReportType.SERVICE_DISCONNECTED)
                        ExceptionLogger.log("BILLING CLIENT DISCONNECTED")
                        mutablePurchaseState.postValue(
                            Event(PurchaseStatus.PurchaseError)
                        )
                    }
                    else -> mutablePurchaseState.postValue(Event(PurchaseStatus.PurchaseError))
                }
            } else {
                mutablePurchaseState.postValue(Event(PurchaseStatus.PurchaseError))
            }
        })
    }

    @VisibleForTesting
    fun reportPurchase(
        reportTag: PurchaseReportType,
        purchase: Purchase? = null,
        debugMessage: String? = null
    ) {
        // This reads the lateinit productDetailsPurchase and user, so it throws unless
        // launchPurchase has set them. The purchase token is null when no Purchase is passed.
        purchaseErrorReporter.report(
            categoryId = categoryId,
            categoryType = categoryType.name,
            productId = productDetailsPurchase.productId,
            userId = user.id,
            purchaseToken = purchase?.purchaseToken,
            reportTag = reportTag,
            debugMessage = debugMessage
        )
    }

    @VisibleForTesting
    fun sendSubscriptionTelemetry() {
        // Skips telemetry entirely until productDetailsPurchase has been set.
        if (this::productDetailsPurchase.isInitialized) {
            executeUseCase({
                // The event is sent only when a stored user exists, although its fields are not
                // used in the parameters. A null currency is sent as an empty string. Failures are
                // swallowed.
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    telemetry.sendEvent(
                        RecruitmentEvents.SUBSCRIPTION_OK.toString(),
                        SubscriptionEventParams(
                            isPro,
                            clientId,
                            "${ProductDetailsUtils.getPrice(productDetailsPurchase)}",
                            ProductDetailsUtils.getCurrency(productDetailsPurchase) ?: "",
                            productDetailsPurchase.productId
                        )
                    )
                }
            }, {
                //Do not send telemetry when fails
            })
        }
    }

    /**
     * Call this before a purchase error can be reported, or the report carries empty category
     * values.
     */
    fun setCategory(categoryId: String, categoryName: String, categoryType: CategoryType) {
        this.categoryId = categoryId
        this.categoryName = categoryName
        this.categoryType = categoryType
    }

}
