/*
 * Shows today's step count, its distance and calories, progress toward three targets and a
 * seven-day chart, all read from a bound step-counting service. onCreateView finds the views and
 * then calls bindStepService, which starts and binds the service. On connection the fragment reads
 * today's steps plus AppConfig.stepOffset and the seven-day JSON, draws everything, and starts a
 * 3-second timer that re-reads only today's count on the main thread and redraws when it changes.
 * Targets come from a preference string that is re-read on every redraw and again after the
 * set-target screen returns. onDestroy stops the timer and unbinds.
 */
package com.garrilix.ydyb.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.app.AppConfig;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.ToolSetTargetActivity;
import com.garrilix.ydyb.view.CircleStepProgressView;
import com.garrilix.ydyb.view.DoubleLineChatView;
import com.today.step.lib.TodayStepData;
import com.today.step.lib.TodayStepService;
import com.today.step.lib.ITodayStepService;
import com.today.step.lib.StepConversions;
import com.today.step.lib.TodayStepManager;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DateUtils;
import unnamed.DelayedTask;
import unnamed.Logger;
import unnamed.MoneyFormatter;
import unnamed.Preferences;
import unnamed.ThreadUtil;

public class ToolSportsFragment extends BaseFragment implements View.OnClickListener {

    private String logTag = "DT-MainFragment";
    private FragmentActivity activity;

    /**
     * Set once by startStepTimer; stopStepTimer does not clear it, so a later start call on the
     * same instance returns early.
     */
    private boolean stepTimerStarted;
    private Timer stepTimer;
    private Gson gson;

    private ITodayStepService stepService;
    /**
     * Today's steps with AppConfig.stepOffset already added; written by the connection callback
     * and the timer, read by both view refresh methods.
     */
    private int stepCount;
    /**
     * Read only when the service connects; the timer refreshes stepCount but not this JSON.
     */
    private String stepJson;
    private ServiceConnection connection;

    private TextView stepCountTv, stepMileageTv, todayStepTv, caloriesTv, targetStepTv, targetDisTv, targetCaloriesTv;
    private ProgressBar targetStepProgress, targetDisProgress, targetCaloriesProgress;
    private TextView dayStepTv, averageStepTv;
    private DoubleLineChatView chartView;
    private CircleStepProgressView progressView;

    /**
     * Slot 6 is today and slot 0 is six days back, matching how updateStepViews fills it
     * newest-first.
     */
    private int[] weekSteps = new int[]{0, 0, 0, 0, 0, 0, 0};
    /**
     * Every slot holds the same weekly average, which draws as a flat line next to weekSteps.
     */
    private int[] weekAverages = new int[]{0, 0, 0, 0, 0, 0, 0};
    private String[] weekLabels = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * These defaults apply until the stored target string has at least three parts.
     */
    private int targetSteps = 6000;
    private int targetDistance = 1000;
    private int targetCalories = 200;

