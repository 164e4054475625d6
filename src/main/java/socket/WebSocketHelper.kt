/*
 * Single shared factory for WebSocketManager. by lazy creates it once even across threads, and
 * each createManager call starts a new connection right away.
 */
package socket

import app.net.WebSocketRequest

/**
 * Creates WebSocket connections; Java gets it with `WebSocketHelper.Companion.getInstance()`.
 */
class WebSocketHelper private constructor() {

    /** Opens the request's URL and returns its connection. */
    fun createManager(request: WebSocketRequest): WebSocketManager =
        WebSocketManager(request).apply { connect() }

    companion object {
        private val helper by lazy { WebSocketHelper() }

        fun getInstance(): WebSocketHelper = helper
    }
}
