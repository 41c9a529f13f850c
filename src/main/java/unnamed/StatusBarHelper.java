/*
 * Replaces only the top padding of a view.
 */
package unnamed;

import android.view.View;

public class StatusBarHelper {
    public static void setPadding(View view, int top) {
        // The left, right and bottom values are read back so they stay as they are.
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }
}
