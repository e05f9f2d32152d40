package com.cyvivio.app.base

import android.webkit.WebView
import com.cyvivio.R

/**
 * An AbsWebFragment whose web view takes the height of the page's content, for pages placed
 * inside a scrolling parent or a pager. The height is measured once the page has loaded.
 */
abstract class AbsWebHeightAuto2Fragment : AbsWebFragment() {

    override fun getLayoutResource(): Int = R.layout.fragment_web_auto

    override fun needShowProgressBarBelowTitle(): Boolean = false

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        val web = view ?: getWebView() ?: return
        web.evaluateJavascript("(function(){return document.body.scrollHeight;})()") { value ->
            val cssHeight = value?.trim('"')?.toFloatOrNull() ?: return@evaluateJavascript
            if (cssHeight <= 0f) return@evaluateJavascript
            val height = (cssHeight * web.resources.displayMetrics.density + 0.5f).toInt()
            val params = web.layoutParams ?: return@evaluateJavascript
            if (params.height != height) {
                params.height = height
                web.layoutParams = params
            }
        }
    }
}
