/*
 * Checked, so callers must handle it; getErrorCode returns the code unchanged, such as
 * RtmqBaseAdapter's -1 for an unreachable server.
 */
package common;

/**
 * 连接异常：错误码与错误信息（连接失败、登录被拒）。
 */
public class ConnectionException extends Exception {

    private final int errorCode;

    public ConnectionException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
