/*
 * Forwards log calls to a single static Logger, and does nothing while none is installed.
 */
package unnamed;

/**
 * A class that lets us intercept logs.
 */
public class Log2 {

    private static Logger logger;

    public static void log(String tag, Throwable e, String description, Object... params) {
        if (logger != null) {
            logger.log(tag, e, description, params);
        }
    }

    public interface Logger {

        void log(String tag, Throwable e, String description, Object... params);
    }
}
