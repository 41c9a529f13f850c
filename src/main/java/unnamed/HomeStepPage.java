/*
 * Drives a home page: it inflates a layout, registers one row binder per item class on a
 * MultiTypeAdapter, asks the presenter for page data and renders the returned list, whose first
 * element must be the user header. It also binds to a step-counting service, polls it every 3
 * seconds and writes the step total into the header row. Several java.util.Timer countdowns tick
 * every 1.1 s on background threads, post their work to the UI thread and decrement remaining-time
 * fields in list items in place. EventBus subscriptions react to sign-in, task, gold and
 * result-code events. setUp must run before the other calls, and cleanUp unregisters the page,
 * cancels the timers and unbinds the service.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrilix.common.app.AppConfig;
import com.garrilix.common.bean.GoldBean;
import com.garrilix.common.bean.RewardVideoParam;
import com.garrilix.common.bean.SignInDataHomeBean;
import com.garrilix.common.bean.walk.ATMTaskInfo;
import com.garrilix.common.bean.walk.FlowRewardBean;
import com.garrilix.common.bean.walk.GoldUpdateEvent;
import com.garrilix.common.bean.walk.HomeImageTask;
import com.garrilix.common.bean.walk.HomeLotteryTask;
import com.garrilix.common.bean.walk.HomeMainUserDataBean;
import com.garrilix.common.bean.walk.HomeMainUserInfo;
import com.garrilix.common.bean.walk.HomeMeDivider;
import com.garrilix.common.bean.walk.HomeSignTask;
import com.garrilix.common.bean.walk.HomeSingleImageTask;
import com.garrilix.common.bean.walk.HomeTask;
import com.garrilix.common.bean.walk.HomeTaskCategoryTitle;
import com.garrilix.common.bean.walk.HomeToolImageTask;
import com.garrilix.common.bean.walk.HomeUpdateFloatViewEvent;
import com.garrilix.common.bean.walk.MainHeaderTaskBean;
import com.garrilix.common.bean.walk.SignRewardBean;
import com.garrilix.common.bean.walk.TabConfigEvent;
import com.garrilix.common.bean.walk.VideoTaskInfo;
import com.garrilix.common.dialog.ADTransitionDialog;
import com.garrilix.common.event.CodeEvent;
import com.garrilix.common.event.HomeDailyTaskEvent;
import com.garrilix.common.event.HomeExtraVideoTaskClickEvent;
import com.garrilix.common.event.RewardPosition;
import com.garrilix.common.event.SignInEvent;
import com.garrilix.common.event.UpgradeEvent;
import com.garrilix.common.helper.ToastHelper;
import com.garrilix.common.webview.WebViewActivity;
import com.garrilix.walk.R;
import com.garrilix.walk.dialog.TargetWithdrawDialog;
import com.garrilix.walk.dialog.WithdrawExtraDialogFragment;
import com.garrilix.walk.dialog.WithdrawSuccessDialog;
import com.garrilix.walk.home.activity.HomeActivity;
import com.garrilix.walk.home.activity.InnerSplashActivityNew;
import com.garrilix.walk.plays.activity.CashRedEnvelopeActivity;
import com.garrilix.walk.widget.FloatingWidget;
import com.garrilix.walk.widget.PullRefreshLayout;
import com.garrilix.walk.widget.XLinearLayoutManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.today.step.lib.TodayStepService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.Unit;

/**
 * One instance serves as pull-to-refresh listener, task action callback and click listener for the
 * row binders, so header and task rows route their actions back here and then on to the
 * WalkCallback.
 */
public class HomeStepPage implements WeakHandler.Callback, PullRefreshLayout.OnRefreshListener, TaskActionCallback, TaskClickListener {

