/*
 * Drives the main mobile screen's startup prompts for legal policy, consents, guest notices and
 * rating, and loads the tab bar. checkSheetDialogs hands getConsents and checkLegalConditions to
 * the rating manager; getConsents fills allConsents and calls checkStartupDialogs. That call then
 * runs either getPolicyMetadata, which fetches the policy and either applies it or publishes
 * pending consents, or the guest check. allConsents, legalPolicy, guestCheckPending and the
 * AccountPreferences flags are shared across these calls, and the UI reacts to state. getTabs
 * fills the tab list and the per-type indices that tabChanged reads, so tabs must load before the
 * home-tab rating check can match.
 */
package es.zenvivex.laligatv.mobile.features.main

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.mobile.features.enums.FlowType
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.enums.TabBarNameBO
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithLegalUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.SetConsentStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.GetLegalPolicyUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.LastPolicyHasBeenAcceptedUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.SetLegalConditionsAcceptedUseCase
import rating.RatingManager
import usecase.GetStoredUserUseCase
import kotlinx.coroutines.launch
import extensions.isGuest
import preferences.AccountPreferences
import domain.Consent
import navigation.NavBarItem
import model.LegalConditionsBO
import navigation.GetListTabsMbUseCase
import preferences.SharedPreferencesStore
import analytics.analyticsSource
import analytics.toAnalyticsProfile

