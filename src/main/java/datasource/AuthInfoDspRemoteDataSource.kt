/*
 * Builds AppAuth authorization-code requests against the DSP OAuth tenant; login and register
 * requests differ only in the policy sent as the p parameter. Endpoints, scope and redirect URI
 * are read from AppSettings on every call, so each request follows the current settings.
 */
package datasource

import android.net.Uri
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import settings.AppSettings

/**
 * The sign-in page's requests (AppAuth, authorization-code flow) for the DSP's OAuth tenant: log
 * in under the sign-in policy, register under the sign-up one; the page redirects back to the
 * tenant's redirect URI with the code.
 */
class AuthInfoDspRemoteDataSource(
    private val clientId: String,
    private val policySignup: String,
    private val policySigninSignup: String
) {
    fun loginRequest(): AuthorizationRequest = request(policySigninSignup)

    fun registerRequest(): AuthorizationRequest = request(policySignup)

    /**
     * Return the same requests as loginRequest and registerRequest, under other names.
     */
    fun loginIntent(): AuthorizationRequest = loginRequest()

    fun signupIntent(): AuthorizationRequest = registerRequest()

    /**
     * appendEncodedPath adds the domain and path as given, without re-encoding them.
     */
    private fun endpoint(path: String): Uri =
        Uri.parse(AppSettings.dspOauthUrl()).buildUpon().appendEncodedPath("${AppSettings.getOauthDomain()}/oauth2/v2.0/$path").build()

    /**
     * Authorize and token endpoints share one path pattern, e.g. .../oauth2/v2.0/authorize and
     * .../oauth2/v2.0/token; an empty scope from settings is passed as null rather than as a blank
     * string.
     */
    private fun request(policy: String): AuthorizationRequest =
        AuthorizationRequest.Builder(
            AuthorizationServiceConfiguration(endpoint("authorize"), endpoint("token")),
            clientId, ResponseTypeValues.CODE, Uri.parse(AppSettings.getRedirectUri())
        )
            .setScope(AppSettings.dspCompleteScope().ifEmpty { null })
            .setAdditionalParameters(mapOf("p" to policy))
            .build()
}
