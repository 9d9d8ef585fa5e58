/*
 * Normalizes a typed phone number; for example, " +34 (600) 12-34" becomes "+346001234".
 */
package fh

object PhoneFormatter {

    /** The number's digits, keeping a leading "+": spaces, dashes, dots and brackets go. */
    fun sanitize(phone: String): String {
        val digits = phone.filter { it.isDigit() }
        return if (phone.trim().startsWith("+")) "+$digits" else digits
    }
}
