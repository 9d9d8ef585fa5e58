package auth

import es.zenvivex.laligatvott.localData.entities.AuthInfo
import es.zenvivex.laligatvott.remotedata.dto.AuthInfoDto

/** The OAuth token response as stored: the id token is the user's token (sent as Bearer). */
fun AuthInfoDto.toModel(): AuthInfo = AuthInfo(
    token = idToken.orEmpty(),
    refreshToken = refreshToken.orEmpty(),
    accessToken = accessToken.orEmpty()
)
