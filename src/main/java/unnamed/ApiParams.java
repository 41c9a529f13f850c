/*
 * Builds signed parameter maps for server requests. Each public builder puts its own fields into a
 * TreeMap, usually skipping empty values, then hands it to one of three wrappers that pick a
 * signer by the key "1", "2" or "3" from the HTTP manager. buildPostData adds a shared set of app
 * and device fields to those entries and passes the merged map to SignUtils.sign. Device values
 * are read lazily into static fields and reused by every later call in the process. A signing
 * failure yields an empty map rather than an exception.
 */
package unnamed;

import android.text.TextUtils;

import com.garrilix.common.app.AppConfig;
import com.zzxy.httplibrary.NameValueList;

import java.util.Map;
import java.util.TreeMap;

public class ApiParams {

    /**
     * Each private static string in this class is a lazy cache. It is filled the first time a
     * builder finds it empty and then reused. A source that returns an empty value is queried
     * again on the next call, because every check uses TextUtils.isEmpty.
     */
    private static String deviceBrand;

    private static String osVersion;

    private static String appVersion;

    private static String uuid;

    /**
     * Holds the version code as a string; it is sent as the version field and also passed to
     * SignUtils.sign as its version argument.
     */
    private static String version;

    /**
     * Holds the encoded device id; deviceInfoParams and imeiParams share it, so whichever runs
     * first fills it for both.
     */
    private static String imei;

    /**
     * Holds the MAC address after DeviceUtils.encode; deviceInfoParams sends the raw form
     * separately as mac_y.
     */
    private static String mac;

    private static String phoneModel;

    private static String userAgent;

    /**
     * Holds the encoded Android id, filled only by deviceInfoParams.
     */
    private static String androidId;

