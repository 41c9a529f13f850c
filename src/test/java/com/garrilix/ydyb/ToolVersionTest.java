/*
 * Exercises the tool version of the app, ToolMainActivity. start() sets KEY_TO_MAIN_ACTIVITY to 0,
 * takes the intent that SplashActivity then starts, and builds the main page from it with 3000
 * steps preset in TodayStepService. Each test drives one tab: the step counter and its drawn ring,
 * the goal editor, clock-in tasks, and the me tab. The me-tab tests start their own StandInServer,
 * because the rows come from it, and stop it in finally. stop() destroys the page only if a test
 * has not already done so.
 */
package com.garrilix.ydyb;

import static com.garrilix.walk.TestWait.startServer;
import static com.garrilix.walk.TestWait.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.LinearLayout;

import com.garrilix.common.webview.WebViewActivity;
import com.garrilix.server.StandInServer;
import com.garrilix.walk.home.HomeMeTest;
import com.garrilix.walk.home.activity.DispatchActivity;
import com.garrilix.walk.home.activity.SplashActivity;
import com.garrilix.walk.home.activity.UserSettingActivity;
import com.garrilix.walk.plays.activity.CashRedEnvelopeActivity;
import com.garrilix.walk.widget.BarView;
import com.garrilix.ydyb.activity.ToolMainActivity;
import com.garrilix.ydyb.activity.ToolSetTargetActivity;
import com.today.step.lib.TodayStepService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.AccountManager;
import unnamed.Preferences;

@RunWith(RobolectricTestRunner.class)
public class ToolVersionTest {
    private ActivityController<ToolMainActivity> controller;
    private ToolMainActivity main;

