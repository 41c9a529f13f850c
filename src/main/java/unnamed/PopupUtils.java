/*
 * Returns a new XPopup builder with no options set, so callers chain their own.
 */
package unnamed;

import android.content.Context;

import com.lxj.xpopup.XPopup;

/** Makes the XPopup builder the centre popups are shown with. */
public class PopupUtils {
    public static XPopup.Builder builder(Context context) {
        return new XPopup.Builder(context);
    }
}
