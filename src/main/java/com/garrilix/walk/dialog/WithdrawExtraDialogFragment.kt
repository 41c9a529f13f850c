/*
 * Shows a dialog that tracks a video-watching task leading to a withdrawal. Each emission of the
 * view model's ewjlLiveData runs refreshProgress, which builds one row per required video, marks
 * each row from finishNum, and sets the submit button's icon and text. The action button either
 * dismisses the dialog and submits a withdrawal built from that same live data, or cancels the
 * view model's countdown and opens a popup that requests a coin ad. Other observers handle
 * countdown ticks, the remaining count and the withdraw result, which shows a success dialog and
 * closes this one.
 */
package com.garrilix.walk.dialog

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.withdraw.tixian.BaseWithdrawDialogFragment
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.BottomADParam
import com.garrilix.common.bean.WithdrawExtraProgressBean
import com.garrilix.common.bean.walk.RefreshHomeEvent
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.dialog.VerifyDialog
import com.garrilix.common.event.AdEvent
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogWithdrawExtraBinding
import com.garrilix.walk.home.adapter.WithdrawExtraItemAdapter
import com.garrilix.walk.home.viewmodel.WithdrawExtraViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import me.hgj.jetpackmvvm.ext.view.gone
import unnamed.AdConfig
import unnamed.AnalyticsHelper
import org.greenrobot.eventbus.EventBus

class WithdrawExtraDialogFragment : BaseWithdrawDialogFragment<WithdrawExtraViewModel, DialogWithdrawExtraBinding>() {
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Copied from ewjlLiveData in refreshProgress; the action button and scrollToCurrent read
     * these copies, not the live data.
     */
    private var needNum: Int = 0
    private var finishNum: Int = 0
    private var adapter: WithdrawExtraItemAdapter? = null
    /**
     * Reused list, cleared and refilled on every refresh before it is handed to the adapter.
     */
    private val progressBeans: ArrayList<WithdrawExtraProgressBean> = ArrayList()

    // 列表滚动到当前任务附近
    private fun scrollToCurrent() {
        // This stays at the top while finishNum is below 4. For example, finishNum 5 puts row 4,
        // the last finished one, at the top, with the current row 5 just under it.
        if (finishNum - 2 < 2) {
            layoutManager?.scrollToPositionWithOffset(0, 0)
        } else {
            layoutManager?.scrollToPositionWithOffset(finishNum - 1, 0)
        }
    }

    private fun initRecycler() {
        // Until this runs, layoutManager and adapter are null, and the safe calls in
        // refreshProgress and scrollToCurrent then do nothing.
        layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager
        adapter = WithdrawExtraItemAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
    }

    private fun submitWithdraw() {
        // Reads the same live data that drives the progress rows. Missing strings become "", a
        // missing money value becomes 0 and missing binding flags become false.
        val value = viewModel.ewjlLiveData.value
        val info = WithdrawInfoBean()
        info.withdrawId = value?.withdrawId ?: ""
        info.captchaId = value?.captchaId ?: ""
        info.isVerifyCaptcha = value?.isVerifyCaptcha!!
        info.isVerifyPhone = value!!.isVerifyPhone!!
        info.money = value.money ?: 0f
        info.type = value.type ?: ""
        info.verifyMode = value.verifyMode ?: ""
        info.isBindWx = value.bind_wx ?: false
        info.isBindZfb = value.bind_zfb ?: false
        // txType 2 is the value showWithdrawSuccessDialog maps to the Alipay icon and text.
        info.txType = 2
        // The pay-type dialog is enabled before withdraw is called in mode 1.
        viewModel.setPayTypeDialogEnabled(true)
        viewModel.withdraw(requireActivity(), info, 1)
    }