    /**
     * 签名
     */
    public static TreeMap<String, String> buildPostData(
            TreeMap<String, String> param, RequestSigner signInterface) {
        // t is used only to log how long the merge took; it does not affect the result.
        long t = System.currentTimeMillis();
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = DeviceUtils.getAppVersionName(AppConfig.instance.getApplicationContext());
        }
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = DeviceUtils.getOsVersion();
        }
        if (TextUtils.isEmpty(deviceBrand)) {
            deviceBrand = DeviceUtils.getDeviceBrand();
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = DeviceIdUtils.getDeviceId();
        }
        if (TextUtils.isEmpty(version)) {
            version = DeviceUtils.getVersionCode() + "";
        }
        if (TextUtils.isEmpty(phoneModel)) {
            phoneModel = DeviceUtils.getPhoneModel();
        }
        // The SIM state is turned into a string by appending "", and the result is cached, so
        // later SIM changes are not picked up during this process.
        if (TextUtils.isEmpty(simCard)) {
            simCard = SimCardUtils.INSTANCE.getSimState(AppConfig.instance.getApplicationContext())+"";
        }
        if (TextUtils.isEmpty(toolSwitch)) {
            // The preference is read with a default of 1, and the value is cached once it is
            // non-empty. A later change to that preference is not sent until the cache is empty
            // again.
            toolSwitch = Preferences.getInt("KEY_TO_MAIN_ACTIVITY",1)+"";
        }
        // The common fields are added first; the caller's entries follow at the loop below, in the
        // TreeMap's ascending key order.
        NameValueList nameValueList = new NameValueList();
        // The same app id literal is passed to SignUtils.sign at the end, so both places must
        // change together.
        nameValueList.add("app_id", "60120");
        nameValueList.add("app_version", appVersion);
        nameValueList.add("os_version", osVersion);
        nameValueList.add("channel", AppConfig.instance.getChannel());
        nameValueList.add("device_brand", deviceBrand);
        nameValueList.add("uuid", uuid);
        if (!TextUtils.isEmpty(simCard)){
            nameValueList.add("sim_card", simCard);
        }else {
            nameValueList.add("sim_card", "0");
        }
        // A 20-character nonce is made for every call; the randstr field is left out when the
        // generator returns an empty value.
        String rand = NonceGenerator.generate(20);
        if (!TextUtils.isEmpty(rand)) {
            nameValueList.add("randstr", rand);
        }
        // The time is in whole seconds: for example 1234567 ms becomes "1234", because the integer
        // division drops the remainder.
        nameValueList.add("time", (System.currentTimeMillis() / 1000) + "");
        nameValueList.add("deviceType", "1");
        if (!TextUtils.isEmpty(toolSwitch)) {
            nameValueList.add("tool_switch", toolSwitch);
        }
        nameValueList.add("version", version);
        nameValueList.add("pmodel", phoneModel);

        for (Map.Entry<String, String> entry : param.entrySet()) {
            nameValueList.put(entry.getKey(), entry.getValue());
        }
        Logger.d("RetrofitApiManager", "makePostData time = "
                + (System.currentTimeMillis() - t));
        // If signing throws, the stack trace is printed and an empty TreeMap is returned. Callers
        // then get no parameters at all, not an unsigned map.
        try {
            return SignUtils.sign(nameValueList.toMap(), version, "60120",
                    signInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TreeMap<>();
    }

    /**
     * Uses the signer registered under "3". Most builders here use this one; withdrawParams,
     * withdrawArrayParams and userUidParams use the "2" signer, and deviceInfoParams uses the "1"
     * signer.
     */
    public static TreeMap<String, String> signParamsV3(TreeMap<String, String> param) {
        return buildPostData(param, com.zzxy.httplibrary.HttpManager.getInstance().getSigner("3"));
    }

    public static TreeMap<String, String> signParamsV2(TreeMap<String, String> param) {
        return buildPostData(param, com.zzxy.httplibrary.HttpManager.getInstance().getSigner("2"));
    }

    public static TreeMap<String, String> signParamsV1(TreeMap<String, String> param) {
        return buildPostData(param, com.zzxy.httplibrary.HttpManager.getInstance().getSigner("1"));
    }

    /**
     * @return 空串
     */
    public static String emptyString(boolean isEmpty, boolean isNullOrEmpty) {
        return "";
    }

    /**
     * uid always comes from the current account, not from an argument. The three optional ids are
     * added only when non-empty.
     */
    public static Map<String, String> alipayAuthParams(String userId, String alipayOpenId, String authCode) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", AccountManager.getInstance().getUid());
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(alipayOpenId)) {
            params.put("alipay_open_id", alipayOpenId);
        }
        if (!TextUtils.isEmpty(authCode)) {
            params.put("auth_code", authCode);
        }
        return signParamsV3(params);
    }

    public static Map<String, String> pageParams(String uid, String page) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("page", page);
        return signParamsV3(params);
    }

    /**
     * All five fields are optional, so an all-empty call signs only the shared fields.
     */
    public static Map<String, String> eventParams(String uid, String taskId, String eventName, String eventType, String stayTime) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(taskId)) {
            params.put("task_id", taskId);
        }
        if (!TextUtils.isEmpty(eventName)) {
            params.put("event_name", eventName);
        }
        if (!TextUtils.isEmpty(eventType)) {
            params.put("event_type", eventType);
        }
        if (!TextUtils.isEmpty(stayTime)) {
            params.put("stay_time", stayTime);
        }
        return signParamsV3(params);
    }

    /**
     * appKey comes from AdIdCodes.signKey and isimageUrl is fixed at "1"; uid is the current
     * account's.
     */
    public static Map<String, String> adSlotParams(String adslotId, int moduleType) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", AccountManager.getInstance().getUid());
        params.put("module_type", String.valueOf(moduleType));
        params.put("adslotId", adslotId);
        params.put("appKey", AdIdCodes.signKey);
        params.put("isimageUrl", "1");
        return signParamsV3(params);
    }



    /**
     * 埋点相关的统计
     */
    public static Map<String, String> eventStatsParams(String uid, String aid, String bigType,
                                                       String smallType, String eventType, String btnType,
                                                       String moduleType, String clickType, String ecpm) {
        // uid, aid and the four trailing optional fields are skipped when empty. big_type,
        // small_type and event_type are always put, even when empty.
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(aid)) {
            params.put("aid", aid);
        }
        params.put("big_type", bigType);
        params.put("small_type", smallType);
        params.put("event_type", eventType);
        if (!TextUtils.isEmpty(btnType)) {
            params.put("btn_type", btnType);
        }
        if (!TextUtils.isEmpty(moduleType)) {
            params.put("module_type", moduleType);
        }
        if (!TextUtils.isEmpty(clickType)) {
            params.put("click_type", clickType);
        }
        if (!TextUtils.isEmpty(ecpm)) {
            params.put("ecpm", ecpm);
        }
        // The VPN flag is checked on every call, not cached: "1" when a VPN is active, otherwise
        // "0".
        params.put("vpn", VpnUtils.isVpnActive(AppConfig.instance) ? "1" : "0");
        return signParamsV3(params);
    }

    /**
     * 提交埋点
     */
    public static Map<String, String> submitReportParams(String uid, String type, String sdkType,
                                                         String action, String taskId, String pkgName) {
        // type, uid and isSubmit are always sent. The task id goes under taskid, not task_id as in
        // taskParams.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type",type);
        params.put("uid", uid);
        params.put("isSubmit","1");
        if (!TextUtils.isEmpty(sdkType)) {
            params.put("sdk_type", sdkType);
        }
        if (!TextUtils.isEmpty(action)) {
            params.put("action", action);
        }
        if (!TextUtils.isEmpty(taskId)) {
            params.put("taskid", taskId);
        }
        if (!TextUtils.isEmpty(pkgName)) {
            params.put("pkg_name", pkgName);
        }
        return signParamsV3(params);
    }

    public static Map<String, String> userInfoParams(String uid, String unionid, String openid, String nickName, String
            avatarUrl, String gender, String province, String city) {
        // Each profile field is added only when non-empty; the order of the puts does not matter
        // because the TreeMap sorts the keys.
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(unionid)) {
            params.put("unionid", unionid);
        }
        if (!TextUtils.isEmpty(openid)) {
            params.put("openid", openid);
        }
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickName", nickName);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            params.put("avatarUrl", avatarUrl);
        }
        if (!TextUtils.isEmpty(province)) {
            params.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        }
        return signParamsV3(params);
    }


    /**
     * 生成设备参数
     */
    public static Map<String, String> deviceInfoParams(String uid) {
        // Two sets of identifiers are sent. The plain keys carry values passed through
        // DeviceUtils.encode, and the *_y keys carry the same sources unencoded.
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtils.encode(DeviceIdUtils.getDeviceId());
        }
        // The arguments 0 and 1 select the first and second IMEI slot; the encoded results are
        // cached like the other fields.
        if (TextUtils.isEmpty(imei1)) {
            imei1 = DeviceUtils.encode(DeviceIdUtils.getImei(0));
        }
        if (TextUtils.isEmpty(imei2)) {
            imei2 = DeviceUtils.encode(DeviceIdUtils.getImei(1));
        }
        if (TextUtils.isEmpty(mac)) {
            mac = DeviceUtils.encode(DeviceIdUtils.getMacAddress());
        }

        // These caches hold the raw values, separate from the encoded ones above, so each form is
        // fetched and cached on its own.
        if (TextUtils.isEmpty(imeiAlt)) {
            imeiAlt = DeviceIdUtils.getDeviceId();
        }
        if (TextUtils.isEmpty(imei1Alt)) {
            imei1Alt = DeviceIdUtils.getImei(0);
        }
        if (TextUtils.isEmpty(imei2Alt)) {
            imei2Alt = DeviceIdUtils.getImei(1);
        }
        if (TextUtils.isEmpty(macAlt)) {
            macAlt = DeviceIdUtils.getOriginalMacAddress();
        }

        if (TextUtils.isEmpty(userAgent)) {
            userAgent = DeviceUtils.getUserAgent();
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = DeviceUtils.encode(DeviceIdUtils.getAndroidId());
        }
        // oaid is added only when the app config has a non-empty one.
        if (!TextUtils.isEmpty(AppConfig.instance.getOaid())) {
            params.put("oaid", AppConfig.instance.getOaid());
        }
        // The identifier entries are put without an emptiness check, unlike ua below, which is
        // added only when a user agent was found.
        params.put("imei", imei);
        params.put("imei1", imei1);
        params.put("imei2", imei2);
        params.put("mac", mac);

        params.put("imei_y", imeiAlt);
        params.put("imei1_y", imei1Alt);
        params.put("imei2_y", imei2Alt);
        params.put("mac_y", macAlt);

        params.put("android_id", androidId);
        params.put("vpn", VpnUtils.isVpnActive(AppConfig.instance) ? "1" : "0");
        if (!TextUtils.isEmpty(userAgent)) {
            params.put("ua", userAgent);
        }
        // Unlike the other builders, this one is signed with the "1" signer.
        return signParamsV1(params);

    }

    /**
     * Sends only the current account's uid.
     */
    public static Map<String, String> currentUserParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", AccountManager.getInstance().getUid());
        return signParamsV3(params);
    }

    public static Map<String, String> typeParams(String uid, String type) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("type", type);
        return signParamsV3(params);
    }


    /**
     * Each of uid, token and accessToken is added only when non-empty.
     */
    public static Map<String, String> tokenParams(String uid, String token, String accessToken) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("accessToken", accessToken);
        }
        return signParamsV3(params);
    }

    /**
     * All three values are put as given, without emptiness checks.
     */
    public static Map<String, String> accountParams(String uid, String account, String name) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("account", account);
        params.put("name", name);
        return signParamsV3(params);
    }

    /**
     * Both fields are optional; with neither set, only the shared fields are signed.
     */
    public static Map<String, String> withdrawIdParams(String uid, String withdrawId) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(withdrawId)) {
            params.put("withdraw_id", withdrawId);
        }

        return signParamsV3(params);
    }

    public static Map<String, String> idiomAnswerParams(String uid, String idiomId, String answer) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("idiom_id", idiomId);
        params.put("answer", answer);
        return signParamsV3(params);
    }

    public static Map<String, String> taskParams(String uid, String taskId, String type) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        if (!TextUtils.isEmpty(taskId)) {
            params.put("task_id", taskId);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        return signParamsV3(params);
    }

    public static Map<String, String> ruleParams(String uid, String rule) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        // The rule is encoded before the emptiness check, so rulestr is left out when the encoded
        // result is empty.
        rule = RuleStrUtils.encode(rule);
        if (!TextUtils.isEmpty(rule)) {
            params.put("rulestr", rule);
        }
        return signParamsV3(params);
    }

    public static Map<String, String> vpnParams(String uid) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("vpn", VpnUtils.isVpnActive(AppConfig.instance) ? "1" : "0");
        return signParamsV3(params);
    }

    /**
     * limit is always "0"; uid and type are put as given.
     */
    public static Map<String, String> listParams(String uid, String type) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("limit", "0");
        params.put("type", type);
        return signParamsV3(params);
    }

    public static Map<String, String> questionAnswerParams(String uid, String questionId, String answer) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("question_id", questionId);
        params.put("answer", answer);
        return signParamsV3(params);
    }

    public static Map<String, String> taskIdParams(String uid, String taskId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("task_id", taskId);
        return signParamsV3(params);
    }

    /**
     * The code argument is sent under the key yzm and is left out when empty, like uid and phone.
     */
    public static Map<String, String> phoneCodeParams(String uid, String phone, String code) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("yzm", code);
        }
        return signParamsV3(params);
    }

    public static Map<String, String> typedParams(String uid, String typeData) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("type", typeData);
        return signParamsV3(params);
    }

    /**
     * lqlx is always put and task_id only when non-empty. taskIdLqlxParams builds the same map
     * with its arguments in a different order.
     */
    public static Map<String, String> taskLqlxParams(String uid, String type, String taskId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("lqlx", type);
        if (!TextUtils.isEmpty(taskId)) {
            params.put("task_id", taskId);
        }
        return signParamsV3(params);
    }

    public static Map<String, String> taskIdLqlxParams(String uid, String taskId, String lqlx) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("lqlx", lqlx);
        if (!TextUtils.isEmpty(taskId)) {
            params.put("task_id", taskId);
        }
        return signParamsV3(params);
    }

    /**
     * The task id goes under taskid here, matching submitReportParams rather than task_id.
     */
    public static Map<String, String> didParams(String uid, String did, String taskId) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(did)) {
            params.put("did", did);
        }
        if (!TextUtils.isEmpty(taskId)) {
            params.put("taskid", taskId);
        }
        return signParamsV3(params);
    }

    public static Map<String, String> randParams(String uid, String randMd5) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(randMd5)) {
            params.put("randmd5", randMd5);
        }
        return signParamsV3(params);
    }

    public static Map<String, String> captchaParams(String uid, String validate, String captchaId) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(validate)) {
            params.put("validate", validate);
        }
        if (!TextUtils.isEmpty(captchaId)) {
            params.put("captcha_id", captchaId);
        }
        return signParamsV3(params);
    }

    public static Map<String, String> uidParams(String uid) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        return signParamsV3(params);
    }

    /**
     * Every field is optional, and the map is signed with the "2" signer.
     */
    public static Map<String, String> withdrawParams(String uid, String money, String withdrawId, String type, String prepay,
                                                     String payType) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(money)) {
            params.put("money", money);
        }
        if (!TextUtils.isEmpty(withdrawId)) {
            params.put("withdraw_id", withdrawId);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(prepay)) {
            params.put("prepay", prepay);
        }
        if (!TextUtils.isEmpty(payType)) {
            params.put("pay_type", payType);
        }
        return signParamsV2(params);
    }

    /**
     * The arguments are positional: 0 withdraw_id, 1 money, 2 prepay, 3 type, 4 pay_type. At least
     * five are required, or indexing throws ArrayIndexOutOfBoundsException. For example
     * ("w1","10","","2","") sends withdraw_id=w1, money=10 and type=2, and skips prepay and
     * pay_type.
     */
    public static Map<String, String> withdrawArrayParams(String... params) {
        TreeMap<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("uid", AccountManager.getInstance().getUid());
        if (!TextUtils.isEmpty(params[0])) {
            paramsMap.put("withdraw_id", params[0]);
        }
        if (!TextUtils.isEmpty(params[1])) {
            paramsMap.put("money", params[1]);
        }
        if (!TextUtils.isEmpty(params[2])) {
            paramsMap.put("prepay", params[2]);
        }
        if (!TextUtils.isEmpty(params[3])) {
            paramsMap.put("type", params[3]);
        }
        if (!TextUtils.isEmpty(params[4])) {
            paramsMap.put("pay_type", params[4]);
        }
        return signParamsV2(paramsMap);
    }

    public static Map<String, String> phoneParams(String uid, String phone) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
        return signParamsV3(params);
    }


    /**
     * simCard and toolSwitch are caches for buildPostData. The imei1, imei2 and *Alt fields are
     * caches used only by deviceInfoParams.
     */
    private static String simCard;
    private static String imei1;
    private static String imei2;
    private static String toolSwitch;
    private static String imeiAlt;
    private static String imei1Alt;
    private static String imei2Alt;
    private static String macAlt;

    /**
     * uid comes from the current account; hongbao_id is put without a check.
     */
    public static Map<String, String> hongbaoParams(String hongbaoId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", AccountManager.getInstance().getUid());
        params.put("hongbao_id", hongbaoId);
        return signParamsV3(params);
    }

    public static Map<String, String> userOnlyParams(String uid) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        return signParamsV3(params);
    }
    /**
     * Same content as currentUserParams but signed with the "2" signer.
     */
    public static Map<String, String> userUidParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", AccountManager.getInstance().getUid());
        return signParamsV2(params);
    }

    /**
     * Fills the shared imei cache when it is empty, then sends it with the current uid and an oaid
     * when one exists.
     */
    public static Map<String, String> imeiParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", AccountManager.getInstance().getUid());
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtils.encode(DeviceIdUtils.getDeviceId());
        }
        params.put("imei", imei);
        if (!TextUtils.isEmpty(AppConfig.instance.getOaid())) {
            params.put("oaid", AppConfig.instance.getOaid());
        }
        return signParamsV3(params);
    }

    /**
     * is_install_zfb is read from AdConfig on each call and turned into a string with
     * String.valueOf.
     */
    public static Map<String, String> installZfbParams(String uid, String type) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", type);
        params.put("uid", uid);
        params.put("is_install_zfb", String.valueOf(AdConfig.instance.getInstallZfbStatus()));
        return signParamsV3(params);
    }

    public static Map<String, String> installZfbOnlyParams(String uid) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("is_install_zfb", String.valueOf(AdConfig.instance.getInstallZfbStatus()));
        return signParamsV3(params);
    }

    /**
     * 提交版本
     */
    public static Map<String, String> versionParams(String... param) {
        // param[0] is required, and an empty call throws ArrayIndexOutOfBoundsException. type is
        // added only when exactly two arguments are given: ("1.2") sends only version, ("1.2","a")
        // sends both, and three arguments drop type.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", AccountManager.getInstance().getUid());
        params.put("version", param[0]);
        if (param.length == 2) {
            params.put("type", param[1]);
        }
        return signParamsV3(params);
    }

    /**
     * 签约相关的type
     */
    public static Map<String, String> signedTypeParams(String uid, String signedType) {
        // Both fields are optional; the put order has no effect because the TreeMap sorts the
        // keys.
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(signedType)) {
            params.put("signed_type", signedType);
        }
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        return signParamsV3(params);
    }

    /**
     * scene is sent under the key changjing and only when non-empty; uid is always put.
     */
    public static Map<String, String> sceneParams(String uid, String scene) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        if (!TextUtils.isEmpty(scene)) {
            params.put("changjing", scene);
        }
        return signParamsV3(params);
    }

    /**
     * 获取用户类型的params
     */
    public static Map<String, String> userTypeParams(String type) {
        // uid comes from the current account; type is put as given.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", AccountManager.getInstance().getUid());
        params.put("type", type);
        return signParamsV3(params);
    }

    /**
     * 得到event_id的params
     */
    public static Map<String, String> eventIdParams(String uid, String eventId) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(eventId)) {
            params.put("event_id", eventId);
        }
        return signParamsV3(params);
    }
    /**
     * The question and answer ids go under qid and qaid, put without checks.
     */
    public static Map<String, String> questionParams(String uid, String questionId, String answerId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("qid", questionId);
        params.put("qaid", answerId);
        return signParamsV3(params);
    }

    /**
     * All three values are put as given, without emptiness checks.
     */
    public static Map<String, String> aidTypeParams(String uid, String aid, String type) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("aid", aid);
        params.put("type", type);
        return signParamsV3(params);
    }


}
