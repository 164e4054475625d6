/*
 * isDispatchNeeded decides whether coroutine blocks go through dispatch, which always posts to the
 * handler. Delays use postDelayed and remove the runnable on cancel.
 */
package dispatch

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import java.lang.Runnable
import kotlin.coroutines.CoroutineContext

/**
 * Main dispatcher that posts blocks and delayed resumes to [handler]. Its [immediate] form runs a
 * block in place when already on the handler's looper.
 */
@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
class HandlerContext private constructor(
    private val handler: Handler,
    private val invokeImmediately: Boolean
) : MainDispatcher() {

    constructor(handler: Handler) : this(handler, false)

    /**
     * Built eagerly. The immediate instance returns itself, so construction stops after one extra
     * instance.
     */
    override val immediate: HandlerContext =
        if (invokeImmediately) this else HandlerContext(handler, true)

    /**
     * The plain form always dispatches. The immediate form dispatches only when off the handler's
     * looper: on the main thread with a main-looper handler it returns false, and the block runs
     * in place.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    /**
     * A cancelled continuation removes its pending resume from the handler.
     */
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        // resumeUndispatched resumes inside this runnable, which already runs on the handler's
        // thread, so no second post is needed.
        val block = Runnable { with(continuation) { resumeUndispatched(Unit) } }
        handler.postDelayed(block, timeMillis)
        // Removes the pending runnable, so a cancelled delay leaves nothing queued on the handler.
        continuation.invokeOnCancellation { handler.removeCallbacks(block) }
    }
}
