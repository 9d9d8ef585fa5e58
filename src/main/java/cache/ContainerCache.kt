package cache

import preferences.SharedPreferencesStore

/** Whether a container's cached copy is still fresh. */
object ContainerCache {

    /** True for cacheTime minutes after the container was last saved. */
    fun isValid(containerId: String, cacheTime: Int): Boolean =
        SharedPreferencesStore.isCacheUpToDate(containerId, cacheTime)
}
