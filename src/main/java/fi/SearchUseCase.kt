/*
 * Keeps schema paths as state. forSchema stores them and returns the same instance, so it chains
 * into the search; searches run before it use an empty list.
 */
package fi

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.VideoBO
import model.SearchSchemaItem
import yh.SearchRepository

/** Searches the text over the schema paths set with forSchema. */
class SearchUseCase(
    private val searchRepository: SearchRepository
) : UseCase<String, List<VideoBO>>() {
    private var paths: List<SearchSchemaItem> = emptyList()

    fun forSchema(paths: List<SearchSchemaItem>) = apply { this.paths = paths }

    override suspend fun useCaseFunction(input: String): List<VideoBO> = searchRepository.doSearch(paths, input)
}
