/*
 * Drives an onboarding step where the user picks favourite teams. getSeasons fetches competitions
 * and publishes those that have teams. getFavoriteTeams then marks teams whose names match stored
 * favourites and adds them to selectedTeams. continueClick reduces that set to flagged teams,
 * sends telemetry for each one, stores them, and then sets the continue state. Guest mode comes
 * from OnboardingSettings.mode or setGuestFlow, and it decides which states and screen names are
 * used.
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
import es.zenvivex.laligatvott.domain.usecase.competitions.GetCompetitionsUseCase
import es.zenvivex.laligatvott.domain.usecase.teams.StoreFavoriteTeamsUseCase
import favoriteteams.GetFavoriteTeamsUseCase
import kotlinx.coroutines.launch
import managers.OnboardingSettings
import usecase.GetStoredUserUseCase
import entities.Competition
import entity.Team
import textformat.TextSanitizer as TextNormalizer
import analytics.defaultProperties as defaultParams
import analytics.toAnalyticsUser

class MbTeamSelectorViewModel(
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val storeFavoriteTeamsUseCase: StoreFavoriteTeamsUseCase,
    private val getCompetitionsUseCase: GetCompetitionsUseCase,
    private val getFavoriteTeamsUseCase: GetFavoriteTeamsUseCase,
) : BaseViewModel() {

    /**
     * Set only through setGuestFlow. Either this or a mode other than NONE makes isGuestMode true.
     */
    private var guestFlow = false

    /**
     * toggleTeam changes membership without touching each team's selected flag. At continue, only
     * members whose flag is true are kept.
     */
    var selectedTeams = mutableSetOf<Team>()

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = mutableLoading

    private val mutableContinueState = MutableLiveData<ContinueState>()
    val continueState: LiveData<ContinueState> get() = mutableContinueState

    private val mutableTeamsState = MutableLiveData<TeamsState>()
    val teamsState: LiveData<TeamsState> get() = mutableTeamsState

    /**
     * Membership depends on Team equality, so calling this twice with the same team leaves the set
     * as it was.
     */
    fun toggleTeam(selectedTeam: Team) {
        if (selectedTeams.contains(selectedTeam)) {
            selectedTeams.remove(selectedTeam)
        } else {
            selectedTeams.add(selectedTeam)
        }
    }

    /**
     * The fetch is requested first. showLoading then emits Loading, but only for guests.
     */
    fun reload() {
        getSeasons()
        showLoading()
    }

    /**
     * postValue lets this run off the main thread. Guests may continue straight away, while
     * everyone else starts disabled.
     */
    fun updateContinueState() {
        if (isGuestMode()) {
            mutableContinueState.postValue(ContinueState.Enabled)
        } else {
            mutableContinueState.postValue(ContinueState.Disabled)
        }
    }

    fun continueClick() {
        viewModelScope.launch {
            // The filtering is done first, so the telemetry and the stored list both use the same
            // reduced set.
            selectedTeams = getSelectedFavoriteTeams()
            sendStatistics()
            storeFavoriteTeams()
        }
    }

    @VisibleForTesting
    fun getSelectedFavoriteTeams(): MutableSet<Team> {
        // For example, a set holding A (selected = true) and B (selected = false) returns a new
        // set with only A; B stays out even if toggleTeam added it.
        return selectedTeams.filter { it.selected }.toMutableSet()
    }

    @VisibleForTesting
    fun getFavoriteTeams(competitions: List<Competition>?) {
        executeUseCase({
            val favoriteTeams = getFavoriteTeamsUseCase.execute(Unit)
            // Preselect the teams that are already stored as favourites
            competitions?.forEach { competition ->
                competition.teams.forEach { team ->
                    favoriteTeams.forEach { favorite ->
                        if (favorite.name.equals(team.name, ignoreCase = true)) {
                            team.selected = true
                            selectedTeams.add(team)
                        }
                    }
                    mutableLoading.value = true
                }
            }
        }, {})
    }

    fun getSeasons() {
        executeUseCase({
            val competitions = getCompetitionsUseCase.execute(Unit)
            // Competitions with empty team lists are dropped; if none remain, the no-teams path
            // runs instead of Success.
            val filteredCompetitions = competitions.filter { it.teams.isNotEmpty() }

            if (filteredCompetitions.isEmpty()) {
                // Guests get no Error state here; only their continue state changes, to
                // GuestContinue.
                if (!isGuestMode()) {
                    mutableTeamsState.value = TeamsState.Error(R.string.not_teams)
                }
                showNoTeamsState()
            } else {
                mutableTeamsState.value = TeamsState.Success(filteredCompetitions)
                // The preselection runs only after Success has been emitted with the same
                // competition objects, so the flags it sets land on teams already published.
                getFavoriteTeams(filteredCompetitions)
            }
        }, {
            // A failed fetch shows the error and then leaves the step as the no-teams path does.
            mutableTeamsState.value = TeamsState.Error(R.string.some_error_exists)
            showNoTeamsState()
        })
    }

    @VisibleForTesting
    fun isGuestMode(): Boolean =
        OnboardingSettings.mode != OnboardingModes.NONE || guestFlow

    @VisibleForTesting
    fun showNoTeamsState() {
        if (isGuestMode()) {
            mutableContinueState.value = ContinueState.GuestContinue
        } else {
            // setValue delivers to active observers at once, so they see NoTeams and then
            // Disabled. An inactive observer receives only Disabled.
            mutableContinueState.value = ContinueState.NoTeams
            mutableContinueState.value = ContinueState.Disabled
        }
    }

    fun resume() {
        executeUseCase({
            // When no user is stored, no screen event is sent.
            getStoredUserUseCase.execute(Unit)?.let { user ->
                val hierarchy = if (isGuestMode()) {
                    AnalyticsHierarchyBuilder(CommonScreenNames.REGISTRO_EQUIPOS_FAVORITOS).build()
                } else {
                    AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_EQUIPOS_FAVORITOS).build()
                }

                telemetry.sendScreenEvent(
                    hierarchy = hierarchy,
                    user = user.toAnalyticsUser(),
                    attributes = defaultParams(),
                )
            }
        }, {})
    }

    @VisibleForTesting
    suspend fun sendStatistics() {
        executeUseCase({
            // Each selected team produces two events: an interaction carrying the normalised id
            // and a DMP interaction carrying the team name. An empty selection sends nothing.
            getStoredUserUseCase.execute(Unit)?.let { user ->
                selectedTeams.forEach { team ->
                    val normalizedId = TextNormalizer.normalize(team.id)
                    val hierarchy = if (isGuestMode()) {
                        AnalyticsHierarchyBuilder(CommonScreenNames.REGISTRO_EQUIPOS_FAVORITOS).build()
                    } else {
                        AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_EQUIPOS_FAVORITOS).build()
                    }
                    telemetry.sendInteraction(
                        interactionName = CommonInteractionValues.REGISTRAR_EQUIPOS_FAVORITOS.toString(),
                        user = user.toAnalyticsUser(),
                        attributes = defaultParams(),
                        item = normalizedId,
                        hierarchy = hierarchy,
                    )

                    telemetry.sendDmpInteraction(
                        DmpInteractionValues.EQUIPOPORTADA_ADD.toString(),
                        team.name,
                        user.toAnalyticsUser()
                    )
                }
            }
        }, {})
    }

    /**
     * For users who are not guests, teamsState is left as it was.
     */
    fun showLoading() {
        if (isGuestMode()) {
            mutableTeamsState.value = TeamsState.Loading
        }
    }

    fun setGuestFlow(guestFlow: Boolean) {
        this.guestFlow = guestFlow
    }

    fun storeFavoriteTeams() {
        // The last block runs once storing has finished
        executeUseCase({
            // By this point selectedTeams holds only flagged teams, because continueClick replaced
            // it before calling here.
            storeFavoriteTeamsUseCase.execute(selectedTeams.toList())
        }, {}, {
            showNoTeamsState()
        })
    }
}
