/*
 * Reads and writes the notification setting through its two use cases over SharedPreferencesStore,
 * which must be initialised with the application first. Before any save, the status reads true.
 * After that, each saved value, false and then true, is read straight back.
 */
package notifications

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.SharedPreferencesStore

@RunWith(RobolectricTestRunner::class)
class NotificationsUseCasesTest {

    @Test
    fun theSavedNotificationStatusIsReadBack() = runBlocking {
        SharedPreferencesStore.init(RuntimeEnvironment.getApplication())
        val getStatus = GetStatusNotificationsUseCase()
        assertTrue(getStatus.execute(Unit))
        SaveNotificationStatusUseCase().execute(false)
        assertFalse(getStatus.execute(Unit))
        SaveNotificationStatusUseCase().execute(true)
        assertTrue(getStatus.execute(Unit))
    }
}
