package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/** A program type of GET /api/programTypes. */
@JsonClass(generateAdapter = true)
data class ProgramTypeDto(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: LocalizedStringDto?
)
