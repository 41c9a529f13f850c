/*
 * Runs a daily exercise clock-in page with four tasks, each started by tapping its button. A tap
 * is accepted only when that task's cooldown has run out and no other task's button is
 * mid-countdown. When accepted, it saves the tap time and calls recordClockIn, which updates the
 * total count, the day count and, unless a profile feature is on, the consecutive streak, all kept
 * in Preferences. initViews loads those saved values and then starts a one-second Timer. Each tick
 * of that Timer is posted to the UI thread and redraws every button from the saved tap times;
 * onDestroy stops the timer.
 */
package com.garrilix.ydyb.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.ydyb.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DelayedTask;
import unnamed.Logger;
import unnamed.Preferences;
import unnamed.ProfileHelper;
import unnamed.ThreadUtil;
import unnamed.TimeUtils;
import unnamed.ToastUtils;

public class ToolClockinFragment extends BaseFragment implements View.OnClickListener {
    // 坚持天数
    private TextView openDayTv;
    // 总打卡次数
    private int sumCount;
    private TextView sumClockInTv;
    // 连续打卡次数
    private int alwaysCount;
    private TextView alwaysClockInTv;
    // 任务1描述
    private TextView task1DesTv;
    // 任务1按钮
    private TextView task1BtnTv;
    // 任务1时间戳
    private long task1Time;
    // 任务2描述
    private TextView task2DesTv;
    // 任务2按钮
    private TextView task2BtnTv;
    // 任务2时间戳
    private long task2Time;
    // 任务3描述
    private TextView task3DesTv;
    // 任务3按钮
    private TextView task3BtnTv;
    // 任务3时间戳
    private long task3Time;
    // 任务4描述
    private TextView task4DesTv;
    // 任务4按钮
    private TextView task4BtnTv;
    // 任务4时间戳
    private long task4Time;
    // 定时器
    private Timer countDownTimer;
    // 是否正在倒计时
    private boolean countingDown;
    private String TAG = "ToolClockinFragment";

    // 任务冷却时间（秒）
    private int task1Cooldown = 10 * 60;
    private int task2Cooldown = 10 * 60;
    private int task3Cooldown = 10 * 60;
    /**
     * Task 4 waits 8 × 60 = 480 seconds and the others wait 600. onClick and the timer both
     * multiply these by 1000 to compare them with millisecond gaps.
     */
    private int task4Cooldown = 8 * 60;

    /**
     * 判断是否有其他任务正在进行
     */
    private boolean isTaskBlocked(int task) {
        boolean isBlocked = false;
        switch (task) {
            case 1://任务1
                // Both 去完成 and 已完成 contain 完成, so another task blocks this one only while its
                // button shows text without that substring. The toast is shown here, so callers
                // only need to return.
                if (!task2BtnTv.getText().toString().contains("完成")
                        || !task3BtnTv.getText().toString().contains("完成")
                        || !task4BtnTv.getText().toString().contains("完成")) {
                    showOtherSportToast();
                    isBlocked = true;
                }
                break;
            case 2://任务2
                if (!task1BtnTv.getText().toString().contains("完成")
                        || !task3BtnTv.getText().toString().contains("完成")
                        || !task4BtnTv.getText().toString().contains("完成")) {
                    showOtherSportToast();
                    isBlocked = true;
                }
                break;
            case 3://任务3
                if (!task1BtnTv.getText().toString().contains("完成")
                        || !task2BtnTv.getText().toString().contains("完成")
                        || !task4BtnTv.getText().toString().contains("完成")) {
                    showOtherSportToast();
                    isBlocked = true;
                }
                break;
            case 4://任务4
                if (!task1BtnTv.getText().toString().contains("完成")
                        || !task2BtnTv.getText().toString().contains("完成")
                        || !task3BtnTv.getText().toString().contains("完成")) {
                    showOtherSportToast();
                    isBlocked = true;
                }
                break;
        }
        return isBlocked;
    }

