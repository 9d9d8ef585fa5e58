/*
 * Defines container caching and backs it with Room. Each call goes straight to ContainerDao, so
 * saving the same id again replaces the cached container.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import es.zenvivex.laligatvott.localData.entities.Container
import es.zenvivex.laligatvott.localDataSource.AppDatabase

/** Page containers cached by id. */
interface ContainerLocalDataSource {
    suspend fun saveContainer(container: Container)
    suspend fun getContainer(containerId: String): Container?
}

class ContainerRoomDataSource(db: AppDatabase) : ContainerLocalDataSource {
    /**
     * The DAO is fetched once, when the source is built.
     */
    private val dao = db.containerDao()

    override suspend fun saveContainer(container: Container) = dao.insertContainer(container)
    override suspend fun getContainer(containerId: String) = dao.getContainer(containerId)
}
