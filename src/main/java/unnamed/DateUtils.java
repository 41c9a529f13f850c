/*
 * Formats times with the Chinese locale and lists recent days as MM-dd labels.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    public static String format(long millis, String pattern) {
        // Creates a new SimpleDateFormat on every call, since one shared instance is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Lists days newest first, starting from today. getLastDays(3) on March 2 gives 03-02, 03-01,
     * then the last day of February. An n of 0 or less gives an empty list.
     */
    public static List<String> getLastDays(int n) {
        List<String> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < n; i++) {
            days.add(format(c.getTimeInMillis(), "MM-dd"));
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return days;
    }
}
