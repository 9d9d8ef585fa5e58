/*
 * Manages a playback session over three POSTs with no body, each carrying its credential in the
 * nv-authorizations header. Setup and heartbeat return session data, while teardown gives the
 * caller no response.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.api

import es.zenvivex.laligatvott.remotedata.dto.NagraSessionDto
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.POST

interface NagraApi {

    @POST("LLI47VW7/ssm/v1/sessions/setup")
    suspend fun getSessionToken(
        @Header("nv-authorizations") authorization: String
    ): Response<NagraSessionDto>

    @POST("LLI47VW7/ssm/v1/sessions/teardown")
    suspend fun teardown(
        @Header("nv-authorizations") sessionToken: String
    )

    @POST("LLI47VW7/ssm/v1/sessions/heartbeat")
    suspend fun heartBeat(
        @Header("nv-authorizations") authorization: String
    ):Response<NagraSessionDto>
}
