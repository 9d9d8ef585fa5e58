/*
 * Confirms a Google Play purchase with the backend over a websocket and reports the outcome
 * through uiState. startPurchaseFlow stores the product details and user, builds the socket URL
 * and routes every listener callback to the handler methods below. On open, a protocol handshake
 * is sent, then the mapped purchase info goes to sendPurchaseUseCase. A later socket message
 * carries the confirmation result, which closes the socket and emits Success or Error. Timeouts
 * and socket errors are reported and handed to the manager's disconnection handling, and the
 * shared connected flag decides how a close or error is treated.
 */
package es.zenvivex.laligatv.mobile.features.purchases.websocket

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.zenvivex.laligatv.telemetry.Firebase
import com.zenvivex.laligatv.telemetry.Telemetry
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import es.zenvivex.laligatv.mobile.features.purchases.log.PurchaseReportType
import es.zenvivex.laligatv.mobile.features.purchases.websocket.dto.SubscriptionEvent
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.authentication.RefreshTokenUseCase
import es.zenvivex.laligatvott.localData.enums.CategoryType
import es.zenvivex.laligatvott.remotedatasource.utils.UserManager

import reporting.PurchaseErrorReporter
import purchases.SendPurchaseUseCase
import usecase.GetStoredUserUseCase
import events.Event
import websocket.MbWebSocketListener
import websocket.MbWebSocketManager
import mappers.PurchaseInfoMapper
import settings.AppSettings
import analytics.AnalyticsMapper
import tracking.TelemetryEvent
import logging.ExceptionLogger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MbWebsocketViewModel(
    private val mbWebSocketManager: MbWebSocketManager,
    private val userManager: UserManager,
    private val purchaseErrorReporter: PurchaseErrorReporter,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val sendPurchaseUseCase: SendPurchaseUseCase,
    private val telemetry: Telemetry,
    private val appId: String,
    private val tenantId: String,
    private val postalCode: String,
    private val state: String,
) : BaseViewModel() {
    lateinit var user: UserBO
    /**
     * Set to true once the socket opens or a result message arrives; onSocketClosed and
     * onSocketError read it to choose how the manager handles the disconnection.
     */
    private var connected = false
    lateinit var productDetailsPurchase: ProductDetails
    private var categoryId = ""
    private var categoryName = ""
    private var categoryType = CategoryType.Empty
    /**
     * Holds the server's last failure detail, cut to 99 characters, so that
     * handleSubscriptionFailure can attach it to KO telemetry; it stays empty if no failure
     * message has arrived.
     */
    private var errorMessage = ""
    private val mutableUiState = MutableLiveData<Event<WebsocketState>>()
    val uiState: LiveData<Event<WebsocketState>> = mutableUiState
    /**
     * Built once, on the first message parsed, and reused for every later message.
     */
    private val subscriptionEventAdapter by lazy {
        val moshi =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        moshi.adapter(SubscriptionEvent::class.java)
    }

    fun sendPurchaseInfo(purchase: Purchase, isProduct: Boolean) {
        // Both lateinit properties are set only by startPurchaseFlow. The failure path below calls
        // reportError, which reads them, so this check must come first; it closes the socket and
        // emits Error without reporting.
        if (!::productDetailsPurchase.isInitialized || !::user.isInitialized) {
            closeWebSocket()
            mutableUiState.value = Event(WebsocketState.Error)
            return
        }
        // Product purchases and subscriptions use different mappers, and only the subscription
        // mapping receives categoryType.
        executeUseCase(
            action = {
                val purchaseInfo =
                    if (isProduct) PurchaseInfoMapper.mapProductPurchase(
                        purchase,
                        user,
                        productDetailsPurchase,
                        categoryId,
                        categoryName,
                        postalCode,
                        state
                    ) else
                        PurchaseInfoMapper.mapSubscriptionPurchase(
                            purchase,
                            user,
                            productDetailsPurchase,
                            categoryId,
                            categoryName,
                            categoryType,
                            postalCode,
                            state
                        )
                val response = sendPurchaseUseCase.execute(purchaseInfo)
                if (response != "true") {
                    // Any response other than the exact string "true" counts as a rejection. The
                    // success state is not set here; it only comes later from onSocketMessage.
                    reportError(PurchaseReportType.SUBSCRIPTION_CONFIRMATION_ERROR)
                    sendPurchaseInfoTelemetry(
                        purchase,
                        response,
                        Firebase.PUBLIC_EVENT_NAMES.PURCHASE_SUBSCRIPTION_KO
                    )
                    ExceptionLogger.logError("SUBSCRIPTION CONFIRMATION ERROR")
                    closeWebSocket()
                    // This uses value rather than postValue, so this path must run on the main
                    // thread; the socket callbacks below use postValue, which works from any
                    // thread.
                    mutableUiState.value = Event(WebsocketState.Error)
                }
            },
            onError = {
                reportError(PurchaseReportType.SUBSCRIPTION_CONFIRMATION_ERROR)
                ExceptionLogger.logError("SUBSCRIPTION CONFIRMATION ERROR")
                closeWebSocket()
                mutableUiState.value = Event(WebsocketState.Error)
            }
        )
    }

    /**
     * Sends nothing if no stored user is found, and errors are swallowed. The purchase token is
     * cut to 99 characters, and only the first product id is sent.
     */
    @VisibleForTesting
    fun sendPurchaseInfoTelemetry(
        purchase: Purchase,
        message: String?,
        action: Firebase.PUBLIC_EVENT_NAMES
    ) {
        executeUseCase(
            action = {
                val loggedUser = getStoredUserUseCase.execute(Unit) ?: return@executeUseCase
                telemetry.trackEvent(
                    event = TelemetryEvent(
                        eventAction = action.toString(),
                        type = purchase.orderId.orEmpty(),
                        generalName = purchase.purchaseToken.take(99),
                        specificName = purchase.products.first(),
                        message = message
                    ),
                    userTelemetryData = AnalyticsMapper.toUserTelemetryData(loggedUser),
                    deviceTelemetryData = AnalyticsMapper.deviceTelemetryData()
                )
            },
            onError = {})
    }

    /**
     * Call this before the purchase is sent; otherwise the mapping and error reports get empty ids
     * and CategoryType.Empty.
     */
    fun setCategory(categoryId: String, categoryName: String, categoryType: CategoryType) {
        this.categoryId = categoryId
        this.categoryName = categoryName
        this.categoryType = categoryType
    }

    fun disconnect() = closeWebSocket()

    @VisibleForTesting
    fun closeWebSocket() {
        mbWebSocketManager.close()
    }

    @VisibleForTesting
    fun onSocketClosed() {
        // A close before the handshake, or before any result, is passed on as an unsafe
        // disconnection with no reconnect. Success and failure messages set connected first, so
        // their own close skips this path.
        if (!connected) {
            mbWebSocketManager.handleDisconnection(shouldReconnect = false, isSafe = false)
        }
    }

    @VisibleForTesting
    fun onSocketOpened(purchase: Purchase, isProduct: Boolean) {
        // Handshake message, terminated by the record separator character
        mbWebSocketManager.send("{\"protocol\":\"json\",\"version\":1}\u001e")
        // Set before the purchase is sent, so an error after this point is reported to the manager
        // with isSafe = true.
        connected = true
        sendPurchaseInfo(purchase, isProduct)
    }

    @VisibleForTesting
    fun onSocketError(error: MbWebSocketError) {
        // Only a timeout asks the manager to reconnect; a failed opening or a network error gives
        // up.
        val shouldReconnect = when (error) {
            MbWebSocketError.ConnectionFailed -> {
                reportError(PurchaseReportType.WEBSOCKET_FAILED_OPENING)
                ExceptionLogger.logError("WEBSOCKET FAILED OPENING")
                false
            }

            MbWebSocketError.Timeout -> {
                reportError(PurchaseReportType.SUBSCRIPTION_CONFIRMATION_TIMEOUT)
                ExceptionLogger.logError("SUBSCRIPTION CONFIRMATION TIMEOUT")
                true
            }

            MbWebSocketError.NetworkError -> {
                reportError(PurchaseReportType.WEBSOCKET_NETWORK_ERROR)
                ExceptionLogger.logError("WEBSOCKET NETWORK ERROR")
                false
            }
        }

        mbWebSocketManager.handleDisconnection(shouldReconnect = shouldReconnect, isSafe = connected)
    }

    @VisibleForTesting
    fun handleSubscriptionFailure(
        purchase: Purchase,
        isTimeout: Boolean,
        isProduct: Boolean
    ) {
        // A product purchase is logged as a PPV failure and a subscription as a subscription
        // failure, each with the last server detail.
        if (isProduct) {
            sendPurchaseInfoTelemetry(
                purchase,
                errorMessage,
                Firebase.PUBLIC_EVENT_NAMES.PURCHASE_PPV_KO
            )
        } else {
            sendPurchaseInfoTelemetry(
                purchase,
                errorMessage,
                Firebase.PUBLIC_EVENT_NAMES.PURCHASE_SUBSCRIPTION_KO
            )
        }

        // On a timeout the token is refreshed before Timeout is emitted, presumably so a retry can
        // use fresh credentials; any other failure emits Error.
        if (isTimeout) {
            refreshUserToken()
            mutableUiState.postValue(Event(WebsocketState.Timeout))
        } else {
            mutableUiState.postValue(Event(WebsocketState.Error))
        }
    }

    /**
     * Each callback captures purchase and isProduct, so each call sets up a new listener for one
     * purchase. initialize must run before connect.
     */
    fun startPurchaseFlow(
        purchase: Purchase,
        productDetails: ProductDetails,
        user: UserBO,
        isProduct: Boolean
    ) {
        this.productDetailsPurchase = productDetails
        this.user = user
        mbWebSocketManager.initialize(
            url = buildWebSocketUrl(),
            listener = object : MbWebSocketListener {
                override fun onOpen() {
                    onSocketOpened(purchase, isProduct)
                }

                override fun onError(error: MbWebSocketError) {
                    onSocketError(error)
                }

                override fun onMessage(text: String?) {
                    onSocketMessage(text, purchase, isProduct)
                }

                override fun onClose() {
                    onSocketClosed()
                }

                override fun onTimeout(isTimeout: Boolean) {
                    handleSubscriptionFailure(
                        purchase,
                        isTimeout,
                        isProduct
                    )
                }
            }
        )
        mbWebSocketManager.connect()
    }

    @VisibleForTesting
    fun onSocketMessage(message: String?, purchase: Purchase, isProduct: Boolean) {
        // Null messages and messages that fail to parse are dropped silently, and they do not
        // trigger a token refresh.
        if (message == null) return
        val deserializedMessage = runCatching {
            subscriptionEventAdapter.lenient().fromJson(message)
        }
        if (deserializedMessage.isFailure) return

        val messageData = deserializedMessage.getOrNull()
        // The token is refreshed for every parsed message, whatever its result.
        refreshUserToken()
        // The safe-call chain gives null when any link is missing, for example an empty arguments
        // list or a message without a result, and that falls to the null branch.
        when (messageData?.arguments?.firstOrNull()?.result?.success) {
            true -> {
                // Marked connected before closing, so the resulting onClose does not start
                // disconnection handling.
                connected = true
                closeWebSocket()
                if (isProduct) {
                    sendPurchaseInfoTelemetry(
                        purchase,
                        null,
                        Firebase.PUBLIC_EVENT_NAMES.PURCHASE_PPV_OK
                    )
                } else {
                    sendPurchaseInfoTelemetry(
                        purchase,
                        null,
                        Firebase.PUBLIC_EVENT_NAMES.PURCHASE_SUBSCRIPTION_OK
                    )
                }
                mutableUiState.postValue(Event(WebsocketState.Success))
            }

            false -> {
                connected = true
                closeWebSocket()
                // If detail is absent, the error message becomes "", and any longer detail is cut
                // to 99 characters.
                errorMessage = messageData?.detail?.take(99).orEmpty()
                reportError(
                    reportTag = PurchaseReportType.SUBSCRIPTION_WEBSOCKET_ERROR,
                    debugMessage = errorMessage
                )
                ExceptionLogger.logError(
                    "SUBSCRIPTION WEBSOCKET ERROR: %s",
                    errorMessage
                )
                mutableUiState.postValue(Event(WebsocketState.Error))
            }

            // An unrecognised message is reported, but the socket stays open and no UI state is
            // emitted, so the flow keeps waiting for a later message or a timeout.
            null -> {
                errorMessage = messageData?.detail?.take(99).orEmpty()
                reportError(
                    reportTag = PurchaseReportType.SUBSCRIPTION_WEBSOCKET_ERROR,
                    debugMessage = errorMessage
                )
            }
        }
    }

    @VisibleForTesting
    fun refreshUserToken() {
        // Runs the refresh on the IO dispatcher and ignores any failure.
        executeUseCase(
            action = {
                withContext(Dispatchers.IO) {
                    refreshTokenUseCase.execute(Unit)
                }
            },
            onError = {})
    }

    @VisibleForTesting
    fun reportError(
        reportTag: PurchaseReportType,
        purchase: Purchase? = null,
        debugMessage: String? = null
    ) {
        // This reads the lateinit productDetailsPurchase and user, so calling it before
        // startPurchaseFlow throws UninitializedPropertyAccessException.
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

    private fun buildWebSocketUrl(): String {
        // The "Bearer " prefix is stripped so that only the raw token goes into the query string.
        val userToken = userManager.getUserId()?.replace("Bearer ", "")
        // For example, tenant T, app A and token abc give
        // <base>?x-tenant-id=T&x-app-id=A&access_token=abc.
        return "${AppSettings.Instance.webSocketUrl()}?x-tenant-id=$tenantId&x-app-id=$appId&access_token=$userToken"
    }
}
