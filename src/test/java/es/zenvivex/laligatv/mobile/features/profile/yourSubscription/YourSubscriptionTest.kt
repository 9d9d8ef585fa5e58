/*
 * Checks what the subscription page shows for a guest, given which products the StubServer says
 * the guest holds. Each test calls open. It creates a guest and loads configuration with its
 * token. It then grants the products on the server, and only after that fetches products and the
 * purchase, so the repositories already hold them when MbYourSubscriptionFragment is added to a
 * bare HostActivity.
 */
package es.zenvivex.laligatv.mobile.features.profile.yourSubscription

import android.view.View
import android.widget.TextView
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatvott.domain.usecase.configuration.FetchConfigurationUseCase
import es.zenvivex.laligatvott.domain.usecase.guest.CreateGuestUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.FetchProductsUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetPurchaseUseCase
import host.HostActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class YourSubscriptionTest {

    /**
     * JUnit builds a new instance per test, so each test starts its own server here and stopServer
     * ends it after the test.
     */
    private val server = StubServer.start(8089)

    @After
    fun stopServer() = server.stop()

    /** The page for the stand-in's guest holding the products [granted]. */
    private fun open(vararg granted: String): HostActivity {
        val container = AppContainer.of(RuntimeEnvironment.getApplication())
        runBlocking {
            val guest = CreateGuestUseCase(container.guestRepository).execute(Unit)
            FetchConfigurationUseCase(container.configurationRepository).execute(guest.token)
            // Grants are keyed by the new guest's token, so they must come after its creation and
            // before the fetches that read them.
            granted.forEach { server.grantPurchase(guest.token, it) }
            FetchProductsUseCase(container.subscriptionRepository).execute(Unit)
            GetPurchaseUseCase(container.subscriptionRepository).execute(Unit)
        }
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MbYourSubscriptionFragment()).commitNow()
        // Twenty rounds of idling the main looper, with a 50 ms real sleep between them, give
        // background loads about a second to post their results to the page.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        return activity
    }

    @Test
    fun aUserWhoBoughtNothingHasNoActivePlan() {
        val activity = open()

        assertEquals(activity.getString(R.string.your_subscription_none),
            activity.findViewById<TextView>(R.id.subscription_plan)!!.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.subscription_manage_button)!!.visibility)
    }

    @Test
    fun aSubscriberSeesThePriceAndPeriodOfTheirPlan() {
        val activity = open("sub-premium")

        assertEquals("9.99 / Month", activity.findViewById<TextView>(R.id.subscription_price)!!.text.toString())
    }
}
