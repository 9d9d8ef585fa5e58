/*
 * Opens a single WebSocket for purchase confirmation and reports its events on the main thread.
 * initialize must come first, since connect uses the stored URL. Each connect starts a 60-second
 * timer. A normal close or a failure stops the timer; otherwise it reports
 * MbWebSocketError.Timeout. handleDisconnection lets a session reconnect once before ending it
 * with onTimeout.
 */
package websocket

import android.os.Handler
import android.os.Looper
import es.zenvivex.laligatv.mobile.features.purchases.websocket.MbWebSocketError
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * One confirmation socket at a time. A confirmation that does not close the socket within
 * CONFIRMATION_TIMEOUT_MS is reported as MbWebSocketError.Timeout; a session may reconnect once.
 */
class MbWebSocketManager {

    private val client = OkHttpClient()
    /**
     * OkHttp calls its listeners on its own threads. Everything for the listener goes through this
     * main-thread handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Empty until initialize is called, and OkHttp rejects a request built with an empty URL.
     */
    private var url: String = ""
    private var listener: MbWebSocketListener? = null
    private var webSocket: WebSocket? = null
    /**
     * Counts reconnects since the last initialize and is capped by MAX_RECONNECTS.
     */
    private var reconnects = 0
    /**
     * The listener is read when the timer fires, so it reaches the one set by the latest
     * initialize.
     */
    private val timeout = Runnable { listener?.onError(MbWebSocketError.Timeout) }

    fun initialize(url: String, listener: MbWebSocketListener) {
        this.url = url
        this.listener = listener
        reconnects = 0
    }

    fun connect() {
        // Removing the old timer first means a reconnect gets a fresh 60 seconds instead of two
        // timers running.
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, CONFIRMATION_TIMEOUT_MS)
        webSocket = client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            // Kept per connection: a failure after this socket opened is a NetworkError, and one
            // before it opened is ConnectionFailed.
            private var opened = false

            override fun onOpen(webSocket: WebSocket, response: Response) {
                opened = true
                handler.post { listener?.onOpen() }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                handler.post { listener?.onMessage(text) }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                // A closed socket ends the wait, so the timeout must not fire after it.
                handler.removeCallbacks(timeout)
                handler.post { listener?.onClose() }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                handler.removeCallbacks(timeout)
                val error = if (opened) MbWebSocketError.NetworkError else MbWebSocketError.ConnectionFailed
                handler.post { listener?.onError(error) }
            }
        })
    }

    fun send(text: String) {
        webSocket?.send(text)
    }

    /**
     * Clearing the reference makes a later send do nothing until connect runs again.
     */
    fun close() {
        handler.removeCallbacks(timeout)
        webSocket?.close(NORMAL_CLOSURE, null)
        webSocket = null
    }

    /**
     * Reconnects once when asked to; otherwise ends the session, and isSafe (the purchase was
     * already sent) makes the end a timeout rather than a failure.
     */
    fun handleDisconnection(shouldReconnect: Boolean, isSafe: Boolean) {
        // With MAX_RECONNECTS at 1, the first request reconnects and moves reconnects from 0 to 1.
        // A second request ends the session.
        if (shouldReconnect && reconnects < MAX_RECONNECTS) {
            reconnects++
            close()
            connect()
        } else {
            close()
            listener?.onTimeout(isSafe)
        }
    }

    private companion object {
        const val CONFIRMATION_TIMEOUT_MS = 60_000L
        const val MAX_RECONNECTS = 1
        /**
         * The WebSocket close code for a normal closure.
         */
        const val NORMAL_CLOSURE = 1000
    }
}
