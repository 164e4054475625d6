/*
 * Unchecked exception that wraps another throwable as its cause.
 */
package app.push;

class PushRuntimeException extends RuntimeException {
    public PushRuntimeException(Throwable cause) {
        super(cause);
    }
}
