/*
 * Each request() call posts the current user's uid parameters to the RTA init endpoint and hands
 * the raw result to the Listener.
 */
package com.garrilix.walk.home.model;

import unnamed.ApiParams;
import unnamed.ApiRepository;
import unnamed.Listener;
import unnamed.ResultCallback;

/** Sets up the RTA withdraw for the user. */
public class WithdrawModel {
    private final Listener<Object> listener;

    public WithdrawModel(Listener<Object> listener) {
        this.listener = listener;
    }

    public void request() {
        ApiRepository.post("api/rta/init", ApiParams.userUidParams(), Object.class, new ResultCallback<Object>(r -> {
            // Success always reports type 0, while a failure passes on the server's message and
            // error code.
            listener.onSuccess(r, 0);
            return null;
        }, e -> {
            listener.onFailure(e.errMsg, e.code);
            return null;
        }));
    }
}
