/*
 * Shows a centered sign-in popup that lists the daily gold entries from signInData, lets the user
 * claim today's entry and turns a calendar reminder on or off. onCreate binds the layout,
 * registers on EventBus and fills the adapter. When the withdraw button is clicked, the claim
 * either goes straight to todaySignInCallback or, when today's jlsp_num is 1, first passes through
 * a reward video. In that case the popup closes and stays registered until a CodeEvent with
 * SIGN_IN_POSITION arrives. The reminder switch works through refreshCalendarSwitch and
 * SignRemindCalendarUtil, and SignCalendarRemindEvent also updates the switch.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.databinding.DataBindingUtil
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.BottomADParam
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.bean.SignCalendarRemindEvent
import com.garrilix.common.bean.SignInDataHomeBean
import com.garrilix.common.event.CodeEvent
import com.garrilix.common.event.EventConstants
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogNewerSignInBinding
import com.garrilix.walk.home.adapter.NewerSignInAdapter
import com.garrilix.walk.utils.calendarutil.SignRemindCalendarUtil
import com.garrilix.walk.widget.GridSpacingItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.DensityUtils
import unnamed.NetworkUtils
import unnamed.PopupUtils
import unnamed.ScreenUtils
import unnamed.ToastUtils

/**
 * 新手签到弹窗
 */