class MbHandlerViewModel(
    private val setConsentStatusUseCase: SetConsentStatusUseCase,
    private val getConsentsWithLegalUseCase: GetConsentsWithLegalUseCase,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val getLegalPolicyUseCase: GetLegalPolicyUseCase,
    private val lastPolicyHasBeenAcceptedUseCase: LastPolicyHasBeenAcceptedUseCase,
    private val setLegalConditionsAcceptedUseCase: SetLegalConditionsAcceptedUseCase,
    private val spRating: AccountPreferences,
    private val ratingManager: RatingManager,
    private val telemetry: Telemetry,
    private val getListTabsMbUseCase: GetListTabsMbUseCase,
) : BaseViewModel() {

    /**
     * Consent keys are matched against Consent.key: exactly in hasPendingConsents and
     * acceptLaLigaConsents, and ignoring case for LEGAL_CONDITIONS in filterOutLegalConditions.
     */
    companion object {
        private const val OTHER_CONSENT_KEY = "08f4933e-7ffa-4d69-8d7e-e217a03c9d9c"
        private const val LA_LIGA_KEY = "LALIGA"
        private const val LEGAL_CONDITIONS_KEY = "LEGAL_CONDITIONS"
    }

    /**
     * Set only by getConsents or updateConsents; reading it earlier, as hasPendingConsents,
     * publishConsentState or saveAllConsents do, throws UninitializedPropertyAccessException.
     */
    lateinit var allConsents: MutableList<Consent>
    /**
     * Written by getPolicyMetadata; while it is null, applyLegalPolicy does nothing and the
     * Consents state carries null.
     */
    var legalPolicy: LegalConditionsBO? = null
    /**
     * Starts true, so startup takes the guest check unless legal is pending; checkLegalConditions
     * sets it false once the latest policy is found unaccepted, after which startup goes to
     * getPolicyMetadata.
     */
    var guestCheckPending: Boolean = true
    private val tabsData: MutableLiveData<List<NavBarItem>> = MutableLiveData()
    /**
     * Each index stays -1 until getTabs finds a tab of that type; -1 never equals a real position.
     */
    var myChannelIndex: Int = -1
    var searchIndex: Int = -1
    var homeIndex: Int = -1
    var schedulesIndex: Int = -1
    var profileIndex: Int = -1
    var leaguesIndex: Int = -1

    val tabItems: LiveData<List<NavBarItem>>
        get() = tabsData
    /**
     * Mutable and public; state is the read-only view observers use.
     */
    val _state = MutableLiveData<MbHandlerUiState>()
    val state: LiveData<MbHandlerUiState> = _state
    /**
     * Both tabItems and mutableTabs expose the same tabsData instance.
     */
    val mutableTabs: MutableLiveData<List<NavBarItem>>
        get() = tabsData

    /**
     * Orchestrates startup state evaluation
     * Decides which checks must run based on user type and pending legal state
     */
    @VisibleForTesting
    fun checkStartupDialogs() {
        // Example: legal pending gives policy checks; not pending with guestCheckPending false
        // also gives policy checks; not pending with it true gives the guest check.
        if (spRating.isLegalPending() || !guestCheckPending) {
            getPolicyMetadata()
        } else {
            checkShowNotificationGuest()
        }
    }

    fun getLegalPolicy(callback: (LegalConditionsBO?) -> Unit) {
        executeUseCase(
            {
                // The callback runs with the fetched policy; the second lambda answers
                // callback(null) instead.
                val policy = getLegalPolicyUseCase.execute(Unit)
                callback(policy)
            },
            { callback(null) },
        )
    }

    @VisibleForTesting
    fun checkShowNotificationGuest() {
        executeUseCase(
            {
                // A null user or a non-guest user leaves state untouched.
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    if (!user.isGuest()) return@let
                    // Guests who must see legal terms get GuestNotification plus the stored flags;
                    // other guests go back to Idle.
                    if (spRating.isLegalRequired()) {
                        _state.value = MbHandlerUiState.GuestNotification
                        markGuestNotificationShown()
                    } else {
                        clearGuestState()
                    }
                }
            },
            { },
        )
    }

    @VisibleForTesting
    fun markGuestNotificationShown() {
        spRating.setLaLigaConsent(false)
        // Writes prompt step 10, unlike the 5 written when consents are pending.
        spRating.setLegalPromptStep(10)
    }

    @VisibleForTesting
    fun clearGuestState() {
        _state.value = MbHandlerUiState.Idle
        spRating.setOtherConsent(false)
    }

    @VisibleForTesting
    fun getPolicyMetadata() {
        getLegalPolicy { policy ->
            legalPolicy = policy
            // With legal pending, the policy is accepted and consents saved without a dialog, and
            // the pending flag is then cleared; otherwise the pending consents are published for
            // the UI.
            if (spRating.isLegalPending()) {
                val hasConsents = hasPendingConsents()
                if (hasConsents) {
                    spRating.setLegalPromptStep(5)
                }
                applyLegalPolicy()
                spRating.setLegalPending(false)
            } else {
                publishConsentState()
            }
        }
    }

    fun setConsents(consents: List<Consent>) {
        executeUseCase(
            {
                // LEGAL_CONDITIONS entries are removed before saving, e.g. [LALIGA,
                // legal_conditions, X] is sent as [LALIGA, X].
                setConsentStatusUseCase.execute(filterOutLegalConditions(consents))
            },
            { },
        )
    }

    fun setLegalConditionsAccepted(major: Int, minor: Int) {
        executeUseCase(
            {
                // Only the two version numbers are sent; the third field is left empty.
                setLegalConditionsAcceptedUseCase.execute(
                    LegalConditionsBO(major, minor, ""),
                )
            },
            { },
        )
    }

    /**
     * Replaces the stored consents with the given ones and accepts the current legal policy
     */
    fun updateConsents(consents: List<Consent>) {
        // The list is copied but the Consent objects are shared, so acceptLaLigaConsents setting
        // accepted = true also shows through the caller's list.
        allConsents = consents.toMutableList()
        if (hasPendingConsents()) {
            spRating.setLegalPromptStep(5)
        }
        applyLegalPolicy()
    }

    @VisibleForTesting
    fun applyLegalPolicy() {
        // A null policy returns before the policy is accepted or any consent is saved.
        val policy = legalPolicy ?: return
        setLegalConditionsAccepted(policy.majorVersion, policy.minorVersion)
        SharedPreferencesStore.markLegalPolicyApplied()
        saveAllConsents()
    }

    /**
     * Syncs the LaLiga and other consent flags and tells whether any consent is not accepted
     */
    @VisibleForTesting
    fun hasPendingConsents(): Boolean {
        // The stored flags are inverted: an unaccepted consent writes true. Example: LALIGA
        // accepted and the other key unaccepted writes false and true, and the method returns
        // true. The loop has no early exit, so both flags update, and an empty list returns false.
        var allAccepted = true
        allConsents.forEach { consent ->
            when (consent.key) {
                LA_LIGA_KEY -> spRating.setLaLigaConsent(!consent.accepted)
                OTHER_CONSENT_KEY -> spRating.setOtherConsent(!consent.accepted)
            }
            if (!consent.accepted) {
                allAccepted = false
            }
        }
        return !allAccepted
    }

    fun filterPendingConsents(consents: List<Consent>): List<Consent> {
        return consents.filter { !it.accepted }
    }

    @VisibleForTesting
    fun filterOutLegalConditions(consents: List<Consent>): List<Consent> {
        // The match ignores case, so "legal_conditions" is removed as well.
        return consents.filter { !it.key.equals(LEGAL_CONDITIONS_KEY, ignoreCase = true) }
    }

    @VisibleForTesting
    fun publishConsentState() {
        // Only unaccepted consents go to the UI, along with the current policy.
        val pendingConsents = filterPendingConsents(allConsents)
        _state.value = MbHandlerUiState.Consents(pendingConsents, legalPolicy)
    }

    fun acceptLaLigaConsents() {
        // Every consent with the LALIGA key is marked accepted, duplicates included, and then the
        // whole list is saved through setConsents.
        allConsents.forEach { consent ->
            if (consent.key == LA_LIGA_KEY) {
                consent.accepted = true
            }
        }
        saveAllConsents()
    }

    fun saveAllConsents() {
        setConsents(allConsents)
    }

    @VisibleForTesting
    suspend fun checkLegalConditions() {
        executeUseCase(
            {
                // return@executeUseCase leaves only the lambda, so no fetch happens unless the
                // store reports the policy pending.
                if (!SharedPreferencesStore.isLegalPolicyPending()) return@executeUseCase
                val isAccepted = lastPolicyHasBeenAcceptedUseCase.execute(Unit)
                if (!isAccepted) {
                    // Set before getConsents so that the checkStartupDialogs it triggers takes the
                    // getPolicyMetadata branch.
                    guestCheckPending = false
                    getConsents()
                }
            },
            { },
        )
    }

    @VisibleForTesting
    fun getConsents() {
        // Initialised to empty first, so reads during the fetch see an empty list instead of
        // throwing.
        allConsents = mutableListOf()
        getConsentsAndLegalConsent { consents ->
            // Each fetch's answer replaces the list: a second fetch under way adds no copies.
            allConsents = consents.toMutableList()
            checkStartupDialogs()
        }
    }

    fun getConsentsAndLegalConsent(callback: (List<Consent>) -> Unit) {
        executeUseCase(
            {
                getConsentsWithLegalUseCase.execute(Unit).let { consents ->
                    callback(consents)
                }
            },
            { },
        )
    }

    fun checkSheetDialogs() {
        // Runs in viewModelScope and is cancelled with the ViewModel; checkLegalConditions is
        // suspend, so it is passed as a lambda.
        viewModelScope.launch {
            ratingManager.showDialogs(
                { getConsents() },
                { checkLegalConditions() },
            )
        }
    }

    fun checkUser() {
        executeUseCase(
            {
                getStoredUserUseCase.execute(Unit)?.let {
                    if (it.isGuest()) {
                        // Only guests are sent to the register flow; for other users state stays
                        // as it is.
                        _state.value = MbHandlerUiState.Register(FlowType.REGISTER)
                    }
                }
            },
            { },
        )
    }

    fun checkRating() {
        // The first lambda publishes Rate and the second publishes RatingDismissed.
        ratingManager.showRatingDialog(
            {
                _state.value = MbHandlerUiState.Rate
            },
            {
                _state.value = MbHandlerUiState.RatingDismissed
            },
        )
    }

    @VisibleForTesting
    fun getTabs() {
        executeUseCase(
            {
                // indexOf returns the first equal element, and SEARCH and EXPLORE both write
                // searchIndex, so the later of the two wins. Example: [HOME, EXPLORE, PROFILE]
                // gives 0, 1, 2. Types missing from a new list keep their earlier index.
                getListTabsMbUseCase.execute(Unit).apply {
                    forEach { tab ->
                        when (tab.tabType) {
                            TabTypesBO.HOME -> homeIndex = indexOf(tab)
                            TabTypesBO.SEARCH -> searchIndex = indexOf(tab)
                            TabTypesBO.EXPLORE -> searchIndex = indexOf(tab)
                            TabTypesBO.MYCHANNEL -> myChannelIndex = indexOf(tab)
                            TabTypesBO.PROFILE -> profileIndex = indexOf(tab)
                            TabTypesBO.SCHEDULES -> schedulesIndex = indexOf(tab)
                            TabTypesBO.LEAGUES -> leaguesIndex = indexOf(tab)
                            else -> {
                                // ignore others
                            }
                        }
                    }
                    // Published after the indices are set, so observers see matching positions.
                    mutableTabs.value = this
                }
            },
            {
                // The fallback publishes an empty list and leaves the indices as they were.
                mutableTabs.value = emptyList()
            },
        )
    }

    @VisibleForTesting
    fun toScreenName(value: TabBarNameBO): CommonScreenNames = when (value) {
        TabBarNameBO.INICIO -> CommonScreenNames.INICIO
        TabBarNameBO.EXPLORAR -> CommonScreenNames.EXPLORAR
        TabBarNameBO.BUSCADOR -> CommonScreenNames.BUSCADOR
        TabBarNameBO.DIRECTOS_PROGRAMADOS -> CommonScreenNames.DIRECTOS_PROGRAMADOS
        TabBarNameBO.MI_CANAL -> CommonScreenNames.MI_CANAL
        TabBarNameBO.PERFIL -> CommonScreenNames.PERFIL
        TabBarNameBO.LEAGUE -> CommonScreenNames.LEAGUES
    }

    fun tabChanged(position: Int) {
        executeUseCase(
            {
                // With no tab list loaded, nothing is tracked and no rating check runs.
                mutableTabs.value?.let {
                    // A position past the end falls back to INICIO, e.g. position 5 with 4 tabs.
                    val tabBarName: TabBarNameBO =
                        if (position < it.size) it[position].tabBarName else TabBarNameBO.INICIO
                    // Without a stored user no screen view is sent, but the home check below still
                    // runs.
                    getStoredUserUseCase.execute(Unit)?.let { user ->
                        telemetry.trackScreenView(
                            AnalyticsHierarchyBuilder(
                                toScreenName(tabBarName),
                            ).build(),
                            user.toAnalyticsProfile(),
                            analyticsSource(),
                        )
                    }
                    // This cannot match while homeIndex is -1, so tabs must be loaded first.
                    if (position == homeIndex) checkRating()
                }
            },
            { },
        )
    }

    fun refreshTabs() {
        this.getTabs()
    }

    fun resetRating() {
        ratingManager.reset()
    }
}
