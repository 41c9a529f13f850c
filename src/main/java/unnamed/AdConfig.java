/*
 * Holds the server's app config in one shared instance that Gson fills in place. update() parses
 * JSON into the existing object and saves the raw text to Preferences. load() replays the saved
 * text, so fields keep their last server values across launches. Every static alias refers to the
 * same object, so a setter called through any name is visible through all of them.
 */
package unnamed;

import com.garrilix.common.app.AppConfig;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

/** The server app config: one object behind every name the code reaches it by. */
public class AdConfig {
    public static final AdConfig INSTANCE = new AdConfig();
    public static final AdConfig instance = INSTANCE, current = INSTANCE, config = INSTANCE, settings = INSTANCE, appConfig = INSTANCE;

    public static class UserData {
        private String new_money_text;
        public String getNew_money_text() { return new_money_text; }
    }

    /**
     * Field names must match the JSON keys, because Gson maps keys to fields by name.
     */
    private int sytxcs, stepRewardAdSwitch, red_need_news_num, ksptxtc_qwcan_djs, ksptxtc_gban_djs;
    private boolean bind_zfb, rta_is_tx, zfb_rta_switch, is_rta_target, is_show_zfb_sign_in, useTestAd, appOpenScreenSwitch;
    private String protocol_url = "", conceal_url = "", rta_money;
    private UserData userData;

    public void update(String json) {
        // The InstanceCreator returns this, so Gson writes the parsed fields into the live
        // instance instead of building a new one. Fields missing from the JSON keep their current
        // values. Malformed JSON throws here, before the text is saved.
        new GsonBuilder().registerTypeAdapter(AdConfig.class, (InstanceCreator<AdConfig>) t -> this).create().fromJson(json, AdConfig.class);
        Preferences.putString("KEY_APP_CONFIG", json);
    }

    /**
     * With nothing saved, "{}" changes nothing, which leaves the defaults: 0, false, empty URL
     * strings, and null rta_money and userData.
     */
    public void load() { update(Preferences.getString("KEY_APP_CONFIG", "{}")); }

    /**
     * Not from the server: gives 1 when the package manager has a launch intent for the Alipay
     * package, otherwise 0.
     */
    public int getInstallZfbStatus() {
        return AppConfig.appContext.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone") != null ? 1 : 0;
    }

    public int getSytxcs() { return sytxcs; }
    public void setSytxcs(int v) { sytxcs = v; }
    public int getStepRewardAdSwitch() { return stepRewardAdSwitch; }
    public int getRed_need_news_num() { return red_need_news_num; }
    public void setRed_need_news_num(int v) { red_need_news_num = v; }
    public int getKsptxtc_qwcan_djs() { return ksptxtc_qwcan_djs; }
    public int getKsptxtc_gban_djs() { return ksptxtc_gban_djs; }
    public boolean isBind_zfb() { return bind_zfb; }
    public void setBind_zfb(boolean v) { bind_zfb = v; }
    public boolean isRta_is_tx() { return rta_is_tx; }
    public void setRta_is_tx(boolean v) { rta_is_tx = v; }
    public boolean isZfb_rta_switch() { return zfb_rta_switch; }
    public boolean isIs_rta_target() { return is_rta_target; }
    public void setIs_rta_target(boolean v) { is_rta_target = v; }
    public boolean isIs_show_zfb_sign_in() { return is_show_zfb_sign_in; }
    public void setIs_show_zfb_sign_in(boolean v) { is_show_zfb_sign_in = v; }
    public boolean isUseTestAd() { return useTestAd; }
    public boolean isAppOpenScreenSwitch() { return appOpenScreenSwitch; }
    public String getProtocol_url() { return protocol_url; }
    public String getConceal_url() { return conceal_url; }
    public String getRta_money() { return rta_money; }
    public UserData getUserData() { return userData; }
}
