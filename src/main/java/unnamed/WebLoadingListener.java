/*
 * Matches the WebViewClient page start and finish and WebChromeClient progress signatures, plus
 * one extra event.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;

/** Page loading events of a JLWebView. */
public interface WebLoadingListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onProgressChanged(WebView view, int newProgress);

    void onWebLoadingEvent();
}
