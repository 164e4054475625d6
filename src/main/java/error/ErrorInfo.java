/*
 * Both fields are final and public; check code == -1 before reading it as an HTTP status such as
 * 404.
 */
package error;

/**
 * Why a request failed: the HTTP status code, or -1 when no answer came (I/O error, file not saved).
 */
public class ErrorInfo {
    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
