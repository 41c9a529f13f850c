/*
 * Maps two route strings to activity classes and starts them from the application context. Any
 * other path is ignored without an error.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garrilix.common.activity.MessageAuthActivity;
import com.garrilix.common.app.AppConfig;
import com.garrilix.walk.home.activity.LoginActivity;

/** ARouter paths of the app's pages, opened with their extras. */
public class ArouterHelper {
    public static void navigate(String path, Bundle extras) {
        Class<?> page = "/b_common/MessageAuthActivity".equals(path) ? MessageAuthActivity.class
                : "/b_walk_feed/LoginActivity".equals(path) ? LoginActivity.class : null;
        if (page == null) return;
        Context c = AppConfig.appContext;
        // Starting an activity from the application context rather than an activity requires
        // FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
        c.startActivity(new Intent(c, page).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
