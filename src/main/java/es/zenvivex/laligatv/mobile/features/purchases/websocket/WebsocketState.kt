/*
 * Declares the result and error types of the purchase confirmation over a socket; a timeout
 * appears both as a result and as an error cause.
 */
package es.zenvivex.laligatv.mobile.features.purchases.websocket

/** Outcome of the backend's purchase confirmation. */
sealed class WebsocketState {
    object Success : WebsocketState()
    object Error : WebsocketState()
    object Timeout : WebsocketState()
}

/** Why the confirmation socket failed. */
enum class MbWebSocketError { ConnectionFailed, Timeout, NetworkError }
