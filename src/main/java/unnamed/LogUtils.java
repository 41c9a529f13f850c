/*
 * Forwards to Logger.d, which logs a null message as empty text.
 */
package unnamed;

public class LogUtils {
    public static void d(String tag, String msg) { Logger.d(tag, msg); }
}
