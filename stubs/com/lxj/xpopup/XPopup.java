// Stand-in for the XPopup library (com.lxj.xpopup): builder options (maxWidth, popupWidth, dismiss on back / outside touch) handed to the popup.
package com.lxj.xpopup;

import android.content.Context;
import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    public static class Builder {
        private int maxWidth, popupWidth;
        private boolean backDismiss = true, outsideDismiss = true;

        public Builder(Context context) {}

        public Builder maxWidth(int w) { maxWidth = w; return this; }

        public Builder popupWidth(int w) { popupWidth = w; return this; }

        public Builder dismissOnBackPressed(boolean b) { backDismiss = b; return this; }

        public Builder dismissOnTouchOutside(boolean b) { outsideDismiss = b; return this; }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setOptions(maxWidth, popupWidth, backDismiss, outsideDismiss);
            return popup;
        }
    }
}
