/*
 * Room access to the stored user, which can be read once, read on the caller's thread, or watched
 * as LiveData.
 */
package es.zenvivex.laligatvott.localDataSource.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.lifecycle.LiveData
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.User

/** One user row, under entityKeyUser 1. */
@Dao
interface UserDao {
    /**
     * All three reads take only the first row and give null when the table is empty.
     */
    @Query("SELECT * FROM User LIMIT 1")
    suspend fun getUser(): User?

    @Query("SELECT * FROM User LIMIT 1")
    fun getUserSync(): User?

    @Query("SELECT * FROM User LIMIT 1")
    fun observeUser(): LiveData<User?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: User)

    @Query("DELETE FROM User")
    suspend fun deleteUser()
}
