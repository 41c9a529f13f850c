// Stand-in for the XPopup library (com.lxj.xpopup): builder options (ሼ maxWidth, ʗ popupWidth, ᅅ back / œ outside dismiss) handed to the popup.
package com.lxj.xpopup;

import android.content.Context;
import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    public static class Builder {
        private int maxWidth, popupWidth;
        private boolean backDismiss = true, outsideDismiss = true;

        public Builder(Context context) {}

        public Builder ሼ(int w) { maxWidth = w; return this; }

        public Builder ʗ(int w) { popupWidth = w; return this; }

        public Builder ᅅ(boolean b) { backDismiss = b; return this; }

        public Builder œ(boolean b) { outsideDismiss = b; return this; }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setOptions(maxWidth, popupWidth, backDismiss, outsideDismiss);
            return popup;
        }
    }
}
