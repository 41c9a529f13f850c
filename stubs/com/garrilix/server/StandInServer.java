// Stand-in for the app's own server: answers every path of unnamed.ApiRepository from the request and a small in-memory state per user.
package com.garrilix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zzxy.httplibrary.HttpManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.SignUtils;

public class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String LATEST_VERSION = "9.9.9";
    static final String LATEST_CODE = "2";                // the version code of LATEST_VERSION; requests carry their version code
    final Map<String, User> users = new ConcurrentHashMap<>();
    private HttpServer http;

    static class User {
        String uid;
        long fen = 100;                               // balance in fen (new users get 1 yuan)
        int gold, captchaFails, extraFinish, doubleGold;   // doubleGold: the latest reward while it may still be doubled
        boolean wx, zfb, captchaOk, phoneOk, rtaDone;
        String nickname = "步行用户";
        final TreeSet<String> signDays = new TreeSet<>();
        final Map<String, Integer> tasks = new HashMap<>();
        final Map<String, Long> claimed = new HashMap<>();   // the time of each task's last claim
        final List<Map<String, Object>> history = new ArrayList<>();
    }

    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (ex.getRequestURI().getPath().endsWith(".png")) { // the images the home page links to
            send(ex, "image/png", StandInServer.class.getResourceAsStream("pfhb.png").readAllBytes());
            return;
        }
        if ("GET".equals(ex.getRequestMethod())) { // the web pages the rows and dialogs link to
            send(ex, "text/html", ("<html><body><h3>" + ex.getRequestURI().getPath() + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!signed(p)) throw new Refused("签名错误");
            p.put("_h5", "http://" + ex.getRequestHeaders().getFirst("Host") + "/h5/");
            String path = ex.getRequestURI().getPath().substring(1);
            String key = p.getOrDefault("uid", "").isEmpty() ? "d-" + p.getOrDefault("uuid", "") : p.get("uid");
            User u;
            synchronized (users) {
                u = users.computeIfAbsent(key, k -> new User());
                if (u.uid == null) u.uid = key;
            }
            synchronized (u) {
                reply.put("data", answer(path, p, u));
            }
            reply.put("code", 0);
            reply.put("msg", "ok");
        } catch (Refused e) {
            reply.put("code", 1);
            reply.put("msg", e.getMessage());
        } catch (Exception e) {
            reply.put("code", 500);
            reply.put("msg", "服务器错误：" + e);
        }
        send(ex, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> m = new TreeMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static boolean signed(Map<String, String> p) throws Exception {
        String content = SignUtils.content(new TreeMap<>(p), p.get("version"), p.get("app_id"));
        for (String k : new String[]{"1", "2", "3"}) {
            if (HttpManager.getInstance().getSigner(k).sign(content).equals(p.get("sign"))) return true;
        }
        return false;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static int count(User u, String task, int limit) {
        String k = today() + ":" + task;
        int n = u.tasks.getOrDefault(k, 0);
        if (n >= limit) throw new Refused("今日次数已用完");
        u.tasks.put(k, n + 1);
        u.claimed.put(task, System.currentTimeMillis());
        return limit - n - 1;
    }

    static int cooldown(User u, String task, int seconds) {   // seconds left of a task's cooldown, 0 before any claim
        Long at = u.claimed.get(task);
        return at == null ? 0 : (int) Math.max(0, seconds - (System.currentTimeMillis() - at) / 1000);
    }

    /** A gold reward; remain is the doubles left for it (1 for a fresh reward, 0 for none). */
    static Map<String, Object> gold(User u, int gold, int remain) {
        u.gold += gold;
        u.doubleGold = remain > 0 ? gold : 0;
        return map("gold", gold, "remain", remain, "userGold", u.gold, "reward_text", "恭喜获得<font color='#FF5A00'>" + gold + "</font>金币",
                "btn_text", "开心收下", "jiaobiao_text", "+" + gold, "jindu_num", Math.min(100, u.gold / 100));
    }

    Object answer(String path, Map<String, String> p, User u) {
        String type = p.getOrDefault("type", "");
        switch (path) {
            case "api/config":
                return map("sytxcs", u.tasks.containsKey(today() + ":extra_withdraw") ? 0 : 1, "stepRewardAdSwitch", 1, "red_need_news_num", 5,
                        "ksptxtc_qwcan_djs", 0, "ksptxtc_gban_djs", 3, "bind_zfb", u.zfb, "rta_is_tx", u.rtaDone,
                        "zfb_rta_switch", true, "is_rta_target", !u.rtaDone, "is_show_zfb_sign_in", !u.zfb, "rta_money", "1.00",
                        "appOpenScreenSwitch", true, "protocol_url", p.get("_h5") + "agreement", "conceal_url", p.get("_h5") + "privacy",
                        "userData", map("new_money_text", yuan(u.fen)));
            case "api/rta/target":
                return map("is_target", !u.rtaDone);
            case "api/rta/init":
                return map("ready", true);
            case "api/rta/withdraw":
                if (u.rtaDone) throw new Refused("您已领取过该奖励");
                if (!u.zfb) throw new Refused("请先绑定支付宝");
                u.rtaDone = true;
                return paid(u, 100, "支付宝");
            case "api/home/page":
                List<Object> rows = new ArrayList<>();
                rows.add(map("type", "HomeMainUserInfo", "data", map("gold", u.gold, "bind_zfb", u.zfb,
                        "kf_url", p.get("_h5") + "kefu", "pfhbIcon", p.get("_h5") + "pfhb.png", "yundongRedTime", cooldown(u, "step", 60),
                        "sqhbResiduetime", cooldown(u, "red", 60), "qdtctc_cp_num", u.signDays.size())));
                rows.add(map("type", "HomeTaskCategoryTitle"));
                rows.add(map("type", "VideoTaskInfo", "data", map("current", u.extraFinish, "total", 3, "remain_time", u.extraFinish < 3 ? cooldown(u, "extra", 30) : 0)));
                for (String t : new String[]{"sign", "video", "walk"}) {
                    rows.add(map("type", "HomeTask.DataBean.ListBean", "url", "task://" + t, "need_num", "sign".equals(t) ? 1 : 10,
                            "finish_num", u.tasks.getOrDefault(today() + ":" + t, 0), "countdown", cooldown(u, t, 30)));
                }
                return rows;
            case "api/home/tasks":
                List<Object> tasks = new ArrayList<>();
                tasks.add(map("task_id", "zfblxj", "type", "zfblxj", "name", "支付宝现金", "times", 0, "remain_num", u.rtaDone ? 0 : 1));
                tasks.add(map("task_id", "yundong", "type", "yundong", "name", "运动红包", "times", cooldown(u, "yundong", 30),
                        "remain_num", 10 - u.tasks.getOrDefault(today() + ":yundong", 0)));
                return map("list", tasks, "configs", "");
            case "api/home/flow":
                count(u, "flow", 1);
                return gold(u, 50, 0);
            case "api/sign/in":
                if (!u.signDays.add(today())) throw new Refused("今日已签到");
                count(u, "sign", 1);
                return gold(u, 80 + 20 * u.signDays.size(), 0);
            case "api/sign/data":
                boolean signed = u.signDays.contains(today());
                int at = signed ? u.signDays.size() - 1 : u.signDays.size();
                List<Object> days = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    days.add(map("withdraw_id", "sign" + i, "money", yuan(30 + 20 * i), "type", "sign", "txType", 2, "is_today", i == at,
                            "is_signed", i < at || i == at && u.tasks.containsKey(today() + ":sign_withdraw") ? 1 : 0, "bind_zfb", u.zfb, "is_verify_captcha", !u.captchaOk && 30 + 20 * i >= 100,
                            "is_verify_phone", false, "captcha_id", "standin-captcha", "verify_mode", "", "jlsp_num", 1));
                }
                return map("daily_gold", days, "bind_zfb", u.zfb, "signed_finish", signed);
            case "api/cash/reward":
                count(u, "cash", 10);
                return gold(u, 10, 1);
            case "api/walk/reward":
            case "api/walk/save":
                count(u, "walk", 10);
                return gold(u, 20, 1);
            case "api/step/reward":
                count(u, p.getOrDefault("task_id", "step"), 10);
                return gold(u, 20, 1);
            case "api/gold/double":
                if (u.doubleGold == 0) throw new Refused("该奖励已翻倍");
                return gold(u, u.doubleGold, 0);
            case "api/reward/red":
                int red = 10 + 5 * count(u, "red", 5);
                u.fen += red;
                return map("red", red / 100.0, "balance", u.fen / 100.0, "difference", Math.max(0, 30 - u.fen) / 100.0);
            case "api/withdraw/coin":
                count(u, type.isEmpty() ? "earn_coin" : type, 5);
                return gold(u, 30, 1);
            case "api/withdraw/page":
                List<Object> opts = new ArrayList<>();
                for (int f : new int[]{30, 100, 500, 1000}) {
                    opts.add(map("withdraw_id", "w" + f, "money", f / 100f, "user_money", u.fen / 100f, "type", "normal", "prepay", 1,
                            "is_verify_captcha", !u.captchaOk && f >= 100, "captcha_id", "standin-captcha", "is_verify_phone", !u.phoneOk && f >= 100,
                            "bind_zfb", u.zfb, "bind_wx", u.wx, "isNeedWithdrawVideo", f < 100));
                }
                return map("balance", yuan(u.fen), "gold", u.gold, "list", opts);
            case "api/withdraw":
                long fen = Math.round(Double.parseDouble(p.getOrDefault("money", "0")) * 100);
                boolean reward = "sign".equals(type) || "extra".equals(type);   // sign-in and extra-video rewards are paid, not taken from the balance
                if (fen <= 0) throw new Refused("提现金额有误");
                if (!reward && fen > u.fen) throw new Refused("余额不足，当前余额" + yuan(u.fen) + "元");
                if ("1".equals(p.get("prepay"))) return map("prepay", 1, "money", yuan(fen));
                String pay = p.getOrDefault("pay_type", "2");
                if ("1".equals(pay) && !u.wx) throw new Refused("请先绑定微信");
                if (!"1".equals(pay) && !u.zfb) throw new Refused("请先绑定支付宝");
                if (fen >= 100 && !u.captchaOk) throw new Refused("请先完成安全验证");
                if (fen >= 100 && !reward && !u.phoneOk) throw new Refused("请先完成手机验证");
                if ("sign".equals(type) && !u.signDays.contains(today())) throw new Refused("请先完成今日签到");
                if ("extra".equals(type) && u.extraFinish < 3) throw new Refused("还需观看" + (3 - u.extraFinish) + "个视频");
                if (reward) count(u, type + "_withdraw", 1);
                if (!reward) u.fen -= fen;
                return paid(u, fen, "1".equals(pay) ? "微信" : "支付宝");
            case "api/extra/progress":
            case "api/extra/result":
            case "api/extra/watch":
                if (!path.equals("api/extra/progress") && u.extraFinish < 3) {
                    u.extraFinish++;
                    u.claimed.put("extra", System.currentTimeMillis());
                }
                return map("needNum", 3, "finishNum", u.extraFinish, "withdrawId", "extra", "captchaId", "standin-captcha",
                        "isVerifyCaptcha", false, "isVerifyPhone", false, "money", 0.3f, "type", "extra", "verifyMode", "",
                        "bind_wx", u.wx, "bind_zfb", u.zfb, "remain_num", u.tasks.containsKey(today() + ":extra_withdraw") ? 0 : 1);
            case "api/captcha/verify":
                u.captchaOk = StandInTokens.redeem("captcha", p.get("validate"));
                return map("result", u.captchaOk);
            case "api/captcha/report":
                u.captchaFails++;
                return map("captchaVerifyOut", u.captchaFails >= 3,
                        "captchaVerifyOutText", u.captchaFails >= 3 ? "今日验证次数已用完" : "验证失败，还可尝试" + (3 - u.captchaFails) + "次");
            case "api/phone/sms":
                if (!p.getOrDefault("phone", "").matches("1\\d{10}")) throw new Refused("手机号有误");
                StandInTokens.sms(p.get("phone"));
                return map("sent", true);
            case "api/phone/verify":
                if (!StandInTokens.redeem("phone", p.get("yzm")) && !StandInTokens.redeemSms(p.get("phone"), p.get("yzm"))) throw new Refused("手机号验证失败");
                u.phoneOk = true;
                return map("phone", p.get("phone"));
            case "api/login/wechat":
            case "api/bind/wechat":
                if (!StandInTokens.redeem("wx", p.get("code"))) throw new Refused("微信授权失败");
                u.wx = true;
                return login(u);
            case "api/login/alipay":
            case "api/alipay/bind":
                if (!StandInTokens.redeem("alipay", p.get("auth_code"))) throw new Refused("支付宝授权失败");
                u.zfb = true;
                return login(u);
            case "api/alipay/auth_str":
                return map("auth_str", "apiname=com.alipay.account.auth&app_id=standin&target_id=" + u.uid);
            case "api/me/page":
                List<Object> list = new ArrayList<>();
                String update = newer(LATEST_CODE, p.getOrDefault("version", "")) ? LATEST_VERSION : "";
                String[][] rowsMe = "2".equals(type)
                        ? new String[][]{{"账号管理", "zhgl", ""}, {"版本更新", "native://appUpgrade", update}, {"隐私政策", p.get("_h5") + "privacy", ""}, {"撤回隐私协议授权", "", ""}, {"当前版本", "native://version", ""}, {"提现记录", "native://history", ""}}
                        : new String[][]{{"提现记录", "native://history", ""}, {"用户协议", p.get("_h5") + "agreement", ""}, {"隐私政策", p.get("_h5") + "privacy", ""}, {"关于我们", p.get("_h5") + "about", ""}, {"版本更新", "native://appUpgrade", update}, {"联系客服", p.get("_h5") + "kefu", ""}};
                for (String[] r : rowsMe) list.add(map("text", r[0], "url", r[1], "notice", r[2], "version", r[1].matches("native://(appUpgrade|version)") ? p.get("app_version") : "", "h5Url", ""));
                return map("user", map("data", map("userhead", "", "nickname", u.wx || u.zfb ? u.nickname : "游客", "gold", new java.math.BigDecimal(u.gold).movePointLeft(4).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString())), "list", list); // gold in yuan, as the app shows it
            case "api/update/check":
                return newer(LATEST_CODE, p.getOrDefault("version", "")) ? map("version", LATEST_VERSION,
                        "notice", "修复已知问题，提升稳定性", "url", "https://example.invalid/walk-" + LATEST_VERSION + ".apk") : null;
            case "api/cashred/page":
                return map("rule_url", p.get("_h5") + "cashred_rule", "list", u.history);
            case "api/user/clear":
                users.remove(u.uid);
                return map("deleted", true, "uid", u.uid);
            default:
                throw new Refused("未知接口：" + path);
        }
    }

    private static Map<String, Object> paid(User u, long fen, String to) {
        Map<String, Object> r = map("money", yuan(fen), "withdraw_tips", yuan(fen) + "元已提现到" + to,
                "withdraw_tips2", "预计24小时内到账", "touxiang", "", "name", u.nickname, "msg", "提现" + yuan(fen) + "元到" + to);
        u.history.add(r);
        return r;
    }

    private Map<String, Object> login(User u) {
        return map("uid", u.uid, "token", StandInTokens.issue("session"));
    }

    static boolean newer(String latest, String have) {
        String[] a = latest.split("\\."), b = have.split("\\.");
        for (int i = 0; i < a.length; i++) {
            int x = Integer.parseInt(a[i]), y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }
}
