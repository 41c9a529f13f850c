/*
 * Shows the result dialog for a gold-coin task. It loads the reward through WithdrawCoinViewModel
 * and shows the coins earned, the money value of the user's coins, a progress bar and a
 * double-reward button. initView binds the views, reads the stored gold total, starts the load and
 * observes the success and failure LiveData. The root view stays hidden behind a loading state
 * until updateUi or onFetchGoldSuccess fills it. onFetchGoldSuccess adds each reward to the stored
 * total and writes it back, and both fill paths post a GoldUpdateEvent after 300 ms. Closing
 * always posts a WithdrawCloseEvent before dismissing.
 */
package com.garrilix.walk.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.garrilix.common.bean.GoldBean;
import com.garrilix.common.bean.WithdrawCoinBean;
import com.garrilix.common.bean.walk.GoldUpdateEvent;
import com.garrilix.common.event.WithdrawCloseEvent;
import com.garrilix.common.widget.bar.StripeProgressBar;
import com.garrilix.walk.R;
import com.garrilix.walk.home.viewmodel.WithdrawCoinViewModel;
import com.garrilix.walk.utils.CoinUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.AnalyticsHelper;
import unnamed.DelayedTask;
import unnamed.Logger;
import unnamed.Preferences;
import unnamed.ThreadUtil;
import unnamed.ToastUtils;

