/*
 * Decodes the search schema as a list of named path templates, using Moshi-generated adapters.
 */
package es.zenvivex.laligatvott.remotedata.dto.search

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Response of GET /api/search/schema?id=: the search paths; "{0}" in pathTemplate is the query. */
@JsonClass(generateAdapter = true)
data class PetitionSchemaDto(
    @Json(name = "paths") val paths: List<SearchPathDto>?
)

/**
 * Either field may be null when its key is absent. Check both before substituting the query.
 */
@JsonClass(generateAdapter = true)
data class SearchPathDto(
    @Json(name = "name") val name: String?,
    @Json(name = "pathTemplate") val pathTemplate: String?
)
