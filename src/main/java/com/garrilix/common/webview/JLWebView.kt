/*
 * Wraps a WebView whose client and chrome client forward loading events to one optional listener.
 * The host sets the listener after construction, and any event that arrives while no listener is
 * set is dropped.
 */
package com.garrilix.common.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import unnamed.WebLoadingListener

/** The app's WebView: scripts and storage on, page start/finish/progress/error forwarded to the listener. */
@SuppressLint("SetJavaScriptEnabled")
class JLWebView(context: Activity, activity: Activity) : WebView(context) {
    private var listener: WebLoadingListener? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Page start and finish arrive through the WebViewClient, but progress arrives only
        // through the WebChromeClient, so both are needed to feed the listener.
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) { listener?.onPageStarted(view, url, favicon) }
            override fun onPageFinished(view: WebView, url: String?) { listener?.onPageFinished(view, url) }
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only main-frame failures are reported. A failing image or script on a page that
                // otherwise loaded does not count as a load error.
                if (request.isForMainFrame) listener?.onWebLoadingEvent()
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) { listener?.onProgressChanged(view, newProgress) }
        }
    }

    fun setWebLoadingListener(l: WebLoadingListener?) { listener = l }
}
