/*
 * A generic base for withdrawal dialogs that inflates a data-binding layout, creates a
 * fragment-scoped view model of the subclass's VM type, and turns the view model's LiveData
 * signals into UI steps. These steps are a payment-binding popup, a large-amount confirmation or
 * captcha, a phone-state permission request followed by phone verification, and a rewarded ad.
 * onViewCreated fixes the order: the view model is created first, then initView registers EventBus
 * and the permission launcher, then createObserver wires the signals, and initData runs last. A
 * CodeEvent with code 999 re-enters the view model's verification by its current phase.
 * Network-state updates reach onNetworkStateChanged only after a delayed registration on first
 * resume.
 */
package com.common.withdraw.tixian

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.common.withdraw.R
import com.common.withdraw.dialog.PayBindDialog
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.dialog.VerifyDialog
import com.garrilix.common.event.CodeEvent
import com.lxj.xpopup.XPopup
import me.hgj.jetpackmvvm.ext.getVmClazz
import me.hgj.jetpackmvvm.network.manager.NetState
import me.hgj.jetpackmvvm.network.manager.NetworkStateManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCallback
import unnamed.AdRequest
import unnamed.DialogHelper

/**
 * VM supplies the withdrawal signals and actions; DB is the binding class for the layout that
 * layoutId names.
 */
abstract class BaseWithdrawDialogFragment<VM : WithdrawBaseViewModel, DB : ViewDataBinding> : DialogFragment() {

    /**
     * Set by dismissWithResult just before dismissing.
     */
    private var dismissResult: Any? = null
    private val handler = Handler()
    /**
     * True until registerNetworkObserver completes, and reset in onViewCreated. While true,
     * onVisible may schedule registration, and dispatchNetworkState drops every state.
     */
    private var firstResume = true
    private var adPresenter: BestInterFullRewardAdPresenter? = null
    private var dialogHelper: DialogHelper? = null

    lateinit var viewModel: VM
    lateinit var mDatabind: DB

    /**
     * Applied to the window's attributes in configureWindow, so it centres the full-width dialog.
     */
    private var gravity = Gravity.CENTER
    /**
     * Read through isSkipDismiss; while it is true, onDismiss skips the DialogFragment handling.
     */
    private var skipDismiss = false

    /**
     * Created in initView. requestPhonePermission launches it, and its result always ends in
     * viewModel.verifyPhone.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null


    /**
     * Each observer uses this fragment as its lifecycle owner and only forwards the value to a
     * private handler. Subclasses that override this should call super, or the base routes (pay
     * binding, verification, phone check, ad, success info) are never wired.
     */
    open fun createObserver() {
        Log.e("gaohua", "base-createObserver")
        viewModel.getPayTypeSelected().observe(
            this
        ) {
            onPayBindRequested(it)
        }
        viewModel.getPendingCaptcha().observe(
            this
        ) {
            handleVerifyResult(it)
        }
        viewModel.getPendingPhoneCheck().observe(
            this
        ) {
            onPhonePermissionRequested(it)
        }
        viewModel.lowBalance.observe(this) {
            onIgnoredResult(it)
        }
        viewModel.getPendingWithdrawVideo().observe(
            this
        ) {
            onRewardAdRequested(it)
        }
        viewModel.txInfoLiveData.observe(
            this
        ) {
            onSuccessDialogChanged(it)
        }

    }

