/*
 * Lists the states of the country picker. Success carries the list, while an empty result and a
 * failure are separate singletons.
 */
package es.zenvivex.laligatv.mobile.features.profile.selectcountry

import model.Country

/** The country list: loading, the countries, none, or a failure. */
sealed class CountriesState {
    object Loading : CountriesState()
    class Success(val countries: List<Country>) : CountriesState()
    object Empty : CountriesState()
    object Error : CountriesState()
}