    private fun refreshProgress() {
        val value = viewModel.ewjlLiveData.value

        needNum = value?.needNum ?: 0
        finishNum = value?.finishNum ?: 0

        // There are three cases. An unfinished task with a positive countdown setting gets the ad
        // icon, and its text then comes from the countdownLiveData observer. An unfinished task
        // without a countdown gets the icon and "去完成". A finished task, including needNum 0, gets
        // no icon and "去提现".
        if (finishNum < needNum && AdConfig.config.ksptxtc_qwcan_djs > 0) {
            mDatabind.submitBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.small_ad,
                0,
                0,
                0
            )
            viewModel.startCountdown(AdConfig.config.ksptxtc_qwcan_djs)
        } else if (finishNum < needNum) {
            mDatabind.submitBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.small_ad,
                0,
                0,
                0
            )
            mDatabind.submitBtn.text = "去完成"
        } else {
            mDatabind.submitBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            mDatabind.submitBtn.text = "去提现"
        }

        progressBeans.clear()
        // With needNum 3 and finishNum 1, the rows become status 2, 1, 0. If finishNum is at or
        // above needNum, every row is 2 and none is current.
        for (i in 0 until needNum) {
            val progressBean = WithdrawExtraProgressBean()
            progressBean.text = "看第${i + 1}个视频"
            progressBeans.add(progressBean)
        }
        // 0 未开始，1 当前任务，2 已完成
        for (i in progressBeans.indices) {
            val bean = progressBeans[i]
            if (i == finishNum) {
                bean.status = 1
            } else if (i < finishNum) {
                bean.status = 2
            } else {
                bean.status = 0
            }
        }
        adapter?.setData(progressBeans)
        // Posting delays the scroll until the RecyclerView has handled the new data.
        requireView().findViewById<RecyclerView>(R.id.recycler).post {
            scrollToCurrent()
        }
    }

    private fun showAdTransitionDialog(tag: String) {
        val builder = XPopup.Builder(activity)
        val popupView: BasePopupView = ADTransitionDialog(
            requireActivity(), activity?.getString(R.string.sending_award_for_you),
            {
                // Only the "coin" tag requests an ad when the popup's callback runs. Any other tag
                // shows the popup with no follow-up.
                if ("coin" == tag) {
                    viewModel.showAd(requireActivity(), AdEvent.COIN)
                }
            }
        )
        builder.asCustom(popupView)
        popupView.show()
    }

    private fun showWithdrawSuccessDialog(info: WithdrawInfoBean) {
        val cashDialog = VerifyDialog(activity, true)
        cashDialog.setCanceledOnTouchOutside(true)

        val view = View.inflate(activity, R.layout.dialog_withdraw_cash, null)

        val titleTv: TextView = view.findViewById(R.id.titleTv)
        val moneyTv: TextView = view.findViewById(R.id.moneyTv)
        val closeBtn: ImageView = view.findViewById(R.id.close_btn)
        val submitBtnTv: TextView = view.findViewById(R.id.submitBtnTv)
        val targetTv: TextView = view.findViewById(R.id.targetTv)
        val tipsTv: TextView = view.findViewById(R.id.tipsTv)
        val topIv: ImageView = view.findViewById(R.id.topIv)
        val desTv: TextView = view.findViewById(R.id.desTv)

        // txType 2 selects the Alipay icon and record hint; every other value selects WeChat.
        if (info.txType == 2) {
            topIv.setImageResource(R.mipmap.tx_icon_zfb_blue)
            desTv.setText("提现记录可到“支付宝余额”中查看")
        } else {
            topIv.setImageResource(R.mipmap.dialog_icon_wechat_top)
            desTv.setText("提现记录可到“微信零钱-零钱记录”中查看")
        }

        titleTv.text = getString(R.string.app_name) + "提现已到账"
        moneyTv.text = "+" + info.money
        // A non-empty answerTips is shown as the next withdraw task; otherwise the dialog says all
        // tasks are done.
        if (!TextUtils.isEmpty(info.answerTips)) {
            tipsTv.text = "收到一个新的提现任务"
            targetTv.text = info.answerTips
        } else {
            tipsTv.text = "提现任务"
            targetTv.text = "已全部完成"
        }

        closeBtn.setOnClickListener {
            cashDialog.dismiss()
        }
        submitBtnTv.setOnClickListener {
            cashDialog.dismiss()
        }

        cashDialog.setCustomView(view)

        // This guard keeps an already visible dialog from being shown again.
        if (!cashDialog.isShowing) {
            cashDialog.show()
        }
    }

    override fun createObserver() {
        super.createObserver()
        viewModel.ewjlLiveData.observe(
            this
        ) {
            refreshProgress()
        }
        viewModel.remainNumLiveData.observe(
            this
        ) { remainNum ->
            AdConfig.config.sytxcs = remainNum
        }
        viewModel.adVisibleLiveData.observe(
            this
        ) { visible ->
            if (visible) {
                // A false value does nothing here, so a button that has been shown is never hidden
                // by this observer.
                mDatabind.closeBtn.visibility = View.VISIBLE
            }
        }
        viewModel.countdownLiveData.observe(
            this
        ) { seconds ->
            if (seconds == null || seconds != -1) {
                mDatabind.submitBtn.text = "去完成（" + seconds + "s）"
            } else {
                viewModel.showAd(requireActivity(), AdEvent.COIN)
            }
        }

        viewModel.txInfoLiveData.observe(
            this
        ) { info ->
            val value = viewModel.remainNumLiveData.value
            // If the remaining count was 1 before this result, sytxcs is reset to 0. The success
            // dialog is then shown and this fragment dismisses itself with a result.
            if (value != null && value == 1) {
                AdConfig.config.sytxcs = 0
            }
            showWithdrawSuccessDialog(info)
            dismissWithResult()
        }
    }

    override fun initData() {
        super.initData()
        viewModel.loadTxInfo("1")
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // initViewModel runs before the callback is assigned.
        viewModel.initViewModel(requireActivity())
        // A failed or cancelled withdraw (code 0) closes the dialog hidden by the withdraw tap.
        viewModel.callback = { code, _ -> if (code == 0) dismissWithResult() }

        // Dims the background to 0.7 and stretches the window to full height.
        if (dialog != null) {
            val params = dialog?.window?.attributes!!
            params.dimAmount = 0.7f
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog?.window?.attributes = params
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        initRecycler()

        // With no close countdown, the button shows at once. Otherwise setCountdown starts it in
        // the view model, and the adVisibleLiveData observer is the only other place here that
        // reveals the button.
        if (AdConfig.config.ksptxtc_gban_djs <= 0) {
            mDatabind.closeBtn.visibility = View.VISIBLE
        } else {
            viewModel.setCountdown(AdConfig.config.ksptxtc_gban_djs)
        }

        loadBottomAd(
            mDatabind.adLayout, BottomADParam(
                true, "提现页-观看视频进度弹窗", ""
            )
        )

        mDatabind.closeBtn.setOnClickListener {
            dismissWithResult()
        }

        mDatabind.actionBtn.setOnClickListener {
            // Withdrawal needs at least one required video and all of them finished. The dialog
            // window is dismissed first, and the callback set above closes the fragment if the
            // withdrawal returns code 0.
            if (needNum > 0 && finishNum >= needNum) {
                this@WithdrawExtraDialogFragment.dialog?.dismiss()
                submitWithdraw()
            } else {
                // The timer is cancelled so the countdown cannot also trigger the coin ad while
                // the popup is open.
                viewModel.countDownTimer?.cancel()
                showAdTransitionDialog("coin")
            }
        }
        AnalyticsHelper.getInstance().onEvent(AppConfig.current, "ksptx10yuan_view")
    }

    override fun layoutId(): Int {
        return R.layout.dialog_withdraw_extra
    }

    /**
     * Detaching tells the home screen to refresh its main position, clears the view model and logs
     * the close event.
     */
    override fun onDetach() {
        super.onDetach()
        Log.e("devtrace", "额外奖励弹窗销毁了...")
        EventBus.getDefault().post(
            RefreshHomeEvent(
                true,
                RefreshHomeEvent.POSITION_HOME_MAIN
            )
        )
        viewModel.clear()
        AnalyticsHelper.getInstance().onEvent(AppConfig.current, "ksptx10yuan_close")
    }

    fun showIfExists(fragmentManager: FragmentManager?) {
        if (fragmentManager == null) {
            return
        }
        // Shows whichever instance newInstance created most recently; if there is none or no
        // manager, nothing happens.
        instance?.show(fragmentManager, TAG)
    }

    fun loadBottomAd(layout: FrameLayout?, param: BottomADParam) {
        // VIP users get the ad container hidden and no banner request.
        if (AppConfig.current.isVip) {
            layout?.gone()
            return
        }

        val presenter = AdPresenter.getInstance(activity)
        presenter.setParams(param.isDialog, param.module_type, param.did)
        presenter.showBanner(activity, layout)
    }

    companion object {
        /**
         * Overwritten by every newInstance call and never cleared here.
         */
        private var instance: WithdrawExtraDialogFragment? = null
        private var TAG: String = "WithdrawFragment"

        @JvmStatic
        fun newInstance(): WithdrawExtraDialogFragment {
            instance = WithdrawExtraDialogFragment()
            return instance!!
        }
    }

    override fun isSkipDismiss(): Boolean {
        return true
    }
}
