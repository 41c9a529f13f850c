/*
 * Reads its extras, builds a JLWebView with itself as the loading listener, places it at full size
 * in the container and loads the URL. From then on, the listener callbacks drive one progress bar.
 * A missing URL or title becomes an empty string.
 */
package com.garrilix.common.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.common.R
import unnamed.WebLoadingListener

/** In-app web page: loads the "Url" extra under the "Title" extra; "isShowClose" shows a close button. */
class WebViewActivity : AppCompatActivity(), WebLoadingListener {
    private lateinit var webView: JLWebView
    private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<TextView>(R.id.web_title).text = intent.getStringExtra("Title") ?: ""
        findViewById<View>(R.id.web_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.web_close).apply {
            visibility = if (intent.getBooleanExtra("isShowClose", false)) View.VISIBLE else View.GONE
            setOnClickListener { finish() }
        }
        progress = findViewById(R.id.web_progress)
        webView = JLWebView(this, this)
        // The listener is set before loadUrl, so the first onPageStarted already reaches this
        // activity and shows the bar.
        webView.setWebLoadingListener(this)
        // -1 is MATCH_PARENT, so the web page fills the container in both directions.
        findViewById<FrameLayout>(R.id.web_container).addView(webView, FrameLayout.LayoutParams(-1, -1))
        webView.loadUrl(intent.getStringExtra("Url") ?: "")
    }

    override fun onBackPressed() {
        // Back steps through the page history first. The activity closes only when the WebView has
        // no earlier page left.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) { progress.visibility = View.VISIBLE }
    override fun onPageFinished(view: WebView?, url: String?) { progress.visibility = View.GONE }
    override fun onProgressChanged(view: WebView?, newProgress: Int) { progress.progress = newProgress }
    /**
     * A main-frame load error hides the bar the same way a finished page does, so a failed load
     * does not leave it spinning.
     */
    override fun onWebLoadingEvent() { progress.visibility = View.GONE }
}
