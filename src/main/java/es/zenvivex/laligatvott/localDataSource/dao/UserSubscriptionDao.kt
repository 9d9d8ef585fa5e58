/*
 * Room access to purchased products: clear, upsert, read once, or observe as a Flow that emits
 * again after each change to the table.
 */
package es.zenvivex.laligatvott.localDataSource.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import kotlinx.coroutines.flow.Flow

@Dao
interface UserSubscriptionDao {
    /**
     * Clearing empties the table, and an observing Flow sees this as an empty list.
     */
    @Query("DELETE FROM UserSubscription")
    suspend fun nukeTable()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserSubscriptions(userSubscriptions: List<UserSubscription>)

    @Query("SELECT * FROM UserSubscription")
    suspend fun getUserSubscriptions(): List<UserSubscription>?

    @Query("SELECT * FROM UserSubscription")
    fun observeUserSubscriptions(): Flow<List<UserSubscription>>
}
