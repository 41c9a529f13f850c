/*
 * Builds the home step page and its data models, passing itself to most of them so they report
 * back through its show and on methods, which hand results to the page. Requests read the current
 * account's user id from AccountManager before a model loads. A finished home-data load schedules
 * a task-data request 300 ms later. The loading flag is set by startCountdown and cleared by
 * onRtaTarget, which keeps the countdown timer from starting twice. Lifecycle calls from the
 * fragment are forwarded to the page and to the step, task and sign models.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.common.app.AppConfig;
import com.garrilix.common.bean.RtaIsTargetBean;
import com.garrilix.common.bean.TargetWithdrawResultBean;
import com.garrilix.common.bean.walk.FlowRewardBean;
import com.garrilix.common.bean.walk.MainHeaderTaskBean;
import com.garrilix.common.bean.walk.SignRewardBean;
import com.garrilix.common.helper.ToastHelper;
import com.garrilix.walk.home.fragment.HomeStepFragment;
import com.garrilix.walk.home.model.CashModel;
import com.garrilix.walk.home.model.ConfigModel;
import com.garrilix.walk.home.model.FlowModel;
import com.garrilix.walk.home.model.HomeRtaWithdrawViewModel;
import com.garrilix.walk.home.model.SignModel;
import com.garrilix.walk.home.model.StepModel;
import com.garrilix.walk.home.model.TaskModel;
import com.garrilix.walk.home.model.WalkDataModel;
import com.garrilix.walk.home.model.WithdrawModel;
import com.garrilix.walk.home.viewmodel.WithdrawCoinViewModel;

import java.util.List;

/**
 * 管理view和model的调用
 */
public class HomeStepPresenter implements HomeView {

    private StepModel stepModel;

    private WalkDataModel walkDataModel;
    private CountdownTimer countdownTimer;

    private TaskModel taskModel;

    private SignModel signModel;

    private CashModel cashModel;

    private HomeStepPage headerView;
    private Activity activity;
    /**
     * Static, so it is shared by every instance; loadPageData overwrites it with the account's
     * user id on each call.
     */
    public static String userId = "";
    public boolean refreshing = false;
    public int lastState = -1;
    /**
     * Set by startCountdown and cleared only in onRtaTarget, so no second countdown can start
     * until an RTA target result arrives.
     */
    private boolean loading = false;
    private CountdownListener countdownListener;

    private WalkCallback walkCallback;
    private WithdrawModel withdrawModel;

    /**
     * The page, step, task, flow and sign models and the countdown timer get this presenter for
     * callbacks, while the cash and walk-data models get taskActionCallback instead.
     */
    public HomeStepPresenter(Activity activity,
                             HomeStepFragment fragment,
                             WalkCallback walkCallback,
                             TaskActionCallback taskActionCallback,
                             ActivityResultLauncher<Intent> pagerLauncher) {
        new WithdrawCoinViewModel();

        this.activity = activity;
        this.walkCallback = walkCallback;
        headerView = new HomeStepPage(activity,this,walkCallback,pagerLauncher);
        stepModel = new StepModel(this);
        taskModel = new TaskModel(this);
        new FlowModel(this);
        signModel = new SignModel(this);
        cashModel = new CashModel(taskActionCallback);
        new ConfigModel();
        walkDataModel = new WalkDataModel(taskActionCallback);
        countdownTimer = new CountdownTimer(this);
        new HomeRtaWithdrawViewModel();
    }