    /**
     * Removing this fragment first means that a second show on an already-added instance starts
     * from a removed state. Any failure from either transaction is printed, not thrown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    open fun initData() {}

    open fun lazyLoadTime(): Long {
        return 300
    }

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////分割线/////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    protected fun dismissWithResult(result: Any? = null) {
        // The helper is released before dismissal, so it is released even if dismissal then fails.
        dismissResult = result
        releaseDialogHelper()
        try {
            // The state-loss variant lets this run after the host has saved its state; other
            // exceptions are caught and printed.
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////分割线/////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    override fun dismiss() {
        // Both dismissal paths release the dialog helper before closing.
        releaseDialogHelper()
        super.dismiss()
    }

    open fun initView(savedInstanceState: Bundle?) {
        // The check prevents a second registration when the view is recreated; onDestroyView
        // unregisters each time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        viewModel.bindActivity(requireActivity())
        // The callback receives a permission-to-granted map, which onPermissionResult does not
        // inspect.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                onPermissionResult(result)
            }

    }


    ////////////////////////////////////////////////////////////////////////
    //////////////////////////分割线/////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: CodeEvent?) {
        if (event == null) {
            return
        }
        // Only code 999 is handled. Phase 0 re-enters verifyAndWithdraw and phase 1
        // verifyAndWithdrawBySelectType; other phases do nothing.
        if (event.code == 999) {
            when (viewModel.getVerifyPhase()) {
                0 -> {
                    viewModel.verifyAndWithdraw(viewModel.getTxInfo())
                }

                1 -> {
                    viewModel.verifyAndWithdrawBySelectType(viewModel.getTxInfo())
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////分割线/////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme id of 0 keeps the default dialog theme and only removes the title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The window is configured before inflation; configureWindow returns without change when
        // no dialog window exists yet.
        configureWindow()
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        // Binding LiveData expressions follow this fragment's lifecycle.
        mDatabind.lifecycleOwner = this
        return mDatabind.root
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes a pending delayed registerNetworkObserver, so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initView, so CodeEvents stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this)

    }

    override fun onDismiss(dialog: DialogInterface) {
        // When isSkipDismiss returns true, the base DialogFragment dismissal handling is not run
        // for this dialog close.
        if (!isSkipDismiss()) {
            super.onDismiss(dialog)
        }
    }

    override fun onResume() {
        super.onResume()
        onVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resetting here lets a recreated view register its network observer again on the next
        // resume.
        firstResume = true
        // The view model must exist before initView, because initView calls bindActivity on it and
        // createObserver reads its LiveData.
        viewModel = createViewModel()
        initView(savedInstanceState)
        createObserver()
        initData()


    }

    /**
     * 必须Inflate的布局
     */
    abstract fun layoutId(): Int

    private fun onVisible() {
        // The fragment lifecycle reads STARTED while onResume runs, so the first resume passes.
        // With the default 300 ms, registration runs 300 ms later and then clears firstResume, so
        // later resumes do nothing.
        if (lifecycle.currentState == Lifecycle.State.STARTED && firstResume) {
            //第一次可见时延迟lazyLoadTime后再注册网络状态监听
            handler.postDelayed({ registerNetworkObserver() }, lazyLoadTime())

        }
    }

    /**
     * If the info is marked big, the user first confirms a dialog showing bigVerifyContent, which
     * must be non-null, and the captcha starts only from its confirm button. Otherwise the captcha
     * starts at once.
     */
    private fun handleVerifyResult(needVerify: Boolean) {
        val txInfoBean = viewModel.getTxInfo()
        if (txInfoBean != null && txInfoBean.isBig) {
            showVerifyDialog(txInfoBean.bigVerifyContent!!)
        } else {
            viewModel.startCaptchaVerify()
        }

    }

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////分割线/////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////


    /**
     * 创建ViewModel
     */
    private fun createViewModel(): VM {
        // The view model is scoped to this fragment, not the activity, so it is cleared with the
        // fragment. getVmClazz resolves the class from this fragment's generic type.
        return ViewModelProvider(this).get(getVmClazz(this))
    }

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////分割线/////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    private fun registerNetworkObserver() {
        // On an invalid context firstResume stays true, so the next resume schedules another
        // attempt.
        if (isContextInvalid()) {
            return
        }

