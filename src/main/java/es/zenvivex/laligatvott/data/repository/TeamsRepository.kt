/*
 * Loads and stores a user's favorite teams and fetches team and club data from a backend.
 * Favorites are kept in a local data source and mapped with TeamMapper. The remote copy is read
 * from a registered-user DSP setting whose appConfiguration holds a JSON string array, which is
 * parsed with Moshi. A preferences flag records whether favorites have been saved; the remote read
 * resets it and saveBooleanPreference sets it.
 */
package es.zenvivex.laligatvott.data.repository

import preferences.SharedPreferencesStore
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource
import oh.TeamDtoMapper
import oh.TeamMapper
import es.zenvivex.laligatvott.localDataSource.datasources.FavoriteTeamsDataSource as TeamLocalDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.UserLocalDataSource
import entity.Team as TeamBO
import yh.ITeamsRepository

class TeamsRepository(
    private val datasource: TeamLocalDataSource,
    private val dspDataSource: IDspDataSource,
    private val userLocalDataSource: UserLocalDataSource,
    private val sharedPreferences: SharedPreferencesStore,
    private val backendDataSource: IBackendDataSource,
    private val moshi: Moshi,
    private val clientId: String
) : ITeamsRepository {
    override suspend fun getLocalFavoriteTeams(): List<TeamBO> {
        return TeamMapper.toTeamBOList(datasource.getFavoriteTeams())
    }

    /**
     * The saved flag is reset to false before any network call, so it stays false even when the
     * fetch fails. Any Throwable, including a missing user or a parse error, yields an empty list.
     */
    override suspend fun getRemoteFavoriteTeams(): List<String> {
        return try {
            sharedPreferences.setFavouriteTeamsSaved(false)
            val user = userLocalDataSource.getUser()
            val dspSettings = dspDataSource.getDSPSettingByRegisteredUser(
                user!!.getAuthorizationToken(),
                clientId,
                "favouriteTeamIds"
            )
            val stringListAdapter = getStringListAdapter()
            // Only the first setting is read. With no settings it falls back to "[]", giving an
            // empty list; for example, ["12","34"] parses to listOf("12","34").
            val listTeamsFavorites = stringListAdapter?.fromJson(dspSettings.firstOrNull()?.appConfiguration ?: "[]")
            listTeamsFavorites ?: listOf()
        } catch (e: Throwable) {
            listOf()
        }
    }


    /**
     * Deleting before inserting replaces the stored favorites rather than merging them, so an
     * empty input leaves no favorites stored.
     */
    override suspend fun storeLocalFavoriteTeams(teamsBO: List<TeamBO>) {
        datasource.deleteFavoriteTeams()
        val listTeamsRoom = TeamMapper.toTeamEntityList(teamsBO)
        datasource.insertFavoriteTeams(listTeamsRoom)
    }

    override suspend fun getTeamById(teamId: String, competitionId: String): TeamBO {
        return TeamDtoMapper.toTeamBO(backendDataSource.getTeam(teamId, competitionId))
    }

    override suspend fun saveBooleanPreference(value: Boolean) {
        sharedPreferences.setFavouriteTeamsSaved(value)
    }

    /**
     * A parameterized type is needed because List<String> loses its element type at runtime.
     */
    fun getStringListAdapter(): JsonAdapter<List<String>>? {
        return moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java))
    }

    override suspend fun getClubs(): List<TeamBO> {
        return TeamDtoMapper.toTeamBOList(backendDataSource.getClubs())
    }
}
