/*
 * Resolves ad unit ID strings for the app's ad slots, plus a few fixed integer codes set once in
 * the static initializer. The getters resolve in up to three steps: test IDs when
 * AdConfig.config.isUseTestAd() is on, then a non-empty entry from the cached AdIdConfigBean's
 * aid_list, then a hard-coded literal that isOldUser() often chooses between. Not every getter
 * uses every step; for example, getFeedSmallAdId skips the test check and getNativeAdId skips the
 * cache. The cached config is written by saveConfig as Base64 Java-serialized bytes in Preferences
 * and read back once, when the class loads.
 */
package unnamed;

import android.text.TextUtils;

import com.garrilix.common.bean.AdIdConfigBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

public class AdIdCodes {
    public static String signKey;
    public static int feedAdIdCode;
    public static int nativeAdIdCode;
    public static int splashAdIdCode;

    /**
     * Stays null when nothing is stored or decoding fails; every cache lookup checks both this and
     * getAid_list() for null, so a null here just falls through to the literals.
     */
    private static AdIdConfigBean cachedConfig = null;

    static {
        try {
            // Reads the string that saveConfig stores under the same key; an empty default skips
            // decoding entirely, so a first run starts with no cached config.
            String ad_cache_config = Preferences.INSTANCE.getString("AD_CACHE_CONFIG", "");
            if (!TextUtils.isEmpty(ad_cache_config)) {
                byte[] bytes = Base64.getDecoder().decode(ad_cache_config);
                ObjectInputStream oi = new ObjectInputStream(new ByteArrayInputStream(bytes));
                cachedConfig = (AdIdConfigBean) oi.readObject();
                oi.close();
            }
        } catch (Exception e) {
            // Any decode or deserialization failure is only printed, so cachedConfig stays null
            // and the assignments below still run.
            e.printStackTrace();
        }
        signKey = "YOUR_SIGN_KEY";
        feedAdIdCode = 402623;
        nativeAdIdCode = 402621;
        splashAdIdCode = 402622;
    }

    /**
     * Delegates to getFeedAdIdDefault, so the test flag and the cached config play no part here.
     */
    public static String getDefaultAdId() {
        return getFeedAdIdDefault();
    }

    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    /**
     * Same lookup as getSplashAdId except for the last step: there an old user gets "102338152",
     * while the false branch returns the same "102338059" that getSplashAdId always falls back to.
     */
    public static String getSplashAdIdByUser() {
        if (AdConfig.config.isUseTestAd())
            return getTestSplashId();
        if (cachedConfig!=null && cachedConfig.getAid_list()!=null && !TextUtils.isEmpty(cachedConfig.getAid_list().getSplash_id()))
            return cachedConfig.getAid_list().getSplash_id();
        return isOldUser() ? "102338152" : "102338059";
    }

    public static String getSplashAdId() {
        if (AdConfig.config.isUseTestAd())
            return getTestSplashId();
        if (cachedConfig!=null && cachedConfig.getAid_list()!=null && !TextUtils.isEmpty(cachedConfig.getAid_list().getSplash_id()))
            return cachedConfig.getAid_list().getSplash_id();
        return "102338059";
    }

    public static String getFeedAdId() {
        if (AdConfig.config.isUseTestAd())
            return getTestFeedId();
        if (cachedConfig!=null && cachedConfig.getAid_list()!=null && !TextUtils.isEmpty(cachedConfig.getAid_list().getFeed_id()))
            return cachedConfig.getAid_list().getFeed_id();
        return isOldUser() ? "102338061" : "102338060";
    }

    /**
     * No test-ad check here, so with test ads on this still returns a cached or live ID; the
     * fallback literals match getFeedAdId's.
     */
    public static String getFeedSmallAdId() {
        if (cachedConfig!=null && cachedConfig.getAid_list()!=null && !TextUtils.isEmpty(cachedConfig.getAid_list().getFeedSmall_id()))
            return cachedConfig.getAid_list().getFeedSmall_id();
        return isOldUser() ? "102338061" : "102338060";
    }

    public static String getFeedAdIdDefault() {
        return isOldUser() ? "102338061" : "102338060";
    }

    public static String getFullScreenAdId() {
        if (cachedConfig!=null && cachedConfig.getAid_list()!=null && !TextUtils.isEmpty(cachedConfig.getAid_list().getFull_screen_id()))
            return cachedConfig.getAid_list().getFull_screen_id();
        return isOldUser() ? "102338154" : "102338153";
    }

