/*
 * Shows a centered popup listing video-watching steps, loaded through a view model, and reports
 * button clicks to the caller. onCreate dims the window, sets up the RecyclerView, schedules a
 * load 100 ms later, binds the layout, wires both buttons and observes the view model's data. Each
 * emitted bean rebuilds the step list, refreshes the adapter and scrolls toward the current step.
 * finishedCount and maxCount are written by updateProgress and read by scrollToCurrent.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.BottomADParam
import com.garrilix.common.bean.EwjlBean
import com.garrilix.common.bean.WithdrawExtraProgressBean
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogWithdrawExtraBinding
import com.garrilix.walk.home.adapter.WithdrawExtraItemAdapter
import com.garrilix.walk.home.viewmodel.WithdrawExtraViewModel
import unnamed.AnalyticsHelper
import unnamed.SizeUtils

@SuppressLint("ViewConstructor")
open class WithdrawExtraDialog(
    activity: Activity,
    private val onResultCallback: (Int, Int, Int) -> Unit
) : BaseCenterPopup(activity, null) {


    // Called with (clicked button, finished count, needed count); 0 = cancel, 1 = watch ad


    val viewModel = WithdrawExtraViewModel()
    val mutableList = mutableListOf<WithdrawExtraProgressBean>()
    var layoutManager: LinearLayoutManager? = null


    /**
     * Both counts stay 0 until the first bean arrives through updateProgress.
     */
    private var finishedCount: Int = 0
    private var maxCount: Int = 0
    var adapter: WithdrawExtraItemAdapter? = null


    private fun scrollToCurrent() {

        // Values of finishedCount below 5 keep the list at the top. For example, 4 gives 2 < 3, so
        // it scrolls to item 0, while 6 puts item 4 at the top edge.
        if (finishedCount - 2 < 3) {
            layoutManager?.scrollToPositionWithOffset(0, 0)
        } else {
            layoutManager?.scrollToPositionWithOffset(finishedCount - 2, 0)
        }

    }


    @SuppressLint("SetTextI18n")
    private fun updateProgress(
        binding: DialogWithdrawExtraBinding?, bean: EwjlBean
    ) {
        // A missing needNum or finishNum counts as 0, so a bean with no needNum yields an empty
        // list.
        maxCount = bean.needNum ?: 0
        finishedCount = bean.finishNum ?: 0

        // The plain image is chosen only when every needed video is finished; otherwise the ad
        // variant is shown.
        binding?.watchAdImage?.setImageResource(
            if (finishedCount == maxCount)
                R.mipmap.icon_withdraw_extra_dialog_btn_second
            else R.mipmap.icon_withdraw_extra_dialog_btn_second_ad
        )
        mutableList.clear()
        // The list is rebuilt from scratch on each emission, with one item per needed video,
        // numbered from 1 in its text.
        for (i in 0 until maxCount) {
            val progressBean = WithdrawExtraProgressBean()
            progressBean.text = "看第${i + 1}个视频"
            mutableList.add(progressBean)
        }

        // Items before finishedCount get status 2, the item at finishedCount gets 1 and later
        // items get 0. For example, needNum 5 and finishNum 2 give 2,2,1,0,0. When all videos are
        // finished, no item gets 1.
        for (index in 0 until mutableList.size) {
            val progressBean = mutableList[index]
            if (index == finishedCount) {
                progressBean.status = 1
            } else if (index < finishedCount) {
                progressBean.status = 2
            } else {
                progressBean.status = 0
            }
        }

        adapter?.setData(mutableList)

        // Posting defers the scroll until the RecyclerView handles its queued work after the new
        // data.
        findViewById<RecyclerView>(R.id.recycler).post {
            scrollToCurrent()
        }
    }


    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager
        adapter = WithdrawExtraItemAdapter()
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
    }

    private fun onCancelClick(view: View) {
            // Cancel reports zeros whatever the progress, then closes the popup.
            onResultCallback.invoke(0, 0, 0)
            dismiss()
    }

    /**
     * This popup stays open. If no data has loaded yet, the click reports nothing.
     */
    private fun onWatchAdClick(view: View) {
        viewModel.ewjlData.value?.let { bean ->
            onResultCallback.invoke(1, bean.finishNum ?: 0, bean.needNum ?: 0)
        }
    }


    override fun getImplLayoutId(): Int = R.layout.dialog_withdraw_extra
    override fun getMaxWidth(): Int = SizeUtils.maxWidth(AppConfig.PAGE_ID)

    private fun loadWithdrawData() {
        viewModel.loadData("1")
    }

    override fun onShow() {
        super.onShow()
        AnalyticsHelper.getInstance().trackEvent(AppConfig.PAGE_ID, "ksptx10yuan_view")
    }

    fun scheduleDataLoad() {
        // The delay uses the base popup's handler, so the load starts 100 ms after being
        // scheduled.
        handler.postDelayed({
            loadWithdrawData()
        }, 100)
    }


    override fun beforeShow() {

        super.beforeShow()

        // Makes the content 100 px taller than the screen height.
        popupContentView.layoutParams.apply {
            height = (SizeUtils.screenHeight(AppConfig.PAGE_ID) + 100)
        }.also {
            popupContentView.layoutParams = it
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()

        // 设置背景
        dialog?.let {
            val params = it.window?.attributes
            // Throws if the dialog's window has no attributes.
            params!!.dimAmount = 0.7f
            it.window?.attributes = params
            it.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }


        // 初始化RecyclerView
        setupRecyclerView()

        // 延迟加载数据
        scheduleDataLoad()


        // If binding fails, the ad and click listeners are skipped. updateProgress still rebuilds
        // the list, but the button image is left unchanged.
        val binding: DialogWithdrawExtraBinding? =
            DataBindingUtil.bind<DialogWithdrawExtraBinding>(contentView)

        binding?.let {
            loadBottomAd(
                binding.adContainer,
                BottomADParam(
                    true,
                    "提现页-观看视频进度弹窗",
                    ""
                )
            )
        }

        binding?.cancelButton?.setOnClickListener(::onCancelClick)
        binding?.watchAdImage?.setOnClickListener(::onWatchAdClick)


        // The observer is bound to this popup's lifecycle, so updates stop once it is no longer
        // active.
        viewModel.ewjlData.observe(this) { bean ->
            updateProgress(binding, bean)
        }

        AnalyticsHelper.getInstance().trackEvent(AppConfig.PAGE_ID, "ksptx10yuan_view")
    }


}