    private String tag = "HomeStepView";
    /**
     * handleMsg does nothing with messages; cleanUp still clears this handler's queue with
     * removeCallbacksAndMessages(null).
     */
    private final WeakHandler messageHandler = new WeakHandler(this);
    private final Activity activity;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private HomeStepPresenter presenter;
    private TextView emptyView;
    private ProgressBar loadingBar;
    private PullRefreshLayout refreshLayout;
    private ImageView feedbackIcon;
    private RelativeLayout rootView;
    private LinearLayout animationLayout;
    private FloatingWidget floatingWidget;
    /**
     * Stays null until onServiceConnected; the sync task returns early on every tick while it is
     * null.
     */
    private com.today.step.lib.ITodayStepService stepService;
    private ServiceConnection stepConnection;
    private XLinearLayoutManager layoutManager;
    /**
     * Set only by onLoadError and cleared by onDataLoaded and onResume, so onResume reloads just
     * once after a failed load.
     */
    private boolean needsRefresh;
    /**
     * The same list object is handed to the adapter, so the timers and refreshStepSum can change
     * elements by index and notify that adapter position directly.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Holds the header taken from element 0 of the last list loaded with data; it stays null
     * before that, and the feedback click, shouldShowSignDialog and updateHeaderTasks read it.
     */
    private HomeMainUserInfo userInfo;
    private WalkCallback callback;
    /**
     * Today's steps from the service plus AppConfig.stepOffset; kept here so a newly loaded header
     * can be given the current value.
     */
    private int stepSum;
    private Timer taskCountdownTimer;
    /**
     * Each started flag is set once its timer is scheduled and makes later start calls return
     * early, so at most one timer of each kind runs.
     */
    private boolean taskCountdownStarted;
    private Timer videoCountdownTimer;
    private boolean videoCountdownStarted;
    private Timer stepCountdownTimer;
    private boolean stepCountdownStarted;
    private boolean stepSyncStarted;
    private Timer stepSyncTimer;
    private ActivityResultLauncher<Intent> launcher;
    /**
     * The last task delivered by HomeDailyTaskEvent; onContinueEvent reads its counts when the
     * reward video result code comes back.
     */
    private HomeTask.DataBean.ListBean task = null;

    /**
     * Only stores collaborators; no views, subscriptions or service exist until setUp runs.
     */
    public HomeStepPage(Activity activity, HomeStepPresenter homeStepPresenter, WalkCallback walkCallback, ActivityResultLauncher<Intent> activityResultLauncher) {
        this.activity = activity;
        this.presenter = homeStepPresenter;
        this.callback = walkCallback;
        this.launcher = activityResultLauncher;
    }