@SuppressLint("ViewConstructor")
class NewerSignInDialog(
    activity: Activity,
    private val signInData: SignInDataHomeBean?,
    private var signPermissionsLauncher: ActivityResultLauncher<Array<String>>,//日历权限ActivityResultLauncher
    private val todaySignInCallback: ((SignInDataHomeBean.DailyGold) -> Unit),
    private val cancelCallback: () -> Unit
) : BaseCenterPopup(activity, null) {
    private val context = activity
    /**
     * Built on first access, which happens in setupRecyclerView; setData in onCreate then reuses
     * the same instance.
     */
    private val itemAdapter by lazy { NewerSignInAdapter() }

    private var binding: DialogNewerSignInBinding? = null
    /**
     * First daily_gold entry whose is_today() is true, or null when no entry qualifies; a null
     * value ends the withdraw click without calling the callback.
     */
    private var todayGold: SignInDataHomeBean.DailyGold? = null
    private var isAddToCalendar = false     //日历提醒开关
    private var calendarUtil: SignRemindCalendarUtil? = null     //日历提醒工具
    /**
     * Set before dismiss so that onDismiss keeps the EventBus registration while the video result
     * is pending.
     */
    private var awaitingVideo = false     //关闭后仍等待今日激励视频结果

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_newer_sign_in
    }

    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(popupImplView)
        // EventBus throws if an already registered subscriber registers again, so the check guards
        // repeated onCreate calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // 底部广告
        loadBottomAd(
            binding?.adContainer,
            BottomADParam(true, "答题首页签到弹窗底部", "")
        )
        binding?.let { binding ->
            binding.handler = SignInPopupHandler()
            // loginTitle
            val title = SpannableString("登录7日领32")
            // The span covers the last two characters, "32", and sizes them at 43 dp because the
            // dip flag is true.
            title.setSpan(
                AbsoluteSizeSpan(43, true),
                title.length - 2,
                title.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvTitle.text = title


            val switchRemind = binding.switchRemind
            switchRemind.setShowText(false)
            //UI显示逻辑
            switchRemind.isChecked = !SignRemindCalendarUtil.shouldShowReminder(context)
            binding.tvRemindState.text = if (switchRemind.isChecked) "开" else "关"
            // A click has already flipped the switch, so each branch puts it back to its earlier
            // state. It then changes only through the confirm dialog or the calendar result.
            switchRemind.setOnClickListener {
                //开
                if (!SignRemindCalendarUtil.shouldShowReminder(context)) {
                    switchRemind.isChecked = true
                    showCloseCalendarConfirm()
                } else {  //关
                    switchRemind.isChecked = false
                    // True makes checkCalendarPermissions run in adding mode, and
                    // refreshCalendarSwitch then reports the outcome.
                    isAddToCalendar = true
                    refreshCalendarSwitch()
                }
            }

            val scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.btn_scale_anim)
            binding.btnWithdraw.animation = scaleAnimation
        }

        setupRecyclerView()

        // set data
        if (signInData != null && !signInData.daily_gold.isNullOrEmpty()) {
            // Every entry marked as today is kept, but only the first is used, both as todayGold
            // and for jlspNum.
            val todaySignInList =
                signInData.daily_gold?.filter { it.is_today() }

            todaySignInList?.run {
                if (isNotEmpty()) {
                    todayGold = this[0]
                    binding?.jlspNum = this[0].jlsp_num
                }
            }

            itemAdapter.setData(signInData.daily_gold)
        }
    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.let {
            it.addItemDecoration(
                GridSpacingItemDecoration(4, DensityUtils.dp(4), DensityUtils.dp(4), false)
            )
            it.adapter = itemAdapter
        }
    }

    inner class SignInPopupHandler {
        fun onWithdrawClick() {
            //无网点击不再触发
            if (!NetworkUtils.isNetworkConnected()) return

            // trace
            AnalyticsHelper.getInstance().trackEvent(
                AppConfig.analyticsCategory,
                "signpopup-withdraw"
            )


            // With a null todayGold these safe calls yield null rather than false or 1, so all
            // three checks pass. The ?: return on the callback line then stops the click after the
            // popup has closed.
            if (todayGold?.is_today() == false) return

            if (todayGold?.is_signed() == 1) return

            // Value 1 sends the claim through a reward video; the callback then runs later in
            // onAnswerHomeSignInEvent instead of here.
            if (todayGold?.jlsp_num == 1) {
                // The popup closes before the ad loads, and keeps listening for the video's result.
                awaitingVideo = true
                dismiss()
                requestRewardVideo()
                return
            }

            dismiss()

            // Copies the account-level bind_zfb onto today's entry before it is handed over, using
            // false when signInData is null.
            todayGold?.bind_zfb = signInData?.bind_zfb ?: false
            todaySignInCallback(todayGold ?: return)
        }

        fun onCloseClick() {
            // trace
            AnalyticsHelper.getInstance().trackEvent(
                AppConfig.analyticsCategory,
                "signpopup-close"
            )
            dismiss()
            cancelCallback()
        }
    }

    private fun requestRewardVideo() {
        val rewardVideoParam = RewardVideoParam().apply {
            taskId = ""
            did = ""
            // onAnswerHomeSignInEvent acts only on a CodeEvent whose code equals this same
            // position.
            position = EventConstants.SIGN_IN_POSITION
            type = 5000
        }
        loadRewardAd(rewardVideoParam)
    }

    override fun onDismiss() {
        super.onDismiss()
        // A closed dialog stops hearing events, unless it waits for today's reward video.
        if (!awaitingVideo) EventBus.getDefault().unregister(this)
    }

    override fun onShow() {
        super.onShow()
        // trace
        AnalyticsHelper.getInstance().trackEvent(
            AppConfig.analyticsCategory,
            "signpopup-show"
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnswerHomeSignInEvent(event: CodeEvent?) {
        // Events with other codes are ignored. A match closes the popup, delivers today's entry
        // and unregisters, which ends the wait that awaitingVideo kept open.
        if (event?.code == EventConstants.SIGN_IN_POSITION) {
            dismiss()
            todayGold?.bind_zfb = signInData?.bind_zfb ?: false
            todaySignInCallback(todayGold!!)
            EventBus.getDefault().unregister(this)
        }
    }

    //------------------------------------日历相关------------------------------------
    //刷新日历开关 （包括请求权限  人为点击后）
    fun refreshCalendarSwitch() {
        // The util is created once and reused. Its callback is reassigned on every call, so it
        // sees the current binding and launcher.
        if (calendarUtil == null) {
            calendarUtil = SignRemindCalendarUtil()
        }
        calendarUtil?.callBack = { result ->
            if (result == 0) { // 无日历权限
                signPermissionsLauncher.launch(
                    arrayOf(android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR)
                )
            } else {
                // Once permission exists, success is read again from shouldShowReminder rather
                // than from result; false from that check shows the reminder as on.
                val isSuccess = !SignRemindCalendarUtil.shouldShowReminder(context)
                if (isSuccess) {
                    ToastUtils.postShortFormatted("已成功添加至日历")
                }
                binding?.tvRemindState?.text = if (isSuccess) "开" else "关"
                binding?.switchRemind?.isChecked = isSuccess
            }
        }
        // Passes isAddToCalendar: true when turning the reminder on from the switch, false after
        // the close confirmation.
        calendarUtil?.checkCalendarPermissions(context, isAddToCalendar)
    }


    //------------------------------------日历相关------------------------------------
    private fun showCloseCalendarConfirm() {
        val popup = PopupUtils.builder(context).maxWidth(
            ScreenUtils.width(context) - DensityUtils.dp(80)
        )
        // Runs only when the user confirms; it then calls refreshCalendarSwitch in removing mode.
        val dialog = CloseCalendarConfirmDialog(context) {
            isAddToCalendar = false
            refreshCalendarSwitch()
        }
        popup.asCustom(dialog)
        dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignCalendarRemindEvent(event: SignCalendarRemindEvent?) {
        // Events that arrive after the popup closed or the activity was destroyed are dropped, so
        // no views are touched.
        if (context.isDestroyed || isDismiss) return
        if (event != null) {
            binding?.apply {
                switchRemind.isChecked = event.result
                tvRemindState.text = if (event.result) "开" else "关"
            }
            // The toast follows event.result: one text for added and the other for removed.
            ToastUtils.postShortFormatted(if (event.result) "已成功添加至日历" else "已从日历中删除")
        }
    }
}
