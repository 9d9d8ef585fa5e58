/*
 * Uses the first configured locale. A locale whose country has no currency makes Currency throw,
 * which yields an empty string.
 */
package formatter

import android.content.Context
import java.util.Currency

/** The currency symbol of the device's region, shown on a PPV tag that is not yet bought. */
object PriceFormatter {
    fun format(context: Context): String =
        runCatching { Currency.getInstance(context.resources.configuration.locales[0]).symbol }.getOrDefault("")
}
