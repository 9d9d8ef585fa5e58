/*
 * Reads the device's locale: the country code in two- and three-letter forms, the language code
 * and the language's display name.
 */
package utils

import java.util.Locale

/** The device's default country code (ISO 3166 alpha-2), sent with a new guest's identity. */
object DefaultLanguage {

    /**
     * Read on each access, so a change of locale is seen at once: es_ES gives "ES".
     */
    val isoCode: String get() = Locale.getDefault().country

    fun get(): String = isoCode

    fun countryCode(): String = isoCode

    /** The device's language code and its name, the language a new user starts with. */
    fun language(): String = Locale.getDefault().language

    /**
     * The language name in the device's own locale, such as "español".
     */
    fun languageName(): String = Locale.getDefault().displayLanguage
}

fun defaultCountryCode(): String = DefaultLanguage.countryCode()

fun defaultLanguageCode(): String = DefaultLanguage.language()

/** The device country's three-letter code. */
fun defaultLocale(): String = Locale.getDefault().isO3Country
