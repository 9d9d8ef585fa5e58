/*
 * Room-backed SSMLocalDataSource built on SessionTokenDao.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import es.zenvivex.laligatvott.localData.entities.SessionTokenEntity
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import pi.SSMLocalDataSource

class SSMRoomDataSource(db: AppDatabase) : SSMLocalDataSource {
    private val dao = db.sessionTokenDao()

    /**
     * The entity's default id 1 is used, so each save overwrites the one stored row.
     */
    override suspend fun saveToken(token: String) = dao.insertToken(SessionTokenEntity(sessionToken = token))
    /**
     * With no stored token this returns an empty string, not null.
     */
    override suspend fun getToken() = dao.getToken().orEmpty()
    override suspend fun clear() = dao.nukeTable()
}
