/*
 * Base task holding a name, a daemon flag, its owning queue and a scheduled time; subclasses
 * implement run, which returns a Long.
 */
package task

abstract class Task(val name: String, daemon: Boolean = true) {
    val isDaemon: Boolean = daemon

    var queue: TaskQueue? = null
        private set

    var scheduledTime: Long = -1L
        private set

    /**
     * Binding to a queue is one-way: the same queue again does nothing, a first queue is stored,
     * and any different queue throws.
     */
    fun setQueue(queue: TaskQueue) {
        when (this.queue) {
            queue -> return
            null -> this.queue = queue
            else -> throw IllegalStateException("task is in multiple queues")
        }
    }

    fun setScheduledTime(scheduledTime: Long) {
        this.scheduledTime = scheduledTime
    }

    override fun toString(): String = name

    abstract fun run(): Long

}