    @Before
    public void start() {
        // The step count is set before the page is created, so the sports tab reads 3000.
        TodayStepService.setTodaySteps(3000);
        Preferences.putInt("KEY_TO_MAIN_ACTIVITY", 0);
        // SplashActivity picks the next page; its started intent is reused so ToolMainActivity
        // gets the same extras.
        Intent tool = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(ToolMainActivity.class, tool).setup();
        main = controller.get();
        // Runs the main-thread work the page posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        // Skips the teardown when a test already destroyed the controller.
        if (!main.isDestroyed()) controller.pause().stop().destroy();
    }

    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sportsTabShowsTheStepCounter() {
        assertTrue(main.findViewById(R.id.stepCountTv).isShown());
        // The mileage, calories and 6000 goal below are what the page derives for 3000 steps.
        assertTrue(text(main, R.id.stepCountTv).contains("3000"));
        assertTrue(text(main, R.id.stepMileageTv).contains("2.1"));
        assertTrue(text(main, R.id.caloriesTv).contains("120"));
        assertTrue(text(main, R.id.targetStepTv).contains("6000"));
        // 3000 of 6000 steps: the ring is green from the top round the right side, and still pale on the left.
        View ring = main.findViewById(R.id.progress);
        Bitmap shot = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(shot));
        // r sits inside the ring's outer edge by size / 24, so the samples fall on the stroke; for
        // example, a 480-pixel ring gives r = 240 - 20 = 220.
        int size = Math.min(ring.getWidth(), ring.getHeight()), r = size / 2 - size / 24;
        assertEquals(Color.parseColor("#1BBF6A"), shot.getPixel(ring.getWidth() / 2 + r, ring.getHeight() / 2));
        assertEquals(Color.parseColor("#E6F4EC"), shot.getPixel(ring.getWidth() / 2 - r, ring.getHeight() / 2));
    }

    @Test
    public void goalEditorRaisesTheStepGoal() {
        main.findViewById(R.id.setStepTargetTv).performClick();
        // The editor is started for a result, so the intent is taken from the for-result queue.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ToolSetTargetActivity editor = Robolectric.buildActivity(ToolSetTargetActivity.class, started).setup().get();
        // One tap on the add button raises the 6000 goal to 6500.
        editor.findViewById(R.id.stepAddIv).performClick();
        assertTrue(text(editor, R.id.stepTv).contains("6500"));
        editor.findViewById(R.id.submitBtn).performClick();
        assertTrue(editor.isFinishing());
        // The result comes back as cancelled with no data, yet the main page still shows 6500, so
        // its refresh does not depend on result data.
        shadowOf(main).receiveResult(started, android.app.Activity.RESULT_CANCELED, null);
        // 400 ms of main-looper time lets the delayed refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(text(main, R.id.targetStepTv).contains("6500"));
    }

    @Test
    public void clockInCountsAndBlocksASecondTask() throws Exception {
        main.findViewById(R.id.tabClockinTv).performClick();
        main.findViewById(R.id.task1BtnTv).performClick();
        assertTrue(text(main, R.id.sumClockInTv).contains("1"));
        // A real 1.2 s sleep followed by idle lets the task timer tick, so the button shows an
        // mm:ss time.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(main, R.id.task1BtnTv).matches("\\d\\d:\\d\\d"));
        // A second task is refused while the first is running, and the count stays at 1.
        main.findViewById(R.id.task2BtnTv).performClick();
        assertEquals("已有其他运动正在进行", ShadowToast.getTextOfLatestToast());
        assertTrue(text(main, R.id.sumClockInTv).contains("1"));
    }

    /**
     * Opens the me tab and waits until the server's rows have been added.
     */
    private LinearLayout meTab() throws Exception {
        main.findViewById(R.id.tabUserTv).performClick();
        LinearLayout rows = main.findViewById(R.id.taskLay);
        waitFor(() -> rows.getChildCount() > 0);
        return rows;
    }

    /**
     * The left label is the row's first child.
     */
    private static String left(View row) {
        return ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
    }

    @Test
    public void meTabShowsTheServerRowsAndChecksForUpdates() throws Exception {
        StandInServer server = startServer();
        try {
            LinearLayout rows = meTab();
            assertEquals("账号管理 版本更新 隐私政策 撤回隐私协议授权", left(rows.getChildAt(0)) + " " + left(rows.getChildAt(1)) + " "
                    + left(rows.getChildAt(2)) + " " + left(rows.getChildAt(3)));
            BarView update = (BarView) rows.getChildAt(1);
            // The right side of the update row shows the version the server reports.
            assertEquals("9.9.9", update.getRightTextView().getText().toString());
            update.performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertTrue(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().length() > 0);
        } finally {
            server.stop();
        }
    }

    /**
     * The page is destroyed right after the me tab starts loading. The loop then pumps the main
     * looper for about one second (20 × 50 ms) so late responses arrive on a dead page; the test
     * passes if none of them throws.
     */
    @Test
    public void leavingBeforeTheMeTabHasLoadedIsSafe() throws Exception {
        StandInServer server = startServer();
        try {
            main.findViewById(R.id.tabUserTv).performClick();
            controller.pause().stop().destroy();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void meTabRowsOpenAccountPageWebPageAndRevokePrivacy() throws Exception {
        StandInServer server = startServer();
        try {
            AccountManager.getInstance().setToken("t");
            LinearLayout rows = meTab();
            // Rows 0, 2, 4 and 5 are checked first. Row 3 revokes the privacy grant, logging out
            // and finishing the page, so it comes last.
            rows.getChildAt(0).performClick();
            Intent account = shadowOf(main).getNextStartedActivity();
            UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, account).setup().get();
            // The settings title id is from the walk module's R, not this package's.
            assertEquals("账户管理", ((TextView) settings.findViewById(com.garrilix.walk.R.id.setting_title_tv)).getText().toString());
            rows.getChildAt(2).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("http://127.0.0.1:" + server.port() + "/h5/privacy", web.getStringExtra("Url"));
            assertEquals("隐私政策", web.getStringExtra("Title"));
            rows.getChildAt(4).performClick();
            assertEquals("当前版本1.0.0", ShadowToast.getTextOfLatestToast());
            rows.getChildAt(5).performClick();
            Intent history = shadowOf(main).getNextStartedActivity();
            // The history row starts DispatchActivity, which must forward to
            // CashRedEnvelopeActivity.
            assertEquals(CashRedEnvelopeActivity.class.getName(), shadowOf(Robolectric.buildActivity(DispatchActivity.class, history).setup().get())
                    .getNextStartedActivity().getComponent().getClassName());
            rows.getChildAt(3).performClick();
            assertFalse(com.garrilix.common.app.AppConfig.instance.isLoggedIn());
            assertTrue(main.isFinishing());
        } finally {
            server.stop();
        }
    }
}