    public static ToolClockinFragment newInstance(boolean hideBack) {
        final Bundle args = new Bundle();
        args.putBoolean("hideBack", hideBack);
        final ToolClockinFragment fragment = new ToolClockinFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 统计每日打卡
     */
    private void recordClockIn() {
        // The total and day counts are updated on every clock-in, whatever the feature check below
        // decides.
        recordSum();
        // Streak tracking runs only while this profile feature is off; otherwise the streak view
        // keeps the value initViews loaded.
        if (ProfileHelper.isFeatureEnabled(35) == false) {
            // 判断两个日期相差是否大于1天,超过视为未连续，否则视为连续
            String lastDate = Preferences.INSTANCE.getString("KEY_TOOL_SIGN_IN_ALWAYS", "");
            Date lastDay = TimeUtils.parseDate(lastDate, TimeUtils.DATE_FORMAT);
            Date currentDay = new Date();
            long betweenDays = TimeUtils.daysBetween(lastDay, currentDay);
            // A gap of 0 or 1 day extends the streak, so several clock-ins on the same day each
            // add one. Any longer gap starts it again at 1, counting this clock-in.
            if (betweenDays <= 1) {
                alwaysCount++;
                Preferences.INSTANCE.putInt("KEY_TOOL_CLOCK_IN_ALWAYS", alwaysCount);
            } else {
                alwaysCount = 1;
                Preferences.INSTANCE.putInt("KEY_TOOL_CLOCK_IN_ALWAYS", alwaysCount);
            }
            // Saving today as the last clock-in date makes the next call measure its gap from this
            // clock-in.
            Preferences.INSTANCE.putString("KEY_TOOL_SIGN_IN_ALWAYS", ProfileHelper.getTodayString());
            alwaysClockInTv.setText(Html.fromHtml(this.getString(R.string.tool_clockIn_always, alwaysCount)));
        }

    }

    private void initViews(View view) {
        openDayTv = view.findViewById(R.id.openDayTv);
        sumClockInTv = view.findViewById(R.id.sumClockInTv);
        alwaysClockInTv = view.findViewById(R.id.alwaysClockInTv);
        TextView task1TitleTv = view.findViewById(R.id.task1TitleTv);
        task1DesTv = view.findViewById(R.id.task1DesTv);
        task1BtnTv = view.findViewById(R.id.task1BtnTv);
        TextView task2TitleTv = view.findViewById(R.id.task2TitleTv);
        task2DesTv = view.findViewById(R.id.task2DesTv);
        task2BtnTv = view.findViewById(R.id.task2BtnTv);
        TextView task3TitleTv = view.findViewById(R.id.task3TitleTv);
        task3DesTv = view.findViewById(R.id.task3DesTv);
        task3BtnTv = view.findViewById(R.id.task3BtnTv);
        TextView task4TitleTv = view.findViewById(R.id.task4TitleTv);
        task4DesTv = view.findViewById(R.id.task4DesTv);
        task4BtnTv = view.findViewById(R.id.task4BtnTv);
        task1BtnTv.setOnClickListener(this);
        task2BtnTv.setOnClickListener(this);
        task3BtnTv.setOnClickListener(this);
        task4BtnTv.setOnClickListener(this);
        task1DesTv.setText(Html.fromHtml(this.getString(R.string.tool_clockIn_task_1)));
        task2DesTv.setText(Html.fromHtml(this.getString(R.string.tool_clockIn_task_2)));
        task3DesTv.setText(Html.fromHtml(this.getString(R.string.tool_clockIn_task_3)));
        task4DesTv.setText(Html.fromHtml(this.getString(R.string.tool_clockIn_task_4)));
        // 赋值初始化
        int openDay = Preferences.INSTANCE.getInt("KEY_TOOL_CLOCK_IN_OPEN_DAY", 0);
        openDayTv.setText(Html.fromHtml(this.getString(R.string.tool_clockIn_open_day, openDay)));
        // sumCount, alwaysCount and the four task times live in fields from here on, and
        // recordSum, recordClockIn, onClick and the timer update or read those fields.
        sumCount = Preferences.INSTANCE.getInt("KEY_TOOL_CLOCK_IN_SUM", 0);
        sumClockInTv.setText(Html.fromHtml(this.getString(R.string.tool_clockIn_sum, sumCount)));
        alwaysCount = Preferences.INSTANCE.getInt("KEY_TOOL_CLOCK_IN_ALWAYS", 0);
        alwaysClockInTv.setText(Html.fromHtml(this.getString(R.string.tool_clockIn_always, alwaysCount)));
        // A missing tap time defaults to 0, which is far past every cooldown, so the button passes
        // the cooldown check at once.
        task1Time = Preferences.INSTANCE.getLong("KEY_TOOL_CLOCK_IN_TASK_TIME_1", 0);
        task2Time = Preferences.INSTANCE.getLong("KEY_TOOL_CLOCK_IN_TASK_TIME_2", 0);
        task3Time = Preferences.INSTANCE.getLong("KEY_TOOL_CLOCK_IN_TASK_TIME_3", 0);
        task4Time = Preferences.INSTANCE.getLong("KEY_TOOL_CLOCK_IN_TASK_TIME_4", 0);
        // The timer is started last so the task times it reads are already loaded; its first tick
        // runs without delay.
        startCountdown();
    }

    /**
     * 记录总打卡次数
     */
    private void recordSum() {
        ++sumCount;
        Preferences.INSTANCE.putInt("KEY_TOOL_CLOCK_IN_SUM", sumCount);
        sumClockInTv.setText(Html.fromHtml(this.getString(R.string.tool_clockIn_sum, sumCount)));
        // KEY_TOOL_CLOCK_DAY holds the time of the last day counted, so the day count rises only
        // when that stored time is not today, however many clock-ins happen that day.
        if (!TimeUtils.isToday(Preferences.INSTANCE.getLong("KEY_TOOL_CLOCK_DAY", 0))) {
            Preferences.INSTANCE.putLong("KEY_TOOL_CLOCK_DAY", System.currentTimeMillis());
            // The day count is read from Preferences rather than a field, then shown and written
            // back incremented.
            int openDay = Preferences.INSTANCE.getInt("KEY_TOOL_CLOCK_IN_OPEN_DAY", 0) + 1;
            openDayTv.setText(Html.fromHtml(this.getString(R.string.tool_clockIn_open_day, openDay)));
            Preferences.INSTANCE.putInt("KEY_TOOL_CLOCK_IN_OPEN_DAY", openDay);
        }
    }

    private void showOtherSportToast() {
        ToastUtils.showShortToast("已有其他运动正在进行");
    }

    private FragmentActivity fragmentActivity;

    /**
     * fragmentActivity is captured in onCreateView. Timer ticks check this so a tick posted after
     * the activity finishes or the fragment detaches changes nothing.
     */
    private boolean isActivityUnavailable() {
        return fragmentActivity == null || fragmentActivity.isFinishing() || fragmentActivity.isDestroyed() || !isAdded();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.task1BtnTv) {//任务1
            // Taps during the cooldown are ignored with no message. Example: a tap 90.5 s ago
            // gives 90,500 ms < 600,000 ms, so the method returns, and the timer shows 600 - 90 =
            // 510 seconds left.
            if (System.currentTimeMillis() - task1Time < 1000 * task1Cooldown) {
                return;
            }
            if (isTaskBlocked(1)) return;
            // The tap time is stored in the field and in Preferences before recordClockIn. The
            // next timer tick then switches this button to its countdown, and the time survives
            // the page being reopened.
            task1Time = System.currentTimeMillis();
            Preferences.INSTANCE.putLong("KEY_TOOL_CLOCK_IN_TASK_TIME_1", task1Time);
            recordClockIn();
        } else if (v.getId() == R.id.task2BtnTv) {//任务2
            if (System.currentTimeMillis() - task2Time < 1000 * task2Cooldown) {
                return;
            }
            if (isTaskBlocked(2)) return;
            task2Time = System.currentTimeMillis();
            Preferences.INSTANCE.putLong("KEY_TOOL_CLOCK_IN_TASK_TIME_2", task2Time);
            recordClockIn();
        } else if (v.getId() == R.id.task3BtnTv) {//任务3
            if (System.currentTimeMillis() - task3Time < 1000 * task3Cooldown) {
                return;
            }
            if (isTaskBlocked(3)) return;
            task3Time = System.currentTimeMillis();
            Preferences.INSTANCE.putLong("KEY_TOOL_CLOCK_IN_TASK_TIME_3", task3Time);
            recordClockIn();
        } else if (v.getId() == R.id.task4BtnTv) {//任务4
            if (System.currentTimeMillis() - task4Time < 1000 * task4Cooldown) {
                return;
            }
            if (isTaskBlocked(4)) return;
            task4Time = System.currentTimeMillis();
            Preferences.INSTANCE.putLong("KEY_TOOL_CLOCK_IN_TASK_TIME_4", task4Time);
            recordClockIn();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "工具版运动打卡界面";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity is captured before initViews so the timer started there can check it.
        fragmentActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_tool_clockin, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer; otherwise its thread keeps posting ticks after the fragment is
        // destroyed.
        stopCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor("#ffffff").navigationBarColor("#ffffff").statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * 开始倒计时刷新文字
     */
    public void startCountdown() {
        // A second call returns here, so only one Timer is created while the flag stays set.
        if (countingDown) {
            return;
        }
        Logger.debug(TAG, "countdown== startTime");
        countingDown = true;
        countDownTimer = new Timer();
        // Ticks start immediately and repeat every 1000 ms on the Timer's own thread. The view
        // updates are posted to the UI thread because Android views may only be changed there.
        countDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtil.runOnUiThread(new DelayedTask() {
                    @Override
                    public void run() {
                        if (isActivityUnavailable()) {
                            return;
                        }
                        if (task1BtnTv == null || task2BtnTv == null || task3BtnTv == null || task4BtnTv == null) {
                            return;
                        }
                        // Each button takes one of three states. Within the cooldown it shows the
                        // seconds left; after it, a tap time from today disables it as 已完成;
                        // otherwise it is enabled as 去完成.
                        long diff = System.currentTimeMillis() - task1Time;
                        if (diff < 1000 * task1Cooldown) {
                            // diff / 1000 truncates, so diff = 59,999 ms shows 600 - 59 = 541. The
                            // smallest value shown is 1, because this branch needs diff below
                            // 600,000.
                            int countdown = (int) (task1Cooldown - diff / 1000);
                            task1BtnTv.setText(TimeUtils.formatCountdown(countdown));
                        } else if (TimeUtils.isToday(task1Time)) {
                            task1BtnTv.setEnabled(false);
                            task1BtnTv.setText("已完成");
                        } else {
                            task1BtnTv.setEnabled(true);
                            task1BtnTv.setText("去完成");
                        }
                        // Tasks 2 to 4 repeat the same three-way choice with their own times and
                        // cooldowns; task 4 counts down from 480.
                        long diff2 = System.currentTimeMillis() - task2Time;
                        if (diff2 < 1000 * task2Cooldown) {
                            int countdown = (int) (task2Cooldown - diff2 / 1000);
                            task2BtnTv.setText(TimeUtils.formatCountdown(countdown));
                        } else if (TimeUtils.isToday(task2Time)) {
                            task2BtnTv.setEnabled(false);
                            task2BtnTv.setText("已完成");
                        } else {
                            task2BtnTv.setEnabled(true);
                            task2BtnTv.setText("去完成");
                        }
                        long diff3 = System.currentTimeMillis() - task3Time;
                        if (diff3 < 1000 * task3Cooldown) {
                            int countdown = (int) (task3Cooldown - diff3 / 1000);
                            task3BtnTv.setText(TimeUtils.formatCountdown(countdown));
                        } else if (TimeUtils.isToday(task3Time)) {
                            task3BtnTv.setEnabled(false);
                            task3BtnTv.setText("已完成");
                        } else {
                            task3BtnTv.setEnabled(true);
                            task3BtnTv.setText("去完成");
                        }
                        long diff4 = System.currentTimeMillis() - task4Time;
                        if (diff4 < 1000 * task4Cooldown) {
                            int countdown = (int) (task4Cooldown - diff4 / 1000);
                            task4BtnTv.setText(TimeUtils.formatCountdown(countdown));
                        } else if (TimeUtils.isToday(task4Time)) {
                            task4BtnTv.setEnabled(false);
                            task4BtnTv.setText("已完成");
                        } else {
                            task4BtnTv.setEnabled(true);
                            task4BtnTv.setText("去完成");
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 停止倒计时
     */
    public void stopCountdown() {
        // cancel stops future ticks and purge drops cancelled tasks from the queue. Nulling the
        // field makes a repeat call do nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.purge();
            countDownTimer = null;
        }
    }
}
