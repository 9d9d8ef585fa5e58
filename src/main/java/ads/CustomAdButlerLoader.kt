/*
 * Passes the zone straight to AdButler and forwards the placement it returns to the callback given
 * at construction.
 */
package ads

import android.content.Context
import com.sparklit.adbutler.AdButler
import com.sparklit.adbutler.Placement

/** Requests an AdButler placement for a zone and hands it to onPlacement. */
class CustomAdButlerLoader(private val context: Context, private val onPlacement: (Placement) -> Unit) {

    fun load(zoneId: Int) {
        AdButler().requestPlacement(zoneId, onPlacement)
    }
}
