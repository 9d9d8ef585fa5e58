/*
 * Checks with StubServer that fetching products stores their SKUs in SharedPreferencesStore. It
 * also checks that a guest who bought nothing has no purchases and no active subscription. Setup
 * follows the same order as the consents test: create a guest, fetch the configuration with its
 * token, then call the subscription use cases.
 */
package es.zenvivex.laligatvott.domain.subscription

import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatvott.domain.usecase.configuration.FetchConfigurationUseCase
import es.zenvivex.laligatvott.domain.usecase.guest.CreateGuestUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.FetchProductsUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetPurchaseUseCase
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.SharedPreferencesStore
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class SubscriptionUseCasesTest {

    @Test
    fun productsAreStoredAndAUserWhoBoughtNothingHasNoPurchases() = runBlocking {
        val server = StubServer.start(8089)
        try {
            val container = AppContainer.of(RuntimeEnvironment.getApplication())
            val guest = CreateGuestUseCase(container.guestRepository).execute(Unit)
            FetchConfigurationUseCase(container.configurationRepository).execute(guest.token)

            FetchProductsUseCase(container.subscriptionRepository).execute(Unit)
            // The SKUs are compared as sets, so the order in which they were stored does not
            // matter.
            assertEquals(setOf("sub-premium", "ppv-derby"), SharedPreferencesStore.getSubscriptionSkus().toSet())
            // hasProducts reads back what FetchProductsUseCase just stored.
            assertTrue(SubscriptionsUtils.hasProducts())

            assertEquals(emptyList<Any>(), GetPurchaseUseCase(container.subscriptionRepository).execute(Unit))
            // With an empty purchase list, hasActiveUserSubscription stays false.
            assertFalse(SubscriptionsUtils.hasActiveUserSubscription())
        } finally {
            // Stopping the server in finally frees the port even when an assertion above fails.
            server.stop()
        }
    }
}