    /**
     * Resolves exactly like getFullScreenAdId: cached full_screen_id first, then the same old-user
     * literals.
     */
    public static String getFullScreenAdIdFallback() {
        if (cachedConfig!=null && cachedConfig.getAid_list()!=null && !TextUtils.isEmpty(cachedConfig.getAid_list().getFull_screen_id()))
            return cachedConfig.getAid_list().getFull_screen_id();
        return isOldUser() ? "102338154" : "102338153";
    }

    public static String getCqpAdId() {
        if (AdConfig.config.isUseTestAd())
            return getTestFullScreenId();
        if (cachedConfig!=null && cachedConfig.getAid_list()!=null && !TextUtils.isEmpty(cachedConfig.getAid_list().getCqp_id()))
            return cachedConfig.getAid_list().getCqp_id();
        return isOldUser() ? "102336961" : "102336289";
    }

    public static String getCqpHjAdId() {
        if (cachedConfig!=null && cachedConfig.getAid_list()!=null && !TextUtils.isEmpty(cachedConfig.getAid_list().getCqp_hj_id()))
            return cachedConfig.getAid_list().getCqp_hj_id();
        return isOldUser() ? "102336961" : "102336289";
    }

    public static String getVideoAdIdDefault() {
        return isOldUser() ? "102336961" : "102336289";
    }

    /**
     * Never consults the cache or the old-user flag; outside test mode the result is always
     * "888280106".
     */
    public static String getToolAdId() {
        if (AdConfig.config.isUseTestAd())
            return getTestMainId();
        return "888280106";
    }

    public static String getMainAdId() {
        if (AdConfig.config.isUseTestAd())
            return getTestMainId();

        // The switch defaults to on, so with no stored value this returns "888280106" for every
        // user; only a stored value other than 1 lets isOldUser pick "888280109".
        if (isToMainActivityEnabled()) {
            return "888280106";
        } else {
            return isOldUser() ? "888280109" : "888280106";
        }
    }

    public static String getNativeAdId() {
        if (AdConfig.config.isUseTestAd())
            return getTestNativeId();
        return isOldUser() ? "948077531" : "948077530";
    }

    public static String getRewardAdId() {
        if (AdConfig.config.isUseTestAd())
            return getTestRewardId();
        if (cachedConfig!=null && cachedConfig.getAid_list()!=null && !TextUtils.isEmpty(cachedConfig.getAid_list().getReward_id()))
            return cachedConfig.getAid_list().getReward_id();
        return isOldUser() ? "102336760" : "102336962";
    }

    /**
     * Read from Preferences on every call rather than cached, so a change to the flag affects the
     * next lookup; a missing key counts as false and picks the second literal in each ternary.
     */
    public static boolean isOldUser() {
        boolean isOld = Preferences.INSTANCE.getBoolean("KEY_IS_OLD_USER", false);
        LogUtils.d("AdCodeIdUtils", "AdCodeUtils isOldUser = " + isOld);
        return isOld;
    }

    public static boolean isToMainActivityEnabled() {
        // Any stored value other than exactly 1 disables the switch, for example 0 or 2; a missing
        // key gives the default 1 and so enabled.
        int toolSwitch = Preferences.INSTANCE.getInt("KEY_TO_MAIN_ACTIVITY", 1);
        LogUtils.d("AdCodeIdUtils","AdCodeUtils toolSwitch = "+toolSwitch);
        return toolSwitch == 1;
    }


    public static String getTestSplashId() {
        return "102055050";
    }
    public static String getTestFeedId() {
        return "102055203";
    }

    public static String getTestNativeId() {
        return "102055146";
    }

    public static String getTestRewardId() {
        return "102055204";
    }

    public static String getTestFullScreenId() {
        return "102055184";
    }

    public static String getTestMainId() {
        return "887762597";
    }

    public static void saveConfig(AdIdConfigBean bean) {
        // The in-memory value is replaced before serializing, so getters in this process see the
        // new config even if writing it out fails.
        cachedConfig = bean;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            // writeObject needs the whole bean graph to be Serializable; if it throws, the
            // exception is printed and the stored string keeps its previous value, so the next
            // process start loads the older config.
            oo.writeObject(cachedConfig);
            String configBase64 = Base64.getEncoder().encodeToString(bo.toByteArray());
            bo.toByteArray();
            Preferences.INSTANCE.putString("AD_CACHE_CONFIG", configBase64);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
