/*
 * Receives each countdown tick, with a time value and a number identifying the countdown type.
 */
package unnamed;

public interface CountdownListener {
    void onTick(long millis, int countdownType);
}
