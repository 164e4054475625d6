/*
 * Holds the settings for one WebSocket connection: the callback, a URL that is empty until
 * setRequestUrl is called, a connect timeout of 5000, reconnect behaviour and a ping flag. Each
 * setter returns this for chaining. Every instance builds its own OkHttpClient with default
 * settings.
 */
package app.net

import constraint.WebSocketCallback
import okhttp3.OkHttpClient

class WebSocketRequest(
    val listener: WebSocketCallback
) {
    var requestUrl = ""
        private set
    var connectTimeout: Long = 1000 * 5
        private set
    var autoReconnect = true
        private set
    var reconnectInterval = 1000L
        private set
    var pingEnabled = true
        private set

    fun setAutoReconnect(autoReconnect: Boolean): WebSocketRequest = apply {
        autoReconnect.also { this.autoReconnect = it }
    }

    fun setReconnectInterval(interval: Long): WebSocketRequest = apply {
        interval.also { reconnectInterval = it }
    }

    fun setRequestUrl(url: String): WebSocketRequest {
        requestUrl = url
        return this
    }

    var client: OkHttpClient = OkHttpClient.Builder().build()
        private set
}
