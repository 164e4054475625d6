/*
 * Chains to whatever handler was the default when this object was built, so build it before
 * installing it. A null previous handler just skips the chaining.
 */
package messagecenter;

/**
 * 未捕获异常处理：先广播异常，再交给之前的默认处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        MessageCenter.broadcastUncaughtException(e);
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
