package com.garrilix.walk.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.walk.GoldUpdateEvent;
import com.garrilix.server.StandInServer;
import com.garrilix.walk.R;
import com.garrilix.walk.home.activity.LoginActivity;
import com.garrilix.walk.home.activity.SplashActivity;
import com.garrilix.walk.home.activity.UserSettingActivity;
import com.garrilix.walk.home.fragment.HomeMeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AccountManager;
import unnamed.Preferences;

@RunWith(RobolectricTestRunner.class)
public class HomeMeTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("walk.baseUrl", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void mePageLoadsUpdatesGoldAndDeletesTheAccount() throws Exception {
        AccountManager.getInstance().setToken("t");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeMeFragment fragment = new HomeMeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        TextView gold = list.findViewById(R.id.me_gold_tv);
        assertNotNull(gold);

        Preferences.putString("KEY_USER_GOLD", "12500");
        EventBus.getDefault().post(new GoldUpdateEvent());
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 1000, 3000);
        assertTrue(((TextView) list.findViewById(R.id.me_gold_tv)).getText().toString().contains("1.25"));

        list.findViewById(R.id.me_settings_tv).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertFalse(((List<?>) settings.getSerializableExtra("HomeMeFeaturesList")).isEmpty());
        UserSettingActivity page = Robolectric.buildActivity(UserSettingActivity.class, settings).setup().get();
        page.findViewById(R.id.setting_clear_user_tv).performClick();
        waitFor(page::isFinishing);
        assertFalse(com.garrilix.common.app.AppConfig.instance.isLoggedIn());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
