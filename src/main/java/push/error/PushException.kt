/*
 * An exception that carries only a message, with no cause.
 */
package push.error

class PushException (message : String) : Exception(message)
