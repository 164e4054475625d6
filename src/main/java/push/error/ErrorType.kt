package push.error

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinals.
 */
enum class ErrorType{
    //服务器返回异常
    RESPONSE_ERROR,
    //网络异常
    NETWORK_ERROR,
    //未知异常
    UNKNOWN_ERROR
}
