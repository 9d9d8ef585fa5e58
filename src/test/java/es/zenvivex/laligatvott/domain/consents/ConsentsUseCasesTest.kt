/*
 * Runs the consent use cases against StubServer. The test creates a guest, uses its token to fetch
 * the configuration, and then reads the consents with the legal entry added. It then flips one
 * consent, saves the list without the legal entry, and reads again, expecting only that consent to
 * change. The server is stopped in finally so a failed assertion does not leave it running for
 * later tests.
 */
package es.zenvivex.laligatvott.domain.consents

import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatvott.domain.usecase.configuration.FetchConfigurationUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithLegalUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.SetConsentStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.guest.CreateGuestUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ConsentsUseCasesTest {

    @Test
    fun aGuestGetsTheConsentsWithTheLegalOneAndReadsBackWhatItSaved() = runBlocking {
        val server = StubServer.start(8089)
        try {
            val container = AppContainer.of(RuntimeEnvironment.getApplication())
            val guest = CreateGuestUseCase(container.guestRepository).execute(Unit)
            // The configuration fetch uses the token of the guest just created, so it has to come
            // after guest creation and before the consent calls.
            FetchConfigurationUseCase(container.configurationRepository).execute(guest.token)
            val getConsents = GetConsentsWithLegalUseCase(GetConsentsWithStatusUseCase(container.consentsRepository, container.userRepository), container.consentsRepository)

            val consents = getConsents.execute(Unit)
            // LEGAL_CONDITIONS comes last, after the two consents from the server.
            assertEquals(listOf("consent-terms", "consent-marketing", "LEGAL_CONDITIONS"), consents.map { it.key })
            assertEquals(listOf(false, false, false), consents.map { it.accepted })

            consents.first { it.key == "consent-marketing" }.accepted = true
            SetConsentStatusUseCase(container.consentsRepository, container.userRepository)
                .execute(consents.filter { it.key != "LEGAL_CONDITIONS" })
            // Only the marketing consent changed, which shows the save reached the server and the
            // second read fetched the new state.
            assertEquals(listOf(false, true, false), getConsents.execute(Unit).map { it.accepted })
        } finally {
            server.stop()
        }
    }
}
