/*
 * Drives a screen where the user picks a country: it loads the country list, reports screen and
 * selection analytics, and saves the chosen country as the user's language settings. init sends
 * the screen event and then fetches countries, publishing the outcome as CountriesState events
 * through getCountriesLiveData. When a country is chosen, sendData tracks the choice for the
 * stored user and hands the country to setLanguageSelected. That method saves a LanguageBO built
 * from the device locale plus the country code, updates the DSP country list, and then posts true
 * on languageSelected. The use case calls run inside BaseViewModel's executeUseCase blocks.
 */
package es.zenvivex.laligatv.mobile.features.profile.selectcountry

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.CommonUserProperties
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues

import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.language.GetCountriesUseCase
import es.zenvivex.laligatvott.domain.usecase.language.SetUserLanguageUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateDSPCountryUseCase

import usecase.GetStoredUserUseCase
import events.Event
import pg.LanguageCodeMapper
import analytics.AnalyticsMapper
import model.Country
import model.LanguageBO
import logging.ExceptionLogger

import java.util.Locale
import java.util.MissingResourceException

class MbSelectCountryViewModel(
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val telemetry: Telemetry,
    private val setUserLanguageUseCase: SetUserLanguageUseCase,
    private val updateDSPCountryUseCase: UpdateDSPCountryUseCase,
    private val getCountriesUseCase: GetCountriesUseCase
) : BaseViewModel() {

    private val countriesLiveData: MutableLiveData<Event<CountriesState>> = MutableLiveData()
    /**
     * Exposes the same mutable instance as countriesLiveData, so outside callers can also post
     * values to it.
     */
    val getCountriesLiveData: MutableLiveData<Event<CountriesState>>
        get() = countriesLiveData

    private val languageSelectedLiveData = MutableLiveData<Event<Boolean>>()
    val languageSelected: LiveData<Event<Boolean>>
        get() = languageSelectedLiveData

    fun init() {
        // The screen event is requested before the country list.
        sendTelemetry()
        fetchCountries()
    }

    fun fetchCountries() {
        executeUseCase({
            val countries = getCountriesUseCase.execute(Unit)
            // Loading is posted only after the list has already been returned, and is replaced at
            // once by Success or Empty in the same block.
            getCountriesLiveData.value = Event(CountriesState.Loading)
            if (countries.isNotEmpty()) {
                getCountriesLiveData.value = Event(CountriesState.Success(countries))
            } else {
                getCountriesLiveData.value = Event(CountriesState.Empty)
            }
        }, { getCountriesLiveData.value = Event(CountriesState.Error) })
    }

    fun normalizeLanguage(language: String?): String {
        return LanguageCodeMapper().map(language)
    }

    fun sendData(country: Country) {
        executeUseCase({
            // With no stored user, both tracking calls are skipped.
            getStoredUserUseCase.execute(Unit)?.also { user ->
                telemetry.trackInteraction(
                    eventName = CommonInteractionValues.REGISTRAR_PAIS.toString(),
                    user = AnalyticsMapper.mapUser(user),
                    video = AnalyticsMapper.platform(),
                    interactionValue = country.code,
                    hierarchy = AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_PAIS).build()
                )
                // Both tracking events carry the selected country code as their value.
                telemetry.trackDmpInteraction(
                    interaction = DmpInteractionValues.ELEGIR_PAIS.toString(),
                    response = country.code,
                    user = AnalyticsMapper.mapUser(user)
                )
            }
        }, {}, {
            setLanguageSelected(country)
            // The country code is also stored as the LANGUAGE user property, so one value serves
            // as both country and language.
            telemetry.setUserProperty(CommonUserProperties.LANGUAGE.toString(), country.code)
        })
    }

    @VisibleForTesting
    fun sendTelemetry() {
        executeUseCase({
            getStoredUserUseCase.execute(Unit)?.also { user ->
                telemetry.trackScreen(
                    hierarchy = AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_PAIS).build(),
                    user = AnalyticsMapper.mapUser(user),
                    video = AnalyticsMapper.platform()
                )
            }
        }, {})
    }

    fun setLanguageSelected(countryBO: Country) {
        val locale: Locale = Locale.getDefault()
        // Built from the default locale's tag (language and region), with underscores turned into
        // hyphens before mapping.
        val deviceLanguage = normalizeLanguage(locale.toString().replace("_", "-"))
        val bCP47 = countryBO.code
        val iso3 = try {
            // isO3Country turns a region such as "ES" into "ESP"; when no three-letter code
            // exists, the two-letter region is used instead.
            locale.isO3Country
        } catch (e: MissingResourceException) {
            ExceptionLogger.log(e)
            locale.country
        }

        executeUseCase({
            // The LanguageBO holds the mapped device language, the chosen country code and the
            // device's own region, not the chosen country's.
            setUserLanguageUseCase.execute(LanguageBO(deviceLanguage, bCP47, iso3))
        }, {})

        executeUseCase({
            // The list holds the selected code, or is empty when the code is null or empty.
            val listCountry = mutableListOf<String>().apply {
                if (!bCP47.isNullOrEmpty()) {
                    add(bCP47)
                }
            }.toList()
            updateDSPCountryUseCase.execute(listCountry)
            // Reached only if updateDSPCountryUseCase.execute returns without throwing; the
            // language save runs in its own block, so its outcome does not decide this flag.
            languageSelectedLiveData.value = Event(true)
        }, {})
    }
}
