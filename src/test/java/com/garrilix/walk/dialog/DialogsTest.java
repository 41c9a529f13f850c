/*
 * Robolectric tests that drive the reward, sign-in, cash and extra-video withdraw dialogs against
 * a StandInServer that is started fresh for each test. Every test gets a new uid and token on
 * AccountManager, so the server sees a new user each time. Most tests build HomeActivity through
 * home(), which waits until the header shows gold loaded from the server. They then click header
 * views found by laying out the home RecyclerView, and poll with waitFor until a dialog or
 * fragment shows the expected text. Plain dialogs are reached through
 * ShadowDialog.getLatestDialog(), which latest() wraps; fragments are looked up by tag.
 */
package com.garrilix.walk.dialog;

import static com.garrilix.walk.TestWait.startServer;
import static com.garrilix.walk.TestWait.waitFor;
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
import com.garrilix.walk.home.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import unnamed.AccountManager;
import unnamed.DpRewardConfig;
import unnamed.DpRewardView;
import unnamed.Preferences;
import unnamed.TaskActionListener;

/** Reward, sign-in, RTA and extra-video withdraw dialogs (J6, J7, J8, J9) with the XPopup and ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private StandInServer server;
    private FragmentActivity activity;
    /**
     * Set only by home(), so it stays null in tests that use the bare activity, and stop() checks
     * it before tearing down.
     */
    private org.robolectric.android.controller.ActivityController<HomeActivity> home;

    /** A calendar provider for the test: calendars, events and reminders tables in an in-memory database. */
    public static class CalendarProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            // Passing null makes the database in-memory, so every provider instance starts with
            // empty tables. Only _id is typed, and SQLite accepts any value in the other columns.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars(_id INTEGER PRIMARY KEY, name, account_name, account_type, calendar_displayName, ownerAccount, visible, sync_events, calendar_access_level, calendar_timezone)");
            db.execSQL("CREATE TABLE events(_id INTEGER PRIMARY KEY, calendar_id, title, description, dtstart, dtend, hasAlarm, eventTimezone)");
            db.execSQL("CREATE TABLE reminders(_id INTEGER PRIMARY KEY, event_id, minutes, method)");
            return true;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query(u.getPathSegments().get(0), p, s, a, null, null, o); }
        /**
         * The row id returned by db.insert is appended to the request URI, so a failed insert
         * yields an id of -1 rather than an exception.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return ContentUris.withAppendedId(u, db.insert(u.getPathSegments().get(0), null, v)); }
        @Override public int delete(Uri u, String s, String[] a) { return db.delete(u.getPathSegments().get(0), s, a); }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return db.update(u.getPathSegments().get(0), v, s, a); }
        @Override public String getType(Uri u) { return null; }
    }

    @Before
    public void start() throws Exception {
        server = startServer();
        // System.nanoTime() makes the uid new for every test, so sign-in and rewards claimed by an
        // earlier test don't count against this one.
        AccountManager.getInstance().setUid("dialogs-" + System.nanoTime());
        AccountManager.getInstance().setToken("t");
        // A bare activity hosts the dialogs in tests that don't need the home page, and its
        // content resolver is the one events() queries.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stop() {
        if (home != null) home.pause().stop().destroy();
        server.stop();
    }

    /** The home page loaded from the server, as a new user sees it. */
    private HomeActivity home() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Polls until the gold TextView exists and has text, which means the server's home data
        // has been bound.
        waitFor(() -> header(R.id.userGoldTv) != null && !((TextView) header(R.id.userGoldTv)).getText().toString().isEmpty());
        return home.get();
    }

    /**
     * RecyclerView binds no rows until it is measured and laid out, so each call lays the list out
     * at 1080×4000 before the lookup. A row that falls below that height is not bound, and the
     * lookup returns null.
     */
    private View header(int id) {
        RecyclerView list = home.get().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewById(id);
    }

    /** Text of a view in the latest dialog, "" when it has no such view. */
    private static String latest(int id) {
        // Returns "" both when no dialog has been shown yet and when the latest dialog lacks the
        // view, so tests can poll on it without a null check.
        TextView v = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    private int events() {
        // With CalendarProvider registered this counts rows in its events table; the cursor is
        // closed so that repeated polling leaves no cursors open.
        Cursor c = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void goldDialogAddsTheAwardToTheStoredGold() throws Exception {
        // Stored gold starts at 100 and the award is 80, so the dialog adding the award while it
        // shows gives the asserted "180".
        Preferences.putString("KEY_USER_GOLD", "100");
        GoldBean gold = new GoldBean();
        gold.gold = 80;
        ShowYDGoldDialogFragment dialog = ShowYDGoldDialogFragment.newInstance();
        dialog.setGoldData(gold, 0, "test");
        dialog.show(activity.getSupportFragmentManager(), "gold");
        // getView() stays null until the show transaction has run and the dialog's view has been
        // created.
        waitFor(() -> dialog.getView() != null);
        assertTrue(((TextView) dialog.getView().findViewById(R.id.goldTv)).getText().toString().contains("80"));
        assertEquals("180", Preferences.getString("KEY_USER_GOLD", "0"));
    }

    @Test
    public void signInFromHomeShowsSevenDaysSetsRemindersAndWithdrawsToday() throws Exception {
        // Registering the provider and granting both calendar permissions before home() lets the
        // reminder switch write real rows.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        home();
        // The first open and close checks that closing the dialog leaves no EventBus subscriber
        // for SignCalendarRemindEvent.
        header(R.id.qd_img).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.switchRemind) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.closeBtn).performClick();
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().hasSubscriberForEvent(com.garrilix.common.bean.SignCalendarRemindEvent.class));
        header(R.id.qd_img).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.switchRemind) != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog window = ShadowDialog.getLatestDialog();
        RecyclerView grid = window.findViewById(R.id.recyclerView);
        // The grid is filled after the dialog shows, so the test waits for seven day items.
        waitFor(() -> grid.getAdapter().getItemCount() == 7);
        Switch remind = window.findViewById(R.id.switchRemind);
        remind.performClick();
        // Switching reminders on writes 14 events. Switching them off needs the confirmBtn in the
        // latest dialog, and then every event is removed, so the count drops back to 0 and the
        // switch is unchecked.
        waitFor(() -> events() == 14 && remind.isChecked());
        remind.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> events() == 0 && !remind.isChecked());
        // The withdraw opens a further dialog, and latest() reads its moneyTv.
        window.findViewById(R.id.btnWithdraw).performClick();
        waitFor(() -> latest(R.id.moneyTv).equals("+0.30元"));
    }

    @Test
    public void signInWithdrawBindsAlipayPassesCaptchaAndPhoneThenTheServerPays() throws Exception {
        // Signs in through the API first, so the server holds today's sign-in before the withdraw
        // runs.
        AtomicReference<Object> signed = new AtomicReference<>();
        unnamed.ApiRepository.post("api/sign/in", unnamed.ApiParams.uidParams(AccountManager.getInstance().getUid()), Object.class,
                new unnamed.ResultCallback<Object>(r -> { signed.set(r); return null; }, e -> null));
        waitFor(() -> signed.get() != null);
        // The bean requires both captcha and phone verification and has bind_zfb unset, so the
        // helper has to run every step.
        SignInDataHomeBean.DailyGold gold = new SignInDataHomeBean.DailyGold();
        gold.money = "1.10";
        gold.withdraw_id = "sign4";
        gold.type = "sign";
        gold.captcha_id = "standin-captcha";
        gold.is_verify_captcha = true;
        gold.is_verify_phone = true;
        java.util.List<Integer> codes = new java.util.ArrayList<>();
        com.garrilix.walk.auth.TxSignInHelper helper = new com.garrilix.walk.auth.TxSignInHelper(activity);
        // The callback records each code in order. Code 4 triggers startAlipayBind and code 2
        // triggers verifyPhone, which drives the flow forward; the test waits for code 1.
        helper.setCallback((type, any) -> {
            codes.add(type);
            if (type == 4) helper.startAlipayBind();
            if (type == 2) helper.verifyPhone();
            return null;
        });
        helper.checkGoldState(gold);
        waitFor(() -> codes.contains(1));
        assertEquals(java.util.Arrays.asList(4, 2, 1), codes);
        // The helper writes its progress back into the bean: bind_zfb is set and is_verify_captcha
        // is cleared.
        assertTrue(gold.bind_zfb);
        assertFalse(gold.is_verify_captcha);
    }

    @Test
    public void rtaDialogOnHomeWithdrawsShowsSuccessAndTheVideoTaskOpensTheExtraDialog() throws Exception {
        HomeActivity a = home();
        // A new user's home page opens the RTA dialog by itself; the test waits for its amount and
        // then withdraws it.
        waitFor(() -> latest(R.id.moneyText).equals("1.00元"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWithdraw).performClick();
        waitFor(() -> latest(R.id.moneyTv).equals("+1.00元"));

        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Called only for its measure and layout, so the list's rows are bound before the loop
        // scans them.
        header(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Clicks every bound row whose text starts with "看视频领现金"; the extra dialog is then
            // looked up by the tag "WithdrawFragment".
            if (row instanceof TextView && ((TextView) row).getText().toString().startsWith("看视频领现金")) row.performClick();
        }
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("WithdrawFragment") != null);
    }

    @Test
    public void cashSlotOpensThePopupThatBindsAlipayPlaysTheVideoAndWithdraws() throws Exception {
        home();
        // Waits until the left-top slot has loaded its name from the server before clicking it.
        waitFor(() -> ((TextView) header(R.id.task_name_left_top)).getText().toString().equals("支付宝现金"));
        header(R.id.task_lay_left_top).performClick();
        assertEquals("立即提现至支付宝", latest(R.id.confirmButton));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout).performClick();
        waitFor(() -> latest(R.id.moneyTv).equals("+1.00元"));
    }

    @Test
    public void extraVideoFromTheHomeRowCountsThenTheDialogWithdrawsAfterReopening() throws Exception {
        HomeActivity a = home();
        videoRow().performClick();
        // Opening the dialog from the home row already counts one watch, so exactly one row is
        // done. The close button stays hidden until all rows are done.
        waitFor(() -> extra(a) != null && extra(a).getView() != null && doneRows(extra(a)) == 1);
        WithdrawExtraDialogFragment dialog = extra(a);
        View close = dialog.getView().findViewById(R.id.closeBtn);
        assertEquals(View.GONE, close.getVisibility());
        // Watches two and three: each actionBtn click plays a video, idleFor runs the main looper
        // 2 seconds forward, and the test waits until the done count equals i.
        for (int i = 2; i <= 3; i++) {
            dialog.getView().findViewById(R.id.actionBtn).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            int watched = i;
            waitFor(() -> doneRows(dialog) == watched);
        }
        assertEquals("去提现", submitText(dialog));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Closing removes the fragment, and the home row then reports 3/3.
        waitFor(() -> extra(a) == null && videoRow() != null && videoRow().getText().toString().contains("3/3"));
        videoRow().performClick();
        // After reopening, the dialog remembers the finished count and offers "去提现" directly, so
        // actionBtn leads to the bindView dialog and then the withdraw of "+0.3".
        waitFor(() -> extra(a) != null && extra(a).getView() != null && submitText(extra(a)).equals("去提现"));
        extra(a).getView().findViewById(R.id.actionBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bindView) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bindView).performClick();
        waitFor(() -> latest(R.id.moneyTv).equals("+0.3"));
    }

    /**
     * Null when the dialog isn't shown; the cast assumes the tag belongs only to
     * WithdrawExtraDialogFragment.
     */
    private WithdrawExtraDialogFragment extra(HomeActivity a) {
        return (WithdrawExtraDialogFragment) a.getSupportFragmentManager().findFragmentByTag("WithdrawFragment");
    }

    /** The home row "看视频领现金". */
    private TextView videoRow() {
        // Calling header() lays the list out first, so the rows scanned below are bound.
        RecyclerView list = (RecyclerView) header(R.id.userGoldTv).getRootView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView && ((TextView) list.getChildAt(i)).getText().toString().startsWith("看视频领现金")) return (TextView) list.getChildAt(i);
        }
        return null;
    }

    private static String submitText(WithdrawExtraDialogFragment dialog) {
        return ((TextView) dialog.getView().findViewById(R.id.submitBtn)).getText().toString();
    }

    /** Rows shown as done in the progress list. */
    private static int doneRows(WithdrawExtraDialogFragment dialog) {
        // measure(0, 0) passes UNSPECIFIED specs and layout gives a 1000×1000 box, which binds the
        // rows. Every child is cast to TextView, so a row of any other view type would throw
        // ClassCastException.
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
    public void cashRedRulesUnlockAfterTheThreeSecondCountdown() throws Exception {
        // Flipped only when the dialog runs its confirm callback.
        AtomicReference<Boolean> confirmed = new AtomicReference<>(false);
        CashRedRuleDialog dialog = new CashRedRuleDialog(activity, "http://127.0.0.1/rule", () -> { confirmed.set(true); return null; });
        // XPopup shows the custom popup, which inflates its views before findViewById is called.
        new com.lxj.xpopup.XPopup.Builder(activity).asCustom(dialog).show();
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) dialog.findViewById(R.id.ruleWebView)).getChildAt(0);
        // The WebView is the first child of ruleWebView. Robolectric loads no page, so the test
        // calls the client's onPageFinished itself, before it checks the countdown labels.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/rule");
        TextView ok = dialog.findViewById(R.id.okBtn);
        // The label counts down from 3 one second at a time. Clicks made during the countdown must
        // not confirm, which is checked after the loop.
        for (String label : new String[]{"我已经知晓(3)", "我已经知晓(2)", "我已经知晓(1)"}) {
            assertEquals(label, ok.getText().toString());
            ok.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertFalse(confirmed.get());
        assertEquals("我已经知晓", ok.getText().toString());
        ok.performClick();
        assertTrue(confirmed.get());
    }

    @Test
    public void fullRingOpensTheRewardDialog() throws Exception {
        // The listener shows the reward dialog when the task is clicked, so the fragment tagged
        // "RewardDialog" appears only through onTaskClick.
        DpRewardView view = new DpRewardView(activity, new DpRewardConfig());
        view.setTaskListener(new TaskActionListener() {
            @Override public void onTaskClick() { view.showRewardDialog("+100金币"); }
            @Override public void onTaskCompleted() { }
        });
        view.init(null);
        // progressBar is private, so it is read by reflection, and setProgress(1000) fills the
        // ring.
        java.lang.reflect.Field field = DpRewardView.class.getDeclaredField("progressBar");
        field.setAccessible(true);
        com.garrilix.walk.widget.CustomCircleProgressBar ring = (com.garrilix.walk.widget.CustomCircleProgressBar) field.get(view);
        ring.setProgress(1000);
        View root = (View) ring.getParent();
        shadowOf(Looper.getMainLooper()).idle();
        // Each entry is an action and an x; MotionEvent.obtain takes downTime, eventTime, action,
        // x, y and metaState. The drag moves from x 10 to x 60 at y 10, and the null assertion
        // below checks that the drag opened no reward dialog, unlike the click that follows.
        for (int[] e : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 10}, {android.view.MotionEvent.ACTION_MOVE, 60}, {android.view.MotionEvent.ACTION_UP, 60}}) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, e[0], e[1], 10, 0));
        }
        Thread.sleep(100);
        view.hideView();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RewardDialog"));
        root.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RewardDialog") != null);
    }
}
