/*
 * Keeps one lazily created shared logger; getInstance is synchronized so concurrent first calls
 * get the same object, and every print method has an empty body, producing no output.
 */
package app.logging;

class ConsoleLogger {
    private static ConsoleLogger _instance;

    public static synchronized ConsoleLogger getInstance() {
        if (_instance == null) {
            _instance = new ConsoleLogger();
        }
        return _instance;
    }

    private ConsoleLogger() {}

    void printVerbose(String message) {
        // Empty
    }

    void printDebug(String message) {
        // Empty
    }

    void printInfo(String message) {
        // Empty
    }

    void printError(String message) {
        // Empty
    }
}
