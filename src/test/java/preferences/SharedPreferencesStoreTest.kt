/*
 * Covers two parts of SharedPreferencesStore after init. Onboarding counts as completed once the
 * main screen has been opened. A container's cache counts as up to date only after
 * updateContainerCache has been called for that key, and only within the age limit passed in.
 */
package preferences

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesStoreTest {

    @Test
    fun onboardingIsCompletedOnceTheMainScreenOpenedAndContainerCacheExpires() {
        SharedPreferencesStore.init(RuntimeEnvironment.getApplication())
        assertFalse(SharedPreferencesStore.isOnboardingCompleted())
        SharedPreferencesStore.setMainScreenOpened(true)
        assertTrue(SharedPreferencesStore.isOnboardingCompleted())

        assertFalse(SharedPreferencesStore.isCacheUpToDate("home", 5))
        SharedPreferencesStore.updateContainerCache("home")
        assertTrue(SharedPreferencesStore.isCacheUpToDate("home", 5))
        // With a limit of 0, even a cache updated a moment ago is stale, while a limit of 5 still
        // accepts it.
        assertFalse(SharedPreferencesStore.isCacheUpToDate("home", 0))
    }
}
