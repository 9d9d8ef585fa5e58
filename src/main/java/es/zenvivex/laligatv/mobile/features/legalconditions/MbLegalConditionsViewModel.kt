/*
 * Runs the legal-conditions screen. initialize logs an analytics event when it gets a hierarchy.
 * It then picks a page from the legal type string: a terms state, privacy-policy content posted to
 * pageState, or an InvalidType event when the type is null or empty. openLink turns link taps into
 * email or URI navigation events on the events stream, and onPageLoaded marks the page as loaded.
 * Both streams use postValue, so work off the main thread can update them and observers receive
 * the values on the main thread.
 */
package es.zenvivex.laligatv.mobile.features.legalconditions

import android.net.Uri

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData

import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.Telemetry

import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.enums.LegalFileType
import es.zenvivex.laligatvott.domain.usecase.legal.GetPrivacyPolicyUseCase

import usecase.GetStoredUserUseCase
import analytics.defaultContentProperties
import analytics.toAnalytics

class MbLegalConditionsViewModel(
    private val getPrivacyPolicyUseCase: GetPrivacyPolicyUseCase,
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase,
) : BaseViewModel() {

    val pageState = MutableLiveData<PageState>()
    val events = MutableLiveData<NavigationEvent>()

    @VisibleForTesting
    fun getPrivacyPolicy() {
        executeUseCase(
            action = { pageState.postValue(PageState.Content(getPrivacyPolicyUseCase.execute(Unit))) },
            onError = { pageState.postValue(PageState.Content("")) },
        )
    }

    @VisibleForTesting
    fun openLegalPage(legalType: String) {
        // Compares against each enum's toString form; a type matching neither TERMS nor PRIVACY
        // posts nothing to either stream.
        when (legalType) {
            LegalFileType.TERMS.toString() -> { pageState.postValue(PageState.TermsPage) }
            LegalFileType.PRIVACY.toString() -> { getPrivacyPolicy() }
        }
    }

    fun openLink(url: String) {
        // A mailto: link stays a raw string for the email event; any other text is parsed into a
        // Uri.
        if (url.startsWith("mailto:")) {
            events.postValue(NavigationEvent.OpenEmail(url))
        } else {
            events.postValue(NavigationEvent.OpenUri(Uri.parse(url)))
        }
    }

    @VisibleForTesting
    fun sendAnalytics(analyticsHierarchy: AnalyticsHierarchy) {
        executeUseCase(
            action = { getStoredUserUseCase.execute(Unit)?.let { user ->
                telemetry.track(
                    name = analyticsHierarchy,
                    user.toAnalytics,
                    defaultContentProperties,
                )
            } },
            onError = { },
        )
    }

    fun initialize(
        analyticsHierarchy: AnalyticsHierarchy?,
        legalType: String?,
    ) {
        analyticsHierarchy?.let {
            sendAnalytics(it)
        }
        when {
            !legalType.isNullOrEmpty() -> openLegalPage(legalType)
            else -> events.postValue(NavigationEvent.InvalidType)
        }
    }

    fun onPageLoaded() {
        pageState.postValue(PageState.Loaded)
    }
}
