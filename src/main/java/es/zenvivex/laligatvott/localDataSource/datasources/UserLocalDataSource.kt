/*
 * Defines user storage around three required calls with default aliases on top, and backs it with
 * UserDao in Room.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import es.zenvivex.laligatvott.localDataSource.dao.UserDao

/** The signed-in user or guest; one stored user at a time. */
interface UserLocalDataSource {
    suspend fun getUser(): User?

    /** Reads on the calling thread. */
    fun getUserEntitySync(): User?

    suspend fun saveUser(user: User)

    suspend fun getUserEntity(): User? = getUser()

    /**
     * getCurrentUser is synchronous, and Room refuses such queries on the main thread unless the
     * database was built to allow them.
     */
    fun getCurrentUser(): User? = getUserEntitySync()

    suspend fun insertUser(user: User) = saveUser(user)

    /**
     * updateUser and insertUser both save the whole user through REPLACE; there is no partial
     * update.
     */
    suspend fun updateUser(user: User) = saveUser(user)
}

class UserRoomDataSource(db: AppDatabase) : UserLocalDataSource {
    private val userDao: UserDao = db.userDao()

    override suspend fun getUser() = userDao.getUser()

    override fun getUserEntitySync() = userDao.getUserSync()

    override suspend fun saveUser(user: User) = userDao.insertUser(user)
}
