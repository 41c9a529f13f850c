/*
 * Launches SplashActivity with a StandInServer running and checks that it finishes and starts
 * LoginActivity. It builds that activity from the same intent and prints every visible non-empty
 * text on its window, requiring more than one.
 */
package com.garrilix.walk;

import static com.garrilix.walk.TestWait.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.server.StandInServer;
import com.garrilix.walk.home.activity.LoginActivity;
import com.garrilix.walk.home.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The start as a user makes it: the launcher under Robolectric with the server stand-in up; prints the first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheFirstScreen() throws Exception {
        StandInServer server = startServer();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Reads the intent that the splash screen started; the call also removes it from the
            // queue.
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertTrue(splash.isFinishing());
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class, next).setup();
            Activity first = page.get();
            // Runs any queued main-looper work before the texts are collected.
            shadowOf(Looper.getMainLooper()).idle();
            List<String> texts = new ArrayList<>();
            collect(first.getWindow().getDecorView(), texts);
            System.out.println("First screen (" + first.getClass().getSimpleName() + "): " + texts);
            assertTrue(texts.size() > 1);
            page.pause().stop().destroy();
        } finally {
            // Runs even when an assertion fails, so the port is freed.
            server.stop();
        }
    }

    private static void collect(View v, List<String> out) {
        // A view that is not visible skips its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses count too; texts are gathered depth first.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
