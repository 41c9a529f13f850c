/*
 * load() posts the current user's parameters to the withdraw page endpoint and, on success, sets
 * info to the parsed AtmWithdrawInfo. A null body leaves info unchanged, and a failure shows the
 * server's message as an error toast instead.
 */
package com.garrilix.walk.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.common.helper.ToastHelper
import unnamed.ApiParams
import unnamed.ApiRepository
import unnamed.ResultCallback

/** The withdraw page: balance and the amounts on offer from the server, withdrawn through the base's chain. */
class AtmWithdrawViewModel : WithdrawBaseViewModel() {
    val info = MutableLiveData<AtmWithdrawInfo>()

    fun load() {
        ApiRepository.post("api/withdraw/page", ApiParams.currentUserParams(), AtmWithdrawInfo::class.java,
            ResultCallback<AtmWithdrawInfo>({ if (it != null) info.value = it }, { ToastHelper.showError(it.errMsg) }))
    }

    class AtmWithdrawInfo {
        /**
         * If the response lacks these fields, the page sees "0.00" and an empty list.
         */
        var balance = "0.00"
        var list: List<WithdrawInfoBean> = emptyList()
    }
}
