/*
 * Lets the user set daily step, meter and calorie targets with minus and plus buttons and save
 * them. initViews reads the saved targets from a single Preferences string, keeping the field
 * defaults when that string is not usable. Each adjust tap changes one field and calls
 * updateTexts, which redraws all three values. Submitting writes the three numbers back as one
 * underscore-joined string and leaves the page through the host activity's back handling, as the
 * back button does.
 */
package com.garrilix.ydyb.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.ydyb.R;

import unnamed.Preferences;

public class ToolSetTargetFragment extends BaseFragment implements View.OnClickListener {
    // 返回按钮
    private ImageView backIv;
    // 步数减少按钮
    private ImageView stepLessIv;
    // 步数数字
    private TextView stepTv;
    // 步数增加按钮
    private ImageView stepAddIv;
    // 公里数减少按钮
    private ImageView meterLessIv;
    // 公里数数字
    private TextView meterTv;
    // 公里数增加按钮
    private ImageView meterAddIv;
    // 卡路里减少按钮
    private ImageView caloriesLessIv;
    // 卡路里数字
    private TextView caloriesTv;
    // 卡路里增加按钮
    private ImageView caloriesAddIv;
    // 提交按钮
    private TextView submitBtn;
    // 步数目标 6000
    private int stepTarget = 6000;
    // 公里数目标 1000m
    private int meterTarget = 1000;
    // 卡路里目标 200卡
    private int calorieTarget = 200;
    /**
     * Captured in onCreateView; back and submit call onBackPressed on it only when it is not null.
     */
    private FragmentActivity hostActivity;

    private void submitTarget(){
        // The stored format is step_meter_calorie, e.g. 6000_1000_200 for the defaults. initViews
        // splits on the same separator, so the order must match there. The value is saved even
        // when hostActivity is null and the page stays open.
        Preferences.INSTANCE.putString("KEY_TOOL_TARGET_STEP",stepTarget + "_" + meterTarget + "_" + calorieTarget);
        if(hostActivity != null){
            hostActivity.onBackPressed();
        }
    }
    public static ToolSetTargetFragment newInstance(boolean hideBack){
        final Bundle args = new Bundle();
        args.putBoolean("hideBack", hideBack);
        final ToolSetTargetFragment fragment = new ToolSetTargetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 更新UI
     */
    private void updateTexts(){
        stepTv.setText(Html.fromHtml(this.getString(R.string.tool_set_target_step_step,stepTarget)));
        meterTv.setText(Html.fromHtml(this.getString(R.string.tool_set_target_step_meter,meterTarget)));
        caloriesTv.setText(Html.fromHtml(this.getString(R.string.tool_set_target_step_calories,calorieTarget)));
    }

    private void initViews(View view){
        backIv = view.findViewById(R.id.backIv);
        // When the fragment was created with hideBack set to true the back arrow is removed;
        // missing arguments leave it shown.
        if (getArguments() != null && getArguments().getBoolean("hideBack")) backIv.setVisibility(View.GONE);
        stepLessIv = view.findViewById(R.id.stepLessIv);
        stepTv= view.findViewById(R.id.stepTv);
        stepAddIv = view.findViewById(R.id.stepAddIv);
        meterLessIv = view.findViewById(R.id.meterLessIv);
        meterTv = view.findViewById(R.id.meterTv);
        meterAddIv = view.findViewById(R.id.meterAddIv);
        caloriesLessIv = view.findViewById(R.id.caloriesLessIv);
        caloriesTv = view.findViewById(R.id.caloriesTv);
        caloriesAddIv = view.findViewById(R.id.caloriesAddIv);
        submitBtn = view.findViewById(R.id.submitBtn);
        backIv.setOnClickListener(this);
        stepLessIv.setOnClickListener(this);
        stepAddIv.setOnClickListener(this);
        meterLessIv.setOnClickListener(this);
        meterAddIv.setOnClickListener(this);
        caloriesLessIv.setOnClickListener(this);
        caloriesAddIv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        String targetString = Preferences.INSTANCE.getString("KEY_TOOL_TARGET_STEP", "");
        String[] strings = targetString.split("_");
        // At least three parts are needed, otherwise the defaults stay. Each part goes through
        // Integer.parseInt, which throws NumberFormatException on non-numeric text; parts beyond
        // the third are ignored.
        if(strings.length > 2){
            stepTarget = Integer.parseInt(strings[0]);
            meterTarget = Integer.parseInt(strings[1]);
            calorieTarget = Integer.parseInt(strings[2]);
        }
        updateTexts();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backIv) {
            if (hostActivity != null) {
                hostActivity.onBackPressed();
            }
        } else if (v.getId() == R.id.stepLessIv) {
            // Steps move by 500 and never go below 0, e.g. 300 - 500 = -200 is clamped to 0.
            // Increases have no upper limit in this code.
            stepTarget -= 500;
            if (stepTarget < 0) stepTarget = 0;
            updateTexts();
        } else if (v.getId() == R.id.stepAddIv) {
            stepTarget += 500;
            updateTexts();
        } else if (v.getId() == R.id.meterLessIv) {
            // Meters use the same 500 step and floor at 0, e.g. 1000 → 500 → 0.
            meterTarget -= 500;
            if (meterTarget < 0) meterTarget = 0;
            updateTexts();
        } else if (v.getId() == R.id.meterAddIv) {
            meterTarget += 500;
            updateTexts();
        } else if (v.getId() == R.id.caloriesLessIv) {
            // Calories move by 50 with the same floor at 0, e.g. 200 → 150.
            calorieTarget -= 50;
            if (calorieTarget < 0) calorieTarget = 0;
            updateTexts();
        } else if (v.getId() == R.id.caloriesAddIv) {
            calorieTarget += 50;
            updateTexts();
        } else if (v.getId() == R.id.submitBtn) {
            submitTarget();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "工具版每日目标界面";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity is captured here, before initViews, so back and submit taps can reach it
        // later.
        hostActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_tool_set_target,container,false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
}
