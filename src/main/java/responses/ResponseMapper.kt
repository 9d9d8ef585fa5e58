/*
 * Turns Retrofit responses into bodies or exceptions. handleResponse and unwrapBody return the
 * body once checkResponse has let a successful reply through, and checkResponse maps failure codes
 * to app exceptions.
 */
package responses

import es.zenvivex.laligatvott.common.core.exception.BusinessException
import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.remotedata.enums.ErrorType403
import retrofit2.HttpException
import retrofit2.Response

object ResponseMapper {
    fun <T> handleResponse(response: Response<T>): T = response.unwrapBody()
}

/** The body of a successful reply; throws as checkResponse does, or when a successful reply has no body. */
fun <T> Response<T>.unwrapBody(): T {
    checkResponse()
    // A successful reply can still have a null body, for example a 204; the message names the
    // request URL.
    return body() ?: throw IllegalStateException("Empty body from ${raw().request.url}")
}

/**
 * Throws for a failed reply: a 403 becomes a BusinessException of the kind its body names
 * (an ErrorType403 name), a 429 one of LIMIT_SESSIONS, any other code an HttpException.
 */
fun <T> Response<T>.checkResponse() {
    if (isSuccessful) return
    when (code()) {
        // A missing error body reads as "", which maps to SUBSCRIPTION_NEEDED.
        403 -> throw BusinessException(errorType403(errorBody()?.string().orEmpty()))
        429 -> throw BusinessException(ErrorType.LIMIT_SESSIONS)
        else -> throw HttpException(this)
    }
}

/**
 * The first ErrorType403 constant in declaration order whose name appears anywhere in the body
 * decides the result; a body containing "ProxyDetection" gives PROXY_DETECTION.
 */
internal fun errorType403(body: String): ErrorType =
    when (ErrorType403.values().firstOrNull { body.contains(it.name) }) {
        ErrorType403.GeoLicense -> ErrorType.GEOBLOKED
        ErrorType403.PlaformLicense -> ErrorType.PLATFORM_LICENSE
        ErrorType403.Registered -> ErrorType.UNREGISTERED
        ErrorType403.ProxyDetection -> ErrorType.PROXY_DETECTION
        null -> ErrorType.SUBSCRIPTION_NEEDED
    }
