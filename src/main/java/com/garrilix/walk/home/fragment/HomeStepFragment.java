/*
 * Creates HomeStepPresenter with each view, passing itself as WalkCallback and TaskActionCallback
 * along with a launcher whose result reloads page 1. It forwards lifecycle, saved state and view
 * lookups to the presenter. EventBus events from elsewhere reach the presenter through the
 * subscribers here: HomeActivity's red-packet refresh, task-list requests and float-view updates.
 * The callbacks open dialogs and activities, and most end in loadPageData(1) so the page refreshes
 * after the user acts. Bus registration spans onCreate to onDestroy, longer than the presenter's
 * view-bound life.
 */
package com.garrilix.walk.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garrilix.common.bean.GoldBean;
import com.garrilix.common.bean.walk.GetTaskListEvent;
import com.garrilix.common.bean.walk.HomeUpdateFloatViewEvent;
import com.garrilix.common.bean.walk.MainHeaderTaskBean;
import com.garrilix.common.bean.walk.RefreshHomeEvent;
import com.garrilix.walk.R;
import com.garrilix.walk.dialog.HomeRtaWithdrawDialog;
import com.garrilix.walk.dialog.RulesH5DialogFragment;
import com.garrilix.walk.dialog.ShowYDGoldDialogFragment;
import com.garrilix.walk.dialog.WithdrawSuccessDialog;
import com.garrilix.walk.home.activity.InnerSplashActivityNew;
import com.garrilix.ydyb.activity.ToolMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.HomeStepPresenter;
import unnamed.PopupUtils;
import unnamed.RewardHelper;
import unnamed.TaskActionCallback;
import unnamed.WalkCallback;

/** The home step tab: hosts HomeStepPresenter's page and answers its WalkCallback. */
public class HomeStepFragment extends Fragment implements WalkCallback, TaskActionCallback {
    private HomeStepPresenter presenter;
    private ActivityResultLauncher<Intent> pageLauncher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerForActivityResult must run before the fragment starts, so it is called here in
        // onCreate. The lambda reads presenter only when a result arrives, after onCreateView has
        // set it.
        pageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), r -> presenter.loadPageData(1));
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity, not this fragment, is passed as the context, along with this fragment
        // in three callback roles.
        presenter = new HomeStepPresenter(requireActivity(), this, this, this, pageLauncher);
        presenter.getHeaderView().setUp(savedInstanceState);
        return presenter.getContentView();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        // The presenter pauses before the fragment's own onPause, the reverse of onResume, which
        // resumes it afterwards.
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A save can happen before any view was created, while presenter is still null.
        if (presenter != null) presenter.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        presenter.release();
        presenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHome(RefreshHomeEvent event) {
        presenter.loadPageData(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTaskList(GetTaskListEvent event) {
        presenter.requestTaskData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFloatView(HomeUpdateFloatViewEvent event) {
        // Lifts the floating widget above its siblings. If the content view is missing at that
        // moment, this is skipped.
        View root = presenter.getContentView();
        if (root != null) root.findViewById(R.id.floatingWidget).bringToFront();
    }

    @Override
    public void onTaskGold(GoldBean goldBean, String tag) {
        presenter.getHeaderView().onTaskGold(goldBean, tag);
    }

    @Override
    public void onError(String message) {
        presenter.getHeaderView().onError(message);
    }

    @Override
    public void onFloatingWidgetClick() {
        startActivity(new Intent(requireContext(), InnerSplashActivityNew.class).putExtra(InnerSplashActivityNew.POSITION_KEY, 3));
    }

    @Override
    public void onCallbackFinished() {
        presenter.loadPageData(1);
    }

    @Override
    public void showGoldDialog(int gold, boolean isSign) {
        // A fresh GoldBean carries only the gold amount. The tag is "sign" for a sign-in reward
        // and "step" otherwise.
        GoldBean bean = new GoldBean();
        bean.setGold(gold);
        ShowYDGoldDialogFragment dialog = ShowYDGoldDialogFragment.newInstance();
        dialog.setGoldData(bean, 0, isSign ? "sign" : "step");
        dialog.show(getChildFragmentManager(), "gold");
    }

    @Override
    public void showGoldReward(String gold) {
        // gold must be a decimal integer string. For example, "120" shows a 120-gold step dialog,
        // while a non-numeric string makes Integer.parseInt throw NumberFormatException.
        showGoldDialog(Integer.parseInt(gold), false);
    }

    @Override
    public void onTaskClick(MainHeaderTaskBean item) {
        // An empty money string from the dialog means nothing was withdrawn, so it only reloads.
        // Any other value opens the success dialog, whose callback reloads.
        HomeRtaWithdrawDialog dialog = new HomeRtaWithdrawDialog(requireActivity(), true, () -> null, money -> {
            if (money.isEmpty()) presenter.loadPageData(1);
            else onWithdrawSuccess(money);
            return null;
        });
        PopupUtils.builder(requireActivity()).asCustom(dialog);
        dialog.show();
    }

    @Override
    public void onSignTaskClick() {
        // Only the money callback reloads the page; the two type callbacks return null and do
        // nothing.
        RewardHelper.showSignInDialog(requireActivity(), 1015, money -> {
            presenter.loadPageData(1);
            return null;
        }, type -> null, type -> null);
    }

    @Override
    public void onSignClick() {
        // This shows the rules text from a string resource and does not sign in; signing in goes
        // through onSignTaskClick.
        RulesH5DialogFragment.newInstance().showWithContent(getChildFragmentManager(), "rules", getString(R.string.home_help_rules));
    }

    @Override
    public void onToolClick() {
        startActivity(new Intent(requireContext(), ToolMainActivity.class));
    }

    @Override
    public void onWithdrawSuccess(String money) {
        // The callback reloads page 1 once the success dialog reports back.
        WithdrawSuccessDialog.showDialog(requireActivity(), money, 4, 0, u -> {
            presenter.loadPageData(1);
            return null;
        });
    }
}
