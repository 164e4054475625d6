/*
 * Has a single abstract method, so a lambda can act as the sink.
 */
package common;

/**
 * JNI 日志回调：调试模式下接收原生层的日志（级别、内容）。
 */
public interface LogSink {

    void log(int level, String content);
}
