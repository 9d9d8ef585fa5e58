/*
 * Holds a product chosen for purchase and the season (a Competition) picked for it, and turns them
 * into a UI state. onProductSelected stores the product, builds an id list from its categories and
 * calls fetchSeasons. fetchSeasons loads the competitions and the remote sports, pairs them, posts
 * the pairs to seasons and selects the first one by default. selectSeason can change that choice.
 * publishSelection then emits either the season itself or the product's teams in that season, but
 * only once both lateinit fields are set.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import bi.GetCompetitionsByIdsWithSportsUseCase
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.competitions.GetCompetitionListByIdListUseCase
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.Sport
import es.zenvivex.laligatvott.localData.enums.CategoryType
import gi.GetRemoteSportsUseCase
import kotlinx.coroutines.withContext
import entities.Competition
import uh.SeasonsAndTeams
import model.SportItem
import entity.Team

class MbSelectCompetitionViewModel(
    private val getCompetitionsByIdsWithSportsUseCase: GetCompetitionsByIdsWithSportsUseCase,
    private val getCompetitionListByIdListUseCase: GetCompetitionListByIdListUseCase,
    private val getRemoteSportsUseCase: GetRemoteSportsUseCase
) : BaseViewModel() {
    /**
     * Set by fetchSeasons to the first loaded season and replaced by selectSeason. Being lateinit,
     * it is checked with isInitialized before use in publishSelection.
     */
    @get:VisibleForTesting
    lateinit var seasonSelected: Competition
    @get:VisibleForTesting
    lateinit var product: Product

    /**
     * Each loaded competition is paired with its SportItem, as returned by
     * getCompetitionsByIdsWithSportsUseCase.
     */
    private val _seasons = MutableLiveData<List<Pair<Competition, SportItem>>>()
    val seasons: LiveData<List<Pair<Competition, SportItem>>>
        get() = _seasons

    private val _sports = MutableLiveData<List<Sport>>()
    val sports: LiveData<List<Sport>>
        get() = _sports

    private val _uiState = MutableLiveData<MbSelectUiState>()
    val uiState: LiveData<MbSelectUiState>
        get() = _uiState

    fun setIdleState() {
        _uiState.value = MbSelectUiState.Idle
    }

    fun publishSelection() {
        // Nothing is emitted before a product is chosen or before a fetch has returned at least
        // one season. Without this guard, the lateinit reads below would throw.
        if (!this::product.isInitialized || !this::seasonSelected.isInitialized) return

        // Product types other than Competition and Team leave uiState unchanged.
        when (product.type) {
            CategoryType.Competition -> {
                _uiState.value = MbSelectUiState.Competition(seasonSelected)
            }
            CategoryType.Team -> {
                val teams = filterTeams(seasonSelected.teams)
                _uiState.value = MbSelectUiState.Teams(teams)
            }
            else -> {}
        }
    }

    @VisibleForTesting
    fun fetchSeasons(seasonsIdList: List<String>) {
        executeUseCase(
            {
                // The three calls run in order, because the combining call needs both the
                // competitions and the sports.
                withContext(coroutineContext) {
                    val competitions =
                        getCompetitionListByIdListUseCase.execute(seasonsIdList)

                    val sports = getRemoteSportsUseCase.execute(Unit)

                    val data = getCompetitionsByIdsWithSportsUseCase.execute(
                        SeasonsAndTeams(
                            competitions = competitions,
                            sports = sports
                        )
                    )

                    // postValue hands the list to observers on the main thread later, so this step
                    // does not require running on it.
                    _seasons.postValue(data)
                    // An empty result returns early, so any earlier selection stays. If none was
                    // ever made, seasonSelected stays uninitialized.
                    seasonSelected = data.firstOrNull()?.first ?: return@withContext
                }
            },
            {
            }
        )
    }

    /**
     * Needs both product and seasonSelected set, otherwise reading them throws. The result keeps
     * the order of the teams argument. Example: categories (c1,t1) and (c2,t2), seasonSelected.id
     * c1 and teams [t1,t2,t3] give [t1].
     */
    @VisibleForTesting
    fun filterTeams(teams: List<Team>): List<Team> {
        // filtrar de product.teams.teamId seleccionado con el seasonSelected.id y obtener lista de ids
        val teamsId = product.categories.filter { category ->
            category.competitionId == seasonSelected.id
        }.map { category -> category.teamId }

        //usar la lista de team filtrados anteriormente para guardar el objeto Team que nos dio la llamada
        val filterTeams = teams.filter { team -> teamsId.contains(team.id) }

        return filterTeams
    }

    @VisibleForTesting
    fun extractCategoryNames(product: Product): List<String> {
        // Competition and team categories contribute their competitionId (a team's is the
        // competition it plays in, which filterTeams matches) and all other types their teamId.
        // These ids are the list passed to fetchSeasons.
        return product.categories.map { category ->
            when(category.type) {
                CategoryType.Competition, CategoryType.Team -> category.competitionId
                else -> category.teamId
            }
        }
    }

    /**
     * Null differs from Idle: observers receive a null value and must handle it.
     */
    fun clearUiState() {
        _uiState.value = null
    }

    fun selectSeason(season: Competition) {
        seasonSelected = season
    }

    fun onProductSelected(product: Product) {
        // The product is stored before fetching, so filterTeams in a later publishSelection reads
        // this product.
        this.product = product
        this.fetchSeasons(
            extractCategoryNames(product)
        )
    }

}
