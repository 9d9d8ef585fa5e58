/*
 * Drives the favourite-sports selection screen, both in onboarding (or a guest flow) and from the
 * profile. refresh loads remote sports with favourites and the stored list. Remote results pass
 * through onSportsFetched and handleSports, which emit SportsLoaded, auto-store a lone sport
 * during onboarding, or fall back to an empty state. selectedSports is shared mutable state:
 * handleSports adds to it, fetchStoredSports replaces it with favourites, and onContinueClick
 * narrows it before sending telemetry and storing. isOnboardingFlow picks the screen name, the
 * empty state and the post-save state, so setGuestFlow should be called before these paths run.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coliseum.therugbynetwork.R
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues
import es.zenvivex.laligatv.mobile.features.enums.OnboardingModes
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.enums.UserActions
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.sports.GetRemoteSportsWithFavoritesUseCase
import es.zenvivex.laligatvott.domain.usecase.sports.StoreFavoriteSportsUseCase
import es.zenvivex.laligatvott.domain.usecase.user.SendUserActionUseCase
import gi.GetStoredSportsUseCase
import usecase.GetStoredUserUseCase
import kotlinx.coroutines.launch
import analytics.AnalyticsMapper
import model.SportItem
import params.UserActionBO
import managers.OnboardingSettings
import logging.ExceptionLogger

class MbSelectSportsViewModel(
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val storeFavoriteSportsUseCase: StoreFavoriteSportsUseCase,
    private val getRemoteSportsWithFavoritesUseCase: GetRemoteSportsWithFavoritesUseCase,
    private val sendUserActionUseCase: SendUserActionUseCase,
    private val getStoredSportsUseCase: GetStoredSportsUseCase,
    private val clientId: String
) : BaseViewModel() {

    /**
     * Forces onboarding behaviour even when OnboardingSettings.mode is NONE; false until
     * setGuestFlow is called.
     */
    private var guestFlow: Boolean = false
    private val sportsData = MutableLiveData<List<SportItem>>()
    val sports: LiveData<List<SportItem>> = sportsData
    /**
     * handleSports only adds to this set, while updateSelectedSports and onContinueClick replace
     * it with a new HashSet, so repeated items collapse by SportItem equality.
     */
    var selectedSports: MutableSet<SportItem> =
        mutableSetOf<SportItem>()

    /**
     * state carries screen-level states and events carries one-off actions; clearState sets both
     * to null once they have been consumed.
     */
    private val stateData = MutableLiveData<MbSelectSportsState>()
    val state: LiveData<MbSelectSportsState> = stateData

    private val eventData = MutableLiveData<MbSelectSportsEvent>()
    val events: LiveData<MbSelectSportsEvent> = eventData

    fun onResume() {
        // A screen view is tracked only when a stored user exists; the empty second lambda means
        // failures are ignored.
        executeUseCase({
            getStoredUserUseCase.execute(Unit)?.let { userBO ->
                val screenHierarchy = if (isOnboardingFlow()) {
                    AnalyticsHierarchyBuilder(CommonScreenNames.REGISTRO_DEPORTES_FAVORITOS).build()
                } else {
                    AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_DEPORTES_FAVORITOS).build()
                }
                telemetry.trackScreenView(
                    screenHierarchy = screenHierarchy,
                    user = AnalyticsMapper.mapUser(userBO),
                    commonParams = AnalyticsMapper.commonParams()
                )
            }
        }, {})
    }

    fun refresh() {
        // Both loads are launched through executeUseCase, and the loading event is set after them
        // and only in onboarding.
        fetchSports()
        fetchStoredSports()
        showLoading()
    }

    fun updateSelectedSports(sports: List<SportItem>) {
        // Keeps only flagged entries, e.g. [A favourite, B not, C favourite] gives {A, C}.
        val favorites = sports.filterTo(HashSet()) { it.isFavorite }
        selectedSports = favorites
    }

    fun onSkipClick() {
        showEmptyState()
    }

    fun clearState() {
        stateData.value = null
        eventData.value = null
    }


    fun fetchSports() {
        executeUseCase(
            action = {
                val sports = getRemoteSportsWithFavoritesUseCase.execute(Unit)
                onSportsFetched(sports)
            },
            onError = {
                onFetchError()
            },
        )
    }

    fun fetchStoredSports() {
        executeUseCase({
            // Stored sports go straight to the sports LiveData and also seed the selection with
            // their favourites.
            val sports = getStoredSportsUseCase.execute(Unit)
            sportsData.value = sports
            updateSelectedSports(sports)
        }, {})
    }

    fun showLoading() {
        if (isOnboardingFlow()) {
            eventData.value = MbSelectSportsEvent.Loading
        }
    }

    fun setGuestFlow(guestFlow: Boolean) {
        this.guestFlow = guestFlow
    }

    fun showEmptyState() {
        stateData.value = if (isOnboardingFlow()) {
            MbSelectSportsState.OnboardingEmpty
        } else {
            MbSelectSportsState.Empty
        }
    }

    @VisibleForTesting
    fun handleSports(sports: List<SportItem>) {
        // Empty lists end in an empty state, a single sport is auto-saved only during onboarding,
        // and every other case emits SportsLoaded and adds the sports to the selection.
        when {
            sports.isEmpty() -> {
                showEmptyState()
            }

            sports.size == 1 -> {
                // During onboarding a single available sport is stored right away
                if (isOnboardingFlow()) {
                    selectedSports.addAll(sports)
                    storeFavoriteSports(sports)
                } else {
                    // Outside onboarding a single sport is shown like any longer list rather than
                    // saved.
                    eventData.value = MbSelectSportsEvent.SportsLoaded(sports)
                    selectedSports.addAll(sports)
                }
            }

            else -> {
                eventData.value = MbSelectSportsEvent.SportsLoaded(sports)
                selectedSports.addAll(sports)
            }
        }
    }

    @VisibleForTesting
    fun sendListSportsTelemetry(user: UserBO) {
        val sportsList =
            selectedSports.joinToString(",") { it.name }
        telemetry.trackDmpInteraction(
            interaction = DmpInteractionValues.INTERESES_SELECT.toString(),
            response = sportsList,
            user = AnalyticsMapper.mapUser(user)
        )
    }

    @VisibleForTesting
    fun sendStatistics() {
        executeUseCase({
            val userBo = getStoredUserUseCase.execute(Unit)
            // Without a stored user, nothing is sent.
            if (userBo != null) {
                // One interaction is sent per selected sport, each naming that sport, followed by
                // a single DMP event that lists them all.
                selectedSports.forEach { sport ->
                    val screenHierarchy = if (isOnboardingFlow()) {
                        AnalyticsHierarchyBuilder(CommonScreenNames.REGISTRO_DEPORTES_FAVORITOS).build()
                    } else {
                        AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_DEPORTES_FAVORITOS).build()
                    }
                    telemetry.trackInteraction(
                        interaction = CommonInteractionValues.REGISTRAR_DEPORTES_FAVORITOS.toString(),
                        user = AnalyticsMapper.mapUser(userBo),
                        commonParams = AnalyticsMapper.commonParams(),
                        productNames = listOf(sport.name),
                        screenHierarchy = screenHierarchy
                    )
                }
                sendListSportsTelemetry(userBo)
            }
        }, {})
    }

    fun storeFavoriteSports(sports: List<SportItem>) {
        executeUseCase({
            storeFavoriteSportsUseCase.execute(sports)
            // For an empty list the store use case still runs, but no user action is sent; with
            // sports, contextData is their comma-joined ids.
            if (sports.isNotEmpty()) {
                sendUserActionUseCase.execute(
                    UserActionBO(
                        clientId,
                        null,
                        kind = UserActions.UPDATE_PREFERRED_SPORT.toString(),
                        contextData = sports.joinToString(",") { it.id }
                    )
                )
            }
            if (isOnboardingFlow()) {
                onStoreSuccess()
            } else {
                // LiveData's setValue notifies active observers on each call, so they receive
                // Saved and then Empty in that order.
                stateData.value = MbSelectSportsState.Saved
                stateData.value = MbSelectSportsState.Empty
            }
        }, {})
    }

    @VisibleForTesting
    fun filterSelectedSports(): MutableSet<SportItem> =
        selectedSports.filterTo(HashSet()) { it.isFavorite }

    @VisibleForTesting
    fun isOnboardingFlow(): Boolean =
        OnboardingSettings.mode != OnboardingModes.NONE || guestFlow

    fun onStoreSuccess() {
        // An empty selection after saving leads to the onboarding empty state instead of Content.
        if (selectedSports.isNotEmpty()) {
            stateData.value = MbSelectSportsState.Content
        } else {
            showEmptyState()
        }
    }

    fun onFetchError() {
        // During onboarding, errors quietly fall back to the empty state; elsewhere the error is
        // logged and an error message event is shown.
        if (isOnboardingFlow()) {
            showEmptyState()
        } else {
            ExceptionLogger.log("onException: ")
            eventData.value =
                MbSelectSportsEvent.ShowError(R.string.some_error_exists)
        }
    }

    fun onSportsFetched(sports: List<SportItem>?) {
        ExceptionLogger.log("onSuccess: ")
        // A null list always ends in the empty state. Outside onboarding, an empty list goes
        // through handleSports, which also shows the empty state.
        if (isOnboardingFlow() && (sports == null || sports.isEmpty())) {
            showEmptyState()
            return
        }
        if (sports != null) {
            handleSports(sports)
        } else {
            showEmptyState()
        }
    }

    fun onContinueClick() {
        // The selection is narrowed to favourites before statistics and storage read it; each of
        // those then starts its own use-case call, and the set is copied into a list for
        // storeFavoriteSports.
        viewModelScope.launch {
            selectedSports = filterSelectedSports()
            sendStatistics()
            val sportsList = ArrayList(selectedSports)
            storeFavoriteSports(sportsList)
        }
    }
}
