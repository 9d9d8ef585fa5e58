/*
 * Holds a chosen language; key and code are only other names for language and country, so they
 * always match them.
 */
package model

/**
 * The language the user picked: language and country codes plus the three-letter country (the
 * guest sign-in passes a language name instead). key is what the user record keeps as its
 * language; code is the country pinned first in the country picker.
 */
data class LanguageBO(
    val language: String,
    val country: String,
    val iso3Country: String = "",
    val name: String = ""
) {
    val key: String get() = language
    val code: String get() = country
}
