/*
 * Declares how containers are read from the backend, from the local cache, as paged videos and
 * through custom routes. Default methods map the names that callers use onto those primitives, so
 * an implementation provides only the abstract ones.
 */
package repositories

import androidx.paging.PagingData
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import kotlinx.coroutines.flow.Flow

/** Pages (containers) of the backend, their custom routes, paging and local cache. */
interface ContainerRepository {
    suspend fun getRemoteContainer(containerId: String, fanId: String): ContainerBO?
    suspend fun getPagingContainer(containerId: String): Flow<PagingData<VideoBO>>
    suspend fun getCacheContainer(containerId: String): ContainerBO?
    suspend fun isCacheValid(containerId: String): Boolean
    suspend fun getCustomRouteContainer(path: String, idUser: String): List<VideoBO>
    suspend fun getChannelsContainer(containerId: String): ContainerBO?

    // Names the domain use cases call: while the cached copy is up to date it is served as is.
    suspend fun isPersonalized(containerId: String): Boolean = isCacheValid(containerId)
    /**
     * Forwards to the cache read; the remote read is getUserContainer.
     */
    suspend fun getContainer(containerId: String): ContainerBO? = getCacheContainer(containerId)
    /**
     * Forwards to getRemoteContainer and passes the fan id along.
     */
    suspend fun getUserContainer(containerId: String, fanId: String): ContainerBO? = getRemoteContainer(containerId, fanId)
    /**
     * The path is a custom route, and fanId is passed as getCustomRouteContainer's idUser.
     */
    suspend fun getContainerPages(path: String, fanId: String): List<VideoBO> = getCustomRouteContainer(path, fanId)
}
