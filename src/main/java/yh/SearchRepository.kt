package yh

import es.zenvivex.laligatvott.domain.model.VideoBO
import model.SearchSchemaItem

/** The search schema of the tenant and the search over its paths. */
interface SearchRepository {
    suspend fun getSearchPetitionSchema(): List<SearchSchemaItem>
    suspend fun doSearch(paths: List<SearchSchemaItem>, searchText: String): List<VideoBO>

    // Name the domain use cases call.
    suspend fun getSearchSchema(): List<SearchSchemaItem> = getSearchPetitionSchema()
}
