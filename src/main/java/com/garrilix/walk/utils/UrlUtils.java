/*
 * Recognises in-app links by their scheme prefix and takes the target from the URI's host.
 */
package com.garrilix.walk.utils;

import android.net.Uri;

/** In-app links have the form native://target (e.g. native://appUpgrade). */
public class UrlUtils {
    public static boolean isLink(String url) {
        return url != null && url.startsWith("native://");
    }

    /**
     * Reads the host of any URI, whether or not isLink holds for it.
     */
    public static String getTarget(String url) {
        return Uri.parse(url).getHost();
    }
}
