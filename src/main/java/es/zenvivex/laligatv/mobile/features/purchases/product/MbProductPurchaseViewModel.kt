/*
 * Runs a one-off product purchase. startPurchase stores the category id, loads the stored user and
 * then starts billing. purchaseStatus carries loading, cancelled and error states as one-shot
 * events, and purchaseResult carries the success payload. Once the UI confirms the purchase,
 * onPurchaseConfirmed consumes the purchase token and sends purchase telemetry. The lateinit
 * fields are filled during this flow and read by the later calls, so their order matters;
 * consumption and telemetry do nothing while their field is still uninitialized.
 */
package es.zenvivex.laligatv.mobile.features.purchases.product

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.RecruitmentEvents
import eg.PurchaseRequest
import es.zenvivex.laligatvott.billing.usecase.ConsumeProductUseCase
import es.zenvivex.laligatv.mobile.features.purchases.log.PurchaseReportType
import es.zenvivex.laligatvott.billing.exception.BillingErrorType
import es.zenvivex.laligatvott.billing.exception.BillingException
import es.zenvivex.laligatvott.billing.usecase.LaunchProductPurchaseUseCase
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.localData.enums.CategoryType
import reporting.PurchaseErrorReporter
import events.Event
import usecase.GetStoredUserUseCase
import utils.priceAmount
import utils.priceCurrency
import analytics.map
import telemetryevents.SubscriptionEventParams as ProductTelemetryEvent
import logging.ExceptionLogger

class MbProductPurchaseViewModel(
    private val launchProductPurchaseUseCase: LaunchProductPurchaseUseCase,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val consumeProductUseCase: ConsumeProductUseCase,
    private val purchaseErrorReporter: PurchaseErrorReporter,
    private val telemetry: Telemetry,
    private val clientId: String,
    private val isPro: Boolean,
) : BaseViewModel() {

    private val _purchaseStatus = MutableLiveData<Event<ProductPurchaseStatus>>()
    val purchaseStatus: LiveData<Event<ProductPurchaseStatus>> = _purchaseStatus

    private val _purchaseResult = MutableLiveData<Event<ProductPurchaseResult>>()
    val purchaseResult: LiveData<Event<ProductPurchaseResult>> = _purchaseResult

    lateinit var purchase: Purchase
    lateinit var productDetailsPurchase: ProductDetails
    lateinit var user: UserBO

    /**
     * Holds the category id from startPurchase; reportPurchase sends it as categoryId, not as the
     * store product id. It stays empty until startPurchase runs.
     */
    private var productId = ""

    @VisibleForTesting
    fun consumeProduct() {
        // Without a stored purchase there is no token to consume, so the call does nothing; any
        // consumption error is dropped by the empty onError.
        if (::purchase.isInitialized) {
            executeUseCase(action = {
                consumeProductUseCase.execute(purchase.purchaseToken)
            }, onError = {})
        }
    }

    @VisibleForTesting
    fun getUser(productSku: String) {
        // When no stored user is returned, the let block is skipped, so no purchase is launched
        // and no status is emitted.
        executeUseCase(action = {
            getStoredUserUseCase(Unit)?.let { user ->
                this@MbProductPurchaseViewModel.user = user
                launchPurchase(user.id, productSku)
            }
        }, onError = {})
    }

    @VisibleForTesting
    fun launchPurchase(userId: String, productSku: String) {
        // Loading is emitted first. Then details and purchase are stored before Success is
        // published, so later consumption and telemetry can see them.
        executeUseCase(action = {
            _purchaseStatus.value = Event(ProductPurchaseStatus.Loading)
            val purchaseDetails = launchProductPurchaseUseCase.execute(
                PurchaseRequest(
                    userId = userId,
                    productSku = productSku,
                )
            )
            productDetailsPurchase = purchaseDetails.productDetails
            purchase = purchaseDetails.purchase
            _purchaseResult.value = Event(
                ProductPurchaseResult.Success(
                    purchase = purchaseDetails.purchase,
                    productDetails = purchaseDetails.productDetails,
                    user = user,
                )
            )
        }, onError = {
            when ((it as? BillingException)?.errorType) {
                // A non-BillingException casts to null and falls to the else branch, which gives
                // Error. A cancel is surfaced as Cancelled rather than Error.
                BillingErrorType.PURCHASE_CANCEL ->
                    _purchaseStatus.value = Event(ProductPurchaseStatus.Cancelled)
                // Only the BILLING error type is reported as a service disconnect and logged
                // before Error is emitted.
                BillingErrorType.BILLING -> {
                    reportPurchase(PurchaseReportType.SERVICE_DISCONNECTED)
                    ExceptionLogger.log("BILLING CLIENT DISCONNECTED")
                    _purchaseStatus.value = Event(ProductPurchaseStatus.Error)
                }
                else ->
                    _purchaseStatus.value = Event(ProductPurchaseStatus.Error)
            }
        })
    }

    @VisibleForTesting
    fun reportPurchase(
        reportTag: PurchaseReportType,
        purchase: Purchase? = null,
        debugMessage: String? = null,
    ) {
        // The product id becomes "-" when no product details were stored, for example after a
        // failed launch. The purchase token is null when no purchase is passed, as on the error
        // path.
        purchaseErrorReporter.report(
            categoryId = productId,
            categoryType = CategoryType.Video.name,
            productId = if (::productDetailsPurchase.isInitialized) productDetailsPurchase.productId else "-",
            userId = user.id,
            purchaseToken = purchase?.purchaseToken,
            reportTag = reportTag,
            debugMessage = debugMessage
        )
    }

    @VisibleForTesting
    fun sendProductTelemetry() {
        if (::productDetailsPurchase.isInitialized) {
            // The price is sent as its toString form, and the currency falls back to an empty
            // string when priceCurrency returns null. Telemetry is sent only when a stored user is
            // found.
            executeUseCase(
                action = {
                    getStoredUserUseCase(Unit)?.let { user ->
                        telemetry.purchaseOk(
                            RecruitmentEvents.PURCHASE_OK.toString(),
                            event = ProductTelemetryEvent(
                                isPro = isPro,
                                clientId = clientId,
                                price = productDetailsPurchase.priceAmount().toString(),
                                currency = productDetailsPurchase.priceCurrency() ?: "",
                                assetId = productDetailsPurchase.productId,
                            )
                        )
                    }
                },
                onError = {}
            )
        }
    }

    /**
     * Each step runs its own executeUseCase with an empty onError, so an error in one step is
     * handled there and not propagated.
     */
    fun onPurchaseConfirmed() {
        consumeProduct()
        sendProductTelemetry()
    }

    fun startPurchase(
        productSku: String,
        productId: String,
    ) {
        // Set before getUser so that any report raised during the launch carries this category id.
        this.productId = productId
        getUser(productSku)
    }
}
