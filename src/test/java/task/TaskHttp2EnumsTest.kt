/*
 * Robolectric tests covering the task helpers (queue binding, a single run, FINE logging, duration
 * text), HTTP/2 Settings defaults and merging, StreamResetException's message, enumEntries lookups
 * that go by ordinal slot, and two ways of adding suppressed exceptions.
 */
package task

import app.compat.KitkatSuppressor
import app.enums.enumEntries
import app.exception.SuppressionHelper
import http2.Settings
import http2.StreamResetException
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.http2.ErrorCode
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.HOURS
import java.util.concurrent.TimeUnit.MINUTES
import java.util.logging.Filter
import java.util.logging.Level

@RunWith(RobolectricTestRunner::class)
class TaskHttp2EnumsTest {

    @Test
    fun taskBelongsToOneQueueRunsOnceAndIsLogged() {
        var runs = 0
        val task = FunctionTask({ runs++ }, "n2", false, "job", true)
        val queue = TaskQueue("q1")
        task.setQueue(queue)
        // Binding the same queue again is accepted; only a different queue throws.
        task.setQueue(queue)
        assertThrows(IllegalStateException::class.java) { task.setQueue(TaskQueue("q2")) }
        assertEquals(-1L, task.run())
        assertEquals(1, runs)

        val logged = mutableListOf<String>()
        // FINE lets the records past the logger's level check, and the filter copies each message,
        // then returns false so no handler prints it.
        TaskRunner.logger.apply { level = Level.FINE; filter = Filter { logged += it.message; false } }
        try {
            logTask(task, queue, "starting")
        } finally {
            TaskRunner.logger.apply { level = null; filter = null }
        }
        // Queue name first, then the message padded to 22 characters, then the task name.
        assertEquals(listOf("q1 " + "starting".padEnd(22) + ": job"), logged)
    }

    @Test
    fun formatDurationRoundsAtHalfUnitsAndPadsToSix() {
        // 999_499 ns rounds down to 999 µs while 999_500 reaches 1 ms; -999_500 gives -1 ms and
        // 1.5 s rounds up to 2 s, each padded to six characters.
        val inputs = listOf(999_499L, 999_500L, 0L, -999_500L, 1_500_000_000L)
        assertEquals(listOf("999 µs", "  1 ms", "  0 µs", " -1 ms", "  2 s "), inputs.map(::formatDuration))
    }

    @Test
    fun settingsKeepKnownIdsAndMergeOnlyPresentOnes() {
        val settings = Settings()
        assertEquals(listOf(-1, 65535, Int.MAX_VALUE, 16384),
            listOf(settings.headerTableSize, settings.initialWindowSize, settings.maxConcurrentStreams, settings.getMaxFrameSize(16384)))
        // COUNT and -1 fall outside the accepted ids and are dropped, so only INITIAL_WINDOW_SIZE
        // is stored.
        settings.set(Settings.INITIAL_WINDOW_SIZE, 100).set(Settings.COUNT, 5).set(-1, 5)
        assertEquals(1, settings.size())
        // merge copies only ids set in the other Settings: header table size 4096 joins, the
        // window of 100 stays, and unset MAX_FRAME_SIZE reads 0 from valueAt.
        settings.merge(Settings().set(Settings.HEADER_TABLE_SIZE, 4096))
        assertEquals(listOf(4096, 100, 2, 0),
            listOf(settings.headerTableSize, settings.initialWindowSize, settings.size(), settings.valueAt(Settings.MAX_FRAME_SIZE)))

        val reset = StreamResetException(ErrorCode.CANCEL)
        assertEquals(listOf(ErrorCode.CANCEL, "stream was reset: CANCEL"), listOf(reset.errorCode, reset.message))
    }

    @Test
    fun enumEntriesLookUpByOrdinalSlotAndSuppressorsAttach() {
        val all = enumEntries(TimeUnit.values())
        // TimeUnit ordinals run from NANOSECONDS 0 to DAYS 6, so slot 3 is SECONDS and MINUTES
        // sits at 4.
        assertEquals(listOf(TimeUnit.SECONDS, 4, true), listOf(all[3], all.lastIndexOf(MINUTES), HOURS in all))
        assertThrows(IndexOutOfBoundsException::class.java) { all[-1] }
        // Lookups still go by ordinal, so HOURS at ordinal 5 lies outside both slots and indexOf
        // gives -1.
        val some = enumEntries(arrayOf(HOURS, MINUTES))
        // MINUTES' ordinal (4) is past the end; slot 0 holds HOURS, not NANOSECONDS.
        assertEquals(listOf(false, false, -1), listOf(MINUTES in some, TimeUnit.NANOSECONDS in some, some.indexOf(HOURS)))

        val cause = Exception("cause")
        val direct = Exception("direct")
        val reflective = Exception("reflective")
        KitkatSuppressor().addSuppressed(cause, direct)
        SuppressionHelper().addSuppressed(cause, reflective)
        // Both calls attach to cause, in call order.
        assertArrayEquals(arrayOf<Throwable>(direct, reflective), cause.suppressed)
    }
}
