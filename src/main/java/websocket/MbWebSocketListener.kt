/*
 * Receives the purchase-confirmation socket's events.
 */
package websocket

import es.zenvivex.laligatv.mobile.features.purchases.websocket.MbWebSocketError

/** Events of the purchase-confirmation socket. */
interface MbWebSocketListener {
    /**
     * MbWebSocketManager posts these to the main thread. onTimeout is the exception: it runs on
     * the thread that called handleDisconnection.
     */
    fun onOpen()
    fun onError(error: MbWebSocketError)
    fun onMessage(text: String?)
    fun onClose()

    /** The session ended for good; isTimeout tells a lost confirmation from a failed one. */
    fun onTimeout(isTimeout: Boolean)
}
