/*
 * Delegates every call to ScreenUtil; width is simply another name for getScreenWidth.
 */
package unnamed;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) { return ScreenUtil.getScreenWidth(context); }

    public static int getScreenHeight(Context context) { return ScreenUtil.getScreenHeight(context); }

    public static int width(Context context) { return ScreenUtil.getScreenWidth(context); }
}
