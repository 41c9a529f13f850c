/*
 * Builds a DeviceInfo record for the app from the stored device id, app version and bundle id,
 * then stamps it with the current time and an Adler-32 checksum of its fields. The first
 * successful result is kept in a static cache. getDeviceInfo serves that cache and calls
 * createDeviceInfo only while nothing is cached, so a null result is retried on the next call.
 */
package unnamed;

import android.content.Context;

import java.util.zip.Adler32;

public class DeviceInfoProvider {
    public static final Object cacheLock = new Object();

    /**
     * Returns 0 for a null record; otherwise returns the Adler-32 of the five fields joined with
     * no separator, so a null field contributes the text "null".
     */
    public static long computeChecksum(DeviceInfo deviceInfo) {
        long checksum = 0L;
        if (null != deviceInfo) {
            String concatInfo = String.format("%s%s%s%s%s", deviceInfo.getDeviceId(),
                    deviceInfo.getAppVersion(),
                    deviceInfo.getLastUpdated(),
                    deviceInfo.getBundleId(),
                    deviceInfo.getCurrentVersion());
            if (!StringUtils.isEmpty(concatInfo)) {
                Adler32 adler = new Adler32();
                adler.reset();
                adler.update(concatInfo.getBytes());
                checksum = adler.getValue();
            }
        }
        return checksum;
    }

    public static DeviceInfo createDeviceInfo(Context context) {
        DeviceInfo deviceInfo = null;
        if (null != context) {
            synchronized (cacheLock) {
                DeviceIdController deviceIdCtrl = DeviceIdController.getInstance(context);
                String deviceIdFull = deviceIdCtrl.readDeviceId();
                if (!StringUtils.isEmpty(deviceIdFull)) {
                    String trimmedDeviceId;
                    // Only one trailing newline is removed, so "abc\n\n" becomes "abc\n".
                    if (deviceIdFull.endsWith("\n")) {
                        trimmedDeviceId = deviceIdFull.substring(0, deviceIdFull.length() - 1);
                    } else {
                        trimmedDeviceId = deviceIdFull;
                    }
                    long lastUpdated = System.currentTimeMillis();
                    deviceInfo = new DeviceInfo();
                    String appVersion = AppInfoUtils.getAppVersion(context);
                    String bundleId = AppInfoUtils.getBundleId(context);
                    deviceInfo.setAppVersion(appVersion);
                    // The current version is seeded with the same app version.
                    deviceInfo.setCurrentVersion(appVersion);
                    deviceInfo.setLastUpdated(lastUpdated);
                    deviceInfo.setBundleId(bundleId);
                    deviceInfo.setDeviceId(trimmedDeviceId);
                    // The checksum is taken last, after every field it hashes has been set; a
                    // field set afterwards would not be covered by it.
                    long checksum = computeChecksum(deviceInfo);
                    deviceInfo.setChecksum(checksum);
                }
            }
        }
        return deviceInfo;
    }

    public static DeviceInfo cachedInfo = null;

    /**
     * Synchronised on the class, so concurrent first calls cannot both build and assign a record.
     */
    public static synchronized DeviceInfo getDeviceInfo(Context context) {
        if (null == cachedInfo && null != context) {
            cachedInfo = createDeviceInfo(context);
        }
        return cachedInfo;
    }


}
