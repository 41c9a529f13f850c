/*
 * Sends the same request as HomeRtaWithdrawViewModel, but its LiveData is public and mutable, and
 * withdraw is only another name for fetchTargetWithdraw.
 */
package com.garrilix.walk.home.model

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.TargetWithdrawResultBean
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ApiParams
import unnamed.ApiRepository
import unnamed.ResultCallback

/** The RTA target's one-off Alipay withdraw: the result bean, or null when refused. */
class LoginViewModel : BaseViewModel() {
    val withdrawResult = MutableLiveData<TargetWithdrawResultBean?>()

    fun fetchTargetWithdraw() {
        // A refusal and a success with a null body both set null, so observers cannot tell them
        // apart.
        ApiRepository.post("api/rta/withdraw", ApiParams.userUidParams(), TargetWithdrawResultBean::class.java,
            ResultCallback<TargetWithdrawResultBean>({ withdrawResult.value = it }, { withdrawResult.value = null }))
    }

    fun withdraw() = fetchTargetWithdraw()
}
