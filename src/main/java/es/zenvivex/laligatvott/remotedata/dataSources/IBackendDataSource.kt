/*
 * Suspending contract for reading backend content as transfer objects, each call keyed by an id, a
 * language, a full path string or nothing at all.
 */
package es.zenvivex.laligatvott.remotedata.dataSources

import es.zenvivex.laligatvott.remotedata.dto.backend.CompetitionDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ItemDto
import es.zenvivex.laligatvott.remotedata.dto.backend.MyChannelDto
import es.zenvivex.laligatvott.remotedata.dto.backend.MyChannelPageDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ProgramTypeDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ResponseDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ResponseUriDto
import es.zenvivex.laligatvott.remotedata.dto.backend.SportDto
import es.zenvivex.laligatvott.remotedata.dto.backend.TeamDto
import es.zenvivex.laligatvott.remotedata.dto.search.PetitionSchemaDto

interface IBackendDataSource {
    /**
     * Every call suspends, so it must be called from a coroutine; how failures surface is left to
     * each implementation.
     */
    suspend fun getPage(id: String): ResponseDto
    suspend fun getRelatedVideos(id: String):List<ItemDto>
    suspend fun getPetitionSchema(id: String): PetitionSchemaDto
    suspend fun getMyChannel(language:String):MyChannelDto
    /**
     * The path-based calls take a single fullPath string, so the caller builds the whole route,
     * including any query part, before calling.
     */
    suspend fun getMychannelCustomRoute(fullPath: String): MyChannelPageDto
    suspend fun getCustomRoute(fullPath:String):List<ItemDto>
    /**
     * Search takes no separate terms: whatever is searched for has to be encoded into fullPath by
     * the caller.
     */
    suspend fun makeSearch(fullPath:String):List<ItemDto>
    suspend fun getProgramTypes(): List<ProgramTypeDto>
    suspend fun getSports(): List<SportDto>
    suspend fun getCompetitions(id: String): List<CompetitionDto>
    suspend fun getCompetition(id: String): CompetitionDto
    suspend fun getClubs(): List<TeamDto>
    /**
     * A team lookup needs both the team id and a competition id, unlike getClubs, which takes no
     * arguments.
     */
    suspend fun getTeam(teamId: String, competitionId: String): TeamDto
    suspend fun getUri(id: String): ResponseUriDto
}
