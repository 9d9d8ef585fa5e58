package yh

import entity.Team

/** Favourite teams (kept locally, ids also as the DSP setting "favouriteTeamIds") and clubs. */
interface ITeamsRepository {
    suspend fun getLocalFavoriteTeams(): List<Team>
    suspend fun getRemoteFavoriteTeams(): List<String>
    suspend fun storeLocalFavoriteTeams(teamsBO: List<Team>)
    suspend fun getTeamById(teamId: String, competitionId: String): Team
    suspend fun saveBooleanPreference(value: Boolean)
    suspend fun getClubs(): List<Team>

    // Names the domain use cases call.
    suspend fun storeFavoriteTeams(teams: List<Team>) = storeLocalFavoriteTeams(teams)
    suspend fun getFavoriteTeamIds(): List<String> = getRemoteFavoriteTeams()
}
