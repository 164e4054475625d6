package task

/**
 * A named queue of tasks; a [Task] belongs to at most one queue.
 */
class TaskQueue(val name: String)