    private void bindStepService() {
        // The loop treats index 0 as today, so this list must be newest first and hold at most
        // seven entries; index 1 lands in slot 5, index 6 in slot 0.
        List<String> lastDays = DateUtils.getLastDays(7);
        // Labels are filled from the right: the last slot is today, earlier slots are past days
        for (int i = 0; i < lastDays.size(); i++) {
            if (i == 0) {
                weekLabels[weekSteps.length - 1] = "今天";
            } else {
                weekLabels[weekSteps.length - 1 - i] = lastDays.get(i);
            }
        }

        TodayStepManager.init(AppConfig.instance);
        Intent intent = new Intent(activity, TodayStepService.class);
        // The notification flag comes from preferences and defaults to true.
        intent.putExtra("enableNotification", Preferences.INSTANCE.getBoolean("KEY_SHOW_NOTIFICATION_BAR", true));
        // A started service keeps running after unbind; if startService throws, the exception is
        // dropped and bindService with BIND_AUTO_CREATE still creates the service.
        try {
            activity.startService(intent);
        } catch (Exception e) {
            // ignore
        }
        // The connection is kept in a field so onDestroy can unbind with the same object.
        activity.bindService(intent, connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                stepService = ITodayStepService.Stub.asInterface(service);
                try {
                    // Adds the same offset the timer adds, so both paths compare like values.
                    stepCount = stepService.getTodaySteps() + AppConfig.stepOffset;
                    stepJson = stepService.getLastSevenDaysJson();
                    updateStepViews();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                Logger.debug(logTag, "----initSetp----onServiceConnected 服务已启动");
                // Runs even if the reads above threw, so the timer can still fill in the count
                // later.
                startStepTimer();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public static ToolSportsFragment newInstance(boolean hideBack) {
        Bundle args = new Bundle();
        args.putBoolean("hideBack", hideBack);
        ToolSportsFragment fragment = new ToolSportsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Draws nothing when the fragment or activity is gone; the target bars are refreshed first,
     * then the headline numbers and the chart.
     */
    private void updateStepViews() {
        if (isUnavailable()) {
            return;
        }
        Logger.debug(logTag, "----initSetp----onServiceConnected mStepSum = +" + stepCount);
        refreshTargetViews();
        if (stepCountTv != null && progressView != null
                && stepMileageTv != null
                && todayStepTv != null && caloriesTv != null && dayStepTv != null
                && averageStepTv != null) {
            stepCountTv.setText(Html.fromHtml(getString(R.string.tool_step_count, stepCount)));
            // The 1f forces float division: 3000 steps against 6000 gives 50; a zero target shows
            // 100 instead of dividing by zero, and values above the target exceed 100.
            progressView.setPercentage(targetSteps == 0 ? 100 : 1f * stepCount / targetSteps * 100);
            stepMileageTv.setText(Html.fromHtml(getString(R.string.tool_step_to_distance, MoneyFormatter.format(StepConversions.toKilometres(stepCount)))));
            todayStepTv.setText(Html.fromHtml(getString(R.string.tool_step_today, stepCount)));
            caloriesTv.setText(Html.fromHtml(getString(R.string.tool_step_calories, MoneyFormatter.format(StepConversions.toCalories(stepCount)))));

            if (gson == null) {
                gson = new Gson();
            }
            // Gson returns null for a null JSON string, and then the chart is skipped and
            // weekTotal stays 0.
            List<TodayStepData> stepList = gson.fromJson(stepJson, new TypeToken<List<TodayStepData>>() {
            }.getType());
            int weekTotal = 0;
            if (stepList != null && !stepList.isEmpty()) {
                String current = DateUtils.format(System.currentTimeMillis(), DateUtils.DATE_PATTERN);
                int i = 0;
                for (TodayStepData step : stepList) {
                    // Today's stored entry is replaced with the live count so the chart bar
                    // matches the headline number.
                    if (TextUtils.equals(current, step.getToday())) {
                        step.setStep(stepCount);
                    }
                    // The total counts every entry, even past the seventh.
                    weekTotal += step.getStep();
                    if (i < weekSteps.length) {
                        // Math.toIntExact throws ArithmeticException if a day's value does not fit
                        // an int.
                        weekSteps[weekSteps.length - 1 - i] = Math.toIntExact(step.getStep());
                    }
                    i++;
                }

                // Always divides by 7 whatever the entry count: a total of 20000 gives 2857.
                Arrays.fill(weekAverages, weekTotal / 7);
                chartView.setData(weekSteps, weekAverages, weekLabels);
                chartView.refresh();
            }

            dayStepTv.setText(getString(R.string.tool_step_average_day, stepCount));
            // Shows 0 when there was no seven-day data.
            averageStepTv.setText(getString(R.string.tool_step_average_week, weekTotal / 7));
        }
    }

    /**
     * The target button is held only locally; its clicks reach onClick through this fragment.
     */
    private void initViews(View view) {
        stepCountTv = view.findViewById(R.id.stepCountTv);
        progressView = view.findViewById(R.id.progress);
        stepMileageTv = view.findViewById(R.id.stepMileageTv);
        todayStepTv = view.findViewById(R.id.todayStepTv);
        caloriesTv = view.findViewById(R.id.caloriesTv);
        TextView setStepTargetTv = view.findViewById(R.id.setStepTargetTv);
        targetStepProgress = view.findViewById(R.id.targetStepProgress);
        targetDisProgress = view.findViewById(R.id.targetDisProgress);
        targetCaloriesProgress = view.findViewById(R.id.targetCaloriesProgress);
        targetStepTv = view.findViewById(R.id.targetStepTv);
        targetDisTv = view.findViewById(R.id.targetDisTv);
        targetCaloriesTv = view.findViewById(R.id.targetCaloriesTv);
        dayStepTv = view.findViewById(R.id.dayStepTv);
        averageStepTv = view.findViewById(R.id.averageStepTv);
        chartView = view.findViewById(R.id.chartView);
        setStepTargetTv.setOnClickListener(this);
    }

    /**
     * The stored string holds steps, distance and calories joined by underscores, e.g.
     * 8000_5000_300; fewer than three parts leaves the current targets, and a non-numeric part
     * makes Integer.parseInt throw.
     */
    private void refreshTargetViews() {
        if (isInvalid()) {
            return;
        }

        if (targetStepProgress != null && targetStepTv != null
                && targetDisProgress != null && targetDisTv != null
                && targetCaloriesProgress != null && targetCaloriesTv != null) {
            String targetString = Preferences.INSTANCE.getString("KEY_TOOL_TARGET_STEP", "");
            String[] targetArray = targetString.split("_");
            if (targetArray.length > 2) {
                targetSteps = Integer.parseInt(targetArray[0]);
                targetDistance = Integer.parseInt(targetArray[1]);
                targetCalories = Integer.parseInt(targetArray[2]);
            }
            // Max is set before progress because ProgressBar clamps progress to the current max;
            // the other order could clamp against the old target.
            targetStepProgress.setMax(targetSteps);
            targetDisProgress.setMax(targetDistance);
            targetCaloriesProgress.setMax(targetCalories);

            targetStepProgress.setProgress(stepCount);
            // Distance is compared in whole metres and calories are truncated, the same units as
            // the targets.
            targetDisProgress.setProgress((int) StepConversions.toMetres(stepCount));
            targetCaloriesProgress.setProgress((int) StepConversions.toCalories(stepCount));

            targetStepTv.setText(Html.fromHtml(getString(R.string.tool_target_step_step, targetSteps)));
            targetDisTv.setText(Html.fromHtml(getString(R.string.tool_target_step_meter, targetDistance)));
            targetCaloriesTv.setText(Html.fromHtml(getString(R.string.tool_target_step_calories, targetCalories)));
        }
    }

    /**
     * True when no activity is cached, it is finishing or destroyed, or the fragment is detached;
     * callers skip all view work then.
     */
    private boolean isUnavailable() {
        return activity == null || activity.isFinishing() || activity.isDestroyed()
                || !isAdded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the request code used in onClick; targets are refreshed whatever the result
        // code, after a 300 ms delay.
        if (requestCode == 10000) {
            ThreadUtil.postDelayed(new DelayedTask() {
                @Override
                public void run() {
                    // Re-checked because the fragment may be gone when the delayed task runs.
                    if (isUnavailable()) {
                        return;
                    }
                    refreshTargetViews();
                }
            }, 300);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setStepTargetTv) {
            startActivityForResult(new Intent(activity, ToolSetTargetActivity.class), 10000);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "工具版运动Tab界面";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached before bindStepService, which uses it to start and bind the service.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_tool_sports, container, false);
        initViews(view);
        bindStepService();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopStepTimer();
        // Unbinds only when a bind was attempted, using the activity cached in onCreateView.
        if (connection != null) activity.unbindService(connection);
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
        // White status and navigation bars with dark status-bar text.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }

    /**
     * Cancels and purges the timer, then nulls it so repeat calls do nothing.
     */
    public void stopStepTimer() {
        if (stepTimer != null) {
            stepTimer.cancel();
            stepTimer.purge();
            stepTimer = null;
        }
    }

    public void startStepTimer() {
        if (stepTimerStarted) {
            return;
        }
        Logger.debug(logTag, "countdown== startStepTime");
        stepTimerStarted = true;
        stepTimer = new Timer();
        // TimerTask runs on the timer thread, so view work is posted to the main thread; first run
        // is immediate, then every 3000 ms.
        stepTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtil.runOnMain(new DelayedTask() {
                    @Override
                    public void run() {
                        if (stepService != null) {
                            int step = 0;
                            // If the call throws, the last count stays shown until the next tick.
                            try {
                                step = stepService.getTodaySteps() + AppConfig.stepOffset;
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                return;
                            }
                            Logger.debug(logTag, "----initSetp----onServiceConnected step = " + step);
                            // Redraws only on change; because stepJson is not re-read, only
                            // today's chart bar moves.
                            if (stepCount != step) {
                                stepCount = step;
                                updateStepViews();
                            }
                        }
                    }
                });
            }
        }, 0, 3000);
    }
}
