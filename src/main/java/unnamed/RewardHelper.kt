/*
 * Starts reward videos and the newer sign-in dialog for an Activity. The video path builds an
 * AdRequest and passes it, wrapped in an AdCallback, to the presenter's loadAd. The dialog path
 * first posts api/sign/data; show then builds the dialog with a calendar permission launcher and a
 * gold handler that steers TxSignInHelper by the callback type.
 */
package unnamed

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.bean.SignInDataHomeBean
import com.garrilix.walk.auth.TxSignInHelper
import com.garrilix.walk.dialog.NewerSignInDialog
import com.garrilix.walk.dialog.WithdrawSuccessDialog

/** 奖励入口：激励视频（完成后以 CodeEvent(position) 回报）与新手签到弹窗（今日提现走 TxSignInHelper）。 */
object RewardHelper {
    @JvmStatic
    fun startRewardVideo(activity: Activity, param: RewardVideoParam) {
        val request = AdRequest(activity, param.type)
        // A null taskId is sent as an empty string; position and did pass through unchanged.
        request.setParams(param.position, param.taskId ?: "", param.did)
        BestInterFullRewardAdPresenter.getInstance(activity).loadAd(activity, request.adType, AdCallback(request))
    }

    @JvmStatic
    fun showSignInDialog(activity: Activity, position: Int, onAward: (String) -> Unit, onConfirm: (Int) -> Unit, onCancel: (Int) -> Unit) {
        // The reply is shown only while the activity is neither finishing nor destroyed, and a
        // null bean still reaches show. An error only toasts errMsg, so none of the three lambdas
        // runs.
        ApiRepository.post("api/sign/data", ApiParams.uidParams(AccountManager.getInstance().uid), SignInDataHomeBean::class.java,
            ResultCallback<SignInDataHomeBean>({ data ->
                if (!activity.isFinishing && !activity.isDestroyed) show(activity, position, data, onAward, onConfirm, onCancel)
            }, { ToastUtils.showShortToast(it.errMsg) }))
    }

    private fun show(activity: Activity, position: Int, data: SignInDataHomeBean?, onAward: (String) -> Unit, onConfirm: (Int) -> Unit, onCancel: (Int) -> Unit) {
        // lateinit because the permission result lambda refers to the dialog, which can only be
        // built after the launcher it takes.
        lateinit var dialog: NewerSignInDialog
        // The cast throws ClassCastException for an Activity that is not a ComponentActivity. The
        // calendar switch refreshes only when every requested permission was granted.
        val launcher = (activity as ComponentActivity).activityResultRegistry.register(
            "sign_in_calendar", ActivityResultContracts.RequestMultiplePermissions()
        ) { granted -> if (granted.values.all { it }) dialog.refreshCalendarSwitch() }
        dialog = NewerSignInDialog(activity, data, launcher, { gold ->
            val helper = TxSignInHelper(activity)
            // Types 4 and 2 continue inside the helper. Type 1 shows the success dialog, whose
            // close reports the money to onAward (empty when null) and then calls onConfirm(1).
            // Any other type goes to onCancel with that type.
            helper.callback = { type, _ ->
                when (type) {
                    4 -> helper.startAlipayBind()
                    2 -> helper.verifyPhone()
                    1 -> WithdrawSuccessDialog.showDialog(activity, gold.money?.toString(), 2, position) {
                        onAward(gold.money?.toString() ?: "")
                        onConfirm(1)
                    }
                    else -> onCancel(type)
                }
            }
            helper.checkGoldState(gold)
        }, { onCancel(0) })
        PopupUtils.builder(activity).asCustom(dialog)
        dialog.show()
    }
}