    /**
     * 检查当前 Activity 是否处于不可用状态：
     * 如果 activity 引用为空，返回 true（表示 Activity 已销毁）
     * 否则在 Activity 正在结束或已销毁时返回 true
     * 否则返回 false（Activity 可用）
     */
    private boolean isActivityGone() {
        if (activity == null) {
            return true;
        }
        return activity instanceof Activity  && (activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * 展示签到数据
     */
    public void showSignReward(SignRewardBean signRewardBean) {
        if (headerView != null) {
            headerView.onSignRewardReceived(signRewardBean);
        }
    }

    /**
     * 展示流量数据
     */
    public void showFlowReward(FlowRewardBean flowRewardBean) {
        if (headerView != null) {
            headerView.onFlowReward(flowRewardBean);
        }
        // The stored flow gold and flow count go back to zero after the reward is passed on, even
        // when there is no page, so the next count starts from zero.
        Preferences.putDouble("KEY_FLOW_REWARD_GOLD", 0.0);
        Preferences.putLong("KEY_FLOW_COUNT", 0L);
    }

    /**
     * 网络请求加载数据，根据不同的请求类型去针对性的 加载数据
     * @param requestType
     */
    public void loadPageData(int requestType) {
        if (activity == null || stepModel == null) {
            return;
        }
        Logger.d("HomeNetSpeedPresenter", "---loadPageData----- requestType = " + requestType);
        // The chained assignment updates the static userId as well as the local copy before the
        // step model is asked to load.
        String currentUserId = userId = AccountManager.getInstance().getUserId();
        stepModel.loadData(currentUserId, requestType);
    }

    /**
     * 请求 WalkData 数据
     */
    public void requestWalkData(String userId) {
        if (walkDataModel != null) {
            walkDataModel.loadData(userId);
        }
    }

    /**
     * 显示 任务话题的 header去规定的head那边显示数据
     * @param taskBeanList
     * @param configsData
     */
    public void showHeaderTasks(List<MainHeaderTaskBean> taskBeanList, String configsData) {
        if (headerView == null) {
            return;
        }
        headerView.updateHeaderTasks(taskBeanList);
    }

    /**
     * 发起提现请求
     */
    public void requestWithdraw() {
        // A failure only shows the server message, while a success logs an analytics event before
        // the withdrawn amount goes to walkCallback.
        new RemoteLoader().targetWithdraw(new RemoteLoader.Callback<TargetWithdrawResultBean>() {
            @Override
            public void onFailure(boolean success, int code, String msg) {
                ToastHelper.show(msg);
            }

            @Override
            public void onSuccess(TargetWithdrawResultBean bean, int code, String msg) {
                AnalyticsHelper.getInstance().onEvent(AppConfig.context, "cashpopup-withdraw-success");
                walkCallback.onWithdrawSuccess(bean.getMoney());
            }
        });
    }


    public void showAlert(String msg, int type) {
        // The message reaches the page only while the activity is neither finishing nor destroyed,
        // so no UI is touched after it has gone.
        if (headerView != null && !isActivityGone()) {
            headerView.onLoadError(msg);
        }
    }

    /**
     * 这个里面包含了各种资源的释放
     */
    public void release() {
        // Stops the page and releases the step, task and sign models, and onDestroy makes the
        // matching destroy calls; the cash, walk-data and withdraw models are not touched here.
        if (headerView != null) {
            headerView.onStop();
        }
        if (stepModel != null) {
            stepModel.release();
        }
        if (taskModel != null) {
            taskModel.release();
        }
        if (signModel != null) {
            signModel.release();
        }
    }

    /**
     * HomeFragment的生命周期
     */
    public void onResume() {
        if (headerView != null) {
            headerView.onResume();
        }
    }

    public void onPause() {
        if (headerView != null) {
            headerView.onStart();
        }
    }

    public HomeStepPage getHeaderView() {
        if (headerView != null) {
            return headerView;
        }
        return null;
    }


    /**
     * 请求Task数据
     */
    public void requestTaskData() {
        if (activity == null || taskModel == null) {
            return;
        }
        // This local variable hides the static userId, so task requests leave the shared field
        // unchanged.
        String userId = AccountManager.getInstance().getUserId();
        taskModel.loadData(userId);
    }

    @Override
    public void onRefreshError(@NonNull String msg) {
        // Any refresh error only makes the page check the RTA target again, and the message is not
        // shown.
        headerView.checkRtaTarget();
    }

    /**
     * 请求金币流量的提现数据
     */
    public void requestCashData(String userId) {
        // The id sent first comes from AccountManager, and the parameter follows it as the second
        // argument; nothing is requested when the account id is empty.
        String newUserId = AccountManager.getInstance().getUserId();

        if (cashModel == null || TextUtils.isEmpty(newUserId)) {
            return;
        }

        cashModel.loadData(newUserId, userId);
    }

    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    public void onCountdownTick(int seconds, int countdownType) {
        if (countdownListener != null) {
            // Seconds become milliseconds for the listener, so 5 becomes 5000L, and ticks are
            // dropped when no listener is set.
            countdownListener.onTick(seconds * 1000L, countdownType);
        }
    }

    public void refreshHeader() {
        if (headerView != null) {
            headerView.onRefresh();
        }
    }

    public void updateHeader() {
        if (headerView != null) {
            headerView.onEnters();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Unlike the other methods, this one makes no null checks and relies on the constructor
        // having created the page and the models.
        headerView.onSaveState();
        stepModel.saveState(outState);
        taskModel.saveState(outState);
    }

    @Override
    public void onRtaTarget(@Nullable RtaIsTargetBean isTarget) {
        // Clearing the flag lets startCountdown run again before the page checks the target.
        loading = false;
        headerView.checkRtaTarget();
    }

    public View getContentView() {
        if (headerView != null) {
            return headerView.getRootView();
        }
        return null;
    }

    public void requestWithdrawResult() {
        new RemoteLoader().queryWithdrawResult(new RemoteLoader.Callback() {

            @Override
            public void onFailure(boolean success, int code, String msg) {
                ToastHelper.show(msg);
            }

            @Override
            public void onSuccess(Object result, int code, String msg) {
                headerView.showWithdrawExtraDialog();
            }
        });
    }

    public void onDestroy() {
        if (headerView != null) {
            headerView.cleanUp();
        }

        if (stepModel != null) {
            stepModel.destroy();
        }

        if (taskModel != null) {
            taskModel.destroy();
        }

        if (signModel != null) {
            signModel.destroy();
        }
    }

    public void saveWalkData(String pageId, String phone) {
        if (walkDataModel != null) {
            walkDataModel.save(pageId,phone);
        }
    }

    public void startCountdown() {
        // Returns early while a countdown is marked as loading, so repeated calls start the timer
        // only once until onRtaTarget resets the flag.
        if (activity == null || countdownTimer == null || loading) {
            return;
        }
        loading = true;
        if (countdownTimer != null) {
            countdownTimer.start();
        }
    }

    public void initRtaWithdraw() {
        // 初始化
        if (withdrawModel == null) {
            withdrawModel = new WithdrawModel(new Listener<Object>() {
                @Override
                public void onSuccess(Object result, int type) {
                    if (headerView != null) {
                        headerView.onCallbackFinished();
                    }
                }

                @Override
                public void onFailure(String message, int type) {
                    ToastUtils.postShortToast(message);
                }
            });
        }
        withdrawModel.request();
    }

    /**
     *  数据加载完成
     * @param any
     */
    public void onHomeDataLoaded (Object any,int page) {
        if (headerView != null && !isActivityGone()) {
            // Only a List result goes to the page, but other payloads still schedule the task
            // request.
            if (any instanceof List) {
                headerView.onDataLoaded((List) any);
            }
            // Task data is requested 300 ms after the home data arrives, and only when the page
            // existed and the activity was alive at load time.
            ThreadUtil.postDelayed(new DelayedTask() {
                @Override
                public void run() {
                    // 请求任务接口
                    requestTaskData();
                }
            }, 300L);
        }
    }

    public void onFinish() {
        if (headerView != null) {
            headerView.onEnter();
        }
    }

    public void onDataChanged(int type, int value) {
    }
}
