package com.garrilix.ydyb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import android.widget.LinearLayout;

import com.garrilix.common.bean.walk.HomeMeFeatures;
import com.garrilix.server.StandInServer;
import com.garrilix.walk.home.HomeMeTest;
import com.garrilix.ydyb.activity.ToolMainActivity;
import com.garrilix.ydyb.activity.ToolSetTargetActivity;
import com.today.step.lib.TodayStepService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToolVersionTest {
    private ToolMainActivity main;

    @Before
    public void start() {
        TodayStepService.setTodaySteps(3000);
        main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sportsTabShowsTheStepCounter() {
        assertTrue(text(main, R.id.stepCountTv).contains("3000"));
        assertTrue(text(main, R.id.stepMileageTv).contains("2.1"));
        assertTrue(text(main, R.id.caloriesTv).contains("120"));
        assertTrue(text(main, R.id.targetStepTv).contains("6000"));
    }

    @Test
    public void goalEditorRaisesTheStepGoal() {
        main.findViewById(R.id.setStepTargetTv).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ToolSetTargetActivity editor = Robolectric.buildActivity(ToolSetTargetActivity.class, started).setup().get();
        editor.findViewById(R.id.stepAddIv).performClick();
        assertTrue(text(editor, R.id.stepTv).contains("6500"));
        editor.findViewById(R.id.submitBtn).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(main).receiveResult(started, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(text(main, R.id.targetStepTv).contains("6500"));
    }

    @Test
    public void clockInCountsAndBlocksASecondTask() throws Exception {
        main.findViewById(R.id.tabClockinTv).performClick();
        main.findViewById(R.id.task1BtnTv).performClick();
        assertTrue(text(main, R.id.sumClockInTv).contains("1"));
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(main, R.id.task1BtnTv).matches("\\d\\d:\\d\\d"));
        main.findViewById(R.id.task2BtnTv).performClick();
        assertEquals("已有其他运动正在进行", ShadowToast.getTextOfLatestToast());
        assertTrue(text(main, R.id.sumClockInTv).contains("1"));
    }

    @Test
    public void meTabShowsTheServerRowsAndChecksForUpdates() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("walk.baseUrl", "http://127.0.0.1:" + server.port() + "/");
        try {
            main.findViewById(R.id.tabUserTv).performClick();
            LinearLayout rows = main.findViewById(R.id.taskLay);
            HomeMeTest.waitFor(() -> rows.getChildCount() > 0);
            android.view.View update = null;
            for (int i = 0; i < rows.getChildCount(); i++) {
                if ("版本更新".equals(((HomeMeFeatures.DataBean.ListBean) rows.getChildAt(i).getTag()).getText())) update = rows.getChildAt(i);
            }
            update.performClick();
            HomeMeTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.getTextOfLatestToast() != null);
        } finally {
            server.stop();
        }
    }
}
