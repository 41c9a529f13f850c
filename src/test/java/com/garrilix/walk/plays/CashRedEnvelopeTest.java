/*
 * Checks CashRedEnvelopeActivity against a StandInServer that is started and stopped around each
 * test. The first test seeds the server through post() with an Alipay binding and a 0.3
 * withdrawal. It then opens the page from HomeActivity's animation view and checks the list row
 * and the rules dialog, whose button counts down only after its web page has finished loading. The
 * second test starts the page with the server down, then restarts the server and checks that a tap
 * on the state text loads again.
 */
package com.garrilix.walk.plays;

import static com.garrilix.walk.TestWait.startServer;
import static com.garrilix.walk.TestWait.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.server.StandInServer;
import com.garrilix.server.StandInTokens;
import com.garrilix.walk.R;
import com.garrilix.walk.home.activity.HomeActivity;
import com.garrilix.walk.plays.activity.CashRedEnvelopeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import unnamed.AccountManager;
import unnamed.ApiParams;
import unnamed.ApiRepository;
import unnamed.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class CashRedEnvelopeTest {
    private StandInServer server;

    @Before public void setUp() throws Exception {
        server = startServer();
    }

    @After public void tearDown() {
        server.stop();
    }

    /**
     * Sends a request through ApiRepository and blocks until the success callback sets the flag;
     * the error callback returns null and leaves it unset. The one-element array lets the lambda
     * write the flag.
     */
    private static void post(String path, Map<String, String> params) throws InterruptedException {
        boolean[] ok = {false};
        ApiRepository.post(path, params, Object.class, new ResultCallback<>(r -> { ok[0] = true; return null; }, e -> null));
        waitFor(() -> ok[0]);
    }

    @Test public void pageShowsTheServersMessagesAndOpensItsRules() throws Exception {
        String uid = AccountManager.getInstance().getUid();
        // Binds an Alipay account for the current uid with a token issued by StandInTokens, then
        // records a 0.3 withdrawal, which the list later shows as 0.30元.
        post("api/alipay/bind", ApiParams.alipayAuthParams(uid, "", StandInTokens.issue("alipay")));
        post("api/withdraw", ApiParams.withdrawParams(uid, "0.3", "w30", "normal", "0", "2"));

        AccountManager.getInstance().setToken("t");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View animation = home.get().findViewById(R.id.animationLay);
        // The animation view becomes visible asynchronously, so the click waits for it.
        waitFor(() -> animation.getVisibility() == View.VISIBLE);
        animation.performClick();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        CashRedEnvelopeActivity page = Robolectric.buildActivity(CashRedEnvelopeActivity.class, opened).setup().get();
        RecyclerView list = page.findViewById(R.id.cashRedRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates its item views only during layout, so it is measured and laid out
        // at 1080 by 2000 before the row's tv_content can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals("提现0.30元到支付宝", ((TextView) list.findViewById(R.id.tv_content)).getText().toString());

        page.findViewById(R.id.cashRedRuleTv).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        // The WebView is the first child of the ruleWebView container.
        WebView web = (WebView) ((ViewGroup) rules.findViewById(R.id.ruleWebView)).getChildAt(0);
        String url = "http://127.0.0.1:" + server.port() + "/h5/cashred_rule";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        TextView ok = rules.findViewById(R.id.okBtn);
        // The button starts at a count of 3, and a click while it is counting leaves the dialog
        // open.
        assertEquals("我已经知晓(3)", ok.getText().toString());
        ok.performClick();
        assertTrue(rules.isShowing());
        // Finishing the page load is triggered by hand; the count is still (3) until then. After
        // 1100 ms it reads (2), and after 2000 ms more (3100 ms in all) the count is gone and a
        // click closes the dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("我已经知晓(2)", ok.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("我已经知晓", ok.getText().toString());
        ok.performClick();
        assertFalse(rules.isShowing());
        home.pause().stop().destroy();
    }

    @Test public void failedLoadShowsTheMessageAndATapRetries() throws Exception {
        // Stopping the server before the page is built makes its first load fail.
        server.stop();
        CashRedEnvelopeActivity page = Robolectric.buildActivity(CashRedEnvelopeActivity.class).setup().get();
        TextView state = page.findViewById(R.id.cashRedStateTv);
        String loading = page.getString(R.string.cash_red_loading);
        // Waits until the text leaves the loading string, that is, until the failure message is
        // shown.
        waitFor(() -> !state.getText().toString().equals(loading));
        server = startServer();
        // A tap on the state text loads again; the new server has no seeded withdrawal, so the
        // empty-list text is expected.
        state.performClick();
        waitFor(() -> state.getText().toString().equals(page.getString(R.string.cash_red_empty)));
    }
}
