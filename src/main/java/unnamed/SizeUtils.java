/*
 * Sizes derived from the screen: a width cap and the full height.
 */
package unnamed;

import android.content.Context;

public class SizeUtils {
    /**
     * Integer 85 percent: a 1080-pixel width gives 918.
     */
    public static int maxWidth(Context context) { return ScreenUtil.getScreenWidth(context) * 85 / 100; }

    public static int screenHeight(Context context) { return ScreenUtil.getScreenHeight(context); }
}
