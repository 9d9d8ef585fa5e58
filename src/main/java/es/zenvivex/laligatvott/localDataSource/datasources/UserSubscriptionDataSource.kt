/*
 * Defines local storage for purchased products: implementers supply clear, insert, read and
 * observe, and the default methods build clear and replace on top of them.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import es.zenvivex.laligatvott.localData.entities.UserSubscription
import kotlinx.coroutines.flow.Flow

/** The user's purchased products, kept locally. */
interface UserSubscriptionDataSource {
    suspend fun nukeTable(): Unit?
    suspend fun insertUserSubscriptions(userSubscriptions: List<UserSubscription>): Unit?
    suspend fun getUserSubscriptions(): List<UserSubscription>?
    fun observeUserSubscriptions(): Flow<List<UserSubscription>>

    suspend fun clearAll() {
        nukeTable()
    }

    suspend fun clearSubscriptions() {
        nukeTable()
    }

    /** Replaces the stored subscriptions with these. */
    suspend fun saveSubscriptions(userSubscriptions: List<UserSubscription>) {
        // The clear and the insert are separate calls, so observers of observeUserSubscriptions
        // can briefly see an empty list between them.
        nukeTable()
        insertUserSubscriptions(userSubscriptions)
    }

    suspend fun fetchUserSubscriptions(): List<UserSubscription>? = getUserSubscriptions()
}