public class WithdrawGoldDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Invoked by the double button, after the dialog has already been closed.
     */
    private DoubleClickListener doubleListener;
    private FrameLayout tagLayout;
    private TextView tagTv;
    private TextView doubleBtn;
    private ImageView doubleIv;
    private WithdrawCoinViewModel viewModel;
    /**
     * Gold total as a string, mirrored in Preferences under KEY_USER_GOLD.
     */
    private String userGold;

    private TextView goldTv;
    private String mType;
    private TextView userGoldTv;
    private TextView userMoneyTv;

    public static WithdrawGoldDialogFragment newInstance() {
        WithdrawGoldDialogFragment fragment = new WithdrawGoldDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both close paths in onClick and the failure handler come here, so WithdrawCloseEvent
     * subscribers see each of those closes, including the one before a double.
     */
    private void closeDialog() {
        EventBus.getDefault().post(new WithdrawCloseEvent());
        super.dismissDialog(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeIv) {
            closeDialog();
        } else if (id == R.id.doubleBtnIv) {
            // The order is: close first, then the listener, then the analytics event tagged with
            // dataBean.
            closeDialog();
            if (doubleListener != null) {
                doubleListener.onDoubleClick();
            }
            AnalyticsHelper.getInstance().onEvent(dataBean, "count_click_jb_double");
        }
    }

    public void setDoubleListener(DoubleClickListener listener) {
        this.doubleListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_random_gold_result;
    }

    @Override
    public void onFetchGoldFail(String errMsg) {
        showLoading(false);
        // After state loss the method returns early, skipping the toast, the close and the base
        // handler. Only the loading indicator is cleared.
        if (isStateLost()) return;
        // The "done" message tells the user that today's tasks are all finished and to come back
        // tomorrow.
        if ("done".equals(errMsg)) ToastUtils.postShortToast("今日任务已全部完成，请明天再来");
        if (isShowing) closeDialog();
        Log.e(TAG, "onFetchGoldFail errMsg = " + errMsg + " mType = " + mType + " isShowing = " + isShowing);
        super.onFetchGoldFail(errMsg);
    }

    @Override
    protected void initView(View view) {
        pageName = "提现页-立即赚钱-领金币";
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setDimAmount(0.85f);
        }
        // Hidden until a success path fills the content and makes it visible, so the user first
        // sees only the loading state.
        rootView.setVisibility(View.GONE);
        TAG = "JLGoldDialogFragment";
        View layout = view.findViewById(R.id.dialogLay);
        goldTv = view.findViewById(R.id.goldTv);
        doubleBtn = view.findViewById(R.id.doubleBtnIv);
        doubleIv = view.findViewById(R.id.ivDouble);
        closeIv = view.findViewById(R.id.closeIv);
        userMoneyTv = view.findViewById(R.id.userMoneyTv);
        tagLayout = view.findViewById(R.id.tagLay);
        tagTv = view.findViewById(R.id.tagTv);
        // Stored gold total, defaulting to "0". onFetchGoldSuccess adds each reward to this value
        // and keeps the sum, so a later reward such as the double adds on top.
        userGold = Preferences.getString("KEY_USER_GOLD", "0");
        mType = "withdraw_coin";
        doubleIv.setVisibility(View.VISIBLE);

        if(viewModel == null){
            viewModel = new WithdrawCoinViewModel();
        }
        // The coin load starts only when dataBean is present. Otherwise the observers are still
        // registered, but nothing is requested here.
        if(dataBean !=null){

            if ("jlvideo".equals(mType)){
                mType = "video";
            }
            viewModel.loadWithdrawCoin("earn_coin");
        }
        // Observers are tied to the view lifecycle, so they stop delivering once this dialog's
        // view is destroyed.
        viewModel.getWithdrawCoinLiveData().observe(getViewLifecycleOwner(), new Observer<WithdrawCoinBean>() {
            @Override
            public void onChanged(WithdrawCoinBean withdrawCoinBean) {
                updateUi(withdrawCoinBean);
            }
        });
        // A load failure runs onFetchGoldFail, which hides the loading indicator and closes the
        // dialog while it is showing.
        viewModel.getFailLiveData().observe(getViewLifecycleOwner(), this::onFetchGoldFail);
        closeIv.setOnClickListener(this);
        doubleBtn.setOnClickListener(this);
        showLoading(true);
    }

    private void updateUi(WithdrawCoinBean withdrawCoinBean){
        int gold = withdrawCoinBean.getGold();
        doubleBtn.setText(withdrawCoinBean.getBtn_text());
        // An empty corner-tag text hides the tag frame. Otherwise the frame is shown with that
        // text.
        if (TextUtils.isEmpty(withdrawCoinBean.getJiaobiao_text())) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            tagTv.setText(withdrawCoinBean.getJiaobiao_text());

        }

        // The GoldUpdateEvent is posted with a 300 ms delay instead of at once.
        ThreadUtil.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GoldUpdateEvent());
            }
        }, 300);
        // Without a server reward text, the string resource is filled with the gold count. A
        // reward text is rendered as HTML, and any exception there is only printed, leaving the
        // previous text.
        if (TextUtils.isEmpty(withdrawCoinBean.getReward_text())) {
            goldTv.setText(Html.fromHtml(getString(R.string.dialog_gold, "" + gold)));
        } else {
            try {
                goldTv.setText(Html.fromHtml(withdrawCoinBean.getReward_text()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (userGoldTv != null && userMoneyTv != null) {
            userGoldTv.setText(String.valueOf(withdrawCoinBean.getUserGold()));
            userMoneyTv.setText(getString(R.string.dialog_user_money, CoinUtils.formatCoin(withdrawCoinBean.getUserGold().intValue())));
        }
        // CoinUtils turns the user's coin total into a money string, which is shown with the yuan
        // suffix.
        String money = CoinUtils.formatCoin(withdrawCoinBean.getUserGold());
        TextView moneyTV = rootView.findViewById(R.id.userMoneyTv);
        moneyTV.setText(money + "元");
        // jindu_num is read against a max of 100, so a value of 40 draws the bar 40 percent full.
        final int progress = withdrawCoinBean.getJindu_num();
        final StripeProgressBar progressBar = rootView.findViewById(R.id.progress);
        // Posting to the bar runs the update after layout, when getProgressBarWidth can report a
        // measured width. The index view is then resized to that width.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setMax(100);
                progressBar.setProgress(progress);
                int progressBarWidth = progressBar.getProgressBarWidth();
                View view = rootView.findViewById(R.id.progressIndexView);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    lp.width = progressBarWidth;
                    view.setLayoutParams(lp);
                }
            }
        });
        rootView.setVisibility(View.VISIBLE);
        showLoading(false);
    }

    @Override
    public void onFetchGoldSuccess(GoldBean gold, String msg) {
        // Results that arrive after state loss, after the dialog stops showing, or once the
        // fragment is detached or the root view is gone are dropped without touching the UI.
        if (isStateLost() || !isShowing) return;
        if (!isAdded() || rootView == null) return;
        if (gold != null) {
            int goldNum = gold.getGold();
            Logger.d(TAG, "onFetchGoldSuccess gold = " + goldNum + " , msg = " + msg);
            // "local" and "double" results turn the button into a plain accept label and hide the
            // double icon. Any other message is kept in successMsg.
            if ("local".equals(msg) || "double".equals(msg)) {
                if (doubleBtn != null) {
                    doubleBtn.clearAnimation();
                    doubleBtn.setText("开心收下");
                    doubleIv.clearAnimation();
                    doubleIv.setVisibility(View.GONE);
                }
            } else {
                successMsg = msg;
            }
            // For example, a parsed total of 1200 plus a reward of 300 stores "1500", and userGold
            // is updated to match.
            int newGold = CoinUtils.parseCoin(userGold) + goldNum;
            Preferences.putString("KEY_USER_GOLD", String.valueOf(newGold));
            userGold = String.valueOf(newGold);
            ThreadUtil.postDelayed(new DelayedTask() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new GoldUpdateEvent());
                }
            }, 300);
            if (TextUtils.isEmpty(gold.getReward_text())) {
                goldTv.setText(Html.fromHtml(getString(R.string.dialog_gold, "" + goldNum)));
            } else {
                try {
                    goldTv.setText(Html.fromHtml(gold.getReward_text()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (userGoldTv != null && userMoneyTv != null) {
                userGoldTv.setText(String.valueOf(newGold));
                userMoneyTv.setText(getString(R.string.dialog_user_money, CoinUtils.formatCoin(newGold)));
            }
            String money = CoinUtils.formatCoin(newGold);
            TextView moneyTV = rootView.findViewById(R.id.userMoneyTv);
            moneyTV.setText(money + "元");
            // Same progress and index-view update as in updateUi, using the reward's jindu_num.
            final int progress = gold.getJindu_num();
            final StripeProgressBar progressBar = rootView.findViewById(R.id.progress);
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setMax(100);
                    progressBar.setProgress(progress);
                    int progressBarWidth = progressBar.getProgressBarWidth();
                    View view = rootView.findViewById(R.id.progressIndexView);
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    if (lp != null) {
                        lp.width = progressBarWidth;
                        view.setLayoutParams(lp);
                    }
                }
            });
            rootView.setVisibility(View.VISIBLE);
            showLoading(false);
        }
    }

    /**
     * Implemented by the caller to react to the double button. onClick calls it after closing the
     * dialog and before logging the click.
     */
    public interface DoubleClickListener {
        void onDoubleClick();
    }
}
