/*
 * Drives the app's request classes end to end against a local StandInServer that is started before
 * each test and stopped after it, so no user state carries over from one test to the next. Each
 * test starts a request through an app class whose callback writes the outcome into a holder. The
 * await method then polls that holder while draining the Robolectric main looper, so callbacks
 * posted to the main thread get delivered. Tests that withdraw money call loginAlipay first,
 * because payouts to Alipay need the binding it creates and the uid it records.
 */
package unnamed;

import static com.garrilix.walk.TestWait.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.garrilix.common.bean.GoldBean;
import com.garrilix.common.bean.TargetWithdrawResultBean;
import com.garrilix.common.bean.walk.HomeMeUserInfo;
import com.garrilix.server.StandInServer;
import com.garrilix.server.StandInTokens;
import com.garrilix.walk.home.model.CashModel;
import com.garrilix.walk.home.model.LoginViewModel;
import com.garrilix.walk.update.AppUpdater;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/** The access layer against the server stand-in, one test per request family. */
@RunWith(RobolectricTestRunner.class)
public class ServerAccessTest {
    /**
     * A new instance for every test, and StandInServer keeps its users only in memory, so each
     * test begins with fresh balances, counters and bindings.
     */
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls up to 250 times, 20 ms apart, for about 5 seconds in all. It idles the main looper
     * after each sleep so that posted results can arrive. On timeout it returns whatever the
     * supplier gives at that moment, usually null, so the caller's cast or assertion fails instead
     * of the test hanging.
     */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 250 && value.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }

    static <T> ResultCallback<T> into(AtomicReference<Object> ref) {
        // Success and failure share one slot, and callers tell them apart by casting. A null
        // success is stored as the string "null" because await stops only on a non-null value, and
        // this lets a call that finished with no result still end the wait.
        return new ResultCallback<T>(r -> { ref.set(r == null ? "null" : r); return null; }, e -> { ref.set(e); return null; });
    }

    private void loginAlipay() throws Exception {
        AtomicReference<Object> ref = new AtomicReference<>();
        // Issues a fresh token on every login, because StandInTokens.redeem accepts each token
        // only once.
        ApiRepository.post("api/login/alipay", ApiParams.alipayAuthParams(null, null, StandInTokens.issue("alipay")), JsonObject.class, into(ref));
        // The cast assumes the login succeeded: on a refusal the slot holds the error object and
        // the cast throws.
        AccountManager.getInstance().setUid(((JsonObject) await(ref::get)).get("uid").getAsString());
    }

    private String balance() throws Exception {
        AtomicReference<Object> ref = new AtomicReference<>();
        ApiRepository.post("api/withdraw/page", ApiParams.currentUserParams(), JsonObject.class, into(ref));
        return ((JsonObject) await(ref::get)).get("balance").getAsString();
    }

    @Test
    public void rewardOffersADoubleAndIsRefusedPastTheDailyLimit() throws Exception {
        // The callbacks may append from a thread other than the test thread, which reads the size
        // while waiting, so a copy-on-write list is used.
        List<Object> answers = new java.util.concurrent.CopyOnWriteArrayList<>();
        CashModel model = new CashModel(new TaskActionCallback() {
            public void onTaskGold(GoldBean gold, String task) { answers.add(gold.remain); }

            public void onError(String message) { answers.add(message); }
        });
        // Eleven calls in all. Each waits until the list has grown to i before the next call
        // starts, so answers stay in call order: index 9 is the tenth reward and index 10 is the
        // eleventh answer.
        for (int i = 1; i <= 11; i++) {
            model.loadData("reward-user", null);
            int n = i;
            // Returns n once the answer has arrived and null before that, which keeps await
            // polling.
            await(() -> answers.size() == n ? n : null);
        }
        // The tenth reward is still within the daily count of ten, and it offers one double
        // (remain 1).
        assertEquals(1, answers.get(9));
        // The eleventh call goes past the daily count, and the server's refusal text comes back
        // through onError.
        assertEquals("今日次数已用完", answers.get(10));
    }

    @Test
    public void updateCheckOffersTheNewerVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AppUpdater(activity).checkUpdate("3");
        // The dialog is shown asynchronously, so its appearance is awaited rather than read right
        // away.
        AlertDialog dialog = await(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals("发现新版本 9.9.9", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void withdrawLowersBalanceAndARefusalCarriesTheServerMessage() throws Exception {
        loginAlipay();
        // A fresh user starts with 100 fen, formatted as 1.00.
        assertEquals("1.00", balance());
        AtomicReference<Object> ok = new AtomicReference<>();
        // 0.3 yuan is below the 1-yuan line at which StandInServer asks for captcha and phone
        // checks. Pay type "2" pays to Alipay, which needs the binding made by loginAlipay.
        LoaderFactory.create(null).withdraw("w30", "0.3", "2", "normal", "2", into(ok));
        assertEquals("0.30元已提现到支付宝", ((ApiRepository.WithdrawResult) await(ok::get)).withdraw_tips);
        // A "normal" withdrawal is taken from the balance: 100 - 30 = 70 fen, shown as 0.70.
        assertEquals("0.70", balance());
        AtomicReference<Object> refused = new AtomicReference<>();
        // 10 yuan exceeds the 0.70 balance, so the call is refused. The refusal arrives as an
        // ApiError in the error slot.
        LoaderFactory.create(null).withdraw("w1000", "10", "2", "normal", "2", into(refused));
        assertEquals("余额不足，当前余额0.70元", ((ApiError) await(refused::get)).errMsg);
    }

    @Test
    public void rtaWithdrawPaysOnceThenNull() throws Exception {
        loginAlipay();
        LoginViewModel vm = new LoginViewModel();
        vm.fetchTargetWithdraw();
        // The result is published through the view model's observable value, so the wait polls its
        // current value.
        TargetWithdrawResultBean bean = await(vm.getWithdrawResult()::getValue);
        assertEquals("1.00", bean.getMoney());
        AtomicReference<String> again = new AtomicReference<>();
        // A second claim made directly through RemoteLoader. The server marks the reward as taken
        // after the first payout, so this claim must fail. onSuccess stores a marker that makes
        // the assertion below fail.
        new RemoteLoader().targetWithdraw(new RemoteLoader.Callback<TargetWithdrawResultBean>() {
            public void onFailure(boolean success, int code, String msg) { again.set(msg); }

            public void onSuccess(TargetWithdrawResultBean result, int code, String msg) { again.set("paid twice"); }
        });
        assertEquals("您已领取过该奖励", await(again::get));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mePageListsUserThenRows() throws Exception {
        AtomicReference<List<Object>> ref = new AtomicReference<>();
        new UserInfoPresenter(new Listener<Object>() {
            public void onSuccess(Object result, int type) { ref.set((List<Object>) result); }

            // Failures are ignored, so a failed load shows up only as await timing out with null.
            public void onFailure(String message, int type) { }
        }).load("test", "2");
        List<Object> list = await(ref::get);
        assertTrue(list.get(0) instanceof HomeMeUserInfo);
        // Seven entries: the user entry first, followed by the six rows StandInServer returns for
        // the me page.
        assertEquals(7, list.size());
    }

    @Test
    public void clearUserAnswersAndBadSignIsRefused() throws Exception {
        AtomicReference<Object> ref = new AtomicReference<>();
        // Any non-null answer counts as a reply.
        new ApiRepository().clearUser(ref::set);
        assertNotNull(await(ref::get));
        AtomicReference<Object> bad = new AtomicReference<>();
        java.util.Map<String, String> params = new java.util.TreeMap<>(ApiParams.currentUserParams());
        // No signer key reproduces this value, so the server refuses the request before it
        // dispatches on the path.
        params.put("sign", "forged");
        ApiRepository.post("api/config", params, JsonObject.class, into(bad));
        assertEquals("签名错误", ((ApiError) await(bad::get)).errMsg);
    }
}
