package com.garrilix.walk.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.GoldBean;
import com.garrilix.common.bean.SignInDataHomeBean;
import com.garrilix.server.StandInServer;
import com.garrilix.walk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import unnamed.AccountManager;
import unnamed.DpRewardConfig;
import unnamed.DpRewardView;
import unnamed.Preferences;
import unnamed.TaskActionListener;

/** Reward, sign-in and RTA withdraw dialogs (J6, J7, J8) with the XPopup and ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private StandInServer server;
    private FragmentActivity activity;

    /** A calendar provider for the test: calendars, events and reminders tables in an in-memory database. */
    public static class CalendarProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars(_id INTEGER PRIMARY KEY, name, account_name, account_type, calendar_displayName, ownerAccount, visible, sync_events, calendar_access_level, calendar_timezone)");
            db.execSQL("CREATE TABLE events(_id INTEGER PRIMARY KEY, calendar_id, title, description, dtstart, dtend, hasAlarm, eventTimezone)");
            db.execSQL("CREATE TABLE reminders(_id INTEGER PRIMARY KEY, event_id, minutes, method)");
            return true;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query(u.getPathSegments().get(0), p, s, a, null, null, o); }
        @Override public Uri insert(Uri u, ContentValues v) { return ContentUris.withAppendedId(u, db.insert(u.getPathSegments().get(0), null, v)); }
        @Override public int delete(Uri u, String s, String[] a) { return db.delete(u.getPathSegments().get(0), s, a); }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return db.update(u.getPathSegments().get(0), v, s, a); }
        @Override public String getType(Uri u) { return null; }
    }

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("walk.baseUrl", "http://127.0.0.1:" + server.port() + "/");
        AccountManager.getInstance().setUid("dialogs-" + System.nanoTime());
        AccountManager.getInstance().setToken("t");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private int events() {
        Cursor c = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void goldDialogAddsTheAwardToTheStoredGold() throws Exception {
        Preferences.putString("KEY_USER_GOLD", "100");
        GoldBean gold = new GoldBean();
        gold.gold = 80;
        ShowYDGoldDialogFragment dialog = ShowYDGoldDialogFragment.getInstance();
        dialog.setGoldData(gold, 0, "test");
        dialog.show(activity.getSupportFragmentManager(), "gold");
        waitFor(() -> dialog.getView() != null);
        assertTrue(((TextView) dialog.getView().findViewById(R.id.goldTv)).getText().toString().contains("80"));
        assertEquals("180", Preferences.getString("KEY_USER_GOLD", "0"));
    }

    @Test
    public void signInDialogSetsRemindersAndPlaysTheVideo() throws Exception {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        SignInDataHomeBean data = new SignInDataHomeBean();
        data.daily_gold = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            SignInDataHomeBean.DailyGold g = new SignInDataHomeBean.DailyGold();
            g.money = String.valueOf(i + 1);
            g.is_today = i == 0;
            g.jlsp_num = 1;
            data.daily_gold.add(g);
        }
        AtomicReference<SignInDataHomeBean.DailyGold> today = new AtomicReference<>();
        NewerSignInDialog dialog = new NewerSignInDialog(activity, data,
                activity.getActivityResultRegistry().register("cal", new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(), r -> { }),
                g -> { today.set(g); return null; }, () -> null);
        unnamed.PopupUtils.builder(activity).asCustom(dialog).show();
        Dialog window = ShadowDialog.getLatestDialog();
        RecyclerView grid = window.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 7);
        Switch remind = window.findViewById(R.id.switchRemind);
        remind.performClick();
        waitFor(() -> events() == 14 && remind.isChecked());
        remind.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> events() == 0 && !remind.isChecked());
        window.findViewById(R.id.btnWithdraw).performClick();
        waitFor(() -> today.get() == data.daily_gold.get(0));
    }

    @Test
    public void targetWithdrawShowsTheMoneyAndWithdraws() throws Exception {
        unnamed.AppConfigModel.mAppConfigBean.setIs_show_zfb_sign_in(true);
        AtomicReference<String> money = new AtomicReference<>();
        TargetWithdrawDialog.show(activity, m -> {
            money.set(m);
            WithdrawSuccessDialog.showDialog(activity, m, 4, 0, r -> null);
            return null;
        }, () -> null);
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) window.findViewById(R.id.moneyText)).getText().toString().endsWith("元"));
        window.findViewById(R.id.btnWithdraw).performClick();
        waitFor(() -> money.get() != null);
        assertEquals("1.00", money.get());
        assertFalse(window.isShowing());
        assertEquals("+1.00元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.moneyTv)).getText().toString());
    }

    @Test
    public void cashPopupBindsAlipayPlaysTheVideoAndWithdraws() throws Exception {
        unnamed.AdConfig.appConfig.setBind_zfb(false);
        AtomicReference<String> money = new AtomicReference<>();
        HomeRtaWithdrawDialog dialog = new HomeRtaWithdrawDialog(activity, true, () -> null, m -> { money.set(m); return null; });
        unnamed.PopupUtils.builder(activity).asCustom(dialog).show();
        Dialog window = ShadowDialog.getLatestDialog();
        assertEquals("立即提现至支付宝", ((TextView) window.findViewById(R.id.confirmButton)).getText().toString());
        window.findViewById(R.id.buttonLayout).performClick();
        waitFor(() -> money.get() != null);
        assertEquals("1.00", money.get());
        assertTrue(dialog.isDismiss());
    }

    @Test
    public void extraVideoDialogCountsVideosThenWithdraws() throws Exception {
        WithdrawExtraDialogFragment dialog = WithdrawExtraDialogFragment.newInstance();
        dialog.showIfExists(activity.getSupportFragmentManager());
        waitFor(() -> dialog.getView() != null && submitText(dialog).equals("去完成"));
        for (int i = 1; i <= 3; i++) {
            dialog.getView().findViewById(R.id.actionBtn).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            int watched = i;
            waitFor(() -> doneRows(dialog) == watched);
        }
        assertEquals("去提现", submitText(dialog));
        dialog.getView().findViewById(R.id.actionBtn).performClick();
        waitFor(() -> !dialog.getDialog().isShowing());
    }

    private static String submitText(WithdrawExtraDialogFragment dialog) {
        return ((TextView) dialog.getView().findViewById(R.id.submitBtn)).getText().toString();
    }

    /** Rows shown as done in the progress list. */
    private static int doneRows(WithdrawExtraDialogFragment dialog) {
        RecyclerView rows = dialog.getView().findViewById(R.id.recycler);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        int done = 0;
        for (int k = 0; k < rows.getChildCount(); k++) {
            if (((TextView) rows.getChildAt(k)).getText().toString().contains("已完成")) done++;
        }
        return done;
    }

    @Test
    public void rulesDialogShowsItsText() throws Exception {
        RulesH5DialogFragment.newInstance().showWithContent(activity.getSupportFragmentManager(), "rules", "<b>规则一</b>");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ruleContentTv) != null);
        assertEquals("规则一", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ruleContentTv)).getText().toString());
    }

    @Test
    public void fullRingOpensTheRewardDialog() throws Exception {
        DpRewardView view = new DpRewardView(activity, new DpRewardConfig());
        view.setTaskListener(new TaskActionListener() {
            @Override public void onTaskClick() { view.showRewardDialog("+100金币"); }
            @Override public void onTaskCompleted() { }
        });
        view.init(null);
        java.lang.reflect.Field field = DpRewardView.class.getDeclaredField("progressBar");
        field.setAccessible(true);
        com.garrilix.walk.widget.CustomCircleProgressBar ring = (com.garrilix.walk.widget.CustomCircleProgressBar) field.get(view);
        ring.setProgress(1000);
        ((View) ring.getParent()).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RewardDialog") != null);
    }
}
