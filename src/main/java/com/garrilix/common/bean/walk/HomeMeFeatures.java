/*
 * Only namespaces the nested DataBean and its ListBean; neither outer class declares fields or
 * methods.
 */
package com.garrilix.common.bean.walk;

import java.io.Serializable;

public class HomeMeFeatures {
    public static class DataBean {
        /**
         * Serializable with a fixed serialVersionUID of 1, so it can be written out whole. Its
         * strings are null and both flags false until set.
         */
        public static class ListBean implements Serializable {
            private static final long serialVersionUID = 1L;
            public String text, url, notice, version, h5Url;
            public boolean hideDivider, first;

            public String getText() { return text; }
            public String getUrl() { return url; }
            public String getNotice() { return notice; }
            public String getVersion() { return version; }
            public String getH5Url() { return h5Url; }
            public boolean isHideDivider() { return hideDivider; }
            /**
             * hideDivider and first are the only values with setters.
             */
            public void setHideDivider(boolean hideDivider) { this.hideDivider = hideDivider; }
            public boolean isFirst() { return first; }
            public void setFirst(boolean first) { this.first = first; }
        }
    }
}
