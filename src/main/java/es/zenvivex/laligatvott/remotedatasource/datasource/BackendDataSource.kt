/*
 * Implements the backend data interface by delegating every call to the injected BackendApi. Each
 * override passes its arguments unchanged to the matching api method, suspends until that call
 * returns, and returns whatever unwrapBody makes of the result. The class holds no state besides
 * the api, so its methods are independent and may be called in any order.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import responses.unwrapBody
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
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
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.BackendApi

/**
 * backendApi is a public val, so callers can also reach the api directly; this class adds no
 * caching, retries or mapping of its own.
 */
class BackendDataSource(val backendApi: BackendApi) : IBackendDataSource {
    override suspend fun getClubs(): List<TeamDto> {
        return backendApi.getClubs().unwrapBody()
    }

    override suspend fun getCompetition(id: String): CompetitionDto {
        return backendApi.getCompetition(id).unwrapBody()
    }

    /**
     * Takes a single id yet yields a list, unlike getCompetition, which yields one CompetitionDto
     * for its id.
     */
    override suspend fun getCompetitions(id: String): List<CompetitionDto> {
        return backendApi.getCompetitions(id).unwrapBody()
    }

    /**
     * fullPath is forwarded untouched; this method neither builds nor alters the path.
     */
    override suspend fun getCustomRoute(fullPath: String): List<ItemDto> {
        return backendApi.getCustomRoute(fullPath).unwrapBody()
    }

    override suspend fun getMyChannel(language: String): MyChannelDto {
        return backendApi.getMyChannel(language).unwrapBody()
    }

    /**
     * The interface method is spelled getMychannelCustomRoute while the api method is
     * getMyChannelCustomRoute; renaming either side must keep this mapping.
     */
    override suspend fun getMychannelCustomRoute(fullPath: String): MyChannelPageDto {
        return backendApi.getMyChannelCustomRoute(fullPath).unwrapBody()
    }

    override suspend fun getPage(id: String): ResponseDto {
        return backendApi.getPage(id).unwrapBody()
    }

    override suspend fun getPetitionSchema(id: String): PetitionSchemaDto {
        return backendApi.getPetitionSchema(id).unwrapBody()
    }

    override suspend fun getProgramTypes(): List<ProgramTypeDto> {
        return backendApi.getProgramTypes().unwrapBody()
    }

    override suspend fun getRelatedVideos(id: String): List<ItemDto> {
        return backendApi.getRelatedVideos(id).unwrapBody()
    }

    override suspend fun getSports(): List<SportDto> {
        return backendApi.getSports().unwrapBody()
    }

    /**
     * teamId goes first and competitionId second; swapping them would still compile, since both
     * are String.
     */
    override suspend fun getTeam(teamId: String, competitionId: String): TeamDto {
        return backendApi.getTeam(teamId, competitionId).unwrapBody()
    }

    override suspend fun getUri(id: String): ResponseUriDto {
        return backendApi.getUri(id).unwrapBody()
    }

    override suspend fun makeSearch(fullPath: String): List<ItemDto> {
        return backendApi.makeSearch(fullPath).unwrapBody()
    }

}
