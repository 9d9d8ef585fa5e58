/*
 * Defines local favourite-sport storage: implementers supply clear, read and insert, and the
 * default methods are aliases over them.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import es.zenvivex.laligatvott.localData.entities.Sport

/** The user's favourite sports, kept locally. */
interface SportsDataSource {
    suspend fun nukeTable(): Unit?
    suspend fun getFavoriteSports(): List<Sport>?
    suspend fun insertFavoriteSports(sports: List<Sport>): Unit?

    suspend fun clearAll() {
        nukeTable()
    }

    suspend fun clearSports() {
        nukeTable()
    }

    suspend fun insertSports(sports: List<Sport>) {
        insertFavoriteSports(sports)
    }

    /**
     * A null read becomes an empty list, so callers of getSports never get null.
     */
    suspend fun getSports(): List<Sport> = getFavoriteSports().orEmpty()
}
