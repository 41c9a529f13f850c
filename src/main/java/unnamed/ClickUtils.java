/*
 * One static timestamp is shared by every caller, so an accepted click anywhere blocks clicks
 * everywhere for 500 ms. reset() clears it.
 */
package unnamed;

import android.os.SystemClock;

/** Click throttle: a click within 500 ms of the last accepted one is refused. */
public class ClickUtils {
    /**
     * -1 means no click has been accepted yet.
     */
    private static long last = -1;

    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (last >= 0 && now - last < 500) return false;
        last = now;
        return true;
    }

    public static void reset() { last = -1; }
}
