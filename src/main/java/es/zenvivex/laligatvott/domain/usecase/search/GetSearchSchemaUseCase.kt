/*
 * Fetches the search schema from the repository and turns any thrown error into an empty list, so
 * callers get a list instead of an exception.
 */
package es.zenvivex.laligatvott.domain.usecase.search

import es.zenvivex.laligatvott.domain.base.UseCase
import model.SearchSchemaItem
import yh.SearchRepository

class GetSearchSchemaUseCase(
    private val searchRepository: SearchRepository
) : UseCase<Unit, List<SearchSchemaItem>>() {

    override suspend fun useCaseFunction(input: Unit): List<SearchSchemaItem> =
        try {
            searchRepository.getSearchSchema()
        } catch (e: Throwable) {
            emptyList()
        }

}
