/*
 * Drives the recommended-content profile screen. It loads stored sports, then favourite teams, and
 * publishes each step as a ContentState through state, while requests to open sports or teams go
 * out as ProfileAction values through events. resume and sportsUpdated start fetchStoredSports in
 * viewModelScope, and only a non-empty sports list leads on to getFavoriteTeams. fragmentCreated
 * reports a screen view to telemetry when a stored user exists.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.teams.SyncFavoriteTeamsUseCase
import favoriteteams.GetFavoriteTeamsUseCase as FavoriteTeamsUseCase
import gi.GetStoredSportsUseCase as StoredSportsUseCase
import usecase.GetStoredUserUseCase
import kotlinx.coroutines.launch
import analytics.AnalyticsMapper
import model.SportItem
import users.isLoggedOut

class MbRecommendedContentViewModel(
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val syncFavoriteTeamsUseCase: SyncFavoriteTeamsUseCase,
    private val getFavoriteTeamsUseCase: FavoriteTeamsUseCase,
    private val getStoredSportsUseCase: StoredSportsUseCase,
) : BaseViewModel() {

    private val mutableState = MutableLiveData<ContentState?>()
    val state: LiveData<ContentState?> get() = mutableState

    private val mutableEvents = MutableLiveData<ProfileAction?>()
    val events: LiveData<ProfileAction?> get() = mutableEvents

    @get:VisibleForTesting
    var sports: List<SportItem> = emptyList()

    suspend fun fetchStoredSports() {
        executeUseCase({
            sports = getStoredSportsUseCase.execute(Unit)

            // Observers see the competitions first; with no sports the state is overwritten at
            // once, so an empty list yields ContentStateCompetitions(emptyList) followed by
            // ContentStateEmpty.
            mutableState.value = ContentState.ContentStateCompetitions(sports)

            if (sports.isEmpty()) {
                mutableState.value = ContentState.ContentStateEmpty
            } else {
                getFavoriteTeams()
            }
        }, {
            mutableState.value = ContentState.ContentStateEmpty
        })
    }

    fun fragmentCreated() {
        executeUseCase({
            getStoredUserUseCase.execute(Unit)?.let {
                val hierarchy = AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_CONTENIDO_RECOMENDADO)
                    .build()

                telemetry.trackScreen(
                    hierarchy,
                    AnalyticsMapper.toUserProperties(it),
                    AnalyticsMapper.commonProperties()
                )
            }
        }, {

        })
    }

    fun getFavoriteTeams() {
        executeUseCase({
            // Users who are not logged out get teams from the sync use case, and logged-out users
            // get the stored list; either result replaces the competitions state as
            // ContentStateTeams.
            val result = if (!getStoredUserUseCase.execute(Unit).isLoggedOut()) {
                syncFavoriteTeamsUseCase.execute(Unit)
            } else {
                getFavoriteTeamsUseCase.execute(Unit)
            }

            mutableState.value = ContentState.ContentStateTeams(result)
        }, {

        })
    }

    fun resume() {
        viewModelScope.launch {
            fetchStoredSports()
        }
    }

    fun sportsUpdated() {
        viewModelScope.launch {
            fetchStoredSports()
        }
    }

    fun emitSportsChanged() {
        // postValue hands the action to the main thread later, so these emitters can be called
        // from any thread, unlike the direct value writes above.
        mutableEvents.postValue(ProfileAction.ProfileActionOpenSports)
    }

    fun emitTeamsChanged() {
        mutableEvents.postValue(ProfileAction.ProfileActionOpenTeams)
    }

    fun reloadFavoriteTeams() {
        if (sports.isNotEmpty()) getFavoriteTeams()
    }

    fun clearValues() {
        // Posting null empties both streams, so an observer attached later is not handed the last
        // state or action again.
        mutableState.postValue(null)
        mutableEvents.postValue(null)
    }
}
