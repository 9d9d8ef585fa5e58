/*
 * Checks that My Channel lists the videos bought by the current user. The test creates a guest,
 * fetches configuration and products, saves the guest's token as the user's id with country ES,
 * and has the server record a purchase for that token. It then adds MbMyChannelFragment to a
 * HostActivity, idles about 3 seconds, and compares the titles of the drawn rows.
 */
package es.zenvivex.laligatv.mobile.features.profile.myChannel

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatvott.domain.usecase.configuration.FetchConfigurationUseCase
import es.zenvivex.laligatvott.domain.usecase.guest.CreateGuestUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.FetchProductsUseCase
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
class MyChannelTest {

    /**
     * Started when the test instance is made, once per test, and stopped after it.
     */
    private val server = StubServer.start(8089)

    @After
    fun stopServer() = server.stop()

    @Test
    fun myChannelShowsTheVideosTheUserBought() {
        val container = AppContainer.of(RuntimeEnvironment.getApplication())
        runBlocking {
            val guest = CreateGuestUseCase(container.guestRepository).execute(Unit)
            FetchConfigurationUseCase(container.configurationRepository).execute(guest.token)
            FetchProductsUseCase(container.subscriptionRepository).execute(Unit)
            // The stand-in knows a guest by its token.
            container.userLocalDataSource.saveUser(container.userLocalDataSource.getUser()!!.apply {
                // The stored user's id becomes the guest token, the key the purchase is granted
                // under below.
                idUser = guest.token
                country = "ES"
            })
            // The purchase is granted under the same token saved as the user's id.
            server.grantPurchase(guest.token, "ppv-derby")
        }
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MbMyChannelFragment()).commitNow()
        // 60 rounds of idling and 50 ms sleeps, about 3 seconds, for the fragment to load its
        // list.
        repeat(60) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(android.R.id.text1)!!.text.toString() }
        // Both videos of the purchase are listed, in this order.
        assertEquals(listOf("Derbi en directo", "Repetición del derbi"), titles)
    }
}
