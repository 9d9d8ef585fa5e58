/*
 * Maps countries from the remote list and moves the selected language between its stored settings
 * and the LanguageBO model. Stored nulls read as empty strings, and the model's name is not
 * stored.
 */
package mappers

import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected
import es.zenvivex.laligatvott.remotedata.dto.CountryDto
import model.Country
import model.LanguageBO

object CountriesMapper {
    fun toCountries(dtos: List<CountryDto>): List<Country> = dtos.map { Country(it.code.orEmpty(), it.name.orEmpty()) }
}

object LanguageSettingsMapper {
    fun toLanguageBO(settings: LanguageSettingsSelected) =
        LanguageBO(settings.language.orEmpty(), settings.country.orEmpty(), settings.iso3Country.orEmpty())
}

object LanguageSelectedMapper {
    fun toSelected(language: LanguageBO) = LanguageSettingsSelected(language.language, language.country, language.iso3Country)
}
