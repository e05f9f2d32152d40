package com.cyvivio.app.base

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.main.web.bean.CommandBean
import com.cyvivio.app.main.web.contract.WebContract
import com.cyvivio.app.main.web.presenter.WebViewHelper
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction

/**
 * A page showing one H5 address (argument "url") in a BridgeWebView wired to the app's JS bridge
 * (WebViewHelper). The layout has a title row (hidden unless a subclass fills and shows it), a
 * progress bar under it and the web view.
 */
abstract class AbsWebFragment : BaseFragment(), WebContract.ViewHandler {

    /** 当前页面地址。 */
    private var mUrl: String = ""

    /** 当前页面地址，initData 时加载。 */
    val url: String
        get() = mUrl

    /** Sets the address (before initData it is the one loaded then). */
    fun setUrl(url: String) {
        mUrl = url
    }

    private var webView: BridgeWebView? = null
    private var webRootLayout: LinearLayout? = null
    private var webTitleLayout: LinearLayout? = null
    private var titleView: TextView? = null
    private var progressBar: ProgressBar? = null
    protected var webViewHelper: WebViewHelper? = null

    override fun getLayoutResource(): Int = R.layout.fragment_web

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        mUrl = bundle?.getString("url") ?: ""
    }

    /** 初始化子类控件，在 WebView 准备好之后调用。 */
    abstract fun initChildLayout()

    /** 初始化子类数据，在页面开始加载之前调用。 */
    abstract fun initChildData()

    /** @return true to show a loading progress bar under the title row. */
    open fun needShowProgressBarBelowTitle(): Boolean = true

    override fun initLayout(view: View?) {
        val root = view ?: requireView()
        webRootLayout = root.findViewById(R.id.web_view_root_layout_id)
        webTitleLayout = root.findViewById(R.id.web_view_title_layout_id)
        titleView = root.findViewById(R.id.tv_center_title)
        progressBar = root.findViewById(R.id.web_view_progress_bar_id)
        webView = root.findViewById(R.id.has_scroll_view_id)

        webTitleLayout?.visibility = View.GONE
        progressBar?.max = 100
        progressBar?.visibility = View.GONE
        webView?.let { web ->
            webViewHelper = WebViewHelper(requireActivity(), web, this)
            web.setOnScrollChangeListener { _, l, t, oldl, oldt ->
                onWebViewScrollChanged(web, l, t, oldl, oldt)
            }
        }
        initChildLayout()
    }

    override fun initData() {
        initChildData()
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url)
        }
    }

    fun getWebView(): BridgeWebView? = webView

    fun getWebTitleLayout(): LinearLayout? = webTitleLayout

    fun getWebRootLayout(): LinearLayout? = webRootLayout

    fun loadUrl(url: String) {
        webViewHelper?.loadUrl(url) ?: webView?.loadUrl(url)
    }

    /**
     * @return true when the page is scrolled to its top.
     */
    fun isScrollTop(webView: WebView?): Boolean {
        return webView != null && webView.scrollY <= 0
    }

    /**
     * @return true when the page is scrolled to its bottom (within one pixel).
     */
    fun isScrollBottom(webView: WebView?): Boolean {
        if (webView == null) return false
        val contentHeight = webView.contentHeight * webView.resources.displayMetrics.density
        return contentHeight - (webView.height + webView.scrollY) <= 1f
    }

    /**
     * 网页滚动回调。
     */
    open fun onWebViewScrollChanged(webView: BridgeWebView?, l: Int, t: Int, oldl: Int, oldt: Int) {
    }

    /**
     * Lets a subclass take over a link; true means it is handled and the page does not follow it.
     */
    open fun childShouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return childShouldOverrideUrlLoading(view, request)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        titleView?.text = title
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        val bar = progressBar ?: return
        if (!needShowProgressBarBelowTitle() || newProgress >= 100) {
            bar.visibility = View.GONE
        } else {
            bar.visibility = View.VISIBLE
            bar.progress = newProgress
        }
    }

    override fun onReceivedRightTitle(rightText: String?, bean: CommandBean?) {
    }

    override fun receiveCommand(cmdType: Int, bean: CommandBean?, function: CallBackFunction?): Boolean {
        return false
    }

    override fun onCallPhone(phoneUrl: String?): Boolean {
        return false
    }

    override fun onLandscapeChanged(isLandscape: Boolean) {
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        webViewHelper?.defaultShowCustomView(activity, view, callback)
    }

    override fun onHideCustomView() {
        webViewHelper?.defaultHideCustomView(activity)
    }

    override fun onResume() {
        super.onResume()
        webViewHelper?.onWebViewResume()
    }

    override fun onStop() {
        super.onStop()
        webViewHelper?.onWebViewStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webViewHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        webView?.let {
            it.stopLoading()
            (it.parent as? android.view.ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
        webViewHelper = null
        super.onDestroyView()
    }
}
