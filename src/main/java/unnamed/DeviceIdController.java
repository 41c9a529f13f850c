/*
 * Keeps one instance built on the application context, so passing an Activity does not keep that
 * Activity alive. The id is a random UUID created on the first read and stored, so later reads
 * return the same value until the app's data is cleared.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Keeps this install's device id in its own preference file; made on the first read. */
public class DeviceIdController {
    private static DeviceIdController instance;
    private final SharedPreferences sp;

    private DeviceIdController(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("device_id", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceIdController getInstance(Context context) {
        if (instance == null) instance = new DeviceIdController(context);
        return instance;
    }

    public synchronized String readDeviceId() {
        String id = sp.getString("id", null);
        if (id == null) {
            // The id is 32 hex characters: the UUID with its dashes removed.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is stored before it is returned.
            sp.edit().putString("id", id).commit();
        }
        return id;
    }
}
