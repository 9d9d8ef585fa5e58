/*
 * Wraps NagraApi for stream session setup, keep-alive and teardown. Setup and heartbeat are
 * unwrapped into NagraSessionDto.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import es.zenvivex.laligatvott.remotedata.dataSources.ISSMDataSource
import es.zenvivex.laligatvott.remotedata.dto.NagraSessionDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.NagraApi
import responses.unwrapBody

/** Stream session calls over NagraApi; a refused setup or heartbeat throws (see responses.checkResponse). */
class SSMDataSource(private val nagraApi: NagraApi) : ISSMDataSource {

    override suspend fun getSessionToken(authorization: String): NagraSessionDto =
        nagraApi.getSessionToken(authorization).unwrapBody()

    /**
     * Returns a fresh NagraSessionDto, like getSessionToken does.
     */
    override suspend fun heartBeat(authorization: String): NagraSessionDto =
        nagraApi.heartBeat(authorization).unwrapBody()

    /**
     * Takes the session token rather than an authorization header. NagraApi's result is returned
     * unwrapped.
     */
    override suspend fun teardown(sessionToken: String) = nagraApi.teardown(sessionToken)
}
