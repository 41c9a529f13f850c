/*
 * getProfile returns the same date text as getTodayString, and a feature flag stays false until
 * true is stored under its key.
 */
package unnamed;

/** The user's day marker and server feature switches. */
public class ProfileHelper {
    public static String getTodayString() {
        return DateUtils.format(System.currentTimeMillis(), TimeUtils.DATE_FORMAT);
    }

    public static String getProfile() { return getTodayString(); }

    public static boolean isFeatureEnabled(int id) {
        return Preferences.getBoolean("KEY_FEATURE_" + id, false);
    }
}
