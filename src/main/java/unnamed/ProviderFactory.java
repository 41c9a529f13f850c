/*
 * The returned provider reads ANDROID_ID through whichever context it is later called with.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/** No vendor id SDK is on board, so every device gets the ANDROID_ID provider. */
public class ProviderFactory {
    public static DeviceIdProvider create(Context context) {
        return ctx -> Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
