/*
 * Each call yields a fresh builder for the given context; nothing is cached.
 */
package unnamed;

import android.content.Context;

import com.lxj.xpopup.XPopup;

/** Same builder as PopupUtils. */
public class PopupHelper {
    public static XPopup.Builder builder(Context context) {
        return PopupUtils.builder(context);
    }
}
