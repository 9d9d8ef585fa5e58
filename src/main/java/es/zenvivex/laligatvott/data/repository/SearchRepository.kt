/*
 * Runs searches from a backend-provided schema: getSearchPetitionSchema loads the schema whose id
 * comes from AppSettings, and doSearch turns each schema item into an endpoint and merges all
 * results into one VideoBO list.
 */
package es.zenvivex.laligatvott.data.repository

import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import settings.AppSettings
import model.SearchSchemaItem
import logging.ExceptionLogger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import oh.toSearchSchemaItems
import mappers.toVideoBOList

class SearchRepository(private val backendDataSource: IBackendDataSource) : yh.SearchRepository {
    override suspend fun getSearchPetitionSchema(): List<SearchSchemaItem> {
        val petitionSchema =
            backendDataSource.getPetitionSchema(id = AppSettings.searchSchemaId())
        return petitionSchema.toSearchSchemaItems()
    }

    // Queries every schema path in parallel; a failing path is logged and skipped.
    override suspend fun doSearch(paths: List<SearchSchemaItem>, searchText: String): List<VideoBO> = coroutineScope {
        val videos = mutableListOf<VideoBO>()
        paths.map { pathSchema ->
            async {
                pathSchema.let {
                    // Every "{0}" in the template is replaced, e.g. template "/search/{0}" with
                    // text "goal" gives "/api/search/goal".
                    val endPoint = "/api" + it.pathTemplate.replace("{0}", searchText)
                    try {
                        val searchResult = backendDataSource.makeSearch(endPoint)
                        videos.addAll(searchResult.toVideoBOList())
                    } catch (e: Throwable) {
                        ExceptionLogger.log(e)
                    }
                }
            }
        }.awaitAll()
        // Videos appear in the order their requests finished, not in the order of paths; if every
        // path fails, the list is empty.
        return@coroutineScope videos
    }
}
