// Stand-in for the XPopup library (com.lxj.xpopup): the builder options the app sets, handed to the popup.
package com.lxj.xpopup;

import android.content.Context;
import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    public static class Builder {
        private final Context context;
        private int maxWidth, popupWidth;
        private boolean backDismiss = true, outsideDismiss = true;

        public Builder(Context context) { this.context = context; }

        /** maxWidth */
        public Builder ሼ(int w) { maxWidth = w; return this; }

        /** popupWidth */
        public Builder ʗ(int w) { popupWidth = w; return this; }

        /** dismissOnBackPressed */
        public Builder ᅅ(boolean b) { backDismiss = b; return this; }

        /** dismissOnTouchOutside */
        public Builder œ(boolean b) { outsideDismiss = b; return this; }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setOptions(maxWidth, popupWidth, backDismiss, outsideDismiss);
            return popup;
        }
    }
}
