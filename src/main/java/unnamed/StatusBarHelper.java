package unnamed;

import android.view.View;

public class StatusBarHelper {
    /** Sets the view's top padding (the status-bar height the caller passes). */
    public static void setPadding(View view, int top) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }
}
