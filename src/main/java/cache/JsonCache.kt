/*
 * Stores strings in a private preferences file named json_cache. put saves asynchronously through
 * apply, and get returns null for a key never stored.
 */
package cache

import android.content.Context

/** JSON strings kept by key across starts. */
class JsonCache(context: Context) {

    private val preferences = context.getSharedPreferences("json_cache", Context.MODE_PRIVATE)

    fun put(key: String, json: String) {
        preferences.edit().putString(key, json).apply()
    }

    fun get(key: String): String? = preferences.getString(key, null)
}
