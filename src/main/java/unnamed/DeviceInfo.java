/*
 * Mutable record of one device's id, app version, current version and bundle id strings plus two
 * long values; strings start as null and longs as 0, and every setter stores exactly what it is
 * given, null included, with no checks.
 */
package unnamed;

public class DeviceInfo {
    private String deviceId;
    private String appVersion;
    private String currentVersion;
    private String bundleId;
    private long lastUpdated;
    private long checksum;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getCurrentVersion() { return currentVersion; }
    public void setCurrentVersion(String currentVersion) { this.currentVersion = currentVersion; }
    public String getBundleId() { return bundleId; }
    public void setBundleId(String bundleId) { this.bundleId = bundleId; }
    public long getLastUpdated() { return lastUpdated; }
    public void setLastUpdated(long lastUpdated) { this.lastUpdated = lastUpdated; }
    public void setChecksum(long checksum) { this.checksum = checksum; }
}
