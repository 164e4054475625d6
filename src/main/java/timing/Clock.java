/*
 * A single-method interface, so a lambda can supply now(); the unit is left to each
 * implementation.
 */
package timing;

/**
 * Source of the current time for the app.metrics streams and handler.
 */
public interface Clock {
    long now();
}
