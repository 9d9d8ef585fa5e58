/*
 * Drives the start or sign-in screen through two LiveData streams, one for view states and one for
 * navigation overlays. The screen first loads consents and the legal policy, then starts a login
 * or register flow by posting an Authenticate state with a request from
 * authInfoDspRemoteDataSource. When authentication returns, activityLoginSuccessful stores the
 * auth info, fetches the user and runs updateUser. That step parses the token, may update country
 * and language, may check purchases, sends result telemetry and ends in an ExploreAllowed or
 * ExploreDenied state. The mutable fields flowType, registering, legalConditions and consents
 * carry state between these asynchronous steps, so the order in which they are set matters.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

import android.content.Intent

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import preferences.SharedPreferencesStore

import datasource.AuthInfoDspRemoteDataSource

import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues
import com.zenvivex.laligatv.telemetry.enums.RecruitmentEvents

import codeflow.params

import es.zenvivex.laligatv.mobile.features.enums.FlowType
import es.zenvivex.laligatv.mobile.features.enums.OnboardingModes
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.enums.UserActions
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.codeflow.GetAuthInfoFromDSPUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithLegalUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.SetConsentStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.language.SetUserLanguageUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.GetLegalPolicyUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.GetStatusPoliciesUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.SetGuestLegalConditionsAcceptedUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetPurchaseUseCase
import es.zenvivex.laligatvott.domain.usecase.user.GetUserUseCase
import es.zenvivex.laligatvott.domain.usecase.user.SendUserActionUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateDSPCountryUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateLocalSettingsFromDSPUseCase
import es.zenvivex.laligatvott.remotedata.enums.LoginNetworks

import utils.defaultCountryCode
import utils.defaultLanguageCode
import utils.defaultLocale

import tokens.IdTokenParser

import events.Event

import usecase.GetStoredUserUseCase

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

import settings.AppSettings

import analytics.commonProperties
import analytics.userProperties

import domain.Consent
import model.LanguageBO
import model.LegalConditionsBO
import params.UserActionBO

import managers.OnboardingSettings as OnboardingModeHolder

import java.util.Locale

/**
 * ViewModel to handle user authentication, navigation flow and consents for the start screen.
 */
