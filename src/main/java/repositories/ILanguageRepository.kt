/*
 * Declares the country list, which needs an authorization and a language, and the language choice
 * kept locally; getCurrentLanguage and setLanguage forward to the stored-locale read and to the
 * save.
 */
package repositories

import es.zenvivex.laligatvott.domain.enums.AvailableLanguages
import model.Country
import model.LanguageBO
import models.DspSettingsBO

/** The DSP's country list and the language and country the user picked, kept locally. */
interface ILanguageRepository {
    /**
     * The country parameter is an AvailableLanguages value.
     */
    suspend fun getCountries(authorization: String, country: AvailableLanguages): List<Country>
    suspend fun saveLanguage(countryCode: String)
    suspend fun getStoredLocale(): LanguageBO?
    suspend fun findIsoCountryCode(dspSettingsBOList: List<DspSettingsBO>): String?
    suspend fun saveSelectedLanguage(languageSelected: LanguageBO)

    // Names the domain use cases call.
    suspend fun getCurrentLanguage(): LanguageBO? = getStoredLocale()
    suspend fun setLanguage(language: LanguageBO) = saveSelectedLanguage(language)
}
