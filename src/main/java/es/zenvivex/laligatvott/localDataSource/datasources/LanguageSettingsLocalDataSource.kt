/*
 * Defines storage for the picked language settings and a Room version that passes each call to
 * LanguageSettingsDao.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected
import es.zenvivex.laligatvott.localDataSource.AppDatabase

/** The language and country the user picked. */
interface LanguageSettingsLocalDataSource {
    suspend fun saveLanguageSettings(settings: LanguageSettingsSelected)
    suspend fun getLanguageSettings(): LanguageSettingsSelected?
    suspend fun clearAll()
}

class LanguageSettingsRoomDataSource(db: AppDatabase) : LanguageSettingsLocalDataSource {
    private val dao = db.languageSettingsDao()

    /**
     * Saving relies on the DAO's REPLACE rule for rows with the same primary key.
     */
    override suspend fun saveLanguageSettings(settings: LanguageSettingsSelected) = dao.insertLanguageSettings(settings)
    /**
     * Null until settings are first saved, and again after clearAll.
     */
    override suspend fun getLanguageSettings() = dao.getLanguageSettings()
    override suspend fun clearAll() = dao.nukeTable()
}
