package com.cyvivio.app.main.web.contract

import android.content.Context
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.cyvivio.app.main.web.bean.CommandBean
import com.github.lzyzsd.jsbridge.CallBackFunction

/**
 * The H5 container: [View] is the bridge side (WebViewHelper) that talks to the page, [ViewHandler]
 * is the screen hosting the WebView (an activity or fragment), which gets the page's events and may
 * take over a command before the helper's default handling.
 */
interface WebContract {

    interface View {
        /** The context the page runs in. */
        val viewContext: Context

        /** Font size index the page is told about (ThemeUtil's font size). */
        var fontSize: Int

        /** Calls the page's "executeJS" handler with {name, params}. */
        fun <T> callBackJs(name: String?, params: T)

        /** Same as [callBackJs], with params put as they are (e.g. a JSONObject). */
        fun callBackJs2(name: String?, params: Any?)

        /**
         * A command the helper did not handle itself. cmdType: 0 "msg", 1 "view", 2 "url", -1
         * anything else.
         */
        fun receiveCommand(cmdType: Int, commandBean: CommandBean, function: CallBackFunction?)
    }

    interface ViewHandler {
        /** The page wants a view shown full screen (HTML5 video). */
        fun onShowCustomView(view: android.view.View?, callback: WebChromeClient.CustomViewCallback?)

        /** The full-screen view is to be closed. */
        fun onHideCustomView()

        /**
         * @return false to let the WebView load the request itself; true when the screen took it
         * over (the helper then only opens a PDF link in PdfActivity)
         */
        fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean

        /** The page asks for landscape (true) or portrait (false). */
        fun onLandscapeChanged(isLandscape: Boolean)

        fun onReceivedTitle(view: WebView?, title: String?)

        fun onProgressChanged(view: WebView?, newProgress: Int)

        fun onPageFinished(view: WebView?, url: String?)

        /** A "tel:" link was tapped; @return true when it was handled. */
        fun onCallPhone(phoneUrl: String?): Boolean

        /** The page sets the text of the title's right button (urlMenu, nativeMenu, eventMenu). */
        fun onReceivedRightTitle(rightText: String?, bean: CommandBean?)

        /** @return true when the screen handled the command, so the helper leaves it alone. */
        fun receiveCommand(cmdType: Int, bean: CommandBean?, function: CallBackFunction?): Boolean
    }
}
