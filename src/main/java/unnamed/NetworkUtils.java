/*
 * Reports whether an active network exists and is connected, using the connectivity service from
 * AppConfig.appContext; a missing service or no active network gives false, and isNetworkConnected
 * runs the same check.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garrilix.common.app.AppConfig;

public class NetworkUtils {
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppConfig.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() { return isNetworkAvailable(); }
}
