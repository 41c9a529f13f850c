/*
 * Routes signals from the withdraw view model to dialogs, a permission request and ads, and
 * resumes the withdrawal afterwards. createObserver maps each LiveData to one reaction: a bind
 * dialog for a chosen pay type, a captcha start, a phone-state check followed by verifyPhone, a
 * tip dialog on low balance, or an ad dialog. When the ad dialog closes, a reward ad loads at
 * position 999. A CodeEvent with code 999 arriving over EventBus then restarts verification.
 * initView registers the EventBus subscriber and the permission launcher, and onDestroy
 * unregisters the subscriber and clears the view model.
 */
package com.common.withdraw.tixian

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.common.withdraw.dialog.AtmWithDrawADDialogFragment
import com.common.withdraw.dialog.PayBindDialog
import com.common.withdraw.dialog.WithdrawTipDialog
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.event.CodeEvent
import com.lxj.xpopup.XPopup

import me.hgj.jetpackmvvm.base.fragment.BaseVmDbFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdCallback
import unnamed.AdRequest
import unnamed.NetworkUtils

open class WithdrawBaseFragment<VM : WithdrawBaseViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM, DB>() {

    /**
     * Created on the first showAdDialog call and reused after that, so a later call checks
     * isAdShowing instead of building a second dialog.
     */
    private var atmWithDrawDialog: AtmWithDrawADDialogFragment? = null
    /**
     * Fetched lazily in showRewardAd with the first activity passed in, then kept for later loads.
     */
    private var presenter: BestInterFullRewardAdPresenter? = null
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null


    override fun lazyLoadData() {

    }

    override fun createObserver() {
        Log.e("WithdrawDebug", "base-createObserver")
        mViewModel.getPayTypeSelected().observe(this) {
            showPayBindDialog(it)
        }

        mViewModel.getPendingCaptcha().observe(this) { mViewModel.startCaptchaVerify() }
        mViewModel.getPendingPhoneCheck().observe(this) {
            Log.e("WithdrawDebug", "校验手机号..")
            checkPhonePermission()
        }
        mViewModel.lowBalance.observe(this) {
            showWithdrawTipDialog(0)
        }
        mViewModel.getPendingWithdrawVideo().observe(this) {
            // Requires txInfo with a non-null txType when pendingWithdrawVideo fires; otherwise the !!
            // throws. A null money shows as the text "null".
            showAdDialog(mViewModel.getTxInfo()?.money.toString(), mViewModel.getTxInfo()?.txType!!)
        }

        mViewModel.txInfoLiveData.observe(this) {
        }
    }

    /**
     * Returns without doing anything when there is no network. The last argument to showAd is true
     * only when txType is 2.
     */
    private fun showAdDialog(money: String, txType: Int) {

        if (!NetworkUtils.isNetworkAvailable()) return
        if (atmWithDrawDialog == null) {
            atmWithDrawDialog = AtmWithDrawADDialogFragment.newInstance()
        }
        if (atmWithDrawDialog?.isAdShowing() == false) {
            atmWithDrawDialog?.showAd(
                childFragmentManager,
                javaClass.simpleName, money,
                txType == 2
            )
        }
        // The close callback is attached on every call, even when the ad was already showing and
        // showAd was skipped.
        atmWithDrawDialog?.setAdCloseCallback {
            showRewardAdOnActivity(this)
        }
    }

    /**
     * Only READ_PHONE_STATE is checked, so the list holds zero or one entry. With zero entries
     * verification runs at once. Otherwise the launcher requests the permission, and if initView
     * has not set the launcher yet, nothing happens.
     */
    private fun checkPhonePermission() {
        val context = activity ?: return
        val permissions = mutableListOf<String>()
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Log.e("WithdrawDebug", "授权..")
            permissions.add(android.Manifest.permission.READ_PHONE_STATE)
        }
        if (permissions.size == 0) {
            Log.e("WithdrawDebug", "校验..")
            mViewModel.verifyPhone()
        } else {
            permissionLauncher?.launch(permissions.toTypedArray())
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The view model gets the host activity before any observer can start a captcha, a bind or
        // a phone check.
        mViewModel.bindActivity(requireActivity())
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The result callback ignores the grant map, so verifyPhone runs whether the permission
        // was granted or denied.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                mViewModel.verifyPhone()
            }
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun showLoading(message: String) {
    }

    override fun dismissLoading() {
    }

    override fun initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: CodeEvent?) {
        // 999：showAdDialog 关闭后 showRewardAd 使用的 positionId
        if (event?.code == 999) {
            // Phase 0 resumes through verifyAndWithdraw and any other phase through
            // verifyAndWithdrawBySelectType. Both receive the current txInfo, which may be null.
            if (mViewModel.getVerifyPhase() == 0) mViewModel.verifyAndWithdraw(mViewModel.getTxInfo()) else mViewModel.verifyAndWithdrawBySelectType(mViewModel.getTxInfo())
        }
    }

    /**
     * Undoes the EventBus registration made in initView, so a later 999 event cannot reach a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mViewModel.clear()
    }

    private fun showRewardAdOnActivity(fragment: WithdrawBaseFragment<VM, DB>) {
        showRewardAd(fragment.requireActivity(), 999)
    }

    /**
     * Called from showRewardAdOnActivity with position 999, the same code onContinueEvent matches.
     * The builder's own callback is set to null, and an AdCallback wrapping the request is passed
     * to loadAd instead.
     */
    fun showRewardAd(activity: Activity, positionId: Int) {
        if (presenter == null) {
            presenter = BestInterFullRewardAdPresenter.getInstance(activity)
        }
        val advRequest = AdRequest(activity, 5000)
        advRequest.setAdSlot(positionId, "", "")
        advRequest.setCallback(null)
        presenter?.loadAd(activity, advRequest.build(), AdCallback(advRequest))
    }

    fun showPayBindDialog(payType: Int) {
        activity?.let { activity ->
            val builder = XPopup.Builder(activity)
            val view = PayBindDialog(activity, payType, {
                // Result 2 starts the Alipay authorisation. Any other result the WeChat binding.
                if (it == 2) {
                    mViewModel.startAlipayAuth()
                } else {
                    mViewModel.startWechatBind()
                }
            })
            builder.asCustom(view)
            view.show()
        }
    }

    /**
     * Back presses and outside touches do not dismiss this dialog, and its result callback is
     * empty. The low-balance observer passes 0.
     */
    fun showWithdrawTipDialog(payType: Int) {
        activity?.let { activity ->
            val builder = XPopup.Builder(activity).apply {
                dismissOnBackPressed(false)
                dismissOnTouchOutside(false)
            }
            val view = WithdrawTipDialog(activity, payType){

            }
            builder.asCustom(view)
            view.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
