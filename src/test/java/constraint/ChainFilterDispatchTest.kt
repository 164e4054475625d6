/*
 * Covers three separate pieces. The first is CandidateFilter's choice of a label from a candidate
 * list. The second is how ConstraintChain walks widgets linked through their anchors and sums
 * their sizes. The third is MainThreadHandler's handler factory and main coroutine dispatcher. The
 * dispatcher test advances Robolectric's paused main looper by hand, which controls when a delayed
 * coroutine resumes.
 */
package constraint

import android.os.Looper
import android.os.Message
import app.optimize.CandidateFilter
import candidates.Candidate
import dispatch.MainThreadHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChainFilterDispatchTest {

    @Test
    fun selectBestLabelFiltersInOrderAndFallsBack() {
        val filter = CandidateFilter()
        val list = listOf(
            Candidate(-1, 1, 0, 5, 99, "invalid"),
            Candidate(0, 2, 0, 9, 50, "type2"),
            Candidate(1, 1, 1, 9, 50, "flagged"),
            Candidate(2, 1, 0, 3, 10, "a"),
            Candidate(3, 1, 0, 3, 10, "b"),  // equal score: the later one wins
            Candidate(4, 1, 0, 1, 80, "low level"),
        )
        // The first three candidates and the last are each expected to be dropped by some filter.
        // That leaves a and b, which tie, and b wins.
        assertEquals("b", filter.selectBestLabel(list))
        // Every filter falls back to its input when nothing passes.
        assertEquals("x", filter.selectBestLabel(listOf(Candidate(-1, 2, 1, -3, 7, "x"))))
        // A single candidate that survives the other filters still yields an empty label here, as
        // does an empty list.
        assertEquals("", filter.selectBestLabel(listOf(Candidate(0, 1, 0, 0, -1, "negative"))))
        assertEquals("", filter.selectBestLabel(emptyList()))
    }

    @Test
    fun ensureBuiltWalksTwoWayLinksOnce() {
        val a = widget(100)
        // Visibility 8 is View.GONE. The gone widget stays linked into the chain but adds nothing
        // to the sums.
        val gone = widget(100).apply { visibility = 8 }
        val b = widget(100).apply {
            dimensionBehaviours[0] = ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
            matchConstraintPercents[0] = 0.5f
            minWidth = 10
        }
        val oneWay = widget(50)
        link(a, gone)
        link(gone, b)
        // Only one side of this link is set, so oneWay is not walked into the chain and b ends it.
        b.anchors[1].target = oneWay.anchors[0]

        val chain = ConstraintChain(a, 0, true)
        chain.ensureBuilt()
        // Calling a second time must not add to the sums again. The values below match a single
        // pass.
        chain.ensureBuilt()
        // a: 100 + 8 + 8; b (match constraint): margins only; minus the two outer margins.
        assertEquals(listOf(116, 32, 2, 1), with(chain) { listOf(totalSize, totalMargin, visibleCount, matchedCount) })
        assertEquals(listOf(0.5f, true, false), with(chain) { listOf(totalWeight, hasPositiveWeight, isSimple) })
        // a links on to gone and gone to b, so gone widgets stay in the next-links while not
        // counting as visible.
        assertEquals(listOf(b, b, gone, b), listOf(chain.chainEnd, chain.anchor, a.chainNext[0], gone.chainNext[0]))
        // In orientation 1 the widgets have no links, so the chain is a alone.
        assertSame(a, ConstraintChain(a, 1, true).apply { ensureBuilt() }.anchor)
    }

    @Test
    fun mainHandlerIsAsyncAndMainDispatcherRunsOnIt() {
        val looper = Looper.getMainLooper()
        val messages = listOf(false, true).map { async ->
            Message.obtain().also { MainThreadHandler.createHandler(looper, async).sendMessage(it) }
        }
        // isAsynchronous follows the flag passed to createHandler.
        assertEquals(listOf(false, true), messages.map { it.isAsynchronous })

        var resumed = false
        CoroutineScope(MainThreadHandler.MAIN!!).launch {
            delay(100)
            resumed = Looper.myLooper() == looper
        }
        shadowOf(looper).idle()
        // A plain idle does not advance the paused clock, so the 100 ms delay has not passed yet.
        assertFalse(resumed)
        shadowOf(looper).idleFor(Duration.ofMillis(100))
        // Once 100 ms of looper time pass, the coroutine resumes on the main looper.
        assertTrue(resumed)
    }

    private fun widget(width: Int) = ConstraintWidget().apply {
        this.width = width
        // Every anchor gets an 8 margin, which the chain's size and margin sums count.
        anchors.forEach { it.margin = 8 }
    }

    private fun link(left: ConstraintWidget, right: ConstraintWidget) {
        left.anchors[1].target = right.anchors[0]
        right.anchors[0].target = left.anchors[1]
    }
}
