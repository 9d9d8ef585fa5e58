/*
 * Drives the guest screen's sign-in and sign-up through an external authorization flow, then loads
 * the signed-in user and reports the outcome through LiveData. launchAuthIntent records the flow
 * type, saves the matching policy and hands an AuthorizationRequest to the caller. The resulting
 * Intent comes back to makeSocialNetworkLogin, which exchanges it for auth info and calls
 * fetchUserData. fetchUserData reads the ID token to set loginNetwork and isSignUp, which the
 * later country, telemetry and finishAuthFlow steps read, so it must run before onUserLoggedIn.
 * Failures post Failed, and consents and legal conditions load separately through loadInitialData.
 */
package es.zenvivex.laligatv.mobile.features.guestMode

import android.content.Intent

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import analytics.defaultAppProperties
import analytics.toUserProperties
import net.openid.appauth.AuthorizationRequest
import codeflow.errorMessage
import codeflow.params
import datasource.AuthInfoDspRemoteDataSource
import domain.Consent
import model.LanguageBO
import model.LegalConditionsBO
import params.UserActionBO
import utils.DefaultLanguage
import logging.ExceptionLogger
import preferences.SharedPreferencesStore
import settings.AppSettings
import tokens.IdTokenParser
import usecase.GetStoredUserUseCase

import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues
import com.zenvivex.laligatv.telemetry.enums.RecruitmentEvents

import es.zenvivex.laligatv.mobile.features.enums.FlowType
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.enums.UserActions
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.codeflow.GetAuthInfoFromDSPUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithLegalUseCase
import es.zenvivex.laligatvott.domain.usecase.language.SetUserLanguageUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.GetLegalPolicyUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetPurchaseUseCase
import es.zenvivex.laligatvott.domain.usecase.user.GetUserUseCase
import es.zenvivex.laligatvott.domain.usecase.user.SendUserActionUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateDSPCountryUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateLocalSettingsFromDSPUseCase
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import es.zenvivex.laligatvott.remotedata.enums.LoginNetworks

