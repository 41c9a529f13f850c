/*
 * Renders the view model's info LiveData as a balance line and a hand-built list of amount rows,
 * and keeps the picked row in selected. Both withdraw buttons go through chosen, which checks the
 * amount against the balance. It either raises lowBalance or passes the bean to the view model's
 * automatic withdraw or its pay-type-selecting withdraw. A txInfoLiveData value opens a success
 * popup whose confirm reloads, and a closed gold dialog reloads through the WithdrawCloseEvent
 * subscriber.
 */
package com.garrilix.walk.home.fragment

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.common.withdraw.dialog.WithdrawSuccessNewDialog
import com.common.withdraw.tixian.WithdrawBaseFragment
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.common.event.WithdrawCloseEvent
import com.garrilix.walk.R
import com.garrilix.walk.databinding.FragmentAtmWithdrawBinding
import com.garrilix.walk.dialog.WithdrawGoldDialogFragment
import com.garrilix.walk.home.viewmodel.AtmWithdrawViewModel
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The withdraw page: balance, the amounts to pick, the withdraw buttons (automatic or chosen pay type) and the gold dialog. */
class AtmWithdrawFragment : WithdrawBaseFragment<AtmWithdrawViewModel, FragmentAtmWithdrawBinding>() {
    /**
     * This is an index into info.list. It starts at 0 and is not reset on reload, so a shorter
     * list can leave it past the end, which chosen treats as no choice.
     */
    private var selected = 0

    override fun layoutId() = R.layout.fragment_atm_withdraw

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mViewModel.setPayTypeDialogEnabled(true)
        mDatabind.withdrawBtn.setOnClickListener { chosen { mViewModel.verifyAndWithdraw(it) } }
        // The selecting flag is set before the withdraw call, so the view model sees it while it
        // handles this request.
        mDatabind.payTypeBtn.setOnClickListener { chosen { mViewModel.setSelectingPayType(true); mViewModel.verifyAndWithdrawBySelectType(it) } }
        mDatabind.goldBtn.setOnClickListener {
            WithdrawGoldDialogFragment.newInstance().apply { setDataBean("earn_coin") }.show(childFragmentManager, "gold")
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.info.observe(this) { info ->
            mDatabind.balanceTv.text = getString(R.string.withdraw_balance, info.balance)
            // Rows are rebuilt from scratch on every info value.
            mDatabind.amountList.removeAllViews()
            info.list.forEachIndexed { i, bean ->
                mDatabind.amountList.addView(TextView(requireContext()).apply {
                    text = getString(R.string.withdraw_amount, bean.money.toString())
                    setBackgroundResource(R.drawable.withdraw_pay_row)
                    setPadding(32, 32, 32, 32)
                    isSelected = i == selected
                    // Setting the same info again re-runs this observer, which redraws every row
                    // with the new selected index. For example, tapping the third row sets
                    // selected to 2, and only that row is drawn selected.
                    setOnClickListener { selected = i; mViewModel.info.value = info }
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = 16 })
            }
        }
        mViewModel.txInfoLiveData.observe(this) {
            // Back and outside touches cannot dismiss the popup, so it closes only through its own
            // controls.
            XPopup.Builder(requireContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(WithdrawSuccessNewDialog(requireContext(), it.money, it.txType, it.tips,
                getString(R.string.withdraw_confirm)) { mViewModel.load() }).show()
        }
    }

    /** Hands on the selected amount, or shows the tip dialog when it is above the balance shown. */
    private fun chosen(withdraw: (WithdrawInfoBean) -> Unit) {
        // If no info has loaded yet or selected is past the list, the tap does nothing.
        val info = mViewModel.info.value ?: return
        val bean = info.list.getOrNull(selected) ?: return
        // For example, an amount of 5 against a balance of 3.2 sets lowBalance, and no withdraw
        // request is sent.
        if (bean.money > info.balance.toFloat()) mViewModel.lowBalance.value = true else withdraw(bean)
    }

    override fun initData() = mViewModel.load()

    /**
     * The reload after the gold dialog closes refreshes both the balance and the amounts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoldDialogClosed(event: WithdrawCloseEvent) = mViewModel.load()
}
