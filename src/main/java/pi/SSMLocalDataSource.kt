package pi

/** The stream session (SSM) token of the current playback. */
interface SSMLocalDataSource {
    suspend fun saveToken(token: String)

    /** The stored token, or "" when there is none. */
    suspend fun getToken(): String

    suspend fun clear()
}
