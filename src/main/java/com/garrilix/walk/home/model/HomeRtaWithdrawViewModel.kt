/*
 * Exposes a read-only LiveData over the private result. Each requestWithdraw sets the bean on
 * success and null on failure.
 */
package com.garrilix.walk.home.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.TargetWithdrawResultBean
import unnamed.ApiParams
import unnamed.ApiRepository
import unnamed.ResultCallback

/** The home cash popup's withdraw: the result bean, or null when refused. */
class HomeRtaWithdrawViewModel : ViewModel() {
    private val result = MutableLiveData<TargetWithdrawResultBean?>()

    fun withdrawResult(): LiveData<TargetWithdrawResultBean?> = result

    fun requestWithdraw() {
        ApiRepository.post("api/rta/withdraw", ApiParams.userUidParams(), TargetWithdrawResultBean::class.java,
            ResultCallback<TargetWithdrawResultBean>({ result.value = it }, { result.value = null }))
    }
}
