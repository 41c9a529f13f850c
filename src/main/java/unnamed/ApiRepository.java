/*
 * Wraps one HTTP pattern. post() builds a form body, adds the stored token header, enqueues the
 * call and turns the JSON envelope into either a bean or an ApiError on the given ResultCallback.
 * The instance methods are thin endpoint wrappers that build their parameter maps with ApiParams
 * and the stored uid. Their token arguments do not reach the request, because the header is always
 * taken from AccountManager inside post().
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zzxy.httplibrary.HttpManager;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

/** Server access: posts ApiParams' signed map to baseUrl() + path; code 0 hands the data to the caller's bean, any other code the server's message. */
public class ApiRepository {
    public static final Gson GSON = new Gson();

    public static String baseUrl() {
        String url = System.getProperty("walk.baseUrl", "http://127.0.0.1:8787/");
        return url.endsWith("/") ? url : url + "/";
    }

    public static <T> Call post(String path, Map<String, String> params, Type type, ResultCallback<T> cb) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are dropped, so an optional parameter passed as null is simply absent
            // from the form.
            if (e.getValue() != null) body.add(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().url(baseUrl() + path).post(body.build());
        String token = AccountManager.getInstance().getToken();
        // A null token sends no header, but an empty token is still sent as an empty header value.
        if (token != null) request.header("token", token);
        Call call = HttpManager.getInstance().getClient().newCall(request.build());
        call.enqueue(new StringResponseConverter() {
            @Override
            public void onSuccess(String text) {
                JsonObject reply;
                try {
                    // A body that is not a JSON object, such as an HTML page or an empty reply, is
                    // reported as code -2.
                    reply = JsonParser.parseString(text).getAsJsonObject();
                } catch (Exception e) {
                    onError(-2, "数据解析失败");
                    return;
                }
                // A missing code counts as -2, a failure. For example,
                // {"code":0,"data":{"txType":1}} with WithdrawResult yields a bean whose txType is
                // 1, while {"code":1001,"msg":"x"} yields ApiError(1001, "x").
                int code = reply.has("code") ? reply.get("code").getAsInt() : -2;
                JsonElement data = reply.get("data");
                if (code != 0) {
                    onError(code, reply.has("msg") ? reply.get("msg").getAsString() : "请求失败");
                } else {
                    // When data is absent or JSON null, onSuccess receives null, so success
                    // handlers must accept a null bean.
                    cb.onSuccess(data == null || data.isJsonNull() ? null : GSON.<T>fromJson(data, type));
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A cancelled call reports no error, so a caller that cancels the returned Call
                // gets no error callback.
                if (!call.isCanceled()) cb.onError(new ApiError(code, msg));
            }
        });
        // Returned so the caller can cancel the request.
        return call;
    }

    private static String uid() {
        return AccountManager.getInstance().getUid();
    }

    /**
     * Adapts the result to RequestCallback. Success gives the data, or "" when there is none, and
     * any error gives null, so a non-null result means success.
     */
    public void clearUser(RequestCallback<Object> cb) {
        post("api/user/clear", ApiParams.currentUserParams(), Object.class,
                new ResultCallback<Object>(r -> { cb.onResult(r == null ? "" : r); return null; }, e -> { cb.onResult(null); return null; }));
    }

    public void withdraw(String withdrawId, String money, String prepay, String type, String txType, ResultCallback<WithdrawResult> cb) {
        post("api/withdraw", ApiParams.withdrawParams(uid(), money, withdrawId, type, prepay, txType), WithdrawResult.class, cb);
    }

    /**
     * Reorders its arguments into withdraw's order. The token header still comes from
     * AccountManager.
     */
    public void requestWithdraw(String token, String money, String withdrawId, String type, String prepay, String txType, ResultCallback<WithdrawResult> cb) {
        withdraw(withdrawId, money, prepay, type, txType, cb);
    }

    public void authPhone(String token, String phone, String code, ResultCallback<Object> cb) {
        post("api/phone/verify", ApiParams.phoneCodeParams(uid(), phone, code), Object.class, cb);
    }

    public void bindPhone(String token, String phone, String code, ResultCallback<Object> cb) {
        authPhone(token, phone, code, cb);
    }

    public void verifyCaptcha(String token, String validate, String captchaId, ResultCallback<CaptchaCheck> cb) {
        post("api/captcha/verify", ApiParams.captchaParams(uid(), validate, captchaId), CaptchaCheck.class, cb);
    }

    public void reportYiDunError(String token, ResultCallback<CaptchaReport> cb) {
        post("api/captcha/report", ApiParams.uidParams(uid()), CaptchaReport.class, cb);
    }

    public void reportVerifyError(String token, ResultCallback<CaptchaReport> cb) {
        reportYiDunError(token, cb);
    }

    /**
     * Reply beans whose field names must match the JSON keys inside data.
     */
    public static class WithdrawResult {
        public int txType;
        public String withdraw_tips;
        public String withdraw_tips2;
    }

    public static class CaptchaCheck {
        private boolean result;

        public boolean isResult() {
            return result;
        }
    }

    public static class CaptchaReport {
        private boolean captchaVerifyOut;
        public String captchaVerifyOutText;

        public boolean isCaptchaVerifyOut() {
            return captchaVerifyOut;
        }
    }
}
