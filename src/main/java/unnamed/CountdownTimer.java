/*
 * Runs a countdown on the main looper by reposting tick once a second. The values 3, 2, 1 and 0
 * reach presenter.onCountdownTick, then onFinish is called, then one request fetches the RTA
 * target flag. The result is written into AdConfig before the presenter sees it, and a failure
 * goes to onRefreshError.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.garrilix.common.bean.RtaIsTargetBean;

/** Counts down a few seconds for the presenter, then stores and reports whether this user is an RTA target. */
public class CountdownTimer {
    private static final int SECONDS = 3;
    private final HomeStepPresenter presenter;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CountdownTimer(HomeStepPresenter presenter) {
        this.presenter = presenter;
    }

    public void start() {
        tick(SECONDS);
    }

    private void tick(int seconds) {
        presenter.onCountdownTick(seconds, 0);
        if (seconds > 0) {
            // Each tick schedules the next one second later, so the whole countdown takes about
            // three seconds.
            handler.postDelayed(() -> tick(seconds - 1), 1000);
            return;
        }
        presenter.onFinish();
        ApiRepository.post("api/rta/target", ApiParams.uidParams(AccountManager.getInstance().getUid()), RtaIsTargetBean.class,
                new ResultCallback<RtaIsTargetBean>(bean -> {
                    // A null reply and a false flag both store false.
                    AdConfig.current.setIs_rta_target(bean != null && bean.isIs_target());
                    presenter.onRtaTarget(bean);
                    return null;
                }, e -> {
                    presenter.onRefreshError(e.errMsg);
                    return null;
                }));
    }
}
