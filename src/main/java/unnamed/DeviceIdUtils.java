/*
 * Reads device identifiers through the application context, and every getter turns a refusal or a
 * missing value into an empty string. getDeviceId prefers the IMEI of the first slot and falls
 * back to the Android ID when that IMEI is empty.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garrilix.common.app.AppConfig;

import java.net.NetworkInterface;
import java.util.Collections;

/** Device identifiers. Ids the system refuses (no permission) come back as "". */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class DeviceIdUtils {
    private static Context ctx() {
        return AppConfig.instance.getApplicationContext();
    }

    public static String getDeviceId() {
        String imei = getImei(0);
        return TextUtils.isEmpty(imei) ? getAndroidId() : imei;
    }

    public static String getImei(int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
            // Without phone-state permission, this throws a SecurityException, which the catch
            // below turns into "".
            String id = tm.getImei(slot);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only interfaces whose names start with wlan and that have a hardware address
                // count, and the first one found is returned.
                if (mac == null || mac.length == 0 || !ni.getName().startsWith("wlan")) continue;
                StringBuilder sb = new StringBuilder();
                // Formats the bytes as uppercase hex pairs joined by colons, for example
                // 02:00:5E:10:00:01. A negative byte still prints as two digits, because %02X
                // formats a byte as its unsigned value.
                for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getOriginalMacAddress() {
        try {
            WifiManager wm = (WifiManager) ctx().getSystemService(Context.WIFI_SERVICE);
            // Takes the address from the Wi-Fi connection info rather than a network interface,
            // and a null result becomes an empty string.
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
