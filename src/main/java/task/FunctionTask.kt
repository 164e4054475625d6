/*
 * Wraps a lambda as a Task that calls it on each run and always returns -1.
 */
package task

class FunctionTask(
    private val action: () -> Unit,
    private val name2: String,
    private val flag: Boolean,
    name: String,
    daemon: Boolean
) : Task(name, daemon) {

    override fun run(): Long {
        action()
        return -1L
    }
}
