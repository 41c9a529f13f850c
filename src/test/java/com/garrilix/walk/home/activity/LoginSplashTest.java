/*
 * Drives the login page and the in-app splash under Robolectric against a StandInServer that is
 * started, with the account logged out, before each test, so every test begins as a guest. Pages
 * are built through login(), which keeps each controller in pages so that stop() can tear them all
 * down before the server stops. next() reads which activity a page asked to start. The tests cover
 * the agreement gate and WeChat login, Alipay login for an RTA target, the skip button and
 * agreement link, and how InnerSplashActivityNew routes by position and login state.
 */
package com.garrilix.walk.home.activity;

import static com.garrilix.walk.TestWait.startServer;
import static com.garrilix.walk.TestWait.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.common.withdraw.WithdrawFlowTest;
import com.garrilix.common.webview.WebViewActivity;
import com.garrilix.server.StandInServer;
import com.garrilix.walk.R;
import com.garrilix.walk.home.model.ConfigModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.AccountManager;
import unnamed.AdConfig;

/** The login page (J2) and the in-app splash (J3). */
@RunWith(RobolectricTestRunner.class)
public class LoginSplashTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = startServer();
        // Logging out here keeps a token or uid from an earlier test out of this one; the checks
        // that the token or uid becomes non-empty depend on starting empty.
        AccountManager.getInstance().logout();
    }

    /**
     * Holds every controller made by login(), so that stop() can pause, stop and destroy each
     * page.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<LoginActivity>> pages = new java.util.ArrayList<>();

    private LoginActivity login() {
        pages.add(Robolectric.buildActivity(LoginActivity.class).setup());
        // Returns the activity of the controller just added, which is always the last element.
        return pages.get(pages.size() - 1).get();
    }

    @After
    public void stop() {
        // Pages are torn down first and the server is stopped after them.
        for (org.robolectric.android.controller.ActivityController<LoginActivity> c : pages) c.pause().stop().destroy();
        server.stop();
    }

    /**
     * Gives the class name of the next intent the activity started, or null when there is none;
     * getNextStartedActivity removes the intent it returns, so a second call yields the following
     * one.
     */
    private static String next(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void wechatLoginNeedsTheAgreementThenLogsInAndGoesHome() throws Exception {
        LoginActivity a = login();
        // Waits until the server's amount "1.00元" is on the page, so the clicks below run on a
        // loaded page.
        waitFor(() -> "1.00元".equals(((TextView) a.findViewById(R.id.moneyText)).getText().toString()));
        a.findViewById(R.id.sclWechatLogin).performClick();
        // Runs the posted main-thread work so the toast exists before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先勾选同意协议", String.valueOf(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) a.findViewById(R.id.agreeProtocolCheckBox)).setChecked(true);
        // Lets one second of main-looper time pass between ticking the box and the second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.sclWechatLogin).performClick();
        // Login finishes asynchronously; the page finishing marks the end of it.
        waitFor(() -> a.isFinishing());
        assertFalse(AccountManager.getInstance().getToken().isEmpty());
        assertEquals(HomeActivity.class.getName(), next(a));
        // A fresh SplashActivity also goes straight home, showing that the login outlives the
        // login page.
        assertEquals(HomeActivity.class.getName(), next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    @Test
    public void alipayLoginOfAnRtaTargetFirstWithdrawsThenGoesHome() throws Exception {
        LoginActivity a = login();
        // Waits for the server config to mark this user as an RTA target with rta_is_tx false, the
        // case in which Alipay login pays out before going home.
        waitFor(() -> AdConfig.INSTANCE.isIs_rta_target() && !AdConfig.INSTANCE.isRta_is_tx());
        ((CheckBox) a.findViewById(R.id.agreeProtocolCheckBox)).setChecked(true);
        a.findViewById(R.id.dctvAlipayLogin).performClick();
        waitFor(() -> a.isFinishing());
        // The payout toast must be the latest one, proving that the withdrawal ran before the page
        // finished.
        assertEquals("支付宝成功打款1.00元", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.getInstance().getUid().isEmpty());
        assertEquals(HomeActivity.class.getName(), next(a));
    }

    @Test
    public void skipGoesHomeAndTheAgreementLinkOpensTheWebPage() {
        LoginActivity a = login();
        TextView tip = a.findViewById(R.id.tipText);
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page is built from the started intent, so the title it shows comes from that
        // intent's extras.
        org.robolectric.android.controller.ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, web).setup();
        assertEquals("用户协议", ((TextView) page.get().findViewById(R.id.web_title)).getText().toString());
        // This controller is not in pages, so it is torn down here.
        page.pause().stop().destroy();
        a.findViewById(R.id.tvBtnJump).performClick();
        assertEquals(HomeActivity.class.getName(), next(a));
    }

    @Test
    public void splashPlaysTheAdForAGuestThenOpensTheWithdrawPageAndHome() throws Exception {
        java.util.concurrent.atomic.AtomicBoolean config = new java.util.concurrent.atomic.AtomicBoolean();
        // The callback passed to ConfigModel sets the flag, so waitFor holds the test until the
        // config has loaded.
        new ConfigModel(() -> config.set(true));
        waitFor(config::get);
        // Each case is {position, mode}: mode 0 is a guest at position 10, mode 1 a guest at 13,
        // and mode 2 a token holder at 13. For {13, 2}, c[1] < 2 is false, so no single AdStandIn
        // log is expected, and the next page is HomeActivity.
        for (int[] c : new int[][]{{10, 0}, {13, 1}, {13, 2}}) {
            if (c[1] == 2) AccountManager.getInstance().setToken("t");
            // Clears the log so that each case counts only its own AdStandIn entries.
            ShadowLog.clear();
            InnerSplashActivityNew a = Robolectric.buildActivity(InnerSplashActivityNew.class,
                    new Intent().putExtra(InnerSplashActivityNew.POSITION_KEY, c[0])).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The ad must log exactly once for a guest (mode 0 or 1) and not for mode 2.
            assertEquals(c[1] < 2, ShadowLog.getLogsForTag("AdStandIn").size() == 1);
            assertEquals((c[1] == 0 ? AtmWithDrawActivity.class : HomeActivity.class).getName(), next(a));
            assertTrue(a.isFinishing());
        }
    }
}
