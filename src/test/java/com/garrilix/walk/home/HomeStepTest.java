/*
 * Robolectric tests for launch routing and the home step tab. Each test starts a StandInServer on
 * a free port and points the walk.baseUrl system property at it, so a test can stop the server to
 * make the page's load fail and then restart it on the same port. TodayStepService is bound as a
 * real service, so the step count the page shows comes from TodayStepService.setTodaySteps. home()
 * sets a token and builds HomeActivity, and the tests follow started intents and fragment tags to
 * check where each click ends.
 */
package com.garrilix.walk.home;

import static com.garrilix.walk.TestWait.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.garrilix.common.bean.walk.FlowRewardBean;
import com.garrilix.server.StandInServer;
import com.garrilix.walk.R;
import com.garrilix.walk.dialog.ShowRedPackDialogFragment;
import com.garrilix.walk.home.activity.AtmWithDrawActivity;
import com.garrilix.walk.home.activity.HomeActivity;
import com.garrilix.walk.home.activity.InnerSplashActivityNew;
import com.garrilix.walk.home.activity.LoginActivity;
import com.garrilix.walk.home.activity.SplashActivity;
import com.garrilix.walk.utils.CoinUtils;
import com.garrilix.ydyb.activity.ToolMainActivity;
import com.today.step.lib.TodayStepService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import unnamed.AccountManager;
import unnamed.ApiParams;
import unnamed.ApiRepository;
import unnamed.HomeStepPresenter;
import unnamed.Preferences;
import unnamed.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class HomeStepTest {
    private StandInServer server;
    private org.robolectric.android.controller.ActivityController<HomeActivity> home;
    private int port;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, which is kept so a restarted server answers at the same base
        // URL.
        server = StandInServer.start(0);
        port = server.port();
        System.setProperty("walk.baseUrl", "http://127.0.0.1:" + port + "/");
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService call for TodayStepService receives this service's binder, so the page
        // reads steps set by the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
                Robolectric.setupService(TodayStepService.class).onBind(null));
    }

    @After
    public void tearDown() {
        if (home != null) home.pause().stop().destroy();
        server.stop();
    }

    /**
     * Throws NullPointerException when the activity started nothing.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        TextView v = list.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /**
     * Null both when the "gold" fragment isn't added and when its view isn't created yet.
     */
    private static View goldDialog(HomeActivity a) {
        androidx.fragment.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("gold");
        return f == null ? null : f.getView();
    }

    private HomeActivity home(boolean serverUp) throws Exception {
        AccountManager.getInstance().setToken("t");
        // Stopping the server before setup makes the page's first load fail, which shows the empty
        // view.
        if (!serverUp) server.stop();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        return home.get();
    }

    @Test
    public void launcherOpensLoginThenHomeOrTheToolVersion() {
        // With no token the splash opens login. With a token it opens home and finishes. Setting
        // KEY_TO_MAIN_ACTIVITY to 0 sends it to ToolMainActivity instead.
        AccountManager.getInstance().logout();
        assertEquals(LoginActivity.class.getName(), next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        AccountManager.getInstance().setToken("t");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        Preferences.putInt("KEY_TO_MAIN_ACTIVITY", 0);
        assertEquals(ToolMainActivity.class.getName(), next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    @Test
    public void homeTabShowsEmptyViewRetriesLoadsStepsAndRefreshes() throws Exception {
        // Set before the page is built, so the first bound header shows 1234.
        TodayStepService.setTodaySteps(1234);
        HomeActivity a = home(false);
        View empty = a.findViewById(R.id.empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // A restart on the same port is needed because the base URL was fixed in setUp; clicking
        // the empty view retries the load.
        server = StandInServer.start(port);
        empty.performClick();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() >= 5 && empty.getVisibility() == View.GONE);
        waitFor(() -> text(list, R.id.stepCountTv).contains("1234"));
        assertTrue(text(list, R.id.uid).startsWith("ID:"));
        a.findViewById(R.id.feedback_iv).performClick();
        // The feedback URL is built from the same base URL, so it carries the test's port.
        assertEquals("http://127.0.0.1:" + port + "/h5/kefu", shadowOf(a).getNextStartedActivity().getStringExtra("Url"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.floatingWidget).getVisibility());
        a.findViewById(R.id.floatingWidget).performClick();
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra(InnerSplashActivityNew.POSITION_KEY, -1));

        // The page picks up a new service count without any click, which the wait checks.
        TodayStepService.setTodaySteps(5678);
        waitFor(() -> text(list, R.id.stepCountTv).contains("5678"));

        View pull = a.findViewById(R.id.pull_refresh_layout);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The refresh layout's second child is the spinner, visible while the reload runs and gone
        // once it ends.
        View spinner = ((android.view.ViewGroup) pull).getChildAt(1);
        assertTrue(spinner instanceof android.widget.ProgressBar);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor(() -> spinner.getVisibility() == View.GONE);
    }

    @Test
    public void collectStepRewardAddsServerGoldDoublesItOnceAndWithdrawOpensWithdrawPage() throws Exception {
        HomeActivity a = home(true);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitFor(() -> !text(list, R.id.userGoldTv).isEmpty());
        // Reads the starting gold, because the server decides its value; the checks below use
        // offsets from it.
        int gold = Integer.parseInt(text(list, R.id.userGoldTv));

        list.findViewById(R.id.clickGetGoldTv).performClick();
        // Collecting adds 20 and shows the gold dialog. Its double button opens a second dialog, a
        // different view with ivDouble hidden, and that dialog's button closes it and adds another
        // 20, so the total rises by 40 and doubling happens only once.
        waitFor(() -> goldDialog(a) != null && text(list, R.id.userGoldTv).equals(String.valueOf(gold + 20)));
        View first = goldDialog(a);
        first.findViewById(R.id.doubleBtnLay).performClick();
        waitFor(() -> goldDialog(a) != null && goldDialog(a) != first);
        View doubled = goldDialog(a);
        assertEquals(View.GONE, doubled.findViewById(R.id.ivDouble).getVisibility());
        doubled.findViewById(R.id.doubleBtnLay).performClick();
        waitFor(() -> goldDialog(a) == null && text(list, R.id.userGoldTv).equals(String.valueOf(gold + 40)));

        list.findViewById(R.id.withdrawTv).performClick();
        // Withdraw goes through InnerSplashActivityNew with position 10, which then starts
        // AtmWithDrawActivity.
        Intent splash = shadowOf(a).getNextStartedActivity();
        assertEquals(InnerSplashActivityNew.class.getName(), splash.getComponent().getClassName());
        assertEquals(10, splash.getIntExtra(InnerSplashActivityNew.POSITION_KEY, -1));
        assertEquals(AtmWithDrawActivity.class.getName(), next(Robolectric.buildActivity(InnerSplashActivityNew.class, splash).setup().get()));
    }

    @Test
    public void startUpGoldThatThePageAlreadyHoldsIsCountedOnce() throws Exception {
        // With the server down the page holds no data while the floating packet is claimed
        // directly through the API.
        HomeActivity a = home(false);
        View empty = a.findViewById(R.id.empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        server = StandInServer.start(port);
        FlowRewardBean[] flow = new FlowRewardBean[1];
        ApiRepository.post("api/home/flow", ApiParams.uidParams(AccountManager.getInstance().getUid()), FlowRewardBean.class,
                new ResultCallback<FlowRewardBean>(b -> { flow[0] = b; return null; }, e -> null));
        waitFor(() -> flow[0] != null);
        // The page's answer, which holds the floating packet's gold, is handled before the packet's own answer.
        empty.performClick();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitFor(() -> text(list, R.id.userGoldTv).equals("50"));
        androidx.fragment.app.Fragment tab = a.getSupportFragmentManager().findFragmentByTag("tab0");
        // presenter is private, so it is read by reflection and handed the earlier packet answer.
        // Its gold dialog goes into the tab's child fragment manager, and after a second the
        // header still shows 50, so the packet's gold is not added twice.
        ReflectionHelpers.<HomeStepPresenter>getField(tab, "presenter").showFlowReward(flow[0]);
        waitFor(() -> tab.getChildFragmentManager().findFragmentByTag("gold") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("50", text(list, R.id.userGoldTv));
        TextView total = tab.getChildFragmentManager().findFragmentByTag("gold").getView().findViewById(R.id.totalGoldTv);
        assertEquals(CoinUtils.formatGold(50) + "元", total.getText().toString());
    }

    @Test
    public void headerLuckyRedLuckyRedPageAndHelpEndWhereTheyAsk() throws Exception {
        HomeActivity a = home(true);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitFor(() -> !text(list, R.id.userGoldTv).isEmpty());

        // The lucky-packet header opens the fragment tagged "red".
        list.findViewById(R.id.count_down_lay_1).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("red") != null);
        // Closing the packet reloads the page: the packet and the claimed 运动红包 slot count down the server's time left.
        list.findViewById(R.id.task_lay_left_bottom).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("gold") != null);
        waitFor(() -> ((ShowRedPackDialogFragment) a.getSupportFragmentManager().findFragmentByTag("red")).getDialog() != null);
        ((ShowRedPackDialogFragment) a.getSupportFragmentManager().findFragmentByTag("red")).getDialog().findViewById(R.id.closeIv).performClick();
        // Accepts 00:20 through 00:30, since the time left comes from the server and part of it
        // has passed.
        waitFor(() -> text(list, R.id.task_name_left_bottom).matches("00:(2\\d|30)"));
        list.findViewById(R.id.count_down_lay_1).performClick();
        // Clicking while the packet counts down gives only a toast.
        assertEquals("手气红包冷却中，请稍后再来", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.chb_img).performClick();
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra(InnerSplashActivityNew.POSITION_KEY, -1));

        list.findViewById(R.id.helpTv).performClick();
        // The help dialog is plain, so it is found through ShadowDialog rather than by a fragment
        // tag.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ruleContentTv) != null);
        assertTrue(((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ruleContentTv)).getText().toString().startsWith("玩法说明"));
    }
}
