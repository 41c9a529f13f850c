/*
 * Holds the log-out screen's LiveData and asks ApiRepository to clear the user, publishing
 * whatever its callback delivers into clearUserResult.
 */
package com.common.setting.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ApiRepository
import unnamed.RequestCallback

class LogOutViewModel : BaseViewModel() {
    val loggedOut = MutableLiveData<Boolean>()

    val loading = MutableLiveData<Boolean>()

    /**
     * Observers get the raw callback value; only this class can swap in a new LiveData instance.
     */
    var clearUserResult = MutableLiveData<Any?>()
        private set

    fun requestClearUser() {
        ApiRepository().clearUser(RequestCallback {

            clearUserResult.value = it
        })
    }

}
