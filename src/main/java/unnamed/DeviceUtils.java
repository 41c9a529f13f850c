/*
 * Static helpers that read app version data from the package manager, device facts from
 * android.os.Build, and the HTTP agent system property. The package lookups catch every exception
 * and return an empty name or code 0, so callers should treat those values as unknown.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;

public class DeviceUtils {
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode() {
        try {
            Context c = com.garrilix.common.app.AppConfig.instance.getApplicationContext();
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    /**
     * Null or empty input gives an empty string; any other text is Base64-encoded from its UTF-8
     * bytes.
     */
    public static String encode(String value) {
        return value == null || value.isEmpty() ? "" : new String(Base64Utils.encode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }
}
