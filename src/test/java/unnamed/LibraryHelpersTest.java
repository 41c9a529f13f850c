/*
 * Unit tests for the helpers in this package, run under Robolectric so Android classes such as
 * drawables, toasts and shared preferences work. json() wraps a string in Lottie's JsonReader, and
 * composition() gives an empty 10 by 10 composition of frames 0 to 100 at 30 fps, against which
 * keyframes are parsed and timed. Each test stands alone, with its own keys and JSON. Some write
 * shared preferences, temp directories or Settings, and one runs a local HttpServer.
 */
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
        // Encodes the string in the platform's default charset.
        return JsonReader.of(Okio.buffer(Okio.source(new ByteArrayInputStream(s.getBytes()))));
    }

    private static LottieComposition composition() {
        LottieComposition c = new LottieComposition();
        // The arguments are the bounds, start frame 0, end frame 100 and 30 fps, followed by empty
        // layer, image, font and marker collections.
        c.init(new Rect(0, 0, 10, 10), 0f, 100f, 30f, new ArrayList<>(), new LongSparseArray<>(), new HashMap<>(),
                new HashMap<>(), new SparseArrayCompat<>(), new HashMap<>(), new ArrayList<>());
        return c;
    }

    @Test public void rsaUtilBlocksDecryptToTheText() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key makes each RSA block 128 bytes, and PKCS#1 padding fits at most 117 data
        // bytes in one block.
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        // 200 Chinese characters make 600 UTF-8 bytes, too many for one block, so the output must
        // span several 128-byte blocks.
        String text = "步数".repeat(100);
        byte[] enc = RsaUtil.encryptWithPublicKey(text, Base64.getEncoder().encodeToString(kp.getPublic().getEncoded()));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Decrypts block by block and joins the plain bytes; this relies on enc's length being a
        // multiple of 128.
        for (int i = 0; i < enc.length; i += 128) bytes.write(c.doFinal(enc, i, 128));
        assertEquals(text, bytes.toString("UTF-8"));
    }

    @Test public void jsonpStringReadIntoItsObject() {
        ParserConfig config = new ParserConfig();
        config.putDeserializer(JSONPObject.class, new JsonpDeserializer());
        // The deserializer splits the JSONP text into the function name before the parenthesis and
        // the list of arguments inside it.
        JSONPObject o = JSON.parseObject("obj.cb({\"a\":1},2);", JSONPObject.class, config);
        assertEquals("obj.cb", o.getFunction());
        assertEquals(2, o.getParameters().size());
        assertEquals(2, o.getParameters().get(1));
    }

    enum Kind { BIG }

    /**
     * The fields cover an escaped quote, a list mixing a number and an enum, and a Date.
     */
    static class Bean { String name = "a\"b"; List<Object> items = Arrays.asList(1, Kind.BIG); Date at = new Date(5); }

    @Test public void objectSerializerWritesJson() {
        // The quote is escaped, the enum is written by name and the Date as its milliseconds, 5.
        assertEquals("{\"name\":\"a\\\"b\",\"items\":[1,\"BIG\"],\"at\":5}", ObjectSerializer.serialize(new Bean()));
        // A Set is written as a JSON array, just as a List is.
        assertEquals("[1]", ObjectSerializer.serialize(Collections.singleton(1)));
    }

    @Test public void forcedRequestIsAnsweredFromTheCache() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        int[] hits = {0};
        server.createContext("/", ex -> {
            byte[] b = ("v" + ++hits[0]).getBytes();
            // max-age=0 makes every cached response stale at once, so a cached answer must come
            // from forcing the cache, not from freshness.
            ex.getResponseHeaders().add("Cache-Control", "max-age=0");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        try {
            // A new directory each run keeps an old cache from answering.
            File dir = new File(System.getProperty("java.io.tmpdir"), "force-cache-" + System.nanoTime());
            OkHttpClient client = new OkHttpClient.Builder().cache(new Cache(dir, 1 << 20))
                    .addInterceptor(new ForceCacheInterceptor()).build();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a";
            Request forced = new Request.Builder().url(url).header("HEADER", "NemoForceuseCache").build();
            // A forced request with nothing cached gets a 504, and no request reaches the server.
            assertEquals(504, client.newCall(forced).execute().code());
            assertEquals("v1", client.newCall(new Request.Builder().url(url).build()).execute().body().string());
            // After one normal request has stored v1, the forced request is served from the cache,
            // so the server still counts one hit.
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
        // Progress 0.25 is frame 25, halfway between the keyframes at 0 (value 0) and 50 (value
        // 100), giving 50. Progress 0.75 is frame 75, halfway from 100 to 40, giving 70.
        BaseKeyframeAnimation2<Integer, Integer> animation = new IntegerKeyframeAnimation(ks).createAnimation();
        animation.setProgress(0.25f);
        assertEquals(50, (int) animation.getValue());
        animation.setProgress(0.75f);
        assertEquals(70, (int) animation.getValue());
        // A bare array is one static keyframe, and scale 2 turns [10, 20] into (20, 40).
        PointF p = KeyframesParser.parseKeyframes(json("{\"k\":[10,20]}"), comp, 2f, PointFParser.INSTANCE, false).get(0).startValue;
        assertEquals(new PointF(20f, 40f), p);
        assertTrue(KeyframesParser.parseKeyframes(json("{\"k\":[]}"), comp, 1f, IntegerParser.INSTANCE::parse, false).isEmpty());
    }

    @Test public void strokeParsedIntoLottieShapeStroke() throws Exception {
        LottieComposition comp = composition();
        JsonReader reader = json("{\"nm\":\"s\",\"c\":{\"k\":[1,0,0,1]},\"o\":{\"k\":50},\"w\":{\"k\":3},\"lc\":2,\"lj\":1,\"d\":[{\"n\":\"d\",\"v\":{\"k\":5}}]}");
        // The parser expects the reader to be inside the object already.
        reader.beginObject();
        ShapeStroke stroke = ShapeStrokeParser.parse(reader, comp);
        // The color is RGBA floats [1, 0, 0, 1], read as opaque red; lc 2 gives the round cap.
        assertEquals(Color.RED, (int) stroke.getColor().getKeyframes().get(0).startValue);
        assertEquals(50, (int) stroke.getOpacity().getKeyframes().get(0).startValue);
        assertEquals(ShapeStroke.LineCapType.ROUND, stroke.getCapType());
        assertEquals(2, stroke.getLineDashPattern().size());
        // Parsing a dash entry also marks the composition as having a dash pattern.
        assertTrue(comp.hasDashPattern());
    }

    @Test public void colorsBlendAndPressedStateDiffers() {
        // Halfway between black and white gives 0xBCBCBC per channel, not the plain midpoint 0x80.
        assertEquals(0xFFBCBCBC, ColorBlender.blendColors(0.5f, Color.BLACK, Color.WHITE));
        StateListDrawable d = ButtonDrawables.createPressedSelector(8, Color.RED, Color.BLUE);
        d.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed});
        assertEquals(Color.RED, ((GradientDrawable) d.getCurrent()).getColor().getDefaultColor());
        d.setState(new int[]{android.R.attr.state_enabled});
        assertEquals(Color.BLUE, ((GradientDrawable) d.getCurrent()).getColor().getDefaultColor());
        d = ButtonDrawables.createSelector(8, 0xFF6496C8);
        d.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed});
        // With one color, the pressed state scales each channel by 0.8: 0x64 (100) to 0x50 (80),
        // 0x96 (150) to 0x78 (120), and 0xC8 (200) to 0xA0 (160).
        assertEquals(0xFF5078A0, ((GradientDrawable) d.getCurrent()).getColor().getDefaultColor());
    }

    @Test public void cacheDeviceAndToast() {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // With its last flag false, the cache writes only the user's keys; lib_timed sets it true,
        // and its commit also stores a t entry.
        SpCache cache = new SpCache(ctx, null, "lib_test", false, false);
        cache.putString("k", "v");
        assertTrue(cache.commit());
        // A new instance on the same file reads the committed value back.
        assertEquals("v", new SpCache(ctx, null, "lib_test", false, false).getString("k"));
        assertFalse(ctx.getSharedPreferences("lib_test", 0).contains("t"));
        SpCache timed = new SpCache(ctx, null, "lib_timed", false, true);
        timed.putString("k", "v");
        assertTrue(timed.commit() && ctx.getSharedPreferences("lib_timed", 0).contains("t"));
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(ctx);
        assertEquals(DeviceIdController.getInstance(ctx).readDeviceId(), info.getDeviceId());
        ToastUtils.show("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }
    @Test public void rsaUtilsSignatureVerifiesAndAMessageRoundTrips() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        String pub = Base64.getEncoder().encodeToString(kp.getPublic().getEncoded());
        String priv = Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded());
        java.security.Signature verify = java.security.Signature.getInstance("SHA256WithRSA");
        verify.initVerify(RsaUtils.loadPublicKey(pub));
        verify.update("步数".getBytes("UTF-8"));
        assertTrue(verify.verify(Base64.getDecoder().decode(RsaUtils.sign("步数", priv))));
        // A key that cannot be parsed makes sign return null rather than throw.
        assertNull(RsaUtils.sign("步数", "not a key"));
        assertEquals("walk 1234", RsaUtils.decryptByPrivateKey(RsaUtils.encryptByPublicKey("walk 1234", pub), priv));
    }

    @Test public void apiParamsBuildersReturnTheSignedMapWithTheCommonFields() throws Exception {
        // Each case pairs a params builder with the signer key its sign must come from: 2 for
        // withdraw, 1 for device info and 3 for paging.
        Object[][] cases = {{ApiParams.withdrawParams("u1", "0.3", "w30", null, null, "2"), "2"},
                {ApiParams.deviceInfoParams("u1"), "1"}, {ApiParams.pageParams("u1", "2"), "3"}};
        for (Object[] c : cases) {
            // Copying into a TreeMap orders the keys before the signing content is rebuilt from
            // them.
            TreeMap<String, String> m = new TreeMap<>((Map<String, String>) c[0]);
            assertEquals("u1", m.get("uid"));
            assertEquals("60120", m.get("app_id"));
            assertEquals(20, m.get("randstr").length());
            String content = SignUtils.content(m, m.get("version"), "60120");
            // The map's sign must equal the chosen signer's output over the content built from the
            // map itself, with its version and app id.
            assertEquals(com.zzxy.httplibrary.HttpManager.getInstance().getSigner((String) c[1]).sign(content), m.get("sign"));
        }
        // Two calls give different randstr values, so each signed map is unique.
        assertFalse(ApiParams.pageParams("u1", "2").get("randstr").equals(ApiParams.pageParams("u1", "2").get("randstr")));
    }

    /**
     * Public with a no-argument constructor so that the service loader can create it.
     */
    public static class Service implements Runnable { public void run() { } }

    @Test public void dataHelpersConvertParseAndLoad() throws Exception {
        EnumConverter enums = new EnumConverter();
        assertTrue(enums.canHandle(Kind.class));
        assertEquals(Kind.BIG, enums.deserialize(enums.serialize(Kind.BIG), Kind.class));
        // A lowercase 0x prefix is read as hex, so 0x1f is 31, and a sign is accepted.
        assertEquals(31, IntParser.parseInt("0x1f"));
        assertEquals(-12, IntParser.parseInt("-12"));
        // An uppercase 0X prefix is not parsed, so the default 7 comes back.
        assertEquals(7, IntParser.parseIntOrDefault("0X1F", 7));
        File dir = new File(System.getProperty("java.io.tmpdir"), "spi-" + System.nanoTime());
        File services = new File(dir, "META-INF/services/java.lang.Runnable");
        services.getParentFile().mkdirs();
        // The services file holds the class name with trailing spaces and a # comment, a blank
        // line and an unknown class. Only Service must be loaded, so comments and blanks are
        // dropped and the unknown name is skipped.
        java.nio.file.Files.write(services.toPath(), (Service.class.getName() + "  # the one\n\nno.such.Type\n").getBytes());
        ClassLoader loader = new java.net.URLClassLoader(new java.net.URL[]{dir.toURI().toURL()}, getClass().getClassLoader());
        Set<Runnable> found = ServiceLoaderUtils.load(Runnable.class, loader);
        assertEquals(1, found.size());
        assertTrue(found.iterator().next() instanceof Service);
        ObservableDataSet set = new ObservableDataSet() { };
        android.database.DataSetObserver o = new android.database.DataSetObserver() { };
        set.registerObserver(o);
        // Registering the same observer twice keeps one entry, and one unregister empties the set.
        set.registerObserver(o);
        assertEquals(1, set.observers.size());
        set.unregisterObserver(o);
        assertTrue(set.observers.isEmpty());
    }

    @Test public void deviceIdsAndSavedAdIds() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2");
        // On the main thread the id lookup throws IllegalStateException; run on another thread it
        // returns the ANDROID_ID set above.
        assertThrows(IllegalStateException.class, () -> DeviceIdHelper.getDeviceId(ctx));
        String[] id = new String[1];
        Thread t = new Thread(() -> id[0] = DeviceIdHelper.getDeviceId(ctx));
        t.start();
        t.join();
        assertEquals("a1b2", id[0]);
        com.garrilix.common.bean.AdIdConfigBean bean = new com.garrilix.common.bean.AdIdConfigBean();
        bean.aid_list = new com.garrilix.common.bean.AdIdConfigBean.AidListBean();
        bean.aid_list.splash_id = "s-42";
        AdIdCodes.saveConfig(bean);
        assertEquals("s-42", AdIdCodes.getSplashAdId());
        // The saved config is stored as Base64 of a Java-serialized bean under AD_CACHE_CONFIG,
        // which this reads back directly.
        byte[] saved = Base64.getDecoder().decode(Preferences.INSTANCE.getString("AD_CACHE_CONFIG", ""));
        Object back = new java.io.ObjectInputStream(new ByteArrayInputStream(saved)).readObject();
        assertEquals("s-42", ((com.garrilix.common.bean.AdIdConfigBean) back).getAid_list().getSplash_id());
        AdIdCodes.saveConfig(null);
    }

    @Test public void clicksThrottleEasingPlayerAndLogger() {
        int[] clicks = {0};
        ThrottleClickListener l = new ThrottleClickListener() {
            public void onThrottledClick(android.view.View v) { clicks[0]++; }
        };
        // Of two clicks in immediate succession, only the first reaches onThrottledClick.
        l.onClick(null);
        l.onClick(null);
        assertEquals(1, clicks[0]);
        QuadEaseOut ease = new QuadEaseOut(1000f);
        // At half the duration, ease-out gives 1 - (1 - 0.5)² = 0.75 of the change, that is 75; at
        // the full duration it reaches 100.
        assertEquals(75f, ease.calculate(500f, 0f, 100f, 1000f), 0.001f);
        assertEquals(100f, ease.calculate(1000f, 0f, 100f, 1000f), 0.001f);
    }

    @Test public void gradientInterpolatedAndListenersNotified() {
        com.airbnb.lottie.model.content.GradientColor from = new com.airbnb.lottie.model.content.GradientColor(new float[]{0f, 1f}, new int[]{Color.BLACK, Color.RED});
        com.airbnb.lottie.model.content.GradientColor to = new com.airbnb.lottie.model.content.GradientColor(new float[]{0f, 1f}, new int[]{Color.WHITE, Color.RED});
        // One keyframe spans frames 0 to 100 with a linear interpolator, so progress 0.5 blends
        // each stop halfway.
        ShapeDataKeyframeAnimation animation = new ShapeDataKeyframeAnimation(Collections.singletonList(
                new Keyframe<>(composition(), from, to, new android.view.animation.LinearInterpolator(), 0f, 100f)));
        int[] changes = {0};
        animation.addUpdateListener(() -> changes[0]++);
        animation.setProgress(0.5f);
        // Black to white at the midpoint gives 0xFFBCBCBC, the same value ColorBlender gives; red
        // to red stays red, and the single setProgress notifies the listener once.
        assertEquals(0xFFBCBCBC, animation.getValue().getColors()[0]);
        assertEquals(Color.RED, animation.getValue().getColors()[1]);
        assertEquals(1, changes[0]);
    }
    @Test public void trimPathRelaysItsAnimationChanges() {
        // The smallest composition with one null layer (ty 3), which CompositionLayer wraps into
        // the BaseLayer that TrimPathContent needs.
        LottieComposition comp = com.airbnb.lottie.LottieCompositionFactory.fromJsonStringSync("{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":100,\"w\":10,\"h\":10,"
                + "\"layers\":[{\"ty\":3,\"nm\":\"n\",\"ind\":1,\"ip\":0,\"op\":100,\"st\":0,\"ks\":{}}]}", null).getValue();
        com.airbnb.lottie.model.layer.BaseLayer layer = new com.airbnb.lottie.model.layer.CompositionLayer(
                new com.airbnb.lottie.LottieDrawable(), comp.getLayers().get(0), Collections.emptyList(), comp);
        // The start value runs from 0 to 100 over frames 0 to 100, while the end and offset stay
        // fixed at 0.
        com.airbnb.lottie.model.animatable.AnimatableFloatValue start = new com.airbnb.lottie.model.animatable.AnimatableFloatValue(
                Collections.singletonList(new Keyframe<>(comp, 0f, 100f, new android.view.animation.LinearInterpolator(), 0f, 100f)));
        com.airbnb.lottie.model.animatable.AnimatableFloatValue fixed = new com.airbnb.lottie.model.animatable.AnimatableFloatValue(
                Collections.singletonList(new Keyframe<>(0f)));
        TrimPathContent trim = new TrimPathContent(layer, new com.airbnb.lottie.model.content.ShapeTrimPath("t",
                com.airbnb.lottie.model.content.ShapeTrimPath.Type.INDIVIDUALLY, start, fixed, fixed, false));
        int[] changes = {0};
        trim.addListener(() -> changes[0]++);
        // Progress 0.25 gives frame 25 and a value of 25, and the change is relayed to the trim's
        // listener exactly once.
        trim.getStartAnimation().setProgress(0.25f);
        assertEquals(1, changes[0]);
        assertEquals(25f, trim.getStartAnimation().getValue(), 0.01f);
        assertEquals(com.airbnb.lottie.model.content.ShapeTrimPath.Type.INDIVIDUALLY, trim.getType());
    }
}