    /**
     * Order matters: the EventBus registration and the views come first, since loadData's answer
     * arrives in onDataLoaded, which needs the adapter and views; the step service comes last, and
     * its header update only reaches the list once data has loaded.
     */
    public void setUp(Bundle bundle) {
        if (activity == null) return;
        EventBus.getDefault().register(this);
        // Inflated with no parent; getRootView hands this view to the host, which attaches it.
        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.home_step_view, null);
        initViews();
        KVUtils.getInt("KEY_TO_MAIN_ACTIVITY", 1);
        ClickUtils.reset();
        loadData();
        startStepService();
    }

    private void initViews() {
        // Each class registered here is one kind of row the list can show; the header binder gets
        // this page and the launcher so header actions come back through TaskActionCallback.
        adapter = new MultiTypeAdapter();
        adapter.register(HomeMainUserInfo.class, new MainFlowTopItemViewBinder(this, activity, launcher));
        adapter.register(HomeLotteryTask.class, new HomeLotteryTaskBinder());
        adapter.register(HomeSingleImageTask.class, new HomeSingleImageTaskBinder());
        adapter.register(HomeImageTask.class, new HomeImageTaskBinder());
        adapter.register(HomeToolImageTask.class, new HomeToolImageTaskBinder(this::onToolClick));
        adapter.register(HomeMeDivider.class, new HomeMeDividerBinder());
        adapter.register(HomeTaskCategoryTitle.class, new HomeTaskCategoryTitleBinder());
        adapter.register(VideoTaskInfo.class, new VideoTaskInfoBinder());
        adapter.register(ATMTaskInfo.class, new ATMTaskInfoBinder());
        adapter.register(HomeTask.DataBean.ListBean.class, new HomeTaskItemBinder(RewardPosition.HOME_TASK, 0));

        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        loadingBar = rootView.findViewById(R.id.loading_bar);
        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);
        animationLayout = rootView.findViewById(R.id.animationLay);
        feedbackIcon = rootView.findViewById(R.id.feedback_iv);
        layoutManager = new XLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Without an item animator, the notifyItemChanged calls the countdown timers make every
        // 1.1 s redraw rows without the default change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtils.canClick gates the empty-view retry so rapid taps do not start
                // several loads.
                if (ClickUtils.canClick()) {
                    onEmptyViewClick();
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
        floatingWidget = rootView.findViewById(R.id.floatingWidget);
        floatingWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onFloatingWidgetClick();
                }
            }
        });
        // Its visibility is set in onDataLoaded from isBaiYuanFinish; a tap opens
        // CashRedEnvelopeActivity.
        animationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null) return;
                Intent intent = new Intent(activity, CashRedEnvelopeActivity.class);
                activity.startActivity(intent);
            }
        });

        feedbackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.canClick()) {
                    return;
                }
                Intent intent = new Intent(activity, WebViewActivity.class);
                Bundle bundle = new Bundle();
                // The icon is visible only when onDataLoaded saw a non-empty kf_url, so this reads
                // the loaded header's URL.
                bundle.putString("Url", userInfo.getData().getKf_url());
                bundle.putString("Task", "H5");
                bundle.putString("Title", "意见反馈");
                bundle.putBoolean("isShowClose", true);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }

    private void loadData() {
        if (presenter == null) return;
        // Initial loads and retries pass 2, while pull-to-refresh passes 1; results come back
        // through onDataLoaded or onLoadError.
        presenter.loadPageData(2);
    }

    public void onCallbackFinished() {
        if (callback != null) {
            callback.onCallbackFinished();
        }
    }

    /**
     * Worked numbers: with a server total of 1500 and an award of 100, the cache is set to 1400
     * and the dialog adding 100 brings it back to 1500 instead of 1600.
     */
    public void onFlowReward(FlowRewardBean bean) {
        if (null != callback) {
            // The gold dialog adds the award to the cached gold, so that starts from the server's total before it:
            // a page answer handled earlier may already hold the award.
            Preferences.putString("KEY_USER_GOLD", String.valueOf(bean.userGold - bean.getGold()));
            callback.showGoldDialog(bean.getGold(), false);
        }
    }

    /**
     * A null bean is ignored, and the tag parameter is not used; the gold amount is passed on as a
     * string.
     */
    @Override
    public void onTaskGold(GoldBean bean, String tag) {
        if (null != callback && bean != null) {
            callback.showGoldReward(bean.getGold() + "");
        }
    }

    /**
     * Uses the same pre-subtraction as onFlowReward, but passes true as the dialog's second
     * argument where onFlowReward passes false.
     */
    public void onSignRewardReceived(SignRewardBean bean) {
        Logger.d("NewUserToAds ", "---签到获得奖励，金币弹窗---");
        if (null != callback) {
            Preferences.putString("KEY_USER_GOLD", String.valueOf(bean.userGold - bean.getGold()));
            callback.showGoldDialog(bean.getGold(), true);
        }
    }

    @Override
    public void onError(String message) {
        Logger.e(tag, "errMsg = " + message);
    }

    public void onSaveState() {
    }

    public void onDetach() {
    }

    public void onEnter() {
    }

    /**
     * A lastState of 1 is set in onDataLoaded when the presenter's countdown starts; posting
     * UpgradeEvent here and setting -1 means only one of onStop or checkRtaTarget posts it for
     * that state.
     */
    public void onStop() {
        if (presenter.lastState == 1) {
            Logger.d("升级版本999", "");
            EventBus.getDefault().post(new UpgradeEvent(true));
            presenter.lastState = -1;
        }
    }

    /**
     * Flipping the flag before loading keeps a second onResume from starting another load while
     * this one runs.
     */
    public void onResume() {
        if (this.needsRefresh) {
            this.needsRefresh = !this.needsRefresh;
            loadData();
        }
    }

    /**
     * A failed startService is ignored; the bind below uses BIND_AUTO_CREATE, which creates the
     * service for the binding either way.
     */
    private void startStepService() {
        com.today.step.lib.TodayStepManager.init(AppConfig.appContext);
        Intent i = new Intent(activity, TodayStepService.class);
        // The notification setting defaults to true when it has never been stored.
        i.putExtra("enableNotification", KVUtils.getBoolean("KEY_SHOW_NOTIFICATION_BAR", true));
        try {
            activity.startService(i);
        } catch (Exception e) {
        }
        // The connection is kept in stepConnection so cleanUp can unbind exactly this binding.
        activity.bindService(i, stepConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                stepService = com.today.step.lib.ITodayStepService.Stub.asInterface(service);
                try {
                    // Worked numbers: a service count of 4000 with a stepOffset of 200 gives a
                    // stepSum of 4200.
                    stepSum = stepService.getTodaySteps() + AppConfig.stepOffset;
                    refreshStepSum();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                Logger.d(tag, "----initSetp----onServiceConnected 服务已启动");
                // Polling starts only after the binder is known, and startStepSync's flag keeps a
                // reconnect from adding a second timer.
                startStepSync();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Writes stepSum into the header only when element 0 is a HomeMainUserInfo; before the first
     * load the list is empty, and onDataLoaded applies the value instead. It also stores the count
     * under KEY_XXL_STEP.
     */
    private void refreshStepSum() {
        Logger.d(tag, "----initSetp----onServiceConnected mStepSum = +" + stepSum);
        if (items != null && !items.isEmpty()) {
            Object item = items.get(0);
            if ((item instanceof HomeMainUserInfo)) {
                HomeMainUserInfo info = (HomeMainUserInfo) item;
                if (info != null) {
                    info.setStepSum(stepSum);
                    if (adapter != null) {
                        adapter.notifyItemChanged(0);
                    }
                    KVUtils.putInt("KEY_XXL_STEP", stepSum);
                }
            }
        }
    }

    /**
     * True when there is no activity or it is finishing or destroyed; the event handlers use this
     * to skip work for a dead screen.
     */
    private boolean isActivityGone() {
        if (activity == null) return true;
        return (activity instanceof Activity) && (activity.isFinishing() || activity.isDestroyed());
    }

    // No messages are handled here.
    @Override
    public void handleMsg(Message msg) {
        if (activity != null) {
        }
        if (messageHandler == null) {
            return;
        }
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when getSytxcs() is 0; the cast means the page must be hosted by HomeActivity.
     */
    public void showWithdrawExtraDialog() {
        if (AdConfig.current.getSytxcs() == 0) {
            return;
        }
        WithdrawExtraDialogFragment.newInstance().showIfExists(((HomeActivity) activity).getSupportFragmentManager());
    }

    // ========== 监听器 ==========

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignIn(SignInEvent event) {
        Logger.d("升级版本156567", "");
        if (event != null && event.isSuccess()) {
            if (!shouldShowSignDialog()) {
                Logger.d("升级版本15777", "");
                rootView.postDelayed(this::checkAndSign, 200);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeDailyTaskEvent(HomeDailyTaskEvent event) {
        if (event != null && !isActivityGone()) {
            task = event.getTask();
            if (null == task) return;
            if (!task.getUrl().contains("xinrentixian")) return;
            ADTransitionDialog.showTransition(activity, "", this::showRewardVideo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeExtraVideoTaskClickEvent(HomeExtraVideoTaskClickEvent event) {
        if (event != null && !isActivityGone()) {
            if (!ClickUtils.canClick()) return;
            if (event.current >= event.total) {
                if (AdConfig.current.getSytxcs() == 0) return;
                WithdrawExtraDialogFragment.newInstance().showIfExists(((HomeActivity) activity).getSupportFragmentManager());
            } else {
                showCoinRewardDialog("coin");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent event) {
        if (event == null) return;
        if (items != null && !items.isEmpty()) {
            Object item = items.get(0);
            if ((item instanceof HomeMainUserInfo)) {
                HomeMainUserInfo info = (HomeMainUserInfo) item;
                HomeMainUserDataBean data = info.getData();
                if (data != null) {
                    data.setGold(NumberUtil.parse(KVUtils.getString("KEY_USER_GOLD", "0")));
                    if (adapter != null) {
                        adapter.notifyItemChanged(0);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CodeEvent event) {
        if (event != null && !isActivityGone()) {
            if (event.getCode() == 1067) {
                if (task != null) {
                    int requireCount = task.getNeed_num();
                    int finishCount = task.getFinish_num() + 1;
                    if (finishCount > requireCount) {
                        finishCount = requireCount;
                    }
                    // A task with a required count of 0 gets no toast and no navigation, but the
                    // reload below still runs.
                    if (requireCount > 0 && finishCount > 0) {
                        String tipStr = "";
                        if (requireCount == finishCount) {
                            tipStr = "任务已完成，可以去提现啦~";
                        } else {
                            tipStr = "再看" + (requireCount - finishCount) + "个视频可提现";
                        }
                        ToastHelper.showToast(tipStr);
                        if (requireCount == finishCount) {
                            Intent intent = new Intent(activity, InnerSplashActivityNew.class);
                            intent.putExtra(InnerSplashActivityNew.POSITION_KEY, 10);
                            activity.startActivity(intent);
                        }
                    }
                }
                loadData();
            } else if (event.getCode() == RewardPosition.EXTRA_VIDEO) {
                // The EXTRA_VIDEO code comes from the coin reward video started in
                // showCoinRewardDialog.
                presenter.requestWithdrawResult();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (presenter == null) return;
        EventBus.getDefault().post(new TabConfigEvent());
        presenter.loadPageData(1);
    }

    @Override
    public void onCashTaskClick(MainHeaderTaskBean item) {
        if (null != callback) {
            callback.onTaskClick(item);
        }
    }

    @Override
    public void onSignClick(HomeSignTask item) {
        if (null != this.callback) {
            this.callback.onSignTaskClick();
        }
    }

    @Override
    public void onHelpClick() {
        if (null != callback) {
            callback.onSignClick();
        }
    }

    public void onToolClick() {
        if (null != callback) {
            callback.onToolClick();
        }
    }

    /**
     * Stops the loading and refresh indicators and clears needsRefresh first. An empty or null
     * list keeps the rows already shown and shows the empty view only if none exist. Otherwise
     * element 0 must be a HomeMainUserInfo with data; if not, the empty view is shown. When the
     * header has no data, the method returns before the float-view event and the RTA step below.
     */
    public void onDataLoaded(List<Object> dataList) {
        hideLoading();
        needsRefresh = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            if (dataList == null || dataList.isEmpty()) {
                if (adapter.getItems().isEmpty()) {
                    showEmptyView();
                }
                // This early return also skips the RTA step at the end, so an empty answer never
                // starts the presenter countdown.
                return;
            } else {
                Object headerObj = dataList.get(0);
                if (headerObj != null && (headerObj instanceof HomeMainUserInfo)) {
                    userInfo = (HomeMainUserInfo) headerObj;
                    HomeMainUserDataBean userData = userInfo.getData();
                    if (userData != null) {
                        feedbackIcon.setVisibility(TextUtils.isEmpty(userInfo.getData().getKf_url()) ? View.GONE : View.VISIBLE);
                        AdConfig.current.setBind_zfb(userData.isBind_zfb());
                        // This cached gold is what onGoldUpdateEvent reads back and what the
                        // reward methods pre-subtract from.
                        Preferences.putString("KEY_USER_GOLD", userData.getGold() + "");
                        if (floatingWidget != null && !isActivityGone()) {
                            String url = userData.getPfhbIcon();
                            Logger.e(tag, "floatUrl = " + url);
                            // An empty icon URL stops the floating widget; otherwise it is reset,
                            // loaded with a fallback image, attached and started again.
                            if (TextUtils.isEmpty(url)) {
                                floatingWidget.stop();
                                Logger.e(tag, "floatingWidget stop ");
                            } else {
                                floatingWidget.reset();
                                Glide.with(AppConfig.appContext).load(url).error(R.mipmap.home_icon_piao).into(floatingWidget);
                                floatingWidget.attach(activity);
                                floatingWidget.setFloatRange(8);
                                floatingWidget.start();
                                Logger.e(tag, "floatingWidget start ");
                            }
                        }
                        // Scanning starts at 1 because index 0 is the header; the loop ends at the
                        // first VideoTaskInfo whether or not its remain_time is high enough to
                        // start the countdown.
                        for (int i = 1; i < dataList.size(); i++) {
                            Object item = dataList.get(i);
                            if ((item instanceof VideoTaskInfo)) {
                                VideoTaskInfo info = (VideoTaskInfo) item;
                                if (info != null && info.getData() != null) {
                                    if (info.getData().getRemain_time() > 1) {
                                        startVideoCountdown();
                                    }
                                }
                                break;
                            }
                        }
                        // Unlike the loop above, this one keeps scanning past tasks whose
                        // countdown is 1 or less and stops only once a timer has been started;
                        // that single timer then updates every task row.
                        for (int i = 1; i < dataList.size(); i++) {
                            Object item = dataList.get(i);
                            if (item instanceof HomeTask.DataBean.ListBean) {
                                HomeTask.DataBean.ListBean info = (HomeTask.DataBean.ListBean) item;
                                if (info != null && info.getCountdown() > 1) {
                                    startTaskCountdown();
                                    break;
                                }
                            }
                        }
                        if (animationLayout != null && userData != null) {
                            if (userData.isBaiYuanFinish()) {
                                animationLayout.setVisibility(View.GONE);
                            } else {
                                animationLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        hideEmptyView();
                        // The new header object replaces the old one, so it is given the current
                        // step count here, or it would lack it until the next service change.
                        userInfo.setStepSum(stepSum);
                        // Cleared and refilled instead of replaced, so the adapter, the timers and
                        // refreshStepSum keep sharing the same list object.
                        items.clear();
                        items.addAll(dataList);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        if (userInfo != null && userInfo.getData() != null && userInfo.getData().getYundongRedTime() > 1) {
                            startStepCountdown();
                        }
                    } else {
                        showEmptyView();
                        return;
                    }
                } else {
                    showEmptyView();
                }
            }
            // Reached for any non-empty list except a header without data, including a list whose
            // first element is not a header.
            EventBus.getDefault().post(new HomeUpdateFloatViewEvent());
        }
        // Runs only while presenter.refreshing is false and sets it true, so later loads skip it
        // unless the presenter clears the flag. When rta_is_tx is false and zfb_rta_switch is on,
        // lastState 1 waits for onStop or checkRtaTarget; otherwise UpgradeEvent is posted at
        // once.
        if (!presenter.refreshing) {
            presenter.refreshing = true;
            Logger.d("调用目标用户", "");
            if (!AdConfig.current.isRta_is_tx() && AdConfig.current.isZfb_rta_switch()) {
                presenter.lastState = 1;
                presenter.startCountdown();
            } else {
                Logger.d("升级版本555", "");
                EventBus.getDefault().post(new UpgradeEvent(true));
            }
        }
    }

    public void onEmptyViewClick() {
        hideLoading();
        hideEmptyView();
        if (presenter == null) return;
        presenter.loadPageData(2);
    }

    // Shows the sign-in dialog automatically once every qdtctc_cp_num times.
    private boolean shouldShowSignDialog(){
        int qdtctc_cp_num = 0;
        SignInDataHomeBean signInDataHomeBean = null;
        HomeMainUserDataBean homeMainUserDataBean = userInfo.getData();
        if (homeMainUserDataBean != null) {
            qdtctc_cp_num = homeMainUserDataBean.getQdtctc_cp_num();
            signInDataHomeBean = homeMainUserDataBean.getSign_data();
        }
        boolean isCurrentDaySigned = false;
        if(signInDataHomeBean != null) {
            isCurrentDaySigned = signInDataHomeBean.getDaily_gold().stream().anyMatch(e->e.is_today() && e.is_signed() == 1);
        }

        if (null == signInDataHomeBean || signInDataHomeBean.getSigned_finish() || isCurrentDaySigned || (!homeMainUserDataBean.isSign_pop_switch())) {
            return false;
        }
        int count = KVUtils.getInt("KEY_AUTO_SHOW_SIGN_IN_DIALOG_COUNT", 0);

        int beforeQQDTCT = KVUtils.getInt("KEY_BEFORE_QQDTCTCCPNUM", 0);
        // When the server value changes, the new value is stored and counting restarts from zero,
        // so an old count cannot match the new period.
        if(beforeQQDTCT != qdtctc_cp_num){
            beforeQQDTCT = qdtctc_cp_num;
            KVUtils.putInt("KEY_BEFORE_QQDTCTCCPNUM", beforeQQDTCT);
            count = 0;
        }

        count += 1;

        if(qdtctc_cp_num > 0 && count == qdtctc_cp_num){
            KVUtils.putInt("KEY_AUTO_SHOW_SIGN_IN_DIALOG_COUNT", 0);
            // The award callback does nothing; whether the dialog is confirmed or cancelled,
            // signing continues through checkAndSign.
            RewardHelper.showSignInDialog(activity, 1015, awardCt -> {
                return null;
            }, this::onDialogConfirm, this::onDialogCancel);
            return true;
        } else {
            KVUtils.putInt("KEY_AUTO_SHOW_SIGN_IN_DIALOG_COUNT", count);
            return false;
        }
    }

    private void checkAndSign() {
        // Signing only goes ahead while HomeActivity.dialogState is 0. onLoadError resets it to 0.
        // onSignClick ignores its argument, so null is passed.
        if(HomeActivity.dialogState != 0) return;
        onSignClick(null);
    }

    /**
     * Both dialog outcomes lead to the same delayed checkAndSign, so signing proceeds however the
     * user leaves the dialog.
     */
    private Unit onDialogConfirm(Integer type) {
        rootView.postDelayed(this::checkAndSign, 200);
        return null;
    }

    private Unit onDialogCancel(Integer type) {
        rootView.postDelayed(this::checkAndSign, 200);
        return null;
    }

    /**
     * Position 1067 matches the code that onContinueEvent checks, which ties the video's result
     * back to the stored daily task.
     */
    private Unit showRewardVideo(){
        RewardVideoParam mRewardVideoParam = new RewardVideoParam();
        mRewardVideoParam.setPosition(1067);
        mRewardVideoParam.setType(5000);
        RewardHelper.startRewardVideo(activity, mRewardVideoParam);
        return null;
    }

    /**
     * Only the "coin" tag starts a video when the transition dialog finishes; the cast means the
     * host must be HomeActivity.
     */
    private void showCoinRewardDialog(String tag) {
        Activity homeActivity = (HomeActivity) activity;
        XPopup.Builder builder = new XPopup.Builder(homeActivity);
        BasePopupView popupView = new ADTransitionDialog(homeActivity, homeActivity.getString(R.string.sending_award_for_you), new Invokable<Unit>() {
                    @Override
                    public Unit invoke() {
                        if ("coin".equals(tag)) {
                            RewardVideoParam mRewardVideoParam = new RewardVideoParam();
                            mRewardVideoParam.setPosition(RewardPosition.EXTRA_VIDEO);
                            mRewardVideoParam.setType(5000);
                            RewardHelper.startRewardVideo(activity, mRewardVideoParam);
                        }
                        return null;
                    }
                });
        builder.asCustom(popupView);
        popupView.show();
    }

    /**
     * UpgradeEvent is posted from the dialog's callback, so it follows the success dialog rather
     * than being posted at once.
     */
    private Unit showWithdrawSuccessDialog(String gold) {
        WithdrawSuccessDialog.showDialog(activity, gold, 4, 0, unused -> {
            Logger.d("升级版本6666", "");
            EventBus.getDefault().post(new UpgradeEvent(true));
            return null;
        });
        return null;
    }

    /**
     * Consumes the lastState of 1 set in onDataLoaded. For RTA targets, TargetWithdrawDialog is
     * shown, and its success path opens the success dialog, while its other callback posts
     * UpgradeEvent; for other users UpgradeEvent is posted at once. Both branches set -1, so it
     * fires once per state.
     */
    public void checkRtaTarget() {
        if (AdConfig.current.isIs_rta_target()) {
            if (presenter.lastState == 1) {
                TargetWithdrawDialog.show(activity, gold -> showWithdrawSuccessDialog(gold), () -> {
                    Logger.d("升级版本7777", "");
                    EventBus.getDefault().post(new UpgradeEvent(true));
                    return null;
                });
                presenter.lastState = -1;
            }
        } else {
            if (presenter.lastState == 1) {
                Logger.d("升级版本888", "");
                EventBus.getDefault().post(new UpgradeEvent(true));
                presenter.lastState = -1;
            }
        }
    }

    /**
     * Ignored until a header has loaded. It replaces the header's task list, rebinds row 0 and
     * starts the step countdown if any task has times above 1.
     */
    public void updateHeaderTasks(List<MainHeaderTaskBean> headerTasks) {
        if (headerTasks != null && userInfo != null) {
            userInfo.setTaskBeanList(headerTasks);
            adapter.notifyItemChanged(0);
            for (int i = 0; i < headerTasks.size(); i++) {
                MainHeaderTaskBean item = headerTasks.get(i);
                if (item != null && item.getTimes() > 1) {
                    startStepCountdown();
                    break;
                }
            }
        }
    }

    public View getRootView(){
        return rootView;
    }

    public HomeMainUserInfo getUserInfo(){
        return userInfo;
    }

    public void onEnters() {
    }

    // ========== 清理资源 ==========

    public void cleanUp() {
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        cancelVideoTimer();
        cancelStepCountdown();
        cancelStepTimer();
        cancelTaskTimer();
        if (stepConnection != null) activity.unbindService(stepConnection);
    }

    /**
     * needsRefresh makes the next onResume retry, and resetting HomeActivity.dialogState to 0 lets
     * checkAndSign go ahead. Rows already on screen stay visible, and the empty view shows only
     * when there are none.
     */
    public void onLoadError(String error) {
        Logger.d(tag, error);
        needsRefresh = true;
        hideLoading();
        HomeActivity.dialogState = 0;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    /**
     * Runs at once and then every 1100 ms on the Timer thread, posting to the UI thread because
     * adapter notifications belong on the main thread. Each VideoTaskInfo counts down to 0 and
     * then stops being rebound; for example, 3 becomes 2, 1, 0. The info's data must be non-null.
     */
    public void startVideoCountdown() {
        if (videoCountdownStarted){
            return;
        }
        Logger.d(tag, "countdown== startTime");
        videoCountdownStarted = true;
        videoCountdownTimer = new Timer();
        videoCountdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtil.runOnUiThread(new DelayedTask() {
                    @Override
                    public void run() {
                        if (adapter == null || items == null || items.isEmpty()) return;
                        for (int i = 0; i < items.size(); i++) {
                            Object item = items.get(i);
                            if (item != null && (item instanceof VideoTaskInfo)) {
                                VideoTaskInfo info = (VideoTaskInfo) item;
                                int remainTime = info.getData().getRemain_time();
                                if (remainTime > 0) {
                                    remainTime = remainTime - 1;
                                    info.getData().setRemain_time(remainTime);
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 1100L);
    }

    /**
     * cancel stops future runs and purge drops cancelled tasks; a tick already posted to the UI
     * thread may still run once.
     */
    public void cancelVideoTimer() {
        if (videoCountdownTimer != null) {
            videoCountdownTimer.cancel();
            videoCountdownTimer.purge();
            videoCountdownTimer = null;
        }
    }

    /**
     * Header task times and yundongRedTime decrease only while above 1, so they stop at 1 rather
     * than 0; for example, 3 becomes 2, then 1 and stays. Row 0 is rebound only on ticks that
     * changed a value.
     */
    public void startStepCountdown() {
        if (stepCountdownStarted){
            return;
        }
        Logger.d(tag, "countdown== startStepTime");
        stepCountdownStarted = true;
        stepCountdownTimer = new Timer();
        stepCountdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtil.runOnUiThread(new DelayedTask() {
                    @Override
                    public void run() {
                        if (adapter == null || items == null || items.isEmpty()) return;
                        for (int i = 0; i < items.size(); i++) {
                            Object item = items.get(i);
                            if (item != null && (item instanceof HomeMainUserInfo)) {
                                HomeMainUserInfo info = (HomeMainUserInfo) item;
                                boolean isNeedRefresh = false;
                                List<MainHeaderTaskBean> headerTasks = info.getTaskBeanList();
                                if (headerTasks != null) {
                                    for (int j = 0; j < headerTasks.size(); j++) {
                                        MainHeaderTaskBean mainHeaderTaskBean = headerTasks.get(j);
                                        if (mainHeaderTaskBean != null) {
                                            int times = mainHeaderTaskBean.getTimes();
                                            if (times > 1){
                                                times = times - 1;
                                                mainHeaderTaskBean.setTimes(times);
                                                isNeedRefresh = true;
                                            }
                                        }
                                    }
                                }
                                if(info.getData() != null){
                                    if(info.getData().getYundongRedTime() > 1){
                                        int yundongRedTime = info.getData().getYundongRedTime();
                                        if(yundongRedTime > 1){
                                            yundongRedTime = yundongRedTime - 1;
                                            info.getData().setYundongRedTime(yundongRedTime);
                                            isNeedRefresh = true;
                                        }
                                    }
                                }
                                if (isNeedRefresh){
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 1100L);
    }

    public void cancelStepCountdown() {
        if (stepCountdownTimer != null) {
            stepCountdownTimer.cancel();
            stepCountdownTimer.purge();
            stepCountdownTimer = null;
        }
    }

    /**
     * Same 1100 ms pattern as the video countdown, but for HomeTask list rows, whose countdown
     * goes down to 0 and then stops rebinding.
     */
    public void startTaskCountdown() {
        if (taskCountdownStarted){
            return;
        }
        Logger.d(tag, "startTaskTime == startTime");
        taskCountdownStarted = true;
        taskCountdownTimer = new Timer();
        taskCountdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtil.runOnUiThread(new DelayedTask() {
                    @Override
                    public void run() {
                        if (adapter == null || items == null || items.isEmpty()) return;
                        for (int i = 0; i < items.size(); i++) {
                            Object item = items.get(i);
                            if (item != null && (item instanceof HomeTask.DataBean.ListBean)) {
                                HomeTask.DataBean.ListBean info = (HomeTask.DataBean.ListBean) item;
                                int countdown = info.getCountdown();
                                if (countdown > 0) {
                                    countdown = countdown - 1;
                                    info.setCountdown(countdown);
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 1100L);
    }

    public void cancelTaskTimer() {
        if (taskCountdownTimer != null) {
            taskCountdownTimer.cancel();
            taskCountdownTimer.purge();
            taskCountdownTimer = null;
        }
    }

    /**
     * Polls the bound service every 3000 ms, starting at once, and rebinds the header only when
     * the count has changed, so an unchanged count causes no redraw. The remote call runs on the
     * UI thread.
     */
    public void startStepSync() {
        if (stepSyncStarted){
            return;
        }
        Logger.d(tag, "countdown== startStepTime");
        stepSyncStarted = true;
        stepSyncTimer = new Timer();
        stepSyncTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtil.runOnUiThread(new DelayedTask() {
                    @Override
                    public void run() {
                        if (stepService == null) return;
                        int value = 0;
                        try {
                            value = stepService.getTodaySteps() + AppConfig.stepOffset;
                        } catch (RemoteException e) {
                            // A failed call keeps the last count rather than showing the offset alone.
                            e.printStackTrace();
                            return;
                        }
                        Logger.d(tag, "----initSetp----onServiceConnected step = " + value);
                        if (stepSum != value) {
                            stepSum = value;
                            refreshStepSum();
                        }
                    }
                });
            }
        }, 0, 3000);
    }

    public void cancelStepTimer() {
        if (stepSyncTimer != null) {
            stepSyncTimer.cancel();
            stepSyncTimer.purge();
            stepSyncTimer = null;
        }
    }

    public void onStart() {
    }
}
