/*
 * Logs task actions at FINE level through OkHttp's TaskRunner logger, and formats durations in
 * nanoseconds as µs, ms or s.
 */
package task

import okhttp3.internal.concurrent.TaskRunner

fun logTask(task: Task, queue: TaskQueue, actionTask: String) =
    log(task, queue, actionTask)


/**
 * Rounds half away from zero, then right-justifies to a width of 6. For example, 1499600 gives
 * (1499600+500000)/1000000 = 1, printed as "  1 ms".
 */
fun formatDuration(duration: Long): String {
    return when {
        duration <= -999500000 -> "${(duration - 500000000) / 1000000000} s "
        duration <= -999500 -> "${(duration - 500000) / 1000000} ms"
        duration <= 0 -> "${(duration - 500) / 1000} µs"
        duration < 999500 -> "${(duration + 500) / 1000} µs"
        duration < 999500000 -> "${(duration + 500000) / 1000000} ms"
        else -> "${(duration + 500000000) / 1000000000} s "
    }.let {
        String.format(
            "%6s",
            it
        )
    }
}

private fun log(task: Task, queue: TaskQueue, actionTask: String) {
    // The action is padded to 22 characters so that task names line up after the queue name.
    TaskRunner.logger.fine(queue.name + " ${String.format("%-22s", actionTask)}: ${task.name}")
}
