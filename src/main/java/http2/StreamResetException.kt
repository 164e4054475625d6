package http2

import java.io.IOException

/**
 * Thrown when a stream was reset; carries the reason of the reset.
 */
class StreamResetException(
    /**
     * The reason that the stream was reset.
     */
    @JvmField val errorCode: ErrorCode
) : IOException("stream was reset: $errorCode")