        // A state delivered during this observe call is dropped, because firstResume is still true
        // until the next line runs.
        NetworkStateManager.instance.mNetworkStateCallback.observeInFragment(this) { state ->
            dispatchNetworkState(state)
        }
        firstResume = false
    }

    private fun showPayBindDialog(type: Int) {
        val currentActivity = activity ?: return
        XPopup.Builder(currentActivity).asCustom(
            PayBindDialog(currentActivity,
                type,
                {
                    // A callback value of 2 starts the Alipay authorisation; every other value the
                    // WeChat binding.
                    when (it) {
                        2 -> {
                            viewModel.startAlipayAuth()
                        }
                        else -> {
                            viewModel.startWechatBind()
                        }
                    }
                })
        ).show()
    }


    open fun onNetworkStateChanged(netState: NetState) {}

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////分割线/////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    private fun releaseDialogHelper() {
        dialogHelper?.release()
    }

    private fun requestPhonePermission() {
        val currentActivity = activity ?: return
        val required = mutableListOf<String>()
        val phonePermission = Manifest.permission.READ_PHONE_STATE
        // Only READ_PHONE_STATE is checked. When it is already granted, phone verification starts
        // without a prompt.
        if (ContextCompat.checkSelfPermission(
                currentActivity, phonePermission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            required += phonePermission
        }
        if (required.isEmpty()) {
            viewModel.verifyPhone()
        } else {
            // If the launcher is unset, no prompt is shown and verifyPhone is not called.
            permissionLauncher?.launch(required.toTypedArray())
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////分割线/////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    open fun isContextInvalid(): Boolean {
        val currentActivity = activity
        // True when there is no host activity, the host is finishing or destroyed, or this
        // fragment is not added or is detached.
        return currentActivity == null || currentActivity.isFinishing || currentActivity.isDestroyed || !isAdded || isDetached
    }

    open fun isSkipDismiss(): Boolean {
        return skipDismiss
    }

    private fun dispatchNetworkState(state: NetState) {
        // Forwards a state only once registration has finished.
        if (!firstResume) {
            onNetworkStateChanged(state)
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////分割线/////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    private fun onPayBindRequested(payType: Int) {
        Log.e("gaohua", "base-收到事件")
        showPayBindDialog(payType)

    }

    private fun onRewardAdRequested(pending: Boolean) {
        val currentActivity = requireActivity()
        showRewardAd(currentActivity, 999)

    }

    private fun onPhonePermissionRequested(pending: Boolean) {
        requestPhonePermission()

    }

    private fun onSuccessDialogChanged(txInfo: WithdrawInfoBean) {
        // The handler only logs the view model's position; the received info is not used.
        Log.e("gaohua", "successDialogType:" + viewModel.position)

        viewModel.position
    }

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////分割线/////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    private fun onIgnoredResult(lowBalance: Boolean) {

    }

    private fun onPermissionResult(result: Map<String, Boolean>) {
        // Phone verification proceeds whether or not the permission was granted.
        viewModel.verifyPhone()

    }

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////分割线/////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    fun showRewardAd(activity: Activity, positionId: Int) {
        // The presenter is obtained once from the first activity passed and reused for later ads.
        if (adPresenter == null) {
            adPresenter = BestInterFullRewardAdPresenter.getInstance(activity)
        }
        // Each call builds a new request for positionId with no listener. The request is wrapped
        // in an AdCallback and shown through the presenter.
        val adRequest = AdRequest(activity, 5000)
        adRequest.init(positionId, "", "")
        adRequest.setListener(null)
        adPresenter?.show(activity, adRequest.build(), AdCallback(adRequest))

    }


    private fun configureWindow() {
        val window = dialog?.window ?: return
        if (activity == null || window == null) {
            return
        }
        // Neither an outside touch nor back cancels the dialog; it closes only through dismiss
        // calls.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        val wl = window.attributes
        wl.gravity = gravity
        window.setBackgroundDrawable(ColorDrawable(0))
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        // The default window background is replaced by a transparent one, so only the layout's own
        // drawing shows over the 0.82 dim.
        window.setDimAmount(0.82f)
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = wl
    }

    open fun showVerifyDialog(verifyContent: String) {
        val verifyDialog = VerifyDialog(getActivity(), true)
        verifyDialog.setCanceledOnTouchOutside(true)
        val bottomView: View = View.inflate(getActivity(), R.layout.dialog_withdraw_verify, null)
        val tvMsg = bottomView.findViewById<TextView>(R.id.tv_msg)
        val verifyBtn = bottomView.findViewById<TextView>(R.id.verify_btn)
        val closeIv = bottomView.findViewById<ImageView>(R.id.closeIv)
        // verifyContent is rendered as HTML, so its markup styles the message.
        tvMsg.text = Html.fromHtml(verifyContent)
        verifyBtn.setOnClickListener { v -> onVerifyConfirmClick(verifyDialog, v) }
        closeIv.setOnClickListener { v -> onVerifyCloseClick(verifyDialog, v) }
        verifyDialog.setCustomView(bottomView)
        if (!verifyDialog.isShowing) {
            verifyDialog.show()
        }
    }

    /**
     * Confirming closes the prompt and starts the same captcha path that small withdrawals reach
     * directly; closing only dismisses it.
     */
    private fun onVerifyConfirmClick(verifyDialog: VerifyDialog, v: View) {
        verifyDialog.dismiss()
        viewModel.startCaptchaVerify()
    }

    private fun onVerifyCloseClick(verifyDialog: VerifyDialog, v: View) {
        verifyDialog.dismiss()
    }

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////分割线/////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

}
