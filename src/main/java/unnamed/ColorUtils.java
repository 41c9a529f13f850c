/*
 * Darkens a colour for a pressed state by scaling each RGB channel to four fifths and keeping
 * alpha; a channel of 200 becomes 160.
 */
package unnamed;

import android.graphics.Color;

public class ColorUtils {
    public static int toPressedColor(int color) {
        return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
    }
}
