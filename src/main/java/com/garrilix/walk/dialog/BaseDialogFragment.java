/*
 * Subclasses supply a layout and initView. The base wraps the layout with a hidden spinner, clears
 * the window background and tracks whether the dialog is showing and whether state was saved.
 * isStateLost tells a subclass which dismissWith flag to use. The gold-fetch methods are hooks,
 * and the failure hook logs under the class name.
 */
package com.garrilix.walk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garrilix.common.bean.GoldBean;

/** 奖励弹窗基类：加载布局（外加一个加载圈）、记录显示状态，并提供关闭方法。 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected String TAG = getClass().getSimpleName();
    protected String pageName;
    protected String sourceText;
    protected String successMsg;
    protected Activity mActivity;
    protected View rootView;
    protected View closeView;
    protected ImageView closeIv;
    protected Object dataBean;
    protected boolean isShowing;
    private boolean stateSaved;
    private ProgressBar loadingView;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    public void setDataBean(Object dataBean) {
        this.dataBean = dataBean;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is cached at attach and never cleared, so isStateLost also checks whether it is
        // finishing or destroyed.
        mActivity = requireActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title area is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // Inflating with the frame as parent but attachToRoot false keeps the layout root's own
        // params. The spinner is added after it, so it draws on top, centred and wrap-sized (-2).
        rootView = inflater.inflate(getLayoutId(), frame, false);
        frame.addView(rootView);
        loadingView = new ProgressBar(inflater.getContext());
        loadingView.setVisibility(View.GONE);
        frame.addView(loadingView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // initView gets the inflated layout, not the wrapping frame, so its lookups see only
        // subclass views.
        initView(rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        stateSaved = false;
        isShowing = true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The flag is set before super, so isStateLost is already true while the state is written.
        // onStart clears it when the dialog shows again.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        isShowing = false;
        super.onDismiss(dialog);
    }

    protected boolean isStateLost() {
        return stateSaved || mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }

    protected void showLoading(boolean show) {
        if (loadingView != null) loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void dismissWith(boolean allowStateLoss) {
        isShowing = false;
        // Plain dismiss throws IllegalStateException once state is saved. dismissAllowingStateLoss
        // does not throw, but the dismissal may not survive a restore.
        if (allowStateLoss) dismissAllowingStateLoss();
        else dismiss();
    }

    protected void dismissDialog(boolean allowStateLoss) {
        dismissWith(allowStateLoss);
    }

    public void onFetchGoldSuccess(GoldBean gold, String msg) {
    }

    public void onFetchGoldFail(String errMsg) {
        Log.w(TAG, "fetch gold failed: " + errMsg);
    }
}
