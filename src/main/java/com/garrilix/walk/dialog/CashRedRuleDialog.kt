/*
 * Shows a rule page in a WebView inside a centered popup and holds back the confirm action until
 * the page has loaded and a three-second countdown has run. initWebView creates a JLWebView,
 * starts loading the URL and registers this dialog as its loading listener. onPageFinished then
 * starts the countdown, and only when the countdown ends does okBtn get a click listener that
 * confirms and dismisses. onDestroy detaches and destroys the WebView.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.garrilix.common.webview.JLWebView
import com.garrilix.walk.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.Logger
import unnamed.WebLoadingListener

@SuppressLint("ViewConstructor")
class CashRedRuleDialog(private val activity: Activity,
                        private val url: String,
                        private val confirmCallback: () -> Unit) :CenterPopupView(activity), WebLoadingListener {
    /**
     * Set when the first countdown starts; later onPageFinished calls return early, so the
     * countdown does not restart.
     */
    private var pageLoaded = false
    private var webView: JLWebView? = null
    private var ruleWebViewLayout: FrameLayout? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_cash_red_rule
    }

    override fun getPopupHeight(): Int {
        return 0
    }

    override fun getPopupWidth(): Int {
        return 0
    }

    override fun onCreate() {
        super.onCreate()
        // Shows the starting count before the page loads; no click listener is set here, so
        // tapping does nothing yet.
        findViewById<TextView>(R.id.okBtn).text = "我已经知晓(${3})";
        initWebView();
    }

    private fun initWebView() {
        ruleWebViewLayout = findViewById<FrameLayout>(R.id.ruleWebView)
        webView = JLWebView(activity,activity)
        webView?.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        webView?.loadUrl(url)
        webView?.setWebLoadingListener(this@CashRedRuleDialog)
        Logger.d("CashRedRuleDialog", "loadUrl = $url")
        // Clears the container so it holds only this WebView.
        ruleWebViewLayout?.removeAllViews()
        ruleWebViewLayout?.addView(webView)

    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.run {
            // Detach from the parent layout before destroying the WebView.
            (this.parent as ViewGroup?)?.removeView(webView)
            destroy()
            webView = null
        }

    }

    private fun startCountdown() {
        // Runs in the popup's lifecycle scope, so the delays stop with that lifecycle.
        lifecycleScope.launch {
            if (pageLoaded){
                return@launch
            }
            pageLoaded = true
            val okBtn = findViewById<TextView>(R.id.okBtn)
            okBtn.apply {
                    // Counts 3, 2, 1, and each label stays for 1000 ms, so the plain label and the
                    // listener appear after about three seconds.
                    for (second in 3 downTo 1) {
                        text = "我已经知晓($second)"
                        delay(1000)
                    }
                    text = "我已经知晓"
                setOnClickListener{
                    confirmCallback()
                    dismiss()
                }
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        startCountdown()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {

    }

    override fun onWebLoadingEvent() {

    }

}
