/*
 * Builds the user's country list: it fetches countries for the configured language and falls back
 * to English when that returns nothing. The list is then sorted by name, and one country is moved
 * to the top. The code to pin comes first from the repository's current language and otherwise
 * from the user's stored country.
 */
package es.zenvivex.laligatvott.domain.usecase.language

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.AvailableLanguages
import model.Country
import repositories.ILanguageRepository
import repositories.IUserRepository as UserRepository

class GetCountriesUseCase(
    private val languageRepository: ILanguageRepository,
    private val userRepository: UserRepository,
    private val availableLanguages: AvailableLanguages
) : UseCase<Unit, List<Country>>() {
    override suspend fun useCaseFunction(input: Unit): List<Country> {
        val user = userRepository.getUser()
        val language = user?.language.orEmpty()
        var countries = languageRepository.getCountries(user?.authorization.orEmpty(), availableLanguages)
        // The fallback runs only when the first list is empty, the user has a non-empty language
        // and the configured language is not already English, so English is never fetched twice.
        if (countries.isEmpty() && language.isNotEmpty() && availableLanguages != AvailableLanguages.ENGLISH) {
            countries = languageRepository.getCountries(user?.authorization.orEmpty(), AvailableLanguages.ENGLISH)
        }
        val currentLanguage = languageRepository.getCurrentLanguage()
        val countryCode = currentLanguage?.code
        val userCountry = user?.country

        return countries.sortedWith(CountryNameComparator())
            .run {
                when {
                    // The current language code takes priority: with code "es" and user country
                    // "fr", only "es" is pinned. With neither set, the list stays sorted by name.
                    countryCode.isNullOrEmpty().not() -> pinCountryFirst(this, countryCode!!)
                    userCountry.isNullOrEmpty().not() -> pinCountryFirst(this, userCountry!!)
                    else -> this
                }
            }
    }

    // Moves the country with the given code to the top of the list and marks it as selected.
    fun pinCountryFirst(countryBOList: List<Country>, country: String): List<Country> {
        // The code uses find, so only the first match is kept and flagged; filter drops every
        // entry with that code, so duplicates collapse to one. With no match, the result is the
        // sorted list unchanged.
        val countrySelected = countryBOList.find { it.code == country }
        val countriesMutableList = countryBOList.filter { it.code != country }.toMutableList()
        // This sets isSelected on the Country object itself, not on a copy.
        countrySelected?.apply {
            isSelected = true
            countriesMutableList.add(0, this)
        }
        return countriesMutableList.toList()
    }

    class CountryNameComparator : Comparator<Country> {
        override fun compare(o1: Country, o2: Country): Int {
            return compareValues(o1.name, o2.name)
        }
    }
}
