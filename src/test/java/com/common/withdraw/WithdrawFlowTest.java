/*
 * Drives AtmWithDrawActivity under Robolectric against a StandInServer started for each test,
 * using a uid unique to each run. Setup waits until the balance shows 1.00 and four amount rows
 * exist. The helpers tap an amount and withdraw, answer the bind prompt, confirm the ad prompt,
 * and check the success dialog before the balance reloads. Every wait goes through
 * TestWait.waitFor, which pumps the main looper so replies get delivered.
 */
package com.common.withdraw;

import static com.garrilix.walk.TestWait.startServer;
import static com.garrilix.walk.TestWait.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.common.activity.MessageAuthActivity;
import com.garrilix.server.StandInServer;
import com.garrilix.server.StandInTokens;
import com.garrilix.walk.R;
import com.garrilix.walk.home.activity.AtmWithDrawActivity;
import com.netease.nis.quicklogin.QuickLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.AccountManager;

/** The withdraw page (J10) against the server stand-in and the sign-in, captcha and phone-check stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawFlowTest {
    private StandInServer server;
    private ActivityController<AtmWithDrawActivity> page;
    private AtmWithDrawActivity activity;

    @Before
    public void start() throws Exception {
        // Started before the account and the page, so requests made during setup() can already
        // reach it.
        server = startServer();
        // The nanoTime suffix gives each test its own uid.
        AccountManager.getInstance().setUid("withdraw-" + System.nanoTime());
        AccountManager.getInstance().setToken("t");
        // setup() takes the activity through create, start and resume.
        page = Robolectric.buildActivity(AtmWithDrawActivity.class).setup();
        activity = page.get();
        // Waits for both the balance and the rows, because the tests index rows 0 to 2.
        waitFor(() -> balance().contains("1.00") && amounts().getChildCount() == 4);
    }

    @After
    public void stop() {
        // Resets the static flag that the last test sets, so it cannot carry into later tests.
        QuickLogin.noNumber = false;
        // The page is destroyed before the server stops.
        page.pause().stop().destroy();
        server.stop();
    }

    private String balance() {
        return ((TextView) activity.findViewById(R.id.balanceTv)).getText().toString();
    }

    private LinearLayout amounts() {
        return activity.findViewById(R.id.amountList);
    }

    private void withdraw(int amount) {
        // amount is a row index, not money: index 0 withdraws 0.3, index 1 withdraws 1.0, and
        // index 2 exceeds the balance.
        amounts().getChildAt(amount).performClick();
        activity.findViewById(R.id.withdrawBtn).performClick();
    }

    /** The unbound account gets the bind prompt; binding goes through the WeChat stand-in. */
    private void bindWhenAsked() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Answers whatever dialog is showing latest by tapping its bindView.
        ShadowDialog.getLatestDialog().findViewById(R.id.bindView).performClick();
    }

    /** The prompt before a prepaid withdraw plays the reward video. */
    private void playAd() throws Exception {
        // Proceeds only when the latest dialog is a framework AlertDialog, then presses its
        // positive button.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The success dialog shows the amount; closing it reloads the page. */
    private void paid(String amount, String left) throws Exception {
        // paid("0.3", "0.70") expects "+0.3" in the dialog and then a balance text containing
        // 0.70; contains tolerates any surrounding text.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.moneyTv) != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("+" + amount, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.moneyTv)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmView).performClick();
        waitFor(() -> balance().contains(left));
    }

    @Test
    public void automaticWechatAndChosenAlipayAreBoundThenThePrepaidWithdrawPlaysTheAdAndShowsTheSuccessDialog() throws Exception {
        // First withdrawal: 1.00 minus 0.3 leaves 0.70.
        withdraw(0);
        bindWhenAsked();
        playAd();
        paid("0.3", "0.70");
        // Switches the pay type to the Alipay choice, which brings up the bind prompt again before
        // the second 0.3 leaves 0.40.
        activity.findViewById(R.id.payTypeBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alipayView) != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmView).performClick();
        bindWhenAsked();
        playAd();
        paid("0.3", "0.40");
    }

    @Test
    public void anAmountAboveTheBalanceShowsTheTipDialogThenCaptchaAndPhoneCheckPass() throws Exception {
        // Granted before the amount tap; the first test does not grant it.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        withdraw(2);
        // No waitFor here, because the tip dialog must already be showing right after the tap.
        assertEquals("账户红包余额不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTv)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmView).performClick();
        // Index 1 empties the 1.00 balance, and unlike index 0 no ad prompt is expected.
        withdraw(1);
        bindWhenAsked();
        paid("1.0", "0.00");
    }

    @Test
    public void theSixthGoldTapOfTheDayShowsTheRefusalAndClosesTheGoldDialog() throws Exception {
        // Five rounds, each waiting for a gold dialog whose goldTv is filled and then closing it
        // with closeIv.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.goldBtn).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.goldTv)).length() > 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.closeIv).performClick();
        }
        activity.findViewById(R.id.goldBtn).performClick();
        // The sixth tap must both toast the refusal and leave the latest dialog closed.
        waitFor(() -> "今日次数已用完".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alipayChosenWhileWechatIsBoundStaysAlipayAfterTheCaptcha() throws Exception {
        // A one-element array, so the lambda can set the flag.
        boolean[] bound = {false};
        // Binds WeChat through the API directly, with a code from StandInTokens, without any UI.
        unnamed.ApiRepository.post("api/bind/wechat", unnamed.ApiParams.signParamsV3(new java.util.TreeMap<>(java.util.Map.of(
                "uid", AccountManager.getInstance().getUid(), "code", StandInTokens.issue("wx")))), Object.class,
                new unnamed.ResultCallback<>(r -> { bound[0] = true; return null; }, e -> null));
        waitFor(() -> bound[0]);
        // The page is rebuilt so that it loads with WeChat already bound.
        page.pause().stop().destroy();
        page = Robolectric.buildActivity(AtmWithDrawActivity.class).setup();
        activity = page.get();
        waitFor(() -> amounts().getChildCount() == 4);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Selects the amount row without tapping withdraw; the pay type confirmation carries the
        // flow on.
        amounts().getChildAt(1).performClick();
        activity.findViewById(R.id.payTypeBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alipayView) != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmView).performClick();
        bindWhenAsked();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.payTypeTv) != null);
        TextView payType = ShadowDialog.getLatestDialog().findViewById(R.id.payTypeTv);
        // The start drawable of payTypeTv must come from the Alipay success icon, proving the
        // choice survived the captcha.
        assertEquals(R.mipmap.icon_success_zfb, shadowOf(payType.getCompoundDrawablesRelative()[0]).getCreatedFromResId());
        paid("1.0", "0.00");
    }

    @Test
    public void withoutANumberThePhoneCheckGoesThroughTheSmsPage() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Reset in stop().
        QuickLogin.noNumber = true;
        withdraw(1);
        bindWhenAsked();
        // peek leaves the intent queued; getNextStartedActivity then consumes it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        android.content.Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageAuthActivity.class.getName(), sms.getComponent().getClassName());
        // Built from the captured intent, so its extras carry over.
        ActivityController<MessageAuthActivity> auth = Robolectric.buildActivity(MessageAuthActivity.class, sms).setup();
        MessageAuthActivity a = auth.get();
        String phone = "13912345678";
        ((TextView) a.findViewById(R.id.auth_phone)).setText(phone);
        a.findViewById(R.id.auth_send).performClick();
        waitFor(() -> StandInTokens.inbox(phone) != null);
        String code = StandInTokens.inbox(phone);
        ((TextView) a.findViewById(R.id.auth_code)).setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000));
        a.findViewById(R.id.auth_confirm).performClick();
        waitFor(() -> "手机号验证失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((TextView) a.findViewById(R.id.auth_code)).setText(code);
        a.findViewById(R.id.auth_confirm).performClick();
        // The correct code finishes the SMS page, after which the withdraw completes.
        waitFor(a::isFinishing);
        paid("1.0", "0.00");
        auth.pause().stop().destroy();
    }
}
