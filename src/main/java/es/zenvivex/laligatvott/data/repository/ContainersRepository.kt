/*
 * Builds video containers from backend pages, from a local cache and from paged sources. A remote
 * load first swaps the item lists of subpages that carry a custom route for that route's results,
 * then maps the response, removes deleted videos and empty subcontainers, and stamps and saves the
 * result locally. getCacheContainer and isCacheValid read back what that save and stamp wrote, so
 * they only reflect containers that getRemoteContainer has already loaded.
 */
package es.zenvivex.laligatvott.data.repository

import androidx.annotation.VisibleForTesting
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map

import preferences.SharedPreferencesStore

import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.remotedata.dto.backend.PageDto
import es.zenvivex.laligatvott.remotedata.enums.PageTypeDto
import es.zenvivex.laligatvott.remotedatasource.datasource.BackendDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.ContainerPagingDataSource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import containerutils.updateVideos
import videoutils.isDeleted

import mappers.toContainer
import mappers.toContainerBO
import mappers.toVideoBO
import mappers.toVideoBOList

import es.zenvivex.laligatvott.localDataSource.datasources.ContainerLocalDataSource

import repositories.ContainerRepository

class ContainersRepository(
    private val backendDataSource: BackendDataSource,
    private val containerLocalDataSource: ContainerLocalDataSource,
    private val containerPagingDataSource: () -> ContainerPagingDataSource,
    private val cacheTime: Int
) : ContainerRepository {

    // Get remote container
    override suspend fun getRemoteContainer(containerId: String, fanId: String): ContainerBO? {
        val containerResponse = backendDataSource.getPage(containerId)
        val pageDto = containerResponse.page

        // The subpage objects are changed in place, so this runs before mapping and the mapped
        // container already holds the custom-route items.
        getCustomRouteContainers(pageDto, fanId)

        val rawContainer = containerResponse.toContainerBO()

        return if (rawContainer == null) {
            null
        } else {
            // Deleted videos are removed before the emptiness check, so a series whose two videos
            // are both deleted ends with zero videos and is then dropped if it has no
            // subcontainers.
            rawContainer.let { container ->
                // Remove deleted from series
                container.subcontainers.forEach { series ->
                    series.updateVideos(series.videos.filter { !it.isDeleted })
                }

                // Remove empty containers
                container.subcontainers = container.subcontainers.filter { !(it.videos.isEmpty() && it.subcontainers.isEmpty()) }
            }

            // The cache stamp and the local copy are written only when mapping gives a container;
            // a null result leaves the earlier cache in place.
            SharedPreferencesStore.updateContainerCache(containerId)
            containerLocalDataSource.saveContainer(rawContainer.toContainer())
            rawContainer
        }
    }

    // Get paging container
    override suspend fun getPagingContainer(containerId: String): Flow<PagingData<VideoBO>> =
        Pager(
            config = PagingConfig(pageSize = PAGE_SIZE, initialLoadSize = INITIAL_LOAD_SIZE),
            pagingSourceFactory = { containerPagingDataSource().apply { setContainerId(containerId); setPageSize(PAGE_SIZE) } }
        ).flow.map { pagingData -> pagingData.map { it.toVideoBO() } }

    // Get local cache container
    override suspend fun getCacheContainer(containerId: String) = containerLocalDataSource.getContainer(containerId)?.toContainerBO()

    // Check cache valid
    override suspend fun isCacheValid(containerId: String): Boolean = SharedPreferencesStore.isCacheUpToDate(
        containerId,
        cacheTime
    )

    // Get customRoute container
    override suspend fun getCustomRouteContainer(path: String, idUser: String): List<VideoBO> {
        // For example, path "users/{fanId}/list" with idUser "7" requests "/api/users/7/list".
        val customRoute = "/api/${path.replace("{fanId}", idUser)}"
        return backendDataSource.getCustomRoute(customRoute).toVideoBOList()
    }

    // Get channel container
    override suspend fun getChannelsContainer(containerId: String): ContainerBO? {
        // Unlike getRemoteContainer, there is no custom-route step, no filtering and no caching
        // here.
        val containerResponse = backendDataSource.getPage(containerId)

        return containerResponse.toContainerBO()
    }

    @VisibleForTesting
    suspend fun getCustomRouteContainers(originalPageDto: PageDto?, fanId: String) {
        // Each custom route runs inside runCatching, so a failed request leaves that subpage's
        // original items in place and the loop moves on; an empty result also keeps the original
        // items.
        originalPageDto?.subpages?.forEach { subpage ->
            subpage.customRoute?.let {
                if (it.isNotEmpty()) {
                    kotlin.runCatching {
                        val customRoute = "/api/${it.replace("{fanId}", fanId)}"
                        val customRouteRawList = backendDataSource.getCustomRoute(customRoute)

                        if (customRouteRawList.isNotEmpty()) {
                            subpage.itemList = customRouteRawList
                            subpage.pageType = PageTypeDto.CUSTOM_ROUTE.name
                        }
                    }
                }
            }
        }
    }

    /**
     * INITIAL_LOAD_SIZE is set to the page size, so the first load fetches 20 items rather than
     * Paging's default of three pages.
     */
    companion object {
        private const val PAGE_SIZE = 20
        private const val INITIAL_LOAD_SIZE = 20
    }
}
