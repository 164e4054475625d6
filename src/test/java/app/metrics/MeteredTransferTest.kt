/*
 * Checks that the metered input and output streams and the response handler stamp a TransferRecord
 * with times from a fake clock, count bytes and record failures. Each stamp uses one tick of the
 * clock, so the asserted times show which events stamped and in what order.
 */
package app.metrics

import org.apache.http.HttpVersion
import org.apache.http.message.BasicHttpResponse
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timing.Clock
import transfer.TransferRecord
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

@RunWith(RobolectricTestRunner::class)
class MeteredTransferTest {
    private var now = 100L
    /**
     * JUnit builds a new instance for each test, so every test's clock starts at 100 and each
     * stamp takes the next value: 100, 101, 102 and so on.
     */
    private val clock = Clock { now++ }

    @Test
    fun inputStreamStampsFirstReadAndEndOfStreamOnce() {
        val r = TransferRecord(-1)
        val input = MeteredInputStream(ByteArrayInputStream(byteArrayOf(1, 2, 3)), r, clock)
        input.read(ByteArray(8))              // t=100: first read
        assertFalse(r.isCompleted)
        assertEquals(-1, input.read())        // t=101: end of stream completes
        assertTrue(r.isCompleted)
        input.close()                         // t=102: keeps the end-of-stream time
        assertEquals(101, r.endTime)
        assertEquals(100, r.firstReadTime)

        val unread = TransferRecord(7)
        MeteredInputStream(ByteArrayInputStream(ByteArray(0)), unread, clock).close()
        // This stream is closed with no read. bytes stays -1, firstReadTime equals the 7 given at
        // construction, and close stamps endTime with 103, the fourth tick of this test.
        assertEquals(listOf(-1L, 7L, 103L), listOf(unread.bytes, unread.firstReadTime, unread.endTime))
    }

    @Test
    fun bytesAreCountedOnceEachAndNotAfterEndOfStream() {
        val r = TransferRecord(0)
        val input = MeteredInputStream(ByteArrayInputStream(byteArrayOf(1, 2, 3)), r, clock)
        input.read()
        input.read(ByteArray(8))
        // One single-byte read plus one array read of the rest make 3 bytes.
        assertEquals(3, r.bytes)
        assertEquals(-1, input.read())
        assertEquals(-1, input.read(ByteArray(8)))
        input.close()
        // Reads that return -1 and the close add nothing, so the count stays 3.
        assertEquals(3, r.bytes)

        val w = TransferRecord(0)
        MeteredOutputStream(ByteArrayOutputStream(), w, clock).apply { write(1); write(byteArrayOf(2, 3)); close() }
        // Single-byte and array writes both count: 1 + 2 = 3 bytes.
        assertEquals(3, w.bytesWritten)
    }

    @Test
    fun failuresStampEndTimeRecordFailureAndRethrow() {
        val boom = IOException("boom")
        val r = TransferRecord(5)
        val badIn = object : InputStream() { override fun read(): Int = throw boom }
        // The wrapper rethrows the same exception object rather than wrapping it.
        assertEquals(boom, assertThrows(IOException::class.java) { MeteredInputStream(badIn, r, clock).read() })
        // The failing read takes tick 100 as endTime and marks the record failed but not
        // completed.
        assertTrue(r.isFailed && !r.isCompleted && r.endTime == 100L)

        val w = TransferRecord(-1)
        val out = MeteredOutputStream(object : OutputStream() {
            override fun write(b: Int): Unit = throw boom
            override fun close(): Unit = throw boom
        }, w, clock)
        assertThrows(IOException::class.java) { out.write(1) }
        assertEquals(-1, w.bytesWritten)      // a write that throws adds nothing
        assertThrows(IOException::class.java) { out.close() }
        assertEquals(listOf(102L, 103L), listOf(w.closeTime, w.endTime))  // close time first
        assertTrue(w.isFailed)
    }

    @Test
    fun responseHandlerRecordsStatusLengthAndTypeBeforeDelegate() {
        val r = TransferRecord(0)
        val response = BasicHttpResponse(HttpVersion.HTTP_1_1, 404, "Not Found").apply {
            addHeader("Content-Length", "42")
            addHeader("Content-Type", "text/plain")
        }
        // The delegate returns r.isCompleted and true comes back, so the record is already
        // complete when the delegate runs.
        assertEquals(true, MeteredResponseHandler({ r.isCompleted }, clock, r).handleResponse(response))
        // Status, parsed Content-Length and Content-Type are recorded even for a 404.
        assertEquals(listOf<Any?>(404, 42L, "text/plain", 100L), listOf(r.statusCode, r.bytes, r.contentType, r.endTime))

        val r2 = TransferRecord(0)
        val bare = BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK").apply { addHeader("Content-Length", "?") }
        MeteredResponseHandler<String>({ "ok" }, clock, r2).handleResponse(bare)
        // An unparsable Content-Length gives -1, and a missing Content-Type leaves null.
        assertEquals(-1, r2.bytes)
        assertNull(r2.contentType)
    }
}
