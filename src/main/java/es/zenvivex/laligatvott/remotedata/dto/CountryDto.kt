package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** One country of GET /api/countries (DSPApi.getCountriesFromDSP). */
@JsonClass(generateAdapter = true)
data class CountryDto(
    @Json(name = "Code") val code: String?,
    @Json(name = "Name") val name: String?
)
