package http2

import java.io.IOException
import okhttp3.internal.http2.ErrorCode

/**
 * Thrown when a stream was reset; carries the reason of the reset.
 */
class StreamResetException(
    /**
     * The reason that the stream was reset.
     */
    @JvmField val errorCode: ErrorCode
) : IOException("stream was reset: $errorCode")
