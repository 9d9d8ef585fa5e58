package stubs.cast

import android.content.Context

/**
 * Stands in for Google Cast device discovery (the Cast framework and mediarouter are not
 * available): it finds no devices, so the cast button stays hidden.
 */
object CastDevices {

    fun find(context: Context): List<String> = emptyList()
}
