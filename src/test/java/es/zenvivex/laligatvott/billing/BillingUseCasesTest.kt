/*
 * Drives the billing use cases end to end against StandInBilling under Robolectric. The test
 * offers a product, binds an activity, consumes pending purchases, and expects a launched purchase
 * to come back as a cancel until the test grants one. Every suspend call goes through await, which
 * pumps the main looper so the store's callbacks can run. StandInBilling is reset after each test
 * so offered products and grants do not carry over into the next one.
 */
package es.zenvivex.laligatvott.billing

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.StandInBilling
import eg.PurchaseRequest
import es.zenvivex.laligatvott.billing.datasources.BillingDataSource
import es.zenvivex.laligatvott.billing.exception.BillingErrorType
import es.zenvivex.laligatvott.billing.exception.BillingException
import es.zenvivex.laligatvott.billing.repository.BillingRepository
import es.zenvivex.laligatvott.billing.usecase.BindBillingActivityUseCase
import es.zenvivex.laligatvott.billing.usecase.ConsumeProductsUseCase
import es.zenvivex.laligatvott.billing.usecase.LaunchProductPurchaseUseCase
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingUseCasesTest {

    private val repository = BillingRepository(BillingDataSource())

    @After
    fun tearDown() = StandInBilling.reset()

    // The use cases run on IO while the store answers on the main looper, which the test drives.
    private fun <T> await(block: suspend () -> T): Result<T> {
        // runCatching keeps a failing use case as a Result instead of letting it throw on the IO
        // thread, so the test can read the BillingException and its error type.
        val call = CoroutineScope(Dispatchers.IO).async { runCatching { block() } }
        // The Robolectric main looper stays paused unless the test idles it, so without this loop
        // the store callbacks would never run and call would never complete. Each turn advances
        // the looper clock by 50 ms.
        while (!call.isCompleted) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return runBlocking { call.await() }
    }

    @Test
    fun theUserStaysUnpaidUntilTheTestGrantsAPurchase() {
        StandInBilling.offerProduct(
            ProductDetails("ppv_1", BillingClient.ProductType.INAPP,
                ProductDetails.OneTimePurchaseOfferDetails("4,99 €", 4_990_000, "EUR"), null)
        )
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // Binding comes first because the consume, launch and purchase calls below all go through
        // the same repository after it has an activity.
        await { BindBillingActivityUseCase(repository).execute(activity) }.getOrThrow()

        await { ConsumeProductsUseCase(repository).execute(Unit) }.getOrThrow()
        val launch = await { LaunchProductPurchaseUseCase(repository).execute(PurchaseRequest("fan-1", "ppv_1")) }
        // No purchase has been granted yet, so the launch fails with PURCHASE_CANCEL rather than
        // succeeding.
        assertEquals(BillingErrorType.PURCHASE_CANCEL, (launch.exceptionOrNull() as BillingException).errorType)
        assertTrue(await { repository.getPurchases() }.getOrThrow().isEmpty())

        // The second getPurchases call sees this grant, so the earlier empty answer is not kept
        // between calls.
        StandInBilling.grantPurchase("ppv_1")
        assertEquals(listOf("ppv_1"), await { repository.getPurchases() }.getOrThrow().single().products)
    }
}
