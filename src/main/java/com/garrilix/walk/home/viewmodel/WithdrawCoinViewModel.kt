/*
 * Requests the coin reward for a withdraw type with the user's uid and publishes the bean on
 * withdrawCoinLiveData. On failure it both toasts the message and posts it to failLiveData, so the
 * page can react to the error as well.
 */
package com.garrilix.walk.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.WithdrawCoinBean
import unnamed.AccountManager
import unnamed.ApiParams
import unnamed.ApiRepository
import unnamed.ResultCallback
import unnamed.ToastUtils

/** The withdraw page's coin reward ("earn_coin"). */
class WithdrawCoinViewModel : ViewModel() {
    val withdrawCoinLiveData = MutableLiveData<WithdrawCoinBean>()
    val failLiveData = MutableLiveData<String>()

    /**
     * Unlike the loaders that check for null, this posts a null body as it is, so observers must
     * accept null.
     */
    fun loadWithdrawCoin(type: String) {
        ApiRepository.post("api/withdraw/coin", ApiParams.typeParams(AccountManager.getInstance().uid, type), WithdrawCoinBean::class.java,
            ResultCallback<WithdrawCoinBean>({ withdrawCoinLiveData.value = it }, { ToastUtils.postShortToast(it.errMsg); failLiveData.value = it.errMsg }))
    }
}
