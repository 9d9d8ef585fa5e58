/*
 * A plain enum with no fields; each value picks one legal text.
 */
package es.zenvivex.laligatvott.common.enums

/** The legal texts the app shows: the privacy policy and the terms and conditions. */
enum class LegalFileType {
    PRIVACY,
    TERMS,
}
