/*
 * Declares the streaming session calls; teardown reports failure through a Result, while the other
 * calls return a session token.
 */
package repositories

import uh.SessionToken

/** Stream session (SSM) of the playback: start, heartbeat, teardown; the token is kept locally. */
interface INagraRepository {
    suspend fun getSession(authorization: String): SessionToken
    suspend fun getLocalSessionToken(): SessionToken
    suspend fun teardown(sessionToken: String): Result<Unit>
    suspend fun heartBeat(sessionToken: String): SessionToken
}