class MbStartOrSignInViewModel(
    private val setConsentStatusUseCase: SetConsentStatusUseCase,
    private val getConsentsWithLegalUseCase: GetConsentsWithLegalUseCase,
    private val getPurchaseUseCase: GetPurchaseUseCase,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val updateDSPCountryUseCase: UpdateDSPCountryUseCase,
    private val setLegalConditionsAcceptedUseCase: SetGuestLegalConditionsAcceptedUseCase,
    private val getStatusPoliciesUseCase: GetStatusPoliciesUseCase,
    private val setUserLanguageUseCase: SetUserLanguageUseCase,
    private val getLegalPolicyUseCase: GetLegalPolicyUseCase,
    private val updateLocalSettingsFromDSPUseCase: UpdateLocalSettingsFromDSPUseCase,
    private val getAuthInfoFromDSPUseCase: GetAuthInfoFromDSPUseCase,
    private val sendUserActionUseCase: SendUserActionUseCase,
    private val telemetry: Telemetry,
    private val policySignup: String,
    private val policySigninSignup: String,
    private val authInfoDspRemoteDataSource: AuthInfoDspRemoteDataSource,
    private val clientId: String
) : BaseViewModel() {

    private val startEnabled = true

    /**
     * Set to true by startRegisterFlow and to false by exploreSelected, then overwritten by the
     * token's flag in extractUserInformation. It picks the branch in continueAfterLogin, whether
     * updateCountryFromLocale runs, and which result telemetry is sent.
     */
    var registering = false

    /**
     * A getter rather than a stored value, so AppSettings is read again on every access. It is
     * true only when registration is not mandatory.
     */
    private val exploreAllowed get() = !AppSettings.loadRegisterMandatory()

    /**
     * Stays UNKNOW until extractUserInformation parses a token. Its telemetryName is sent with the
     * registration events.
     */
    private var loginNetwork = LoginNetworks.UNKNOW

    /**
     * Switched to "mail" only when the parsed network is MAIL. Nothing sets it back to "social",
     * so it stays "mail" for the rest of this instance's life.
     */
    private var loginMethod: String = "social"

    /**
     * Read by showOnboardingFlow to choose the request and the stored legal policy, and by
     * sendExceptionTelemetry to choose the event name.
     */
    private var flowType: FlowType = FlowType.REGISTER

    /**
     * Filled by getLegalPolicy. While it is null, acceptLegals sends nothing.
     */
    var legalConditions: LegalConditionsBO? = null

    /**
     * Becomes true only after getLegalPolicy succeeds. It stops getConsentsAndLegalConsent from
     * loading again and decides whether continueAfterLegals shows the conditions.
     */
    var legalPolicyLoaded: Boolean = false

    /**
     * Appended to by getConsentsAndLegalConsent and replaced whole by onConsentsSelected.
     * getConsents hands out this same list, so callers can change it.
     */
    private var consents: MutableList<Consent> = ArrayList()

    private val viewStateLiveData = MutableLiveData<StartOrSignInViewState>()

    fun getState(): LiveData<StartOrSignInViewState> = viewStateLiveData

    internal val navigationLiveData = MutableLiveData<StartOrSignInNavigation>()

    fun getNavigation(): LiveData<StartOrSignInNavigation> = navigationLiveData

    fun getConsents(): MutableList<Consent> = consents

    /**
     * A registering user skips the DSP settings sync. That user gets a view state taken straight
     * from the register-mandatory setting, while a returning user goes through
     * updateSettingsFromDSP.
     */
    @VisibleForTesting
    fun continueAfterLogin() {
        if (registering) {
            navigationLiveData.postValue(StartOrSignInNavigation.Hidden)
            showExploreOrRegister(AppSettings.loadRegisterMandatory())
        } else {
            updateSettingsFromDSP()
        }
    }

    /**
     * Shows the legal conditions screen, with its telemetry, only once the policy has loaded.
     * Otherwise it just hides the navigation overlay.
     */
    @VisibleForTesting
    fun continueAfterLegals() {
        if (legalPolicyLoaded) {
            sendConditionsTelemetry()
            navigationLiveData.postValue(StartOrSignInNavigation.LegalConditions)
        } else {
            navigationLiveData.postValue(StartOrSignInNavigation.Hidden)
        }
    }

    /**
     * Replaces the stored consents with the user's choice, then starts the legal acceptance and
     * the consent update in that order. The explore state comes from setConsents when it succeeds.
     */
    fun onConsentsSelected(listConsentsBO: List<Consent>) {
        viewStateLiveData.postValue(StartOrSignInViewState.Processing)
        consents = listConsentsBO.toMutableList()
        acceptLegals()
        setConsents(consents)
    }

    /**
     * Inside the use-case block, registering is cleared before the policy status is checked. When
     * policies are already accepted, the explore state is posted at once. Otherwise the legal step
     * is shown, or the overlay is hidden if the policy never loaded.
     */
    fun exploreSelected() {
        executeUseCase({
            navigationLiveData.postValue(StartOrSignInNavigation.Loading)
            registering = false
            val policiesAccepted: Boolean = getStatusPoliciesUseCase.execute(Unit)
            if (policiesAccepted) {
                showExploreOrRegister(isExploreAllowed())
            } else {
                continueAfterLegals()
            }
        }, ExploreSelectedErrorHandler())
    }

    /**
     * showOnboardingFlow reaches the preferences through this method, while
     * updateCountryFromLocale reads SharedPreferencesStore directly.
     */
    @VisibleForTesting
    fun preferencesStore(): SharedPreferencesStore = SharedPreferencesStore

    /**
     * Reads flowType, so callers must set it first. The when covers both FlowType values, and each
     * branch records which policy value was last used for onboarding before building the matching
     * request.
     */
    @VisibleForTesting
    fun showOnboardingFlow() {
        val store = preferencesStore()
        val request = when (flowType) {
            FlowType.LOGIN -> {
                store.saveLastOnboardingLegal(policySigninSignup)
                authInfoDspRemoteDataSource.loginRequest()
            }
            FlowType.REGISTER -> {
                store.saveLastOnboardingLegal(policySignup)
                authInfoDspRemoteDataSource.registerRequest()
            }
        }
        viewStateLiveData.postValue(StartOrSignInViewState.Authenticate(request))
    }

    /**
     * Does nothing once the policy has loaded. addAll appends, so a second call before
     * getLegalPolicy finishes adds the same consents again. The policy load starts only after the
     * consents arrive.
     */
    @VisibleForTesting
    fun getConsentsAndLegalConsent() {
        if (!legalPolicyLoaded) {
            executeUseCase({
                val listConsentsBO: List<Consent> = getConsentsWithLegalUseCase.execute(Unit)
                getConsents().addAll(listConsentsBO)
                getLegalPolicy()
            }, GetConsentsAndLegalConsentErrorHandler())
        }
    }

    /**
     * Callers pass differently derived conditions. Some pass isExploreAllowed(), and others pass
     * the register-mandatory setting, alone or combined with the DSP result.
     */
    @VisibleForTesting
    fun showExploreOrRegister(condition:Boolean) {
        if (condition) {
            viewStateLiveData.postValue(StartOrSignInViewState.ExploreAllowed)
        } else {
            viewStateLiveData.postValue(StartOrSignInViewState.ExploreDenied)
        }
    }
    @VisibleForTesting
    fun startLoginFlow() {
        // flowType and the onboarding mode are set before showOnboardingFlow, which reads flowType
        // to pick the login request.
        flowType = FlowType.LOGIN
        OnboardingModeHolder.setMode(OnboardingModes.LOGIN)
        sendLoginTelemetry()

        showOnboardingFlow()
    }

    /**
     * Both entry points run the same login flow.
     */
    fun onLoginClicked() {
        startLoginFlow()
    }

    fun onSignInClicked() {
        startLoginFlow()
    }

    /**
     * Unlike the login flow, this posts Loading and sets registering to true before the request is
     * built.
     */
    fun startRegisterFlow() {
        navigationLiveData.postValue(StartOrSignInNavigation.Loading)
        flowType = FlowType.REGISTER
        registering = true
        OnboardingModeHolder.setMode(OnboardingModes.REGISTRATION)
        sendRegisterTelemetry()
        showOnboardingFlow()
    }

    @VisibleForTesting
    fun updateSettingsFromDSP() {
        // Example of the outcome: if the use case returns true, the condition is false and
        // ExploreDenied is posted. If it returns false and registration is mandatory,
        // ExploreAllowed is posted. If the use case fails, ExploreAllowed is posted regardless.
        executeUseCase(
            {
                val showError: Boolean = updateLocalSettingsFromDSPUseCase.execute(Unit)
                navigationLiveData.postValue(StartOrSignInNavigation.Hidden)
                showExploreOrRegister(!showError && AppSettings.loadRegisterMandatory())
            },
            {
                navigationLiveData.postValue(StartOrSignInNavigation.Hidden)
                viewStateLiveData.postValue(StartOrSignInViewState.ExploreAllowed)
            }
        )
    }

    private fun handleUser() {
        // When the use case returns a null user, nothing is posted and the navigation overlay
        // stays as it was.
        executeUseCase(
            {
                val user: UserBO? = getUserUseCase.execute(Unit)
                if (user != null) {
                    updateUser(user)
                }
            },
            {
                navigationLiveData.postValue(StartOrSignInNavigation.Error)
            }
        )
    }

    @VisibleForTesting
    suspend fun updateUser(user: UserBO?) {
        // UserUpdated is set with value rather than posted, so it reaches observers at once and
        // must run on the main thread. extractUserInformation runs before the registering check
        // because the token can overwrite that flag. The call to getPurchased is wrapped in
        // NonCancellable, and continueAfterLogin comes last so the telemetry uses the parsed
        // network and method.
        user?.let {
            viewStateLiveData.value = StartOrSignInViewState.UserUpdated(it)
            extractUserInformation(it)
            if (registering) {
                updateCountryFromLocale()
            }
            if (AppSettings.isPurchaseCheckEnabled()) {
                withContext(NonCancellable) {
                    getPurchased()
                }
            }
            sendLoginResultTelemetry(it)
            continueAfterLogin()
        }
    }

    @VisibleForTesting
    fun updateCountryFromLocale() {
        // A null stored code becomes empty through orEmpty and falls back to defaultCountryCode().
        // Example: a stored "es" sends ["es"] to the DSP and selects the language with country
        // "ES".
        val languageLocale: String = SharedPreferencesStore.getCountryCode().orEmpty()
        val listLocales = mutableListOf<String>()
        if (languageLocale.isEmpty()) {
            listLocales.add(defaultCountryCode())
        } else {
            listLocales.add(languageLocale)
        }
        updateDSPCountry(listLocales)
        setLanguageSelected(listLocales.first().uppercase(Locale.ROOT))
    }

    fun openPrivacyPolicy() {
        // Wrapping the flag in Event lets the UI act on it once, even if the state is observed
        // again.
        viewStateLiveData.postValue(StartOrSignInViewState.OpenPrivacyPolicy(Event(true)))
    }

    fun isExploreAllowed(): Boolean {
        return exploreAllowed
    }

    fun openTerms() {
        viewStateLiveData.postValue(StartOrSignInViewState.OpenTerms(Event(true)))
    }

    /**
     * Posts only a view state, with no telemetry or navigation change, unlike onExceptionRaised.
     */
    fun showError() = viewStateLiveData.postValue(StartOrSignInViewState.Error)

    /**
     * Clears the overlay and returns the screen to Idle so the user can choose again.
     */
    fun onSignInCancelled() {
        navigationLiveData.postValue(StartOrSignInNavigation.Hidden)
        showIdle()
    }

    fun showIdle() = viewStateLiveData.postValue(StartOrSignInViewState.Idle)

    /**
     * Shows the error overlay and sends a "-ko" event named after the current flowType.
     */
    fun onExceptionRaised() {
        navigationLiveData.postValue(StartOrSignInNavigation.Error)
        sendExceptionTelemetry()
    }

    /**
     * intent may be null; params() is called on it as received.
     */
    fun activityLoginSuccessful(intent: Intent?) {
        executeUseCase(
            {
                // handleUser is started only after the auth response is processed. A failure here
                // goes to ActivityLoginSuccessfulErrorHandler, while a failure in handleUser posts
                // Error on its own.
                getAuthInfoFromDSPUseCase.execute(intent.params())
                handleUser()
            },
            ActivityLoginSuccessfulErrorHandler(intent, this)
        )
    }

    fun getFlowType(): FlowType {
        return flowType
    }

    /**
     * Called when the screen opens: starts the consent and policy load and tags the start screen.
     */
    fun loadConsentsAndPolicy() {
        getConsentsAndLegalConsent()
        sendPortadaTelemetry()
    }

    @VisibleForTesting
    fun getPurchased() {
        // The purchase result is not stored or posted here; the call only runs the use case, and
        // failures go to GetPurchasedErrorHandler.
        executeUseCase(
            {
                getPurchaseUseCase.execute(Unit)
            }, GetPurchasedErrorHandler()
        )
    }

    @VisibleForTesting
    fun extractUserInformation(user: UserBO) {
        // The callback overwrites loginNetwork and registering with the values from the token, and
        // sets the method to mail only for the MAIL network.
        IdTokenParser(user.authInfo?.token).parse { socialNetworks: LoginNetworks, isRegister: Boolean ->
            loginNetwork = socialNetworks
            registering = isRegister
            if (loginNetwork == LoginNetworks.MAIL) {
                loginMethod = "mail"
            }
        }
    }

    @VisibleForTesting
    fun getLegalPolicy() {
        // Sets legalPolicyLoaded only after the policy is stored, so a true flag means
        // legalConditions is non-null.
        executeUseCase(
            {
                val policy: LegalConditionsBO = getLegalPolicyUseCase.execute(Unit)
                legalConditions = policy
                legalPolicyLoaded = true
            }, GetLegalPolicyErrorHandler())
    }

    @VisibleForTesting
    fun setConsents(consents: List<Consent>) {
        // Legal conditions are left out here because acceptLegals sends them through their own use
        // case. The explore state is posted only after the consents are saved.
        executeUseCase(
            {
                setConsentStatusUseCase.execute(filterLegalConditions(consents))
                showExploreOrRegister(isExploreAllowed())
            }, SetConsentsFailureHandler()::invoke)
    }

    @VisibleForTesting
    fun setLanguageSelected(countryCode: String) {
        // The country code comes from the caller, and the language code and locale from the
        // defaults.
        executeUseCase(
            {
                val language =  LanguageBO(
                    defaultLanguageCode(),
                    countryCode,
                    defaultLocale(),
                )
                setUserLanguageUseCase.execute(language)
            }, SetLanguageSelectedFailureHandler()::invoke)
    }

    fun updateDSPCountry(values: List<String>) {
        // values is passed through unchanged; updateCountryFromLocale always passes a single
        // entry.
        executeUseCase(
            {
                updateDSPCountryUseCase.execute(values)
            }, UpdateDspCountryFailureHandler()::invoke)
    }

    @VisibleForTesting
    fun acceptLegals() {
        // Only the policy id and version are copied, with an empty string as the third field, and
        // nothing is sent while legalConditions is null.
        executeUseCase(
            {
                val policyAccepted = legalConditions
                policyAccepted?.let {
                    val policyAcceptedSendWithEmail =
                        LegalConditionsBO(it.policyId, it.policyVersion, "")
                    setLegalConditionsAcceptedUseCase.execute(
                        policyAcceptedSendWithEmail
                    )
                }
            }, AcceptLegalsErrorHandler())
    }

    @VisibleForTesting
    fun filterLegalConditions(consents: List<Consent>): List<Consent> {
        // The type match ignores case. Example: types LEGAL_CONDITIONS, marketing and
        // legal_conditions leave only marketing.
        val filtered = mutableListOf<Consent>().apply {
            for (element in consents) {
                if (!element.type.equals("LEGAL_CONDITIONS", ignoreCase = true)) {
                    add(element)
                }
            }
        }
        return filtered
    }

    //region Analytics
    @VisibleForTesting
    fun sendLoginTelemetry() {
        // Each telemetry helper reads the stored user first and sends nothing if there is none.
        executeUseCase(
            {
                val user: UserBO? = getStoredUserUseCase.execute(Unit)
                user?.let {
                    telemetry.tagUserXType(
                        CommonInteractionValues.LOGIN_SAAS.toString(),
                        userProperties(it),
                        commonProperties(),
                        null,
                        AnalyticsHierarchyBuilder(CommonScreenNames.PORTADA).build()
                    )
                }
            }, SendLoginTelemetryErrorHandler()
        )
    }

    @VisibleForTesting
    fun sendRegisterTelemetry() {
        // Same shape as the login tag but with the register interaction value, sent before the
        // auth request is posted.
        executeUseCase(
            {
                val user: UserBO? = getStoredUserUseCase.execute(Unit)
                user?.let {
                    telemetry.tagUserXType(
                        CommonInteractionValues.REGISTRO_SAAS.toString(),
                        userProperties(it),
                        commonProperties(),
                        null,
                        AnalyticsHierarchyBuilder(CommonScreenNames.PORTADA).build()
                    )
                }
            }, SendRegisterTelemetryErrorHandler()
        )
    }

    @VisibleForTesting
    fun sendExceptionTelemetry() {
        executeUseCase(
            {
                val user: UserBO? = getStoredUserUseCase.execute(Unit)
                user?.let {
                    // Example: in the register flow the event name is the REGISTRO_SAAS value
                    // followed by "-ko".
                    val interactionValue = if (getFlowType() == FlowType.REGISTER) {
                        CommonInteractionValues.REGISTRO_SAAS
                    } else {
                        CommonInteractionValues.LOGIN_SAAS
                    }
                    telemetry.tagUserXType(
                        "${interactionValue}-ko",
                        userProperties(it),
                        commonProperties(),
                        null,
                        AnalyticsHierarchyBuilder(CommonScreenNames.PORTADA).build()
                    )
                }
            }, SendExceptionTelemetryErrorHandler()
        )
    }

    @VisibleForTesting
    fun sendPortadaTelemetry() {
        // Tags the start screen as a screen view rather than an interaction.
        executeUseCase(
            {
                val user: UserBO? = getStoredUserUseCase.execute(Unit)
                user?.let {
                    telemetry.tagScreen(
                        AnalyticsHierarchyBuilder(CommonScreenNames.PORTADA).build(),
                        userProperties(it),
                        commonProperties()
                    )
                }
            }, SendPortadaTelemetryErrorHandler()
        )
    }

    @VisibleForTesting
    fun sendConditionsTelemetry() {
        // Sent only from continueAfterLegals, just before the legal conditions screen is posted.
        executeUseCase(
            {
                val user: UserBO? = getStoredUserUseCase.execute(Unit)
                user?.let {
                    telemetry.tagScreen(
                        AnalyticsHierarchyBuilder(CommonScreenNames.CONDICIONES_USO).build(),
                        userProperties(it),
                        commonProperties()
                    )
                }
            }, SendConditionsTelemetryErrorHandler()
        )
    }

    private fun sendUserAction(user: UserBO) {
        // Reports a trusted-app login for this client id, with an empty final field.
        executeUseCase(
            {
                UserActionBO(
                    clientId,
                    user,
                    UserActions.LOGIN_TRUSTED_APP.toString(),
                    ""
                ).let { userActionBO ->
                    sendUserActionUseCase.execute(userActionBO)
                }
            }, SendUserActionErrorHandler()
        )
    }

    @VisibleForTesting
    fun sendLoginResultTelemetry(user: UserBO?) {
        // The user action is started first for both branches. A registration sends five telemetry
        // events, including the DMP tag with the lowercased network name. A login sends three, all
        // carrying the loginMethod set during token parsing.
        user?.let {
            sendUserAction(user)
            if (registering) {
                telemetry.tagUserXType(
                    "${CommonInteractionValues.REGISTRO_SAAS}-ok",
                    userProperties(user),
                    commonProperties(),
                    loginMethod,
                    AnalyticsHierarchyBuilder(CommonScreenNames.PORTADA).build()
                )
                telemetry.tagDMP(
                    DmpInteractionValues.REGISTRO_RRSS.toString(),
                    loginNetwork.telemetryName.lowercase(),
                    userProperties(user),
                )
                telemetry.tagRegistration(
                    CommonInteractionValues.REGISTRO_OK.toString(),
                    userProperties(user),
                    commonProperties(),
                    loginNetwork.telemetryName
                )
                telemetry.tagAppsflyerEvent(
                    "af_complete_registration",
                    userProperties(user)
                )
                telemetry.tagRecruiterEvent(
                    RecruitmentEvents.REGISTRO_OK.toString(),
                    userProperties(user)
                )
            } else {
                telemetry.tagUserXType(
                    "${CommonInteractionValues.LOGIN_SAAS}-ok",
                    userProperties(user),
                    commonProperties(),
                    loginMethod,
                    AnalyticsHierarchyBuilder(CommonScreenNames.PORTADA).build()
                )
                telemetry.tagRecruiterEvent(
                    RecruitmentEvents.LOGIN.toString(),
                    userProperties(user)
                )
                telemetry.tagAppsflyerEvent(
                    "af_login",
                    userProperties(user)
                )
            }
        }
    }
    //endregion
}
