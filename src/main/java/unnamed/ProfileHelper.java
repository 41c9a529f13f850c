package unnamed;

/** The user's day marker and server feature switches. */
public class ProfileHelper {
    public static String getTodayString() {
        return DateUtils.format(System.currentTimeMillis(), TimeUtils.DATE_FORMAT);
    }

    /** The day this profile is in; stored to mark what was done today. */
    public static String getProfile() { return getTodayString(); }

    /** A feature the server switched on (KEY_FEATURE_id). */
    public static boolean isFeatureEnabled(int id) {
        return Preferences.getBoolean("KEY_FEATURE_" + id, false);
    }
}
