/*
 * Reads and stores the user's language and country choice. Country lists come from the remote DSP
 * source and are mapped to Country models. Selections are saved to and read from the local
 * language settings store through mappers, and country codes are resolved with java.util.Locale.
 */
package es.zenvivex.laligatvott.data.repository

import es.zenvivex.laligatvott.domain.enums.AvailableLanguages
import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource
import java.util.Locale
import es.zenvivex.laligatvott.localDataSource.datasources.LanguageSettingsLocalDataSource
import mappers.CountriesMapper
import mappers.LanguageSelectedMapper
import mappers.LanguageSettingsMapper
import model.Country
import models.DspSettingsBO
import model.LanguageBO
import repositories.ILanguageRepository

class LanguageRepository(
    private val languageSettingsLocalDataSource: LanguageSettingsLocalDataSource,
    private val dspDataSource: IDspDataSource
) : ILanguageRepository {
    override suspend fun getCountries(
        authorization: String,
        country: AvailableLanguages
    ): List<Country> {
        // The enum's toString() text is passed as the country argument.
        val result = dspDataSource.getCountriesFromDSP(authorization, country.toString())
        return CountriesMapper.toCountries(result)
    }

    override suspend fun saveLanguage(countryCode: String) {
        // With an empty language, the locale's language stays "" and only the country is set; for
        // example, "es" gives country "ES" and iso3Country "ESP". isO3Country throws
        // MissingResourceException when no three-letter code exists.
        val locale = Locale("", countryCode)
        languageSettingsLocalDataSource.saveLanguageSettings(
            LanguageSettingsSelected(
                language = locale.language,
                country = locale.country,
                iso3Country = locale.isO3Country
            )
        )
    }

    /**
     * Returns null when no settings have been saved.
     */
    override suspend fun getStoredLocale(): LanguageBO? =
        languageSettingsLocalDataSource.getLanguageSettings()?.let {
            LanguageSettingsMapper.toLanguageBO(it)
        }

    override suspend fun findIsoCountryCode(dspSettingsBOList: List<DspSettingsBO>): String? {
        // Only the first entry is checked, and an empty list throws IndexOutOfBoundsException.
        val countryCode = dspSettingsBOList[0].countryCode
        for (isoCountry in Locale.getISOCountries()) {
            val locale = Locale("", isoCountry)
            // The match ignores case, so "es" returns "ES"; null is returned when no ISO country
            // matches.
            if (locale.country.equals(countryCode, true)) {
                return isoCountry
            }
        }
        return null
    }

    override suspend fun saveSelectedLanguage(languageSelected: LanguageBO) {
        languageSettingsLocalDataSource.saveLanguageSettings(
            LanguageSelectedMapper.toSelected(languageSelected)
        )
    }

}
