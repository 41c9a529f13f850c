/*
 * Returns a device identifier from a provider that ProviderFactory builds on first use.
 * getDeviceId rejects a null context and calls made on the main thread. It then runs initProvider
 * and asks the provider for the id. A missing provider, or any exception the provider throws,
 * becomes a null result.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public class DeviceIdHelper {
    public static DeviceIdProvider provider;
    public static boolean initialized;

    public synchronized static String getDeviceId(Context ctx) {
        if (ctx == null) {
            throw new RuntimeException("Context is null");
        }
        // The check compares the caller's looper with the main looper, so a worker thread that has
        // no looper also passes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        } else {
            initProvider(ctx);
            if (provider != null) {
                try {
                    return provider.getId(ctx);
                } catch (Exception e) {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    // 只创建一次 provider，创建失败也不再重试
    public static void initProvider(Context ctx) {
        // The outer check skips the lock once a provider exists or an attempt has been made. The
        // inner check stops two threads that both passed the outer check from creating it twice.
        if (provider == null && !initialized) {
            synchronized(DeviceIdHelper.class) {
                if (provider == null && !initialized) {
                    provider = ProviderFactory.create(ctx);
                    initialized = true;
                }
            }
        }

    }
}
