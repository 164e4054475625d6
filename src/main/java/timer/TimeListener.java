/*
 * Single-method callback interface; implementers receive a long value on each call.
 */
package timer;

public interface TimeListener {
    void onTime(long timeValue);
}
