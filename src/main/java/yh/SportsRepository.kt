package yh

import model.SportItem

/** Sports of the backend and the user's favourite sports kept locally. */
interface SportsRepository {
    suspend fun getRemoteSports(): List<SportItem>
    suspend fun storeLocalSports(sports: List<SportItem>)
    suspend fun getStoredSports(): List<SportItem>

    // Names the domain use cases call.
    suspend fun getFavoriteSports(): List<SportItem> = getStoredSports()
    suspend fun storeFavoriteSports(sports: List<SportItem>) = storeLocalSports(sports)
    suspend fun getSportsTeams(): List<SportItem> = getRemoteSports()
    suspend fun getSportConfigs(): List<SportItem> = getRemoteSports()
}
