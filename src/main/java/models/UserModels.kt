/*
 * Small user-side models. A DSP setting's countryCode is just its appConfiguration text, so the
 * country setting's value must be that text.
 */
package models

/** The c-token claims of the stored user. */
data class CTokenBO(val isu: String, val productsPurchased: List<String>)

/** A subscription that blocks deleting the account. */
data class DeleteAccountErrorBO(val name: String)

/** One DSP setting value (a JSON text); countryCode is the value of the COUNTRY setting. */
data class DspSettingsBO(val appConfiguration: String) {
    val countryCode: String get() = appConfiguration
}
