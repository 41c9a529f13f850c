// Stand-in for the captcha, phone-check, SMS gateway and WeChat/Alipay sign-in services' tokens: issued to the app (or the phone's inbox), redeemed once by the server stand-in.
package com.garrilix.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInTokens {
    private static final Set<String> USED = Collections.synchronizedSet(new HashSet<>());
    private static final Map<String, String> INBOX = new ConcurrentHashMap<>();

    public static void sms(String phone) {
        String code = String.format("%06d", new SecureRandom().nextInt(1_000_000));
        INBOX.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    public static String inbox(String phone) {
        return INBOX.get(phone);
    }

    public static boolean redeemSms(String phone, String code) {
        return phone != null && code != null && INBOX.remove(phone, code);
    }

    public static String issue(String kind) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        return kind + "-" + nonce + "-" + mac(kind + nonce);
    }

    public static boolean redeem(String kind, String token) {
        String[] p = token == null ? new String[0] : token.split("-");
        return p.length == 3 && p[0].equals(kind) && p[2].equals(mac(kind + p[1])) && USED.add(token);
    }

    private static String mac(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("walk-standin:" + s).getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < 8; i++) sb.append(String.format("%02x", d[i]));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
