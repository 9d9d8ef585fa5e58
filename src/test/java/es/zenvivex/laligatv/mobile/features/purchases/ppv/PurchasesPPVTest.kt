package es.zenvivex.laligatv.mobile.features.purchases.ppv

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatvott.domain.usecase.configuration.FetchConfigurationUseCase
import es.zenvivex.laligatvott.domain.usecase.guest.CreateGuestUseCase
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
class PurchasesPPVTest {

    private val server = StubServer.start(8089)

    @After
    fun stopServer() = server.stop()

    @Test
    fun invoicesListThePayPerViewPurchasesOnly() {
        val container = AppContainer.of(RuntimeEnvironment.getApplication())
        runBlocking {
            val guest = CreateGuestUseCase(container.guestRepository).execute(Unit)
            FetchConfigurationUseCase(container.configurationRepository).execute(guest.token)
            server.grantPurchase(guest.token, "ppv-derby")
            server.grantPurchase(guest.token, "sub-premium")
        }
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MbPurchasesPPVFragment()).commitNow()
        repeat(60) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }

        val list = activity.findViewById<RecyclerView>(R.id.rv_documents)!!
        assertEquals(1, list.childCount)
        assertEquals("Derby pay-per-view", list.getChildAt(0).findViewById<TextView>(android.R.id.text1)!!.text.toString())
    }
}
