/*
 * getId may throw any exception, so callers must catch failures from each source.
 */
package unnamed;

import android.content.Context;

/** A source of the device's advertising-style id. */
public interface DeviceIdProvider {
    String getId(Context context) throws Exception;
}
