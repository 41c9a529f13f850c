/*
 * Gives another static name to the shared AdConfig instance.
 */
package unnamed;

public class AppConfigModel {
    public static AdConfig mAppConfigBean = AdConfig.INSTANCE;
}
