/*
 * Robolectric tests for the "me" tab and the settings page of HomeActivity against a StandInServer
 * started for each test. post() calls the API and blocks until it succeeds, so server-side claims,
 * rewards and bindings are in place before the UI is built or refreshed. text() lays a
 * RecyclerView out at a fixed size and reads one view's text, returning "" when the view isn't
 * bound. The tests switch between the tabs tagged "tab0" and "tab1" and reuse views looked up
 * once, and follow started intents by building the next activity themselves.
 */
package com.garrilix.walk.home;

import static com.garrilix.walk.TestWait.startServer;
import static com.garrilix.walk.TestWait.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.walk.SynWeChatEvent;
import com.garrilix.server.StandInServer;
import com.garrilix.server.StandInTokens;
import com.garrilix.walk.R;
import com.garrilix.walk.home.activity.DispatchActivity;
import com.garrilix.walk.home.activity.HomeActivity;
import com.garrilix.walk.home.activity.LoginActivity;
import com.garrilix.walk.home.activity.SplashActivity;
import com.garrilix.walk.home.activity.UserSettingActivity;
import com.garrilix.walk.plays.activity.CashRedEnvelopeActivity;
import com.garrilix.walk.widget.BarView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AccountManager;
import unnamed.ApiParams;
import unnamed.ApiRepository;
import unnamed.Preferences;
import unnamed.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class HomeMeTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void post(String path, java.util.Map<String, String> params) throws InterruptedException {
        // A one-element array lets the lambda set the flag. An error answer leaves it false, so
        // waitFor keeps polling.
        boolean[] ok = {false};
        ApiRepository.post(path, params, Object.class, new ResultCallback<>(r -> { ok[0] = true; return null; }, e -> null));
        waitFor(() -> ok[0]);
    }

    private static String text(RecyclerView list, int id) {
        // Rows are bound only after an exact 1000×3000 measure and layout, which is why each read
        // repeats them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        TextView v = list.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void meTabShowsTheServersPageRefreshesAndFollowsTheGold() throws Exception {
        AccountManager.getInstance().setToken("t");
        String uid = AccountManager.getInstance().getUid();
        // Today's sign-in and floating packet are taken already, so the home tab adds no gold by itself: 240 gold.
        post("api/sign/in", ApiParams.uidParams(uid));
        // These claims reach the server before HomeActivity is built, so its first load already
        // includes them.
        post("api/home/flow", ApiParams.uidParams(uid));
        post("api/cash/reward", ApiParams.taskParams(uid, "", "cash"));
        for (int i = 0; i < 4; i++) post("api/step/reward", ApiParams.taskParams(uid, "yundong", "0"));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = home.get();
        a.findViewById(R.id.tab_me).performClick();
        // The list is looked up once and reused after the tab switches below, so the later reads
        // see the same fragment's views.
        RecyclerView list = a.getSupportFragmentManager().findFragmentByTag("tab1").requireView().findViewById(R.id.recycler_view);
        waitFor(() -> text(list, R.id.me_nickname_tv).equals("游客"));
        assertEquals("金币 约0.02元", text(list, R.id.me_gold_tv));
        List<String> rows = new ArrayList<>();
        // Each settings row is a BarView whose first child is the label TextView. "提现记录" must be
        // absent from this tab; the settings test finds it there instead.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof BarView) rows.add(((TextView) ((BarView) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        assertTrue(rows.containsAll(Arrays.asList("用户协议", "隐私政策", "版本更新")) && !rows.contains("提现记录"));

        a.findViewById(R.id.tab_step).performClick();
        RecyclerView step = a.getSupportFragmentManager().findFragmentByTag("tab0").requireView().findViewById(R.id.recycler_view);
        // Collecting the step reward shows the "gold" fragment and raises the stored gold, which
        // the me tab shows as 0.03 after switching back.
        waitFor(() -> text(step, R.id.userGoldTv).equals("240"));
        step.findViewById(R.id.clickGetGoldTv).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("gold") != null);
        a.findViewById(R.id.tab_me).performClick();
        waitFor(() -> text(list, R.id.me_gold_tv).equals("金币 约0.03元"));

        // Binds on the server first; the nickname changes only when the pull-to-refresh below
        // reloads the page.
        post("api/alipay/bind", ApiParams.alipayAuthParams(uid, "", StandInTokens.issue("alipay")));
        View pull = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            // Drags down from y 10 to y 400 at x 100 on the list's parent, which is the refresh
            // layout; MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        waitFor(() -> text(list, R.id.me_nickname_tv).equals("步行用户"));

        for (int i = 0; i < 5; i++) post("api/step/reward", ApiParams.taskParams(uid, "", "0"));
        // Five more step rewards are claimed on the server, and the event plus pause and resume
        // make the tab reload, so the gold text moves to 0.04.
        EventBus.getDefault().post(new SynWeChatEvent(true));
        home.pause().resume();
        waitFor(() -> text(list, R.id.me_gold_tv).equals("金币 约0.04元"));
        home.pause().stop().destroy();
    }

    @Test
    public void settingsListTheMovedRowsAndAccountDeletionLogsOut() throws Exception {
        AccountManager.getInstance().setToken("t");
        Preferences.putBoolean("KEY_IS_JUMP_LOGIN_PAGE", true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = home.get();
        a.findViewById(R.id.tab_me).performClick();
        RecyclerView list = a.getSupportFragmentManager().findFragmentByTag("tab1").requireView().findViewById(R.id.recycler_view);
        waitFor(() -> !text(list, R.id.me_nickname_tv).isEmpty());
        list.findViewById(R.id.me_settings_tv).performClick();
        // Robolectric records started activities without launching them, so the test builds
        // UserSettingActivity from the recorded intent.
        Intent settings = shadowOf(a).getNextStartedActivity();
        UserSettingActivity page = Robolectric.buildActivity(UserSettingActivity.class, settings).setup().get();
        RecyclerView rows = page.findViewById(R.id.setting_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        assertEquals(1, rows.getChildCount());
        BarView history = (BarView) rows.getChildAt(0);
        assertEquals("提现记录", ((TextView) history.getChildAt(0)).getText().toString());
        history.performClick();
        // The history row goes through DispatchActivity, which in turn starts
        // CashRedEnvelopeActivity.
        Intent dispatch = shadowOf(page).getNextStartedActivity();
        DispatchActivity d = Robolectric.buildActivity(DispatchActivity.class, dispatch).setup().get();
        assertEquals(CashRedEnvelopeActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // Deleting the account finishes the page and logs out, so a new SplashActivity routes to
        // LoginActivity.
        page.findViewById(R.id.setting_clear_user_tv).performClick();
        waitFor(page::isFinishing);
        assertFalse(com.garrilix.common.app.AppConfig.instance.isLoggedIn());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        home.pause().stop().destroy();
    }
}
