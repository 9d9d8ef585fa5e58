/*
 * Rewrites each outgoing OkHttp request to carry the app's user agent and a JSON content type,
 * then passes it on down the chain.
 */
package com.talrebex.models.network.rest

import com.talrebex.utils.CommonUtils

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor {
    companion object {
        private const val USER_AGENT = "User-Agent"
        private const val CONTENT_TYPE = "Content-Type"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Removing the header first leaves a single User-Agent, because addHeader alone would
        // append a second value.
        val newRequest = chain.request().newBuilder().removeHeader(USER_AGENT).addHeader(
            USER_AGENT,
            CommonUtils.getUserAgent()
        ).addHeader(CONTENT_TYPE, "application/json").build()
        return chain.proceed(newRequest)
    }
}
