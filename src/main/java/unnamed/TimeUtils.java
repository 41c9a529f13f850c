/*
 * Date helpers in the device's default time zone: parsing with Locale.CHINA, whole-day
 * differences, same-day checks and mm:ss countdowns. Day comparisons snap both instants to local
 * midnight through dayStart.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * Mirrors DateUtils.DATE_PATTERN rather than holding its own value.
     */
    public static final String DATE_FORMAT = DateUtils.DATE_PATTERN;

    public static Date parseDate(String text, String pattern) {
        if (text == null || text.isEmpty()) return null;
        try {
            // Unparseable text gives null, just like null or empty input.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static long daysBetween(Date start, Date end) {
        if (start == null) return 0;
        // The added hour keeps a 23-hour day from counting as zero: 82800000 + 3600000 = 86400000
        // gives 1. A null start gives 0.
        return (dayStart(end.getTime()) - dayStart(start.getTime()) + 3600000L) / 86400000L;
    }

    public static boolean isToday(long millis) {
        // Non-positive millis are never today.
        return millis > 0 && dayStart(millis) == dayStart(System.currentTimeMillis());
    }

    public static String formatCountdown(int seconds) {
        // Minutes are not capped at 59: 3725 seconds gives 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
