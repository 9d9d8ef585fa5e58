/*
 * Offers the subscription DAO through suspending one-shot calls that run on the IO dispatcher,
 * plus an observe method that passes the DAO's result straight through.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import es.zenvivex.laligatvott.localDataSource.datasources.UserSubscriptionDataSource
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserSubscriptionRoomDataSource(db: AppDatabase) : UserSubscriptionDataSource {
    private val userSubscriptionDao = db.userSubscriptionDao()

    override suspend fun nukeTable() = withContext(Dispatchers.IO) {
        userSubscriptionDao?.nukeTable()
    }

    override suspend fun insertUserSubscriptions(userSubscriptions: List<UserSubscription>) = withContext(Dispatchers.IO) {
        userSubscriptionDao?.insertUserSubscriptions(userSubscriptions)
    }
    /**
     * Returns an empty list when either the DAO or its result is null.
     */
    override suspend fun getUserSubscriptions() = withContext(Dispatchers.IO) { userSubscriptionDao?.getUserSubscriptions() ?: emptyList() }
    /**
     * This call neither suspends nor switches dispatcher, and `!!` throws NullPointerException
     * when the DAO is null, unlike the safe calls above.
     */
    override fun observeUserSubscriptions() = userSubscriptionDao!!.observeUserSubscriptions()
}
