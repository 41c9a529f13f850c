/*
 * Each request posts through ApiRepository after cancelling any call still pending, so one
 * instance runs one request at a time. ResultCallback turns success into onSuccess(result, 0, "")
 * and failure into onFailure(false, code, message).
 */
package unnamed;

import com.garrilix.common.bean.TargetWithdrawResultBean;
import com.garrilix.common.bean.yd.CashRedPageBean;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;

/** Server requests answered through {@link Callback}; {@link #cancel()} drops the pending one. */
public class RemoteLoader {
    /**
     * The latest call, or null once cancelled.
     */
    private Call call;

    public interface Callback<T> {
        void onFailure(boolean success, int code, String msg);

        void onSuccess(T result, int code, String msg);
    }

    private <T> void load(String path, Map<String, String> params, Type type, Callback<T> cb) {
        // Runs before the new call is stored, so it is the replaced call that gets cancelled.
        cancel();
        call = ApiRepository.post(path, params, type, new ResultCallback<T>(
                r -> { cb.onSuccess(r, 0, ""); return null; },
                e -> { cb.onFailure(false, e.code, e.errMsg); return null; }));
    }

    public void request(String opensign, Callback<CashRedPageBean> cb) {
        load("api/cashred/page", ApiParams.randParams(AccountManager.getInstance().getUid(), opensign), CashRedPageBean.class, cb);
    }

    public void targetWithdraw(Callback<TargetWithdrawResultBean> cb) {
        load("api/rta/withdraw", ApiParams.userUidParams(), TargetWithdrawResultBean.class, cb);
    }

    public void queryWithdrawResult(Callback cb) {
        load("api/extra/result", ApiParams.currentUserParams(), Object.class, cb);
    }

    /**
     * With nothing pending this does nothing; the reference is cleared either way.
     */
    public void cancel() {
        if (call != null) call.cancel();
        call = null;
    }
}
