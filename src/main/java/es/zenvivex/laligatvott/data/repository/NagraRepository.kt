/*
 * Fetches session tokens from the remote SSM source, keeps the latest one in local storage and
 * wraps each result in SessionToken. getSession stores any token it receives, teardown clears the
 * stored copy, and heartBeat returns the remote value without storing it.
 */
package es.zenvivex.laligatvott.data.repository

import es.zenvivex.laligatvott.remotedata.dataSources.ISSMDataSource
import pi.SSMLocalDataSource
import uh.SessionToken

class NagraRepository(
    private val ssmDataSource: ISSMDataSource,
    private val ssmLocalDataSource: SSMLocalDataSource,
) : repositories.INagraRepository {
    override suspend fun getSession(authorization: String): SessionToken {
        val nagraSession = ssmDataSource.getSessionToken(authorization)

        nagraSession.sessionToken?.let {
            ssmLocalDataSource.saveToken(it)
        }

        // A null remote token is returned as an empty string, and the stored token is left
        // unchanged.
        return SessionToken(sessionToken = nagraSession.sessionToken ?: "")
    }

    override suspend fun getLocalSessionToken(): SessionToken {
        return SessionToken(sessionToken = ssmLocalDataSource.getToken())
    }

    override suspend fun teardown(sessionToken: String): Result<Unit> {
        return try {
            ssmDataSource.teardown(sessionToken)
            // Runs only after the remote teardown returns, so a throw from either call becomes
            // Result.failure and skips the steps after it.
            ssmLocalDataSource.clear()
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun heartBeat(sessionToken: String): SessionToken {
        return SessionToken(sessionToken = ssmDataSource.heartBeat(sessionToken).sessionToken ?: "")
    }
}
