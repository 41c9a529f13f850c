// Stand-in for the zzxy HTTP library's manager: holds the request signers (HMAC-SHA256, one key each) and hands HTTP to OkHttp.
package com.zzxy.httplibrary;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import unnamed.RequestSigner;

public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private final Map<String, RequestSigner> signers = new HashMap<>();
    private final OkHttpClient client = new OkHttpClient();

    private HttpManager() {
        for (String k : new String[]{"1", "2", "3"}) {
            String key = "walk-signer-" + k;
            signers.put(k, content -> {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                StringBuilder sb = new StringBuilder();
                for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
                return sb.toString();
            });
        }
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public RequestSigner getSigner(String key) {
        return signers.get(key);
    }

    public OkHttpClient getClient() {
        return client;
    }

    public static boolean isValidResponse(Response response) {
        return response != null && response.isSuccessful();
    }
}
