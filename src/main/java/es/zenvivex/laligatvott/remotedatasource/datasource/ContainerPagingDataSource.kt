/*
 * Supplies pages of ItemDto for one container to the Paging library, with zero-based integer page
 * numbers as keys. Callers set the container id and the page size before loading, because load
 * reads both fields and the defaults are an empty id and size 0. Each load fetches one page from
 * BackendApi and maps it with ResponseMapper. IO, HTTP and business failures come back as
 * LoadResult.Error instead of being thrown.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState

import responses.ResponseMapper

import es.zenvivex.laligatvott.common.core.exception.BusinessException
import es.zenvivex.laligatvott.remotedata.dto.backend.ItemDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.BackendApi

import java.io.IOException

import retrofit2.HttpException

class ContainerPagingDataSource(private val backendApi: BackendApi) :
    PagingSource<Int, ItemDto>() {
    private var pageSize: Int = 0
    private var containerId: String = ""

    /**
     * Returns the key of the page nearest the anchor. For a closest page with prevKey 2 it returns
     * 3. For the first page, whose prevKey is null, it uses nextKey minus 1, so nextKey 1 gives 0.
     */
    override fun getRefreshKey(state: PagingState<Int, ItemDto>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val closestPage = state.closestPageToPosition(anchorPosition)
            closestPage?.let {
                val prevPosition = it.prevKey
                if (prevPosition != null) {
                    prevPosition + 1
                } else null
            } ?: closestPage?.let {
                it.nextKey?.minus(1)
            }
        }
    }

    fun setContainerId(containerId: String) {
        this.containerId = containerId
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ItemDto> {

        return try {
            val currentPage = params.key ?: 0
            // Page 0 has no previous key, so loading backwards stops there.
            val prevPage = if (currentPage == 0) null else currentPage - 1
            val backendApiResponse = backendApi.getPagePagination(containerId, currentPage, pageSize)
            val responseObject = ResponseMapper.handleResponse(backendApiResponse)
            // An empty or missing page marks the end of the list
            val nextPage = if (responseObject.page?.itemList?.isEmpty() == false) currentPage + 1 else null
            return LoadResult.Page(data = responseObject.page?.itemList ?: emptyList(), prevPage, nextPage)
        } catch (exception: IOException) {
            LoadResult.Error(exception)
        } catch (exception: HttpException) {
            LoadResult.Error(exception)
        }
        catch (exception: BusinessException) {
            LoadResult.Error(exception)
        }
    }
}
