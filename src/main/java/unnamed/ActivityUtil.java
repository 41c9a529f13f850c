/*
 * True only for a non-null activity that is neither finishing nor destroyed.
 */
package unnamed;

import android.app.Activity;

public class ActivityUtil {
    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
