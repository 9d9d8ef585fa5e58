/*
 * Replaces every occurrence of each placeholder, {0} first and then {1}.
 */
package formatter

/** Fills a help text's placeholders: {0} with the preferred email, {1} with the account email. */
object ContactTextFormatter {
    fun format(text: String, preferredEmail: String, email: String): String =
        text.replace("{0}", preferredEmail).replace("{1}", email)
}
