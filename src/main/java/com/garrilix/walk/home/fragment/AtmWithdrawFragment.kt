package com.garrilix.walk.home.fragment

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.common.withdraw.tixian.WithdrawBaseFragment
import com.garrilix.common.event.WithdrawCloseEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.walk.R
import com.garrilix.walk.databinding.FragmentAtmWithdrawBinding
import com.garrilix.walk.dialog.WithdrawGoldDialogFragment
import com.garrilix.walk.home.viewmodel.AtmWithdrawViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The withdraw page: balance, the amounts to pick, the withdraw button and the gold dialog. */
class AtmWithdrawFragment : WithdrawBaseFragment<AtmWithdrawViewModel, FragmentAtmWithdrawBinding>() {
    private var selected = 0

    override fun layoutId() = R.layout.fragment_atm_withdraw

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mViewModel.setPayTypeDialogEnabled(true)
        mDatabind.withdrawBtn.setOnClickListener {
            mViewModel.info.value?.list?.getOrNull(selected)?.let { mViewModel.verifyAndWithdraw(it) }
        }
        mDatabind.goldBtn.setOnClickListener {
            WithdrawGoldDialogFragment.newInstance().apply { setDataBean("earn_coin") }.show(childFragmentManager, "gold")
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.info.observe(this) { info ->
            mDatabind.balanceTv.text = getString(R.string.withdraw_balance, info.balance)
            mDatabind.amountList.removeAllViews()
            info.list.forEachIndexed { i, bean ->
                mDatabind.amountList.addView(TextView(requireContext()).apply {
                    text = getString(R.string.withdraw_amount, bean.money.toString())
                    setBackgroundResource(R.drawable.withdraw_pay_row)
                    setPadding(32, 32, 32, 32)
                    isSelected = i == selected
                    setOnClickListener { selected = i; mViewModel.info.value = info }
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = 16 })
            }
        }
        mViewModel.txInfoLiveData.observe(this) {
            ToastHelper.showToast(it.tips.ifEmpty { getString(R.string.withdraw_done) })
            mViewModel.load()
        }
    }

    override fun initData() = mViewModel.load()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoldDialogClosed(event: WithdrawCloseEvent) = mViewModel.load()
}
