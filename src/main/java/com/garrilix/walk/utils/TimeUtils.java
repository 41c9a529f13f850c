/*
 * Formats an elapsed time in milliseconds as clock text with US digits, dropping the part below a
 * second.
 */
package com.garrilix.walk.utils;

import java.util.Locale;

public class TimeUtils {
    /** mm:ss, or HH:mm:ss from an hour up. */
    public static String formatDuration(long millis) {
        // Negative input clamps to zero. For example, 3,725,000 ms is 3725 s, shown as 01:02:05,
        // while 3,599,000 ms stays in the short form as 59:59.
        long s = Math.max(0, millis / 1000);
        return s >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
