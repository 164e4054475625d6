/*
 * Generic one-method callback; the caller hands it a value of type T.
 */
package cmd;

/**
 * 指令回调。
 */
public interface CmdCallback<T> {

    void call(T data);
}
