package unnamed;

import android.content.Context;

public class SuffixUtils {
    /** Text after a row notice: none in this build. */
    public static String getSuffix(Context context) { return ""; }
}
