/*
 * Reads the AppAuth redirect intent after sign-in: one extension turns a successful response into
 * the parameters of the code exchange, the other pulls a readable error out of a failed one.
 */
package codeflow

import android.content.Intent
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import params.CodeFlowParams

/**
 * The code of the sign-in page's redirect, as AppAuth hands it back; a refused or failed sign-in
 * has none and throws the error it carries.
 */
fun Intent?.params(): CodeFlowParams {
    // With no response, the intent's AuthorizationException is thrown; a null intent, or one
    // carrying neither, throws IllegalStateException.
    val response = this?.let { AuthorizationResponse.fromIntent(it) }
        ?: throw (this?.let { AuthorizationException.fromIntent(it) } ?: IllegalStateException("No sign-in response"))
    return CodeFlowParams(
        response.authorizationCode.orEmpty(), response.request.clientId, response.request.redirectUri.toString()
    )
}

/** The error a failed sign-in's redirect carries, if any. */
fun Intent?.errorMessage(): String? =
    this?.let { AuthorizationException.fromIntent(it) }?.let { it.errorDescription ?: it.error }
