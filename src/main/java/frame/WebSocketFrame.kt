package frame

import okio.ByteString

/**
 * One binary frame received on a WebSocket.
 */
class WebSocketFrame(val bytes: ByteString)
