package unnamed;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.parser.IntegerParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.*;

import javax.crypto.Cipher;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {
    private static JsonReader json(String s) {
        return JsonReader.of(Okio.buffer(Okio.source(new ByteArrayInputStream(s.getBytes()))));
    }

    private static LottieComposition composition() {
        LottieComposition c = new LottieComposition();
        c.init(new Rect(0, 0, 10, 10), 0f, 100f, 30f, new ArrayList<>(), new LongSparseArray<>(), new HashMap<>(),
                new HashMap<>(), new SparseArrayCompat<>(), new HashMap<>(), new ArrayList<>());
        return c;
    }

    @Test public void rsaUtilBlocksDecryptToTheText() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        String text = "步数".repeat(100);
        byte[] enc = RsaUtil.encryptWithPublicKey(text, Base64.getEncoder().encodeToString(kp.getPublic().getEncoded()));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < enc.length; i += 128) bytes.write(c.doFinal(enc, i, 128));
        assertEquals(text, bytes.toString("UTF-8"));
    }

    @Test public void jsonpStringReadIntoItsObject() {
        ParserConfig config = new ParserConfig();
        config.putDeserializer(JSONPObject.class, new JsonpDeserializer());
        JSONPObject o = JSON.parseObject("obj.cb({\"a\":1},2);", JSONPObject.class, config);
        assertEquals("obj.cb", o.getFunction());
        assertEquals(2, o.getParameters().size());
        assertEquals(2, o.getParameters().get(1));
    }

    enum Kind { BIG }

    static class Bean { String name = "a\"b"; List<Object> items = Arrays.asList(1, Kind.BIG); Date at = new Date(5); }

    @Test public void objectSerializerWritesJson() {
        assertEquals("{\"name\":\"a\\\"b\",\"items\":[1,\"BIG\"],\"at\":5}", ObjectSerializer.serialize(new Bean()));
        assertEquals("[1]", ObjectSerializer.serialize(Collections.singleton(1)));
    }

    @Test public void forcedRequestIsAnsweredFromTheCache() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        int[] hits = {0};
        server.createContext("/", ex -> {
            byte[] b = ("v" + ++hits[0]).getBytes();
            ex.getResponseHeaders().add("Cache-Control", "max-age=0");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        try {
            File dir = new File(System.getProperty("java.io.tmpdir"), "force-cache-" + System.nanoTime());
            OkHttpClient client = new OkHttpClient.Builder().cache(new Cache(dir, 1 << 20))
                    .addInterceptor(new ForceCacheInterceptor()).build();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a";
            Request forced = new Request.Builder().url(url).header("HEADER", "NemoForceuseCache").build();
            assertEquals(504, client.newCall(forced).execute().code());
            assertEquals("v1", client.newCall(new Request.Builder().url(url).build()).execute().body().string());
            assertEquals("v1", client.newCall(forced).execute().body().string());
            assertEquals(1, hits[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test public void keyframesParsedAndInterpolated() throws Exception {
        LottieComposition comp = composition();
        List<Keyframe<Integer>> ks = KeyframesParser.parseKeyframes(
                json("{\"k\":[{\"t\":0,\"s\":[0]},{\"t\":50,\"s\":[100]},{\"t\":100,\"s\":[40]}]}"),
                comp, 1f, IntegerParser.INSTANCE::parse, false);
        BaseKeyframeAnimation2<Integer, Integer> animation = new IntegerKeyframeAnimation(ks).createAnimation();
        animation.setProgress(0.25f);
        assertEquals(50, (int) animation.getValue());
        animation.setProgress(0.75f);
        assertEquals(70, (int) animation.getValue());
        PointF p = KeyframesParser.parseKeyframes(json("{\"k\":[10,20]}"), comp, 2f, PointFParser.INSTANCE, false).get(0).startValue;
        assertEquals(new PointF(20f, 40f), p);
    }

    @Test public void strokeParsedIntoLottieShapeStroke() throws Exception {
        LottieComposition comp = composition();
        JsonReader reader = json("{\"nm\":\"s\",\"c\":{\"k\":[1,0,0,1]},\"o\":{\"k\":50},\"w\":{\"k\":3},\"lc\":2,\"lj\":1,\"d\":[{\"n\":\"d\",\"v\":{\"k\":5}}]}");
        reader.beginObject();
        ShapeStroke stroke = ShapeStrokeParser.parse(reader, comp);
        assertEquals(Color.RED, (int) stroke.getColor().getKeyframes().get(0).startValue);
        assertEquals(50, (int) stroke.getOpacity().getKeyframes().get(0).startValue);
        assertEquals(ShapeStroke.LineCapType.ROUND, stroke.getCapType());
        assertEquals(2, stroke.getLineDashPattern().size());
        assertTrue(comp.hasDashPattern());
    }

    @Test public void colorsBlendAndPressedStateDiffers() {
        assertEquals(0xFFBCBCBC, ColorBlender.blendColors(0.5f, Color.BLACK, Color.WHITE));
        StateListDrawable d = ButtonDrawables.createPressedSelector(8, Color.RED, Color.BLUE);
        d.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed});
        assertEquals(Color.RED, ((GradientDrawable) d.getCurrent()).getColor().getDefaultColor());
        d.setState(new int[]{android.R.attr.state_enabled});
        assertEquals(Color.BLUE, ((GradientDrawable) d.getCurrent()).getColor().getDefaultColor());
    }

    @Test public void cacheDeviceAndToast() {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        SpCache cache = new SpCache(ctx, null, "lib_test", false, false);
        cache.putString("k", "v");
        assertTrue(cache.commit());
        assertEquals("v", new SpCache(ctx, null, "lib_test", false, false).getString("k"));
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(ctx);
        assertEquals(DeviceIdController.getInstance(ctx).readDeviceId(), info.getDeviceId());
        ToastUtils.show("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }
}
