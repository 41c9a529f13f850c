/*
 * release dismisses the held dialog only while it is showing and always drops the reference, so
 * repeat calls are harmless.
 */
package unnamed;

import android.app.Dialog;

/** Holds a dialog shown by a page and dismisses it on release. */
public class DialogHelper {
    private Dialog dialog;

    public void release() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
