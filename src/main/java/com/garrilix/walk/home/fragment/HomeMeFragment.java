/*
 * Delegates its whole view and lifecycle to HomeMeController and serves as that controller's
 * callback and navigator. loadPage starts a UserInfoPresenter request, whose onSuccess or
 * onFailure this fragment receives as Listener and forwards to the controller.
 */
package com.garrilix.walk.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import unnamed.AccountManager;
import unnamed.HomeMeCallback;
import unnamed.HomeMeController;
import unnamed.HomeMeNavigator;
import unnamed.Listener;
import unnamed.UserInfoPresenter;

/** The me tab of HomeActivity: hosts HomeMeController and loads its page from the server. */
public class HomeMeFragment extends Fragment implements HomeMeCallback, HomeMeNavigator, Listener {
    private HomeMeController controller;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new controller is created with each view, so it exists only between onCreateView and
        // onDestroyView.
        controller = new HomeMeController(requireContext(), this, this);
        controller.initView(savedInstanceState);
        return controller.getRootView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming and being shown again by HomeActivity's tab switch both go through
        // refreshIfSynced. Hiding is reported separately because a hidden fragment is not paused.
        controller.refreshIfSynced();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) controller.onHide();
        else controller.refreshIfSynced();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        controller.onDestroy();
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void loadPage(int page) {
        // Each load creates a new presenter with this fragment as its listener.
        new UserInfoPresenter(this).load(AccountManager.getInstance().getChannel(), "1");
    }

    @Override
    public void onSuccess(Object data, int mode) {
        // getView() is null after onDestroyView, so a late answer is dropped instead of reaching a
        // destroyed controller. The data is cast to a List.
        if (getView() != null) controller.onDataLoaded((List<Object>) data);
    }

    @Override
    public void onFailure(String msg, int mode) {
        if (getView() != null) controller.onLoadError(msg);
    }

    @Override
    public void openSettings() {
        controller.openUserSettings();
    }
}
