/*
 * Binds the home screen's top header item in a multitype RecyclerView list. For each
 * HomeMainUserInfo it fills in the gold count, step count, user id, up to three task slots and a
 * lucky red packet countdown, then loads a native ad. Binding stores state on the view holder: the
 * slot tasks, their enable flags, the last gold value and the countdown flags. The holder's click
 * handler reads that state to decide whether to show a toast, call the TaskClickListener, post an
 * EventBus event or open InnerSplashActivityNew. Task layouts get an endless bounce animation on
 * bind and again on attach, and the countdown's remaining time is saved on detach and resumed on
 * reattach.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.garrilix.common.app.AppConfig;
import com.garrilix.common.bean.GoldBean;
import com.garrilix.common.bean.walk.GetTaskListEvent;
import com.garrilix.common.bean.walk.HomeMainUserDataBean;
import com.garrilix.common.bean.walk.HomeMainUserInfo;
import com.garrilix.common.bean.walk.HomeSignTask;
import com.garrilix.common.bean.walk.MainHeaderTaskBean;
import com.garrilix.common.bean.walk.YunDongEvent;
import com.garrilix.common.event.RewardEvent;
import com.garrilix.walk.R;
import com.garrilix.walk.home.activity.InnerSplashActivityNew;
import com.garrilix.walk.utils.CoinUtils;
import com.garrilix.walk.utils.TimeUtils;
import com.garrilix.walk.widget.TuiAAdView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class MainFlowTopItemViewBinder extends ItemViewBinder<HomeMainUserInfo, MainFlowTopItemViewBinder.MainFlowTopItemViewHolder> {

    /**
     * Handed to each holder on every bind; the holder calls it for cash task, sign-in and help
     * clicks.
     */
    private TaskClickListener listener;
    /**
     * Kept per binder, so each holder's onClick launches through its own screen's launcher.
     */
    private ActivityResultLauncher<Intent> launcher;
    /**
     * Used only in onBindViewHolder, to load the ad icon drawable from resources.
     */
    private Activity activity;
    private static String TAG = "MainFlowTopItemViewBinder";

    /**
     * The listener, activity and launcher are all kept per binder.
     */
    public MainFlowTopItemViewBinder(TaskClickListener listener, Activity activity, ActivityResultLauncher<Intent> launcher) {
        this.listener = listener;
        this.activity = activity;
        this.launcher = launcher;
    }

    /**
     * Set by the first bind that finds any zfblxj task on the holder, which then tracks
     * cashicon-show; nothing resets it, so that event fires at most once per binder instance,
     * whichever holders it binds.
     */
    private boolean cashIconShown = false;
    /**
     * 停止该视图的动画
     */
    private void clearViewAnimation(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
    }

    /**
     * Returns early when the user data is null, leaving every view as the last bind left it;
     * otherwise it rewrites the header and stores the tasks, flags and sign task on the holder for
     * onClick to read.
     */
    @Override
    protected void onBindViewHolder(@NonNull MainFlowTopItemViewHolder holder, @NonNull HomeMainUserInfo userInfo) {
        Logger.log(TAG,"onBindViewHolder  " );
        HomeMainUserDataBean data = userInfo.getData();
        Log.e("devtest", "客服url:" + (data != null ? data.getKf_url() : null));
        if (data == null) {
            return;
        }
        String kspzglqBtnText = data.getKspzglq_btn_text();
        // An empty button text keeps whatever text the layout or an earlier bind set.
        if (!TextUtils.isEmpty(kspzglqBtnText)) {
            holder.clickGetGoldText.setText(Html.fromHtml(kspzglqBtnText, Html.FROM_HTML_MODE_COMPACT));
        }

        Drawable adDrawable = null;
        // Only a switch value of 0 puts the ad icon before the button text; any other value passes
        // null, which clears a previous icon, and the gravity then centers the text on its own.
        int switchFlag = AdConfig.settings.getStepRewardAdSwitch();
        if (switchFlag == 0) {
            adDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.home_big_btn_ad, null);
            if (adDrawable != null) {
                // A compound drawable needs bounds before it is drawn; here the icon gets its
                // minimum width and height.
                adDrawable.setBounds(0, 0, adDrawable.getMinimumWidth(), adDrawable.getMinimumHeight());
            }
        }
        holder.clickGetGoldText.setCompoundDrawablesRelative(adDrawable, null, null, null);
        holder.clickGetGoldText.setGravity(adDrawable == null ? Gravity.CENTER : Gravity.CENTER_VERTICAL);

        // The string resource is formatted with the step sum and parsed as HTML, so the resource
        // may carry markup.
        holder.stepCountText.setText(Html.fromHtml(holder.itemView.getContext().getString(R.string.home_step_count, userInfo.getStepSum())));

        holder.listener = listener;
        // A reference comparison: true when a different HomeMainUserInfo object is bound, false
        // when the same object is rebound. The countdown condition below uses it to restart the
        // timer only on reloads.
        boolean reloaded = holder.userInfo != userInfo;
        holder.userInfo = userInfo;
        holder.signTask = userInfo.getHomeSignTask();
        // The ID comes from the app-wide config, not from the bound item.
        holder.uidText.setText("ID:" + AppConfig.instance.getUid());

        Logger.log(TAG,"holder.mCoinCount = " + holder.coinCount +" data.getGold() = " + data.getGold());
        // The text is rewritten only when the gold differs from the last bound value.
        if (holder.coinCount != data.getGold()) {
            holder.userGoldText.setText(data.getGold() + "");
        }
        holder.coinCount = data.getGold();

        List<MainHeaderTaskBean> taskBeanList = userInfo.getTaskBeanList();
        // Shows one layout per task in a fixed order: left top, then left bottom, then right top;
        // two tasks, for example, show left top and left bottom and hide right top. A list of more
        // than three matches no branch, and a null or empty list skips this block, so in those
        // cases visibility stays as before.
        if (taskBeanList != null && !taskBeanList.isEmpty()) {
            int size = taskBeanList.size();
            if (size == 0) {
                holder.leftTopLayout.setVisibility(View.GONE);
                holder.leftBottomLayout.setVisibility(View.GONE);
                holder.rightTopLayout.setVisibility(View.GONE);
            } else if (size == 1) {
                holder.leftTopLayout.setVisibility(View.VISIBLE);
                holder.leftBottomLayout.setVisibility(View.GONE);
                holder.rightTopLayout.setVisibility(View.GONE);
            } else if (size == 2) {
                holder.leftTopLayout.setVisibility(View.VISIBLE);
                holder.leftBottomLayout.setVisibility(View.VISIBLE);
                holder.rightTopLayout.setVisibility(View.GONE);
            } else if (size == 3) {
                holder.leftTopLayout.setVisibility(View.VISIBLE);
                holder.leftBottomLayout.setVisibility(View.VISIBLE);
                holder.rightTopLayout.setVisibility(View.VISIBLE);
            }
        }

        if (taskBeanList != null && !taskBeanList.isEmpty()) {
            // Indexes 0, 1 and 2 fill the left top, left bottom and right top slots, and later
            // entries are ignored. Each slot gets a background chosen by task type, the task
            // itself, and either the task name or a duration.
            for (int i = 0; i < taskBeanList.size(); i++) {
                MainHeaderTaskBean taskBean = taskBeanList.get(i);
                if (i == 0) {
                    if ("zfblxj".equals(taskBean.getType())) {
                        holder.leftTopGuide.setVisibility(View.VISIBLE);
                        holder.leftTopGold.setBackgroundResource(R.mipmap.home_pic_zfb_hb);
                    } else {
                        holder.leftTopGuide.setVisibility(View.GONE);
                        holder.leftTopGold.setBackgroundResource(R.mipmap.home_pic_wechat_hb);
                    }
                    holder.leftTopTask = taskBean;
                    // A times value above 1 is shown as seconds of cooldown, and the slot is
                    // disabled, so onClick shows a toast instead of acting. For example, times 90
                    // passes 90000 ms to TimeUtils.formatDuration. A value of 0 or 1 shows the
                    // task name and enables the slot.
                    if (taskBean.getTimes() > 1) {
                        holder.leftTopEnabled = false;
                        holder.leftTopName.setText(TimeUtils.formatDuration(taskBean.getTimes() * 1000));
                    } else {
                        holder.leftTopEnabled = true;
                        holder.leftTopName.setText(taskBean.getName());
                    }
                    // The guide view exists only on the left top slot. It stays visible only for a
                    // zfblxj task that has remaining claims and no cooldown.
                    if (taskBean.getRemain_num() <= 0 || taskBean.getTimes() > 1) {
                        holder.leftTopGuide.setVisibility(View.GONE);
                    }
                    holder.leftTopLayout.setVisibility(View.VISIBLE);
                    // startTaskAnimation leaves an animation that is already running alone, so
                    // calling it on every bind does not restart the bounce.
                    startTaskAnimation(holder, holder.leftTopLayout);
                } else if (i == 1) {
                    if ("zfblxj".equals(taskBean.getType())) {
                        holder.leftBottomGold.setBackgroundResource(R.mipmap.home_pic_zfb_hb);
                    } else {
                        holder.leftBottomGold.setBackgroundResource(R.mipmap.home_pic_wechat_hb);
                    }
                    holder.leftBottomTask = taskBean;

                    if (taskBean.getTimes() > 1) {
                        holder.leftBottomEnabled = false;
                        holder.leftBottomName.setText(TimeUtils.formatDuration(taskBean.getTimes() * 1000));
                    } else {
                        holder.leftBottomEnabled = true;
                        holder.leftBottomName.setText(taskBean.getName());

                    }
                    holder.leftBottomLayout.setVisibility(View.VISIBLE);
                    startTaskAnimation(holder, holder.leftBottomLayout);
                } else if (i == 2) {
                    if ("zfblxj".equals(taskBean.getType())) {
                        holder.rightTopGold.setBackgroundResource(R.mipmap.home_pic_zfb_hb);
                    } else {
                        holder.rightTopGold.setBackgroundResource(R.mipmap.home_pic_wechat_hb);
                    }
                    holder.rightTopTask = taskBean;

                    if (taskBean.getTimes() > 1) {
                        holder.rightTopEnabled = false;
                        holder.rightTopName.setText(TimeUtils.formatDuration(taskBean.getTimes() * 1000));
                    } else {
                        holder.rightTopEnabled = true;
                        holder.rightTopName.setText(taskBean.getName());
                    }
                    holder.rightTopLayout.setVisibility(View.VISIBLE);
                    startTaskAnimation(holder, holder.rightTopLayout);
                }
            }
        }

        // Reads the tasks stored on the holder, so a slot filled by an earlier bind still counts
        // when the new list is shorter.
        if ((holder.leftTopTask != null && "zfblxj".equals(holder.leftTopTask.getType()))
                || (holder.leftBottomTask != null && "zfblxj".equals(holder.leftBottomTask.getType()))
                || (holder.rightTopTask != null && "zfblxj".equals(holder.rightTopTask.getType()))){
            if (!cashIconShown) {
                cashIconShown = true;
                AnalyticsHelper.getInstance().trackEvent(AppConfig.instance,"cashicon-show");
            }
        }


        // Same rule as the task times: a yundongRedTime above 1 disables the step reward button,
        // and a click on it then shows a toast.
        if (data.getYundongRedTime() > 1) {
            holder.stepRewardEnabled = false;
        } else {
            holder.stepRewardEnabled = true;
        }
        // Saved to preferences only when the formatted value is non-empty; otherwise the
        // previously stored string stays.
        String signRmb = CoinUtils.formatRmb(data.getSign_hot());
        if (!TextUtils.isEmpty(signRmb)) {
            Preferences.INSTANCE.putString("KEY_SIGN_RMB_COUNT", signRmb);
        }

        // The lucky red packet counts down the server's remaining seconds at the first bind, where 0 ends at once and makes
        // it claimable, and again whenever a reload brings seconds left; meanwhile a tap is told it is cooling.
        if (reloaded && data.getSqhbResiduetime() > 0 || !holder.enableLuckClick && holder.luckCountdownView.getRemainTime() <= 0) {
            holder.enableLuckClick = false;
            holder.luckCountdownView.setVisibility(View.VISIBLE);
            holder.luckTipsText.setVisibility(View.GONE);
            // Seconds become milliseconds: 30 starts a 30000 ms countdown, and 0 is raised to 1 ms
            // so the view still starts and its end listener runs.
            holder.luckCountdownView.start(Math.max(1L, data.getSqhbResiduetime() * 1000L));
        }
        // Runs on every bind that gets past the null data check, including rebinds of the same
        // object.
        holder.adView.loadAd(AdIdCodes.nativeAdIdCode+"", 1);
    }

    /**
     * Starts the holder's shared bounce animation on the given view, unless that animation is
     * already attached and running. A null view or holder does nothing.
     */
    void startTaskAnimation(MainFlowTopItemViewHolder holder, View view) {
        if (view == null) {
            return;
        }
        if (holder == null) {
            return;
        }
        // One animation instance is built lazily per holder and shared by all three layouts. It
        // moves 15 px down and back over 500 ms each way, repeating without end.
        if (holder.blinkAnimation == null) {
            holder.blinkAnimation = new TranslateAnimation(
                    0F, 0F,  // 开始点和结束点的X坐标
                    0F, 15F);// 开始点和结束点的Y坐标
            holder.blinkAnimation.setDuration(500);    // 动画的执行时间
            holder.blinkAnimation.setRepeatMode(Animation.REVERSE);
            holder.blinkAnimation.setRepeatCount(Animation.INFINITE);
        }

        // The animation is restarted in three cases: the view has another animation or none, the
        // shared one is attached but not yet started, or it started and has ended. With an
        // infinite repeat count a started animation does not end by itself, so a running one is
        // left alone.
        if (view.getAnimation() != holder.blinkAnimation) {
            // Clearing first removes any other animation before the shared one starts.
            clearViewAnimation(view);
            view.startAnimation(holder.blinkAnimation);
        } else {
            Animation animation = view.getAnimation();
            if (animation.hasStarted()) {
                if (animation.hasEnded()) {
                    clearViewAnimation(view);
                    view.startAnimation(holder.blinkAnimation);
                }
            } else {
                clearViewAnimation(view);
                view.startAnimation(holder.blinkAnimation);
            }
        }
    }


    /**
     * Inflates without attaching to the parent, because RecyclerView adds the view itself; the
     * holder's constructor wires the click and countdown listeners.
     */
    @Override
    @NonNull
    protected MainFlowTopItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Logger.log(TAG,"onCreateViewHolder  ");
        View view = inflater.inflate(R.layout.home_main_step_top_layout, parent, false);
        return new MainFlowTopItemViewHolder(view);
    }

    /**
     * When the item is attached again, restarts the bounce on each task layout that isShown,
     * meaning the layout and all its ancestors are visible.
     */
    @Override
    protected void onViewAttachedToWindow(@NonNull MainFlowTopItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.leftTopLayout.isShown()) {
            startTaskAnimation(holder, holder.leftTopLayout);
        }
        if (holder.leftBottomLayout.isShown()) {
            startTaskAnimation(holder,holder.leftBottomLayout);
        }
        if (holder.rightTopLayout.isShown()) {
            startTaskAnimation(holder,holder.rightTopLayout);
        }

    }

    /**
     * Holds the views of one header and the state that onBindViewHolder writes for onClick: the
     * three slot tasks and their enable flags, the step reward flag, the lucky packet click flags
     * and the saved countdown time.
     */
    class MainFlowTopItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, TaskActionCallback, View.OnAttachStateChangeListener {

        private ViewGroup leftTopLayout;
        private TextView leftTopGold;
        private TextView leftTopName;
        private View leftTopGuide;

        private RelativeLayout rightTopLayout;
        private TextView rightTopGold;
        private TextView rightTopName;

        private RelativeLayout leftBottomLayout;
        private TextView leftBottomGold;
        private TextView leftBottomName;

        private RelativeLayout luckLayout;
        private CountdownView luckCountdownView;
        private TextView luckTipsText;

        private TextView withdrawText;
        private TextView userGoldText;
        private TextView stepCountText;
        private TuiAAdView adView;
        private TextView helpText;
        private TextView clickGetGoldText;
        private ImageView luckyRedImage;
        private ImageView signInImage;
        private ImageView chargeImage;
        private TextView uidText;
        public TaskClickListener listener;
        private HomeMainUserInfo userInfo;
        public HomeSignTask signTask;
        /**
         * The last shown gold value for the comparison in onBindViewHolder; -1 matches no gold, so
         * the first bind always sets the text.
         */
        private int coinCount = -1;
        private boolean leftTopEnabled = true;
        private boolean rightTopEnabled = true;
        private boolean leftBottomEnabled = true;
        private boolean stepRewardEnabled = true;
        /**
         * Milliseconds left on the lucky countdown, saved on detach and used to restart it on
         * reattach; 0 means there is nothing to resume.
         */
        private long countdownTime;
        private MainHeaderTaskBean leftTopTask;
        private MainHeaderTaskBean rightTopTask;
        private MainHeaderTaskBean leftBottomTask;
        /**
         * True once the countdown has ended and the packet can be claimed; bind sets it back to
         * false whenever it starts a new countdown.
         */
        private boolean enableLuckClick;
        /**
         * When true, a tap on the lucky layout reports the day's packets as used up before
         * enableLuckClick is checked; the end listener clears it.
         */
        private boolean disableLuckClick;
        /**
         * Created on first use in startTaskAnimation and shared by all three task layouts of this
         * holder.
         */
        private Animation blinkAnimation;

        /**
         * Looks up every view once and registers this holder as the click listener for ten views,
         * so onClick dispatches on the view id.
         */
        MainFlowTopItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.leftTopLayout = itemView.findViewById(R.id.task_lay_left_top);
            leftTopGold = itemView.findViewById(R.id.task_gold_left_top);
            leftTopName = itemView.findViewById(R.id.task_name_left_top);
            leftTopGuide = itemView.findViewById(R.id.task_guide_left_top);

            rightTopLayout = itemView.findViewById(R.id.task_lay_right_top);
            rightTopGold = itemView.findViewById(R.id.task_gold_right_top);
            rightTopName = itemView.findViewById(R.id.task_name_right_top);

            leftBottomLayout = itemView.findViewById(R.id.task_lay_left_bottom);
            leftBottomGold = itemView.findViewById(R.id.task_gold_left_bottom);
            leftBottomName = itemView.findViewById(R.id.task_name_left_bottom);

            luckLayout = itemView.findViewById(R.id.count_down_lay_1);
            luckCountdownView = itemView.findViewById(R.id.count_down_view_1);
            luckTipsText = itemView.findViewById(R.id.count_down_tips_1);

            withdrawText = itemView.findViewById(R.id.withdrawTv);
            userGoldText = itemView.findViewById(R.id.userGoldTv);
            adView = itemView.findViewById(R.id.ta_ad);
            helpText = itemView.findViewById(R.id.helpTv);
            clickGetGoldText = itemView.findViewById(R.id.clickGetGoldTv);
            luckyRedImage = itemView.findViewById(R.id.chb_img);
            signInImage = itemView.findViewById(R.id.qd_img);
            chargeImage = itemView.findViewById(R.id.charge_img);
            uidText = itemView.findViewById(R.id.uid);
            stepCountText = itemView.findViewById(R.id.stepCountTv);

            helpText.setOnClickListener(this);
            clickGetGoldText.setOnClickListener(this);
            luckyRedImage.setOnClickListener(this);
            signInImage.setOnClickListener(this);
            chargeImage.setOnClickListener(this);
            withdrawText.setOnClickListener(this);
            luckLayout.setOnClickListener(this);
            leftTopLayout.setOnClickListener(this);
            rightTopLayout.setOnClickListener(this);
            leftBottomLayout.setOnClickListener(this);

            // Attach and detach events on the countdown view drive the saving and resuming of
            // countdownTime.
            luckCountdownView.addOnAttachStateChangeListener(this);
            // Every 1000 ms the remaining time is written back to the bound data in whole seconds,
            // so later reads of the data follow the countdown. For example, 42500 ms left stores
            // 42.
            luckCountdownView.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
                @Override
                public void onInterval(CountdownView cv, long remainTime) {
                    if (userInfo != null && userInfo.getData() != null) {
                        userInfo.getData().setSqhbResiduetime((int) remainTime / 1000);
                    }
                    Logger.log(TAG,"mLuckCountDownView onInterval  SqhbResiduetime = " + remainTime);
                }
            });
            // Hides the countdown, shows the tip text and makes the packet claimable. Because
            // enableLuckClick is then true, onBindViewHolder restarts the timer only when a reload
            // brings new seconds.
            luckCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    if (cv == null) {
                        return;
                    }
                    if (luckCountdownView == null || luckTipsText == null) {
                        return;
                    }
                    long remainTime = cv.getRemainTime();
                    Logger.log(TAG,"mLuckCountDownView end RemainTime = " + remainTime);
                    luckCountdownView.setVisibility(View.GONE);
                    luckTipsText.setVisibility(View.VISIBLE);
                    luckTipsText.setText("立即领取");
                    enableLuckClick = true;
                    disableLuckClick = false;
                }
            });

        }

        /**
         * Does nothing without a network connection; otherwise it acts on the id of the clicked
         * view.
         */
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable()){
                return;
            }
            Context context = itemView.getContext();
            if (context == null) {
                return;
            }
            int id = v.getId();
            if (id == R.id.withdrawTv) {
                // Each of the three page buttons passes its own POSITION_KEY value to
                // InnerSplashActivityNew.
                Intent intent = new Intent(context, InnerSplashActivityNew.class);
                intent.putExtra(InnerSplashActivityNew.POSITION_KEY, 10);
                // This page opens through the binder's launcher, while the other pages below use
                // context.startActivity.
                launcher.launch(intent);
            } else if (id == R.id.task_lay_left_top) {
                // The three slot handlers follow one rule. With no bound task they return
                // silently, and a disabled slot shows a cooldown toast. A zfblxj task is tracked
                // and goes to the listener only while claims remain; any other type is posted as a
                // YunDongEvent carrying the task id.
                if (leftTopTask == null) {
                    return;
                }
                if (!leftTopEnabled) {
                    ToastUtils.show("红包冷却中，请稍后再来!");
                    return;
                }


                if ("zfblxj".equals(leftTopTask.getType())){
                    AnalyticsHelper.getInstance().trackEventWithLabel(AppConfig.instance,"cashicon-click","cashicon-click-count(点击次数)");
                    if (leftTopTask.getRemain_num() > 0) {
                        listener.onCashTaskClick(leftTopTask);
                    } else {
                        ToastUtils.show("今日领取已达上限，请明日再来~");
                    }
                }else {
                    EventBus.getDefault().post(new YunDongEvent(leftTopTask.getTask_id() + "", false, YunDongEvent.POSITION_RED));
                }


            } else if (id == R.id.task_lay_right_top) {
                if (rightTopTask == null) {
                    return;
                }
                if (!rightTopEnabled) {
                    ToastUtils.show("红包冷却中，请稍后再来!");
                    return;
                }


                if ("zfblxj".equals(rightTopTask.getType())){
                    AnalyticsHelper.getInstance().trackEventWithLabel(AppConfig.instance,"cashicon-click","cashicon-click-count(点击次数)");
                    if (rightTopTask.getRemain_num() > 0) {
                        listener.onCashTaskClick(rightTopTask);
                    } else {
                        ToastUtils.show("今日领取已达上限，请明日再来~");
                    }
                }else {
                    EventBus.getDefault().post(new YunDongEvent(rightTopTask.getTask_id() + "", false, YunDongEvent.POSITION_RED));
                }

            } else if (id == R.id.task_lay_left_bottom) {
                if (leftBottomTask == null) {
                    return;
                }
                if (!leftBottomEnabled) {
                    ToastUtils.show("红包冷却中，请稍后再来!");
                    return;
                }

                if ("zfblxj".equals(leftBottomTask.getType())){
                    AnalyticsHelper.getInstance().trackEventWithLabel(AppConfig.instance,"cashicon-click","cashicon-click-count(点击次数)");
                    if (leftBottomTask.getRemain_num() > 0) {
                        listener.onCashTaskClick(leftBottomTask);
                    } else {
                        ToastUtils.show("今日领取已达上限，请明日再来~");
                    }
                }else {
                    EventBus.getDefault().post(new YunDongEvent(leftBottomTask.getTask_id() + "", false, YunDongEvent.POSITION_RED));
                }

            } else if (id == R.id.count_down_lay_1) {
                Log.e(TAG, "手气红包 mDisableClickLuckCountDownImg = " + disableLuckClick
                        + " mEnableClickLuckCountDownImg = " + enableLuckClick);
                // disableLuckClick is checked first, so it wins over enableLuckClick; a claimable
                // packet posts a RewardEvent for limitSqhb at the home position.
                if (disableLuckClick) {
                    ToastUtils.show("今日手气红包领取完毕，请明天再来");
                    return;
                }
                if (enableLuckClick) {
                    EventBus.getDefault().post(new RewardEvent(true, "limitSqhb",
                            RewardEvent.POSITION_HOME,""));
                } else {
                    ToastUtils.show("手气红包冷却中，请稍后再来");
                }

            } else if (id == R.id.chb_img) {
                Intent intent = new Intent(context, InnerSplashActivityNew.class);
                intent.putExtra(InnerSplashActivityNew.POSITION_KEY, 3);
                context.startActivity(intent);
            } else if (id == R.id.qd_img) {
                // signTask is the one stored by the last bind and is passed on as is, even when
                // null.
                if (listener != null) {
                    listener.onSignClick(signTask);
                }
            } else if (id == R.id.charge_img) {
                Intent intent = new Intent(context, InnerSplashActivityNew.class);
                intent.putExtra(InnerSplashActivityNew.POSITION_KEY, 4);
                context.startActivity(intent);
            } else if (id == R.id.clickGetGoldTv) {
                // stepRewardEnabled comes from the last bind's yundongRedTime check. When it is
                // enabled, the ad switch is read again at click time, and only a value of 1 sets
                // the YunDongEvent flag to true.
                if (!stepRewardEnabled) {
                    ToastUtils.show("你刚兑换了金币，请再积累步数后来领取吧!");
                } else {
                    int stepRewardAdSwitch = AdConfig.settings.getStepRewardAdSwitch();
                    if (stepRewardAdSwitch == 1) {

                        EventBus.getDefault().post(new YunDongEvent("", true, YunDongEvent.POSITION_STEP));//判定是步数领取
                    }else
                    {
                        EventBus.getDefault().post(new YunDongEvent("", false, YunDongEvent.POSITION_STEP));//判定是步数领取
                    }
                    AnalyticsHelper.getInstance().trackEvent(context, "count_click_llq");
                }
            } else if (id == R.id.helpTv) {
                if (listener != null) {
                    listener.onHelpClick();
                }
            }
        }

        /**
         * Resumes from the time saved at detach. With 0 saved, the countdown started by bind is
         * left as it is.
         */
        @Override
        public void onViewAttachedToWindow(View v) {
            if (luckCountdownView != null && countdownTime > 0) {
                luckCountdownView.start(countdownTime);
            }
            Logger.log(TAG,"CountDown onViewAttachedToWindow  CountDownTime = " + countdownTime);
        }

        /**
         * Saves the remaining milliseconds so that a later reattach can resume from them.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            if (luckCountdownView != null) {
                countdownTime = luckCountdownView.getRemainTime();
            }
            Logger.log(TAG,"CountDown onViewDetachedFromWindow  CountDownTime = " + countdownTime);
        }

        /**
         * TaskActionCallback errors are only logged.
         */
        @Override
        public void onError(String errMsg) {
            Logger.log(TAG,"errMsg = " + errMsg);
        }

        /**
         * After gold is claimed, posts GetTaskListEvent 1200 ms later so that the task list is
         * fetched again.
         */
        @Override
        public void onTaskGold(GoldBean goldBean, String tag) {
            //金币领取成功了 刷新一下任务组件
            ThreadUtil.postDelayed(new DelayedTask() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new GetTaskListEvent());
                }
            }, 1200);
        }
    }
}
