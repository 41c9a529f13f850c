/*
 * Shows the result of a gold award in a dialog. A caller first passes a GoldBean to setGoldData,
 * which stores its texts and adds its gold to the cached "KEY_USER_GOLD" balance. initView then
 * reads that stored state to set up the button, tag, award text, total and progress bar, so
 * setGoldData has to run before the view is created. Either clickable view reports a result code
 * to the optional OnResultListener, dismisses the dialog and posts a RefreshHomeEvent carrying the
 * stored index.
 */
package com.garrilix.walk.dialog

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.walk.GoldUpdateEvent
import com.garrilix.common.bean.walk.RefreshHomeEvent
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogRandomGoldResultBinding
import com.garrilix.walk.utils.CoinUtils
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.invisible
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import unnamed.DelayedTask
import unnamed.Preferences
import unnamed.ThreadUtil

class ShowYDGoldDialogFragment : BaseDialogFragment() , View.OnClickListener{
    private var goldBean: GoldBean? = null
    /**
     * Position passed back unchanged in the RefreshHomeEvent sent on dismiss.
     */
    private var index: Int = 0
    /**
     * Award amount as text, shown through the dialog_new_gold string only when rewardText is
     * empty.
     */
    private var goldText: String? = null
    private var rewardText: String? = null

    companion object {
        @JvmStatic
        fun newInstance(): ShowYDGoldDialogFragment {
            val fragment = ShowYDGoldDialogFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Sets the bar's range and value, then resizes progressFill to the width reported by
         * getProgressBarWidth so the fill view tracks the bar.
         */
        private fun updateProgress(viewBinding: DialogRandomGoldResultBinding, max: Int, progress: Int){
            //设置最大进度
            viewBinding.progressBar.max = max
            //设置当前进度
            viewBinding.progressBar.progress = progress

            val progressFillWidth = viewBinding.progressBar.getProgressBarWidth()
            val layoutParams = viewBinding.progressFill.layoutParams
            // If progressFill has no layout params yet, the fill width is left unchanged.
            if (layoutParams != null) {
                layoutParams.width = progressFillWidth
                viewBinding.progressFill.layoutParams = layoutParams
            }
        }

    }

    private var listener: OnResultListener? = null


    /**
     * Result codes: 0 for the close icon, 2 for the button when goldBean.remain > 0, and 1 for the
     * button otherwise. For example, remain = 3 gives 2, while remain = 0 or null gives 1.
     */
    override fun onClick(v: View) {
        when(v.id) {
            R.id.closeIv -> {
                listener?.onResult(0)
                dismissAndNotify()
            }

            R.id.doubleBtnLay -> {
                if ((goldBean?.remain?:0) > 0) {
                    listener?.onResult(2)
                } else {
                    listener?.onResult(1)
                }
                dismissAndNotify()
            }

        }
    }


    /**
     * The listener has already been called before this runs, so it sees the result before the
     * dialog goes away and the home refresh event is posted.
     */
    private fun dismissAndNotify() {
        super.dismissWith(true)
        EventBus.getDefault().post(RefreshHomeEvent(true, index))
    }

    interface OnResultListener{
        fun onResult(result: Int)
    }

    fun setListener (listener: OnResultListener?){
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_random_gold_result
    }

    /**
     * Each call adds goldBean.gold to the cached balance again, so calling it twice for one award
     * counts that award twice.
     */
    fun setGoldData(goldBean: GoldBean, index: Int, source: String?) {
        this.goldBean = goldBean
        this.goldText = goldBean.gold.toString()
        // The cached balance is raised when the award arrives, so a home page total loaded meanwhile is not added to twice.
        Preferences.putString("KEY_USER_GOLD", (CoinUtils.parseGold(Preferences.getString("KEY_USER_GOLD", "0")) + goldBean.gold).toString())
        this.index = index
        this.sourceText = source
        this.rewardText = goldBean.reward_text
    }

    override fun initView(view: View) {
        // Without a dialog or window the method returns early, leaving the click listeners and all
        // texts unset.
        val currentDialog = dialog ?: return
        val window = currentDialog.window ?: return
        //设置背景变暗程度
        window.setDimAmount(0.85f)


        val viewBinding: DialogRandomGoldResultBinding = DialogRandomGoldResultBinding.bind(view) ?: return

        closeView = viewBinding.closeIv
        val doubleBtnLay = viewBinding.doubleBtnLay
        val ivDouble = viewBinding.ivDouble
        val goldTv = viewBinding.goldTv
        val guideFingerContainer = viewBinding.guideFingerLay.guideFingerContainer

        closeView?.setOnClickListener(this)
        doubleBtnLay.setOnClickListener(this)

        // Same remain > 0 test as onClick: the animated button, double icon and guide finger
        // appear only when the button will report 2.
        if ((goldBean?.remain?:0) > 0) {
            val doubleAnim: Animation = AnimationUtils.loadAnimation(mActivity, R.anim.dialog_double_btn_anim)
            doubleBtnLay.animation = doubleAnim
            ivDouble.visible()
            guideFingerContainer.visible()
            viewBinding.guideFingerLay.cashRedTipsTv.gone()
            viewBinding.btnText.text = goldBean?.btn_text?:""
        } else {
            doubleBtnLay.clearAnimation()
            viewBinding.btnText.text = goldBean?.btn_text?:""
            ivDouble.gone()
            guideFingerContainer.gone()
        }

        // invisible rather than gone, so the tag area keeps its space when there is no
        // jiaobiao_text.
        if (TextUtils.isEmpty(goldBean?.jiaobiao_text)) {
            viewBinding.tagLay.invisible()
        } else {
            viewBinding.tagLay.visible()
            viewBinding.jiaobiaoTv.setText(goldBean?.jiaobiao_text)
        }

        // Any failure while building the award text leaves goldTv as it is, and the setup below
        // still runs.
        try {
            if (TextUtils.isEmpty(this.rewardText)){
                goldTv.text = Html.fromHtml(getString(R.string.dialog_new_gold, goldText + ""))
            }else{
                goldTv.text = Html.fromHtml(rewardText)
            }
        } catch (e: Throwable) {
        }

        // The cached balance already includes this award (setGoldData), so totalGoldTv shows it.
        val newGold = CoinUtils.parseGold(Preferences.getString("KEY_USER_GOLD", "0")) //获取缓存的额金币数量


        viewBinding.totalGoldTv.text = CoinUtils.formatGold(newGold) + "元"
        // Missing jindu_num counts as 0. The max is fixed at 100, so a value of 40 fills 40 of 100
        // steps.
        val jinduNum = (goldBean?.jindu_num?:0)
        // Posted so the bar has been laid out before its width is read for progressFill.
        viewBinding.progressBar.post { updateProgress(viewBinding, 100, jinduNum) }
        //数值变动
        ThreadUtil.postDelayed(object : DelayedTask() {
            override fun run() {
                EventBus.getDefault().post(GoldUpdateEvent())
            }
        }, 300)

    }


}
