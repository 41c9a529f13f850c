/*
 * Returns an empty suffix for any context, ignoring the context.
 */
package unnamed;

import android.content.Context;

public class SuffixUtils {
    public static String getSuffix(Context context) { return ""; }
}
