/*
 * Declares the Retrofit GET endpoints for catalogue content: competitions, clubs, sports, teams,
 * program types, paged video lists, video URIs, related videos, the search schema and the channel
 * page. Each suspend method returns a Response, so HTTP errors reach the caller as a value rather
 * than as an exception. Several methods take a complete route through @Url, which overrides the
 * base URL.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.api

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
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface BackendApi {

    @GET("/api/competitions/{id}/metadata")
    suspend fun getCompetition(
        @Path("id") id: String
    ): Response<CompetitionDto>

    @GET("/api/competitions/{id}")
    suspend fun getCompetitions(
        @Path("id") id: String
    ): Response<List<CompetitionDto>>

    @GET("/api/clubs")
    suspend fun getClubs(): Response<List<TeamDto>>

    @GET("/api/sports")
    suspend fun getSports(): Response<List<SportDto>>

    /**
     * getCustomRoute and makeSearch have the same shape: the given path replaces the annotation
     * path, and a full URL with its own host is used as it stands.
     */
    @GET
    suspend fun getCustomRoute(@Url fullPath: String): Response<List<ItemDto>>

    @GET
    suspend fun makeSearch(@Url fullPath: String): Response<List<ItemDto>>

    @GET("/api/teams/{competitionId}/{id}")
    suspend fun getTeam(
        @Path("id") teamId: String,
        @Path("competitionId") competitionId: String
    ): Response<TeamDto>

    @GET("/api/programTypes")
    suspend fun getProgramTypes(): Response<List<ProgramTypeDto>>

    @GET("/api/pages/{id}/videos")
    suspend fun getPage(
        @Path("id") id: String
    ): Response<ResponseDto>

    /**
     * Same endpoint as getPage, with pageNumber and pageSize appended as query parameters.
     */
    @GET("/api/pages/{id}/videos")
    suspend fun getPagePagination(
        @Path("id") id: String,
        @Query("pageNumber") page: Int,
        @Query("pageSize") pageSize: Int
    ): Response<ResponseDto>

    @GET("/api/videos/{id}/uris")
    suspend fun getUri(
        @Path("id") id: String
    ): Response<ResponseUriDto>

    @GET("/api/videos/related/{id}")
    suspend fun getRelatedVideos(
        @Path("id") id: String
    ): Response<List<ItemDto>>

    @GET("/api/search/schema")
    suspend fun getPetitionSchema(
        @Query("id") id: String
    ): Response<PetitionSchemaDto>

    /**
     * Unlike the other paths this one has no leading slash, so it resolves against the base URL's
     * path rather than the host root.
     */
    @GET("api/pages/mychannel/{language}")
    suspend fun getMyChannel(
        @Path("language") language: String
    ): Response<MyChannelDto>

    @GET
    suspend fun getMyChannelCustomRoute(
        @Url fullPath: String
    ): Response<MyChannelPageDto>
}
