package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.StandInBilling
import com.zenvivex.laligatv.telemetry.Telemetry
import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatv.mobile.features.purchases.websocket.MbWebsocketViewModel
import es.zenvivex.laligatv.mobile.features.purchases.websocket.WebsocketState
import es.zenvivex.laligatvott.billing.datasources.BillingDataSource
import es.zenvivex.laligatvott.billing.repository.BillingRepository
import es.zenvivex.laligatvott.billing.usecase.GetProductsByIdUseCase
import es.zenvivex.laligatvott.billing.usecase.LaunchSubscriptionPurchaseUseCase
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.authentication.RefreshTokenUseCase
import es.zenvivex.laligatvott.localData.entities.InApp
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import es.zenvivex.laligatvott.remotedatasource.utils.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import purchases.SendPurchaseUseCase
import reporting.PurchaseErrorReporter
import usecase.GetStoredUserUseCase
import utils.GoogleUtils
import websocket.MbWebSocketManager

@RunWith(RobolectricTestRunner::class)
class PurchasesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val container = AppContainer.of(app)
    private val billing = BillingRepository(BillingDataSource())

    @After
    fun tearDown() {
        StandInBilling.reset()
        SubscriptionsUtils.setProductsData(null)
        SubscriptionsUtils.setSubscriptionsData(null)
    }

    @Test
    fun plansTheUserAlreadyHoldsAreNotOffered() {
        SubscriptionsUtils.setProductsData(listOf(
            Product(id = "plan_a", inApps = listOf(InApp(productId = "sub_a", store = "google"))),
            Product(id = "plan_b", inApps = listOf(InApp(productId = "sub_b", store = "google")))
        ))
        SubscriptionsUtils.setSubscriptionsData(listOf(UserSubscription("s1", "plan_a", "active")))
        val viewModel = MbPurchaseSubscriptionFragmentParentViewModel(
            GetStoredUserUseCase(container.userRepository), Telemetry(), GoogleUtils(app),
            GetProductsByIdUseCase(billing), LaunchSubscriptionPurchaseUseCase(billing),
            PurchaseErrorReporter(), "client", false
        )

        assertEquals(listOf("plan_b"), viewModel.getSubscribedProducts().map { it.id })
    }

    @Test
    fun theBackendFrameDecidesTheOutcomeOfAPurchase() {
        val purchase = StandInBilling.grantPurchase("sub_b", BillingClient.ProductType.SUBS)
        val viewModel = MbWebsocketViewModel(
            MbWebSocketManager(), UserManager(container.userLocalDataSource), PurchaseErrorReporter(),
            RefreshTokenUseCase(container.userRepository, container.userTokenRepository),
            GetStoredUserUseCase(container.userRepository), SendPurchaseUseCase(container.subscriptionRepository),
            Telemetry(), "app", "tenant", "", ""
        ).apply {
            user = UserBO(id = "fan-1")
            productDetailsPurchase = ProductDetails("sub_b", BillingClient.ProductType.SUBS, null, null)
        }
        val states = mutableListOf<WebsocketState>()
        viewModel.uiState.observeForever { states += it.content }

        viewModel.onSocketMessage("{\"type\":6}", purchase, false)
        viewModel.onSocketMessage(
            "{\"arguments\":[{\"result\":{\"success\":false}}],\"detail\":\"card declined\"}", purchase, false
        )
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.onSocketMessage("{\"arguments\":[{\"result\":{\"success\":true}}]}", purchase, false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(WebsocketState.Error, WebsocketState.Success), states)
    }
}
