/*
 * Posts the sign-in once from the constructor and keeps the Call so release can cancel it. destroy
 * also drops the presenter. The success lambda reads this.presenter when the answer arrives, so an
 * answer that comes after destroy is dropped.
 */
package com.garrilix.walk.home.model;

import com.garrilix.common.bean.walk.SignRewardBean;

import okhttp3.Call;
import unnamed.AccountManager;
import unnamed.ApiParams;
import unnamed.ApiRepository;
import unnamed.HomeStepPresenter;
import unnamed.ResultCallback;

/** Signs today in on creation; the day's reward goes to the presenter (refused when already signed). */
public class SignModel {
    private HomeStepPresenter presenter;
    private Call call;

    public SignModel(HomeStepPresenter presenter) {
        this.presenter = presenter;
        call = ApiRepository.post("api/sign/in", ApiParams.uidParams(AccountManager.getInstance().getUid()), SignRewardBean.class,
                new ResultCallback<SignRewardBean>(bean -> {
                    // Both checks are needed: the body can be null, and the presenter is null
                    // after destroy.
                    if (bean != null && this.presenter != null) this.presenter.showSignReward(bean);
                    return null;
                }, e -> null));
    }

    public void release() {
        if (call != null) call.cancel();
    }

    public void destroy() {
        release();
        presenter = null;
    }
}
