/*
 * Keeps one OkHttp WebSocket per request and passes each event to the request's listener.
 * connect() opens the socket, and onOpen and the close and failure callbacks keep isConnected in
 * step. scheduleReconnect() posts one reconnect task on the main thread. disconnect() sets stopped
 * and removes that task, so no later callback restarts the connection.
 */
package socket

import android.os.Handler
import android.os.Looper
import app.net.WebSocketRequest
import frame.WebSocketFrame
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * One WebSocket connection made with the request's OkHttp client. Every event goes to the
 * request's listener; after a failure or a close by the peer it connects again after
 * reconnectInterval ms, only if the request has autoReconnect set and disconnect was not called.
 */
class WebSocketManager internal constructor(private val request: WebSocketRequest) : WebSocketListener() {
    /**
     * Reconnects run on the main thread, whatever thread OkHttp used for the callback.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable, so removeCallbacks in disconnect() cancels any pending reconnect.
     */
    private val reconnect = Runnable { connect() }
    private var webSocket: WebSocket? = null

    /**
     * Read by callbacks on OkHttp threads and written by disconnect(), so each change must be
     * visible across threads.
     */
    @Volatile
    private var stopped = false

    @Volatile
    var isConnected = false
        private set

    internal fun connect() {
        webSocket = request.client.newWebSocket(Request.Builder().url(request.requestUrl).build(), this)
    }

    /** Queues the text; false if there is no open socket. */
    fun sendMessage(msg: String): Boolean = webSocket?.send(msg) ?: false

    /** Closes the socket and stops reconnecting. */
    fun disconnect() {
        stopped = true
        isConnected = false
        handler.removeCallbacks(reconnect)
        webSocket?.close(1000, null)
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        isConnected = true
        request.listener.onOpen()
    }

    override fun onMessage(webSocket: WebSocket, text: String) = request.listener.onMessage(text)

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) =
        request.listener.onMessage(WebSocketFrame(bytes))

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        isConnected = false
        request.listener.onClosing(code, reason)
        // Answering the peer's close with code 1000 finishes the handshake; onClosed follows and
        // may schedule a reconnect.
        webSocket.close(1000, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        isConnected = false
        request.listener.onClosed(code, reason)
        scheduleReconnect()
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        isConnected = false
        request.listener.onFailure(t)
        scheduleReconnect()
    }

    private fun scheduleReconnect() {
        if (request.autoReconnect && !stopped) {
            handler.postDelayed(reconnect, request.reconnectInterval)
        }
    }
}
