/*
 * Formats log messages and passes them to a ConsoleLogger by level, but only while enabled, which
 * starts false until setEnabled(true) is called; while disabled the format string is never
 * evaluated. A shared instance comes from getInstance, or a caller can pass its own logger, with
 * null falling back to the shared ConsoleLogger.
 */
package app.logging;

import java.util.Locale;

public class LogWrapper {

    /**
     * Volatile so the unlocked first check in getInstance never sees a partly built object from
     * another thread.
     */
    private static volatile LogWrapper _instance;

    private boolean enabled = false;
    private final ConsoleLogger logger;

    public static LogWrapper getInstance() {
        if (_instance == null) {
            synchronized (LogWrapper.class) {
                if (_instance == null) {
                    _instance = new LogWrapper();
                }
            }
        }
        return _instance;
    }

    public LogWrapper(ConsoleLogger logger) {
        this.logger = logger == null ? ConsoleLogger.getInstance() : logger;
    }

    private LogWrapper() {
        this(null);
    }

    public void logVerbose(String fmt, Object... args) {
        if (enabled) {
            // Locale.ENGLISH keeps numbers the same on every device, e.g. "%.2f" with 3.5 gives
            // 3.50, not 3,50.
            logger.printVerbose(String.format(Locale.ENGLISH, fmt, args));
        }
    }

    public void logDebug(String fmt, Object... args) {
        if (enabled) {
            logger.printDebug(String.format(Locale.ENGLISH, fmt, args));
        }
    }

    public void logInfo(String fmt, Object... args) {
        if (enabled) {
            logger.printInfo(String.format(Locale.ENGLISH, fmt, args));
        }
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void logError(String fmt, Object... args) {
        if (enabled) {
            logger.printError(String.format(Locale.ENGLISH, fmt, args));
        }
    }
}