class MbGuestSignInViewModel(
    private val getAuthInfoFromDSPUseCase: GetAuthInfoFromDSPUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val getLegalPolicyUseCase: GetLegalPolicyUseCase,
    private val updateLocalSettingsFromDSPUseCase: UpdateLocalSettingsFromDSPUseCase,
    private val getConsentsWithLegalUseCase: GetConsentsWithLegalUseCase,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val setUserLanguageUseCase: SetUserLanguageUseCase,
    private val getPurchaseUseCase: GetPurchaseUseCase,
    private val updateDSPCountryUseCase: UpdateDSPCountryUseCase,
    private val sendUserActionUseCase: SendUserActionUseCase,
    private val telemetry: Telemetry,
    private val policySignup: String,
    private val policySigninSignup: String,
    private val authInfoDspRemoteDataSource: AuthInfoDspRemoteDataSource,
    private val clientId: String
) : BaseViewModel() {

    /**
     * Written by launchAuthIntent and read by onSignInFailed to pick the failure label. If no flow
     * was ever launched, a failure is reported as a registration.
     */
    private var flowType: FlowType = FlowType.REGISTER
    /**
     * Filled from the ID token in fetchUserData and used as the registration network in telemetry.
     * It keeps UNKNOW if the token callback never sets it.
     */
    private var loginNetwork: LoginNetworks = LoginNetworks.UNKNOW
    /**
     * Switched to "mail" in fetchUserData when the network is MAIL, and it is not set back to
     * "social" afterwards.
     */
    private var loginMethod = "social"

    /**
     * The screen outcome: LoggedIn, Completed, Eligible, NotEligible or Failed.
     */
    private val _state = MutableLiveData<MbGuestState>()
    val state: LiveData<MbGuestState> = _state

    /**
     * Holds an empty list rather than staying unset when loading fails.
     */
    private val _consents = MutableLiveData<List<Consent>>()
    val consents: LiveData<List<Consent>> = _consents

    private val _legalConditions = MutableLiveData<LegalConditionsBO?>()
    val legalConditions: LiveData<LegalConditionsBO?> = _legalConditions

    /**
     * Set from the ID token in fetchUserData. It decides which telemetry branch runs, whether the
     * country is updated, and whether finishAuthFlow skips the settings sync.
     */
    @get:VisibleForTesting
    var isSignUp = false

    fun getLegalPolicy() {
        executeUseCase({ getLegalPolicyUseCase.invoke(Unit).let { _legalConditions.value = it } }) {}
    }

    @VisibleForTesting
    fun getPolicyConfig(): SharedPreferencesStore = SharedPreferencesStore

    /**
     * Exchanges the result Intent's params for auth info, then loads the user. On any error it
     * reports the failure with the flow's "-ko" label and logs the Intent's error message.
     */
    suspend fun makeSocialNetworkLogin(intent: Intent?) {
        executeUseCase({
            getAuthInfoFromDSPUseCase.invoke(intent.params())
            fetchUserData()
        }) {
            onSignInFailed()
            intent.errorMessage().apply {
                ExceptionLogger.log("BackendError: $this")
            }
        }
    }

    fun onPortadaShown() = sendPortadaTelemetry()

    /**
     * Tracks the cover screen only when a stored user exists; with no stored user nothing is sent.
     */
    @VisibleForTesting
    fun sendPortadaTelemetry() {
        executeUseCase({
            val user = getStoredUserUseCase.invoke(Unit)
            user?.let { userBO ->
                val screenName = AnalyticsHierarchyBuilder(CommonScreenNames.PORTADA).build()
                val userProperties = userBO.toUserProperties()
                val appProperties = defaultAppProperties()
                telemetry.trackScreen(screenName, userProperties, appProperties)
            }
        }) {}
    }

    @VisibleForTesting
    fun sendSignInTelemetry(action: String) {

        executeUseCase({
            val user = getStoredUserUseCase.invoke(Unit)
            user?.let {
                telemetry.trackInteraction(
                    action,
                    it.toUserProperties(),
                    defaultAppProperties(),
                    null,
                    AnalyticsHierarchyBuilder(CommonScreenNames.PORTADA).build()
                )
            }
        }, {})
    }

    /**
     * Example: on a sign-up the label becomes the REGISTRO_SAAS value plus "-ok". A null user
     * skips the user action and the per-user events, but sign-in telemetry is still sent and the
     * flow still finishes.
     */
    fun onUserLoggedIn(user: UserBO?) {
        val action =
            if (isSignUp) CommonInteractionValues.REGISTRO_SAAS.toString()
            else CommonInteractionValues.LOGIN_SAAS.toString()

        user?.let {
            sendUserAction(it)
            if (isSignUp) {
                // The network name is lowercased for the DMP value but passed unchanged as the
                // registration network.
                telemetry.trackAction(
                    interaction = DmpInteractionValues.REGISTRO_RRSS.toString(),
                    interactionValue = loginNetwork.telemetryName.lowercase(),
                    userProperties = it.toUserProperties()
                )
                telemetry.trackRegistration(
                    method = CommonInteractionValues.REGISTRO_OK.toString(),
                    userProperties = it.toUserProperties(),
                    appProperties = defaultAppProperties(),
                    network = loginNetwork.telemetryName
                )
                telemetry.trackAppsFlyer(
                    "af_complete_registration",
                    it.toUserProperties()
                )
                telemetry.trackRecruitment(
                    RecruitmentEvents.REGISTRO_OK.toString(),
                    it.toUserProperties()
                )
            } else {
                telemetry.trackRecruitment(
                    RecruitmentEvents.LOGIN.toString(),
                    it.toUserProperties()
                )
                telemetry.trackAppsFlyer("af_login", it.toUserProperties())
            }
        }
        sendSignInTelemetry("$action-ok")
        finishAuthFlow()
    }

    /**
     * Reports a LOGIN_TRUSTED_APP action for this client. Errors are only logged and do not change
     * state.
     */
    private fun sendUserAction(user: UserBO) {
        executeUseCase({
            val userAction = UserActionBO(
                clientId,
                user,
                UserActions.LOGIN_TRUSTED_APP.toString(),
                ""
            )
            sendUserActionUseCase.invoke(userAction)
        }) {
            ExceptionLogger.log(it)
        }
    }

    /**
     * Keeps the device's default language and name, and replaces only the country with the given
     * code.
     */
    fun setLanguageSelected(countryCode: String) {
        executeUseCase({
            setUserLanguageUseCase(
                LanguageBO(
                    language = DefaultLanguage.language(),
                    country = countryCode,
                    name = DefaultLanguage.languageName()
                )
            )
        }) {}
    }

    /**
     * Telemetry and the saved policy are handled before the request is built, so the policy
     * matching the chosen flow is stored when the caller launches it.
     */
    fun launchAuthIntent(flowType: FlowType, launchAuthIntent: (AuthorizationRequest) -> Unit) {
        val policyConfig = getPolicyConfig()
        this.flowType = flowType
        // The when is an expression: the chosen branch saves its policy, then returns the
        // AuthorizationRequest passed to launchAuthIntent. flowType is stored first so
        // onSignInFailed reports the matching action.
        when (this.flowType) {
            FlowType.LOGIN -> {
                sendSignInTelemetry(CommonInteractionValues.LOGIN_SAAS.toString())
                policyConfig.savePolicy(policySigninSignup)
                authInfoDspRemoteDataSource.loginIntent()
            }
            FlowType.REGISTER -> {
                sendSignInTelemetry(CommonInteractionValues.REGISTRO_SAAS.toString())
                policyConfig.savePolicy(policySignup)
                authInfoDspRemoteDataSource.signupIntent()
            }
        }.let(launchAuthIntent)
    }

    /**
     * Example: after a LOGIN launch this sends the LOGIN_SAAS value plus "-ko" and posts Failed.
     */
    fun onSignInFailed() {
        val action = when (flowType) {
            FlowType.LOGIN -> CommonInteractionValues.LOGIN_SAAS
            FlowType.REGISTER -> CommonInteractionValues.REGISTRO_SAAS
        }.toString()
        sendSignInTelemetry("$action-ko")
        _state.value = MbGuestState.Failed
    }

    /**
     * True only when subscriptions are enabled, products are available and the user has no
     * subscription yet.
     */
    fun isEligibleForSubscription() =
        AppSettings.Instance.isSubscriptionsEnabled() && SubscriptionsUtils.hasProducts() &&
            !SubscriptionsUtils.hasUserSubscriptions()

    @VisibleForTesting
    fun updateCountryFromLocale() {
        // A null saved code becomes empty, which falls through to the default country code.
        val countryCode = SharedPreferencesStore.savedCountryCode().orEmpty()
        val values = mutableListOf<String>()

        // Example: a saved "es" sends ["es"] to the DSP and sets the language country to "ES".
        // With nothing saved, the default code is used in both places.
        if (countryCode.isNotEmpty()) values.add(countryCode) else values.add(defaultCountryCode())
        updateDSPCountry(values)
        setLanguageSelected(values.first().uppercase())
    }

    @VisibleForTesting
    fun updateDSPCountry(values: List<String>) {
        executeUseCase({
            updateDSPCountryUseCase(values)
        }) {}
    }

    @VisibleForTesting
    fun updateSettingsFromDSP() {
        executeUseCase({
            // A false result posts Completed without checking eligibility. A true result posts
            // Eligible or NotEligible.
            _state.value = if (!updateLocalSettingsFromDSPUseCase.invoke(Unit)) MbGuestState.Completed
            else
                if (isEligibleForSubscription()) MbGuestState.Eligible else MbGuestState.NotEligible
        }, {
            // A failed sync still completes the flow instead of reporting Failed.
            _state.value = MbGuestState.Completed
        })
    }

    /**
     * Consents and legal policy are requested independently, and each one posts to its own
     * LiveData.
     */
    fun loadInitialData() {
        getConsentsAndLegalConsent()
        getLegalPolicy()
    }

    /**
     * A sign-up completes at once, while a login first syncs local settings from the DSP, which
     * then chooses the final state.
     */
    @VisibleForTesting
    fun finishAuthFlow() {
        if (isSignUp) {
            _state.value = MbGuestState.Completed
        } else {
            updateSettingsFromDSP()
        }
    }

    /**
     * Any error from the purchase lookup is swallowed by runCatching. When subscriptions are
     * disabled, nothing is fetched.
     */
    suspend fun checkPurchases() {
        if (AppSettings.Instance.isSubscriptionsEnabled()) runCatching {
            getPurchaseUseCase(Unit)
        }
    }

    @VisibleForTesting
    fun defaultCountryCode(): String = DefaultLanguage.countryCode()

    /**
     * The steps are ordered so that token parsing sets isSignUp before the country update and
     * before onUserLoggedIn reads it. A null user returns early and posts no state.
     */
    @VisibleForTesting
    fun fetchUserData() {
        executeUseCase({
            val user = getUserUseCase(Unit)
            user ?: return@executeUseCase
            // The token tells which network was used and whether this was a sign-up
            with(IdTokenParser(user.authInfo?.token)) {
                fetch { networks, signUp ->
                    loginNetwork = networks
                    isSignUp = signUp

                    if (loginNetwork == LoginNetworks.MAIL)
                        loginMethod = "mail"
                }
            }
            // Only new registrations push the locale-derived country to the DSP and the language
            // settings.
            if (isSignUp) updateCountryFromLocale()
            checkPurchases()
            onUserLoggedIn(user)
            _state.value = MbGuestState.LoggedIn(isSignUp, user)
        }) {
            _state.value = MbGuestState.Failed
        }
    }

    @VisibleForTesting
    fun getConsentsAndLegalConsent() {
        executeUseCase({
            // The error block posts an empty list, so observers always receive a value.
            _consents.value = getConsentsWithLegalUseCase(Unit)
        }) {
            _consents.value = emptyList()
        }
    }
}
