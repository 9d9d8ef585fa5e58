/*
 * Room access to the saved language settings, used as a single row.
 */
package es.zenvivex.laligatvott.localDataSource.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected

@Dao
interface LanguageSettingsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLanguageSettings(settings: LanguageSettingsSelected)

    /**
     * LIMIT 1 returns one unspecified row if several exist, and null on an empty table.
     */
    @Query("SELECT * FROM LanguageSettingsSelected LIMIT 1")
    suspend fun getLanguageSettings(): LanguageSettingsSelected?

    @Query("DELETE FROM LanguageSettingsSelected")
    suspend fun nukeTable()
}
