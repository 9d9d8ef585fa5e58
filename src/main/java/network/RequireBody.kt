package network

import responses.unwrapBody
import retrofit2.Response

/** Same as responses.unwrapBody: the body of a successful reply, or the mapped error. */
fun <T> Response<T>.requireBody(): T = unwrapBody()
