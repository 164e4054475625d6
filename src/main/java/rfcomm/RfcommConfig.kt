/*
 * Builds and parses length-prefixed frames for the RFCOMM link, so both ends must use the same
 * header and length size. frame() writes the header, length and payload, and readFrame() scans the
 * stream for the header before reading the rest.
 */
package rfcomm

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.InputStream

/**
 * Frame layout of the RFCOMM link: the header bytes, then the payload length (big-endian, of
 * lengthSize bytes), then the payload.
 */
class RfcommConfig private constructor() {
    private var header = ByteArray(0)
    private var lengthBytes = 4

    /** The header is the first [size] bytes written in [hex]. */
    fun setFrameHeader(hex: String, size: Int) = apply {
        header = ByteArray(size) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    fun setLengthSize(size: Int) = apply { lengthBytes = size }

    /** [payload] as one frame. */
    fun frame(payload: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(header)
        // Big-endian, and write() keeps only the low 8 bits: a 300-byte payload with 2 length
        // bytes gives 01 2C.
        for (i in lengthBytes - 1 downTo 0) out.write(payload.size ushr (8 * i))
        out.write(payload)
        return out.toByteArray()
    }

    /**
     * The payload of the next frame; bytes before a header are skipped. Null when the stream ends
     * between frames.
     */
    fun readFrame(input: InputStream): ByteArray? {
        var matched = 0
        while (matched < header.size) {
            val b = input.read()
            if (b < 0) return null
            matched = when (b.toByte()) {
                header[matched] -> matched + 1
                // On a mismatch, the byte may still start a new header: with header A1 B2, the
                // input A1 A1 B2 matches after its third byte.
                header[0] -> 1
                else -> 0
            }
        }
        // A stream that ends inside the length or the payload throws EOFException instead of
        // returning null.
        val data = DataInputStream(input)
        var length = 0
        repeat(lengthBytes) { length = (length shl 8) or data.readUnsignedByte() }
        return ByteArray(length).also { data.readFully(it) }
    }

    companion object {
        fun create() = RfcommConfig()
    }
}
