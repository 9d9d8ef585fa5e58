/*
 * code is private, so toString() is the only way to read it: ENGLISH gives "en".
 */
package es.zenvivex.laligatvott.domain.enums

/** Languages the DSP answers in; toString() is the language code sent to it. */
enum class AvailableLanguages(private val code: String) {
    ENGLISH("en"),
    SPANISH("es");

    override fun toString() = code
}
