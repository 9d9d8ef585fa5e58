/*
 * Suspending contract for a playback session: getSessionToken obtains it, heartBeat renews it,
 * teardown ends it by token.
 */
package es.zenvivex.laligatvott.remotedata.dataSources

import es.zenvivex.laligatvott.remotedata.dto.NagraSessionDto

interface ISSMDataSource  {
    suspend fun getSessionToken(authorization:String): NagraSessionDto

    suspend fun heartBeat(authorization:String):NagraSessionDto

    suspend fun teardown(sessionToken:String)
}
