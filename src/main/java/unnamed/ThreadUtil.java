/*
 * Runs DelayedTask work on the main thread through one shared main-looper Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(DelayedTask task) {
        // On the main thread the task runs inline, before the call returns; elsewhere it is
        // posted.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else MAIN.post(task);
    }

    public static void runOnMain(DelayedTask task) { runOnUiThread(task); }

    /**
     * Always posts, even from the main thread.
     */
    public static void postDelayed(DelayedTask task, long delayMs) { MAIN.postDelayed(task, delayMs); }
}
