/*
 * Sends a single request from the constructor. Success with a body calls showFlowReward on the
 * presenter, while a null body or an error is ignored. The call is not stored, so it cannot be
 * cancelled, and the lambda keeps the presenter until the answer comes.
 */
package com.garrilix.walk.home.model;

import com.garrilix.common.bean.walk.FlowRewardBean;

import unnamed.AccountManager;
import unnamed.ApiParams;
import unnamed.ApiRepository;
import unnamed.HomeStepPresenter;
import unnamed.ResultCallback;

/** Asks once, on creation, for the flow-gold reward; a granted one goes to the presenter. */
public class FlowModel {
    public FlowModel(HomeStepPresenter presenter) {
        ApiRepository.post("api/home/flow", ApiParams.uidParams(AccountManager.getInstance().getUid()), FlowRewardBean.class,
                new ResultCallback<FlowRewardBean>(bean -> {
                    if (bean != null) presenter.showFlowReward(bean);
                    return null;
                }, e -> null));
    }
}
