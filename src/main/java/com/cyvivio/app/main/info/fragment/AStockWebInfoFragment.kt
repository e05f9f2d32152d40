/*
 * Shows a stock's information pages in a web view under a row of equal-width tabs, one URL per
 * tab. readBundle reads the stock, builds the title and URL lists, tags the user agent with the
 * current theme and sets the first URL. initChildLayout then builds the tabs, and each tab click
 * records the position, moves the underline and loads that tab's URL. When a page finishes,
 * onPageFinished injects JavaScript chosen by the tab position to recolor dark-theme pages and
 * hide some elements. Scroll changes are reported to an optional OnScrollChangeListener as top or
 * bottom events.
 */
package com.cyvivio.app.main.info.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.AbsWebFragment
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.web.activity.WebActivity
import com.cyvivio.app.widget.UnderlineTextView
import com.cyvivio.common.ThemeUtil
import com.cyvivio.util.AppManager
import net.valvarex.toolkit.UIUtils
import com.github.lzyzsd.jsbridge.BridgeWebView
import net.valvarex.toolkit.log.LogUtils

class AStockWebInfoFragment : AbsWebFragment() {

    /**
     * Holds every tab view in creation order, so checkTab can clear all of them before marking one
     * as selected.
     */
    private val tabItemViews = mutableListOf<UnderlineTextView>()
    private var stock: BaseStock? = null
    /**
     * Titles and urls are matched by index, and both are assigned in readBundle. initChildLayout
     * reads titles, so it throws if it runs before readBundle has assigned them.
     */
    private lateinit var titles: List<String>
    private lateinit var urls: List<String>
    /**
     * Index of the selected tab in the (possibly shortened) lists. It is written by the click
     * listener before the page loads, so onPageFinished can pick the scripts for the tab being
     * shown.
     */
    private var position = 0
    private var mListener: OnScrollChangeListener? = null

    /**
     * Receives scroll-edge events from onWebViewScrollChanged; no listener is needed, since calls
     * go through a nullable reference.
     */
    interface OnScrollChangeListener{
        fun onScrollTop(webView: BridgeWebView?)
        fun onScrollBottom(webView: BridgeWebView?)
    }

    /**
     * The stock must be read first, because getTitles and getUrls both check its market id and
     * getUrls inserts its code.
     */
    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        stock =  bundle?.getParcelable("object")
        titles = getTitles()
        urls = getUrls()
        // The theme tag is put on the user agent before the first URL is set, so the first request
        // already carries it.
        setUserAgent()
        setUrl(urls.first())
    }

    override fun needShowProgressBarBelowTitle(): Boolean {
       return false
    }

    override fun initChildLayout() {
        getWebTitleLayout()!!.apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(UIUtils.getColorByAttr(this@AStockWebInfoFragment.context, R.attr.stock_detail_info_a_tab_bg))
            visibility = View.VISIBLE
        }
        getWebRootLayout()!!.apply {
            // The 1dp divider is placed at child index 1 of the root layout.
            addView(createDivideView(), 1)
        }
        // Clears the title layout so that it contains only the tabs added below.
        getWebTitleLayout()!!.removeAllViews()
        titles.withIndex().forEach { (i, s) ->
            createTabView(s).apply {
                // Only the first tab starts underlined and selected, matching urls.first() set in
                // readBundle.
                setUnderlineVisible(i == 0)
                isSelected = i == 0
                tag = s
            }.also { view ->
                getWebTitleLayout()!!.addView(view)
                tabItemViews.add(view)
                // The click updates position before onTabClicked loads the page, so onPageFinished
                // sees the new index.
                view.setOnClickListener {
                    position = i
                    checkTab(view)
                    onTabClicked(s, i)
                }
            }
        }
    }

    override fun initChildData() {
    }

    /**
     * Nothing is loaded when the URL set in readBundle is empty.
     */
    override fun initData() {
        when {
            !TextUtils.isEmpty(url) -> {
                loadUrl(url)
                LogUtils.DEBUG.d("AbsWebFragment", "我的地址>>$url")
            }
        }
    }

    override fun childShouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
       val url = request?.url.toString()
        if (!TextUtils.isEmpty(url)) {
            val supportUrl = url.startsWith("yy://")
            if (!supportUrl) {
                WebActivity.startWebActivity(context, url, "")
            }
            return true
        }
        return false
    }

    /**
     * Clears the underline and selection on all tabs, then sets them on the given one, so exactly
     * one tab stays marked.
     */
    private fun checkTab(utv: UnderlineTextView) {
        this.tabItemViews.forEach {
            it.setUnderlineVisible(false)
            it.isSelected = false
        }
        utv.setUnderlineVisible(true)
        utv.isSelected = true
    }

    /**
     * The parameter shadows the field. The user agent is refreshed first, so a theme change since
     * the last load is sent with the new request.
     */
    private fun onTabClicked(title: String, position: Int) {
        setUserAgent()
        urls[position].let {
            setUrl(it)
            loadUrl(it)
            LogUtils.DEBUG.d("A股资讯", "tab=$title, url=${it}")
        }
    }

    /**
     * Keeps exactly one theme tag in the user agent: dark theme with "X hxtheme/0" becomes "X
     * hxtheme/1", light theme with plain "X" becomes "X hxtheme/0", and a user agent that already
     * has the right tag is left unchanged.
     */
    private fun setUserAgent() {
        val targetUA: String
        val currentWebUA = getWebView()?.settings?.userAgentString ?: ""
        val isBlackTheme = ThemeUtil.isBlackTheme(context)
        net.valvarex.toolkit.log.LogUtils.DEBUG.e("UserAgent", "UserAgent=$currentWebUA")
        // 1 : 深色模式 | 0 : 浅色模式
        if (isBlackTheme) {
            when {
                currentWebUA.contains("hxtheme/0") -> {
                    targetUA = currentWebUA.replace("hxtheme/0", "hxtheme/1")
                    getWebView()?.settings?.userAgentString = targetUA
                }
                !currentWebUA.contains("hxtheme/1") -> {
                    targetUA = currentWebUA + " hxtheme/1" // 补充UA
                    getWebView()?.settings?.userAgentString = targetUA
                }
            }
        } else {
            when {
                currentWebUA.contains("hxtheme/1") -> {
                    targetUA = currentWebUA.replace("hxtheme/1", "hxtheme/0")
                    getWebView()?.settings?.userAgentString = targetUA
                }
                !currentWebUA.contains("hxtheme/0") -> {
                    targetUA = currentWebUA + " hxtheme/0" // 补充UA
                    getWebView()?.settings?.userAgentString = targetUA
                }
            }
        }
    }

    private fun createTabView(text: String): UnderlineTextView {
        return UnderlineTextView(context).apply {
            // Width 0 with weight 1 makes all tabs share the title row equally, at the title
            // height.
            layoutParams = LinearLayout.LayoutParams(0, getTitleHeight()).apply { weight = 1f }
            setStretchMode(0)
            setText(text)
            textSize = 14f
            gravity = Gravity.CENTER
            isSelected = false
            setUnderlineColor(UIUtils.getColorByAttr(context, R.attr.underline_default_checked))
            setTextColor(UIUtils.getColorStateList(context, R.color.selector_text_utv))
        }
    }

    private fun createDivideView(): View {
        return TextView(context).apply {
            // The -1 width fills the parent, and the height is 1dp converted to pixels.
            layoutParams = LinearLayout.LayoutParams(-1, UIUtils.dp2px(context, 1f))
            setBackgroundColor(UIUtils.getColorByAttr(context, R.attr.stock_detail_info_a_tab_divide))

        }
    }

    private fun getTitleHeight(): Int {

        return UIUtils.getDimen(context, R.dimen.title_height).toInt()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // A local copy is shifted back to the full four-page numbering when the first page was
        // dropped. For a stock with market id 5000 whose second tab (field 1) shows the research
        // URL, the shifted value is 2, so the research-page scripts below run.
        var position: Int = position
        if (isBeiExchangeStock(stock?.marketId ?: -1)) {
            position += 1
        }
        when {
            ThemeUtil.isBlackTheme(context) -> {
                // Dark-theme fixes depend on the page: page 0 gets an id of "night" on its body
                // plus a night stylesheet, page 1 gets a forced background rule, and page 2 gets a
                // class swap.
                when (position) {
                    // 简况
                    0 -> {
                        // 处理深色模式下A股简介页面背景颜色为黑色
                        val script2 = "var body = document.getElementsByTagName(\"body\")[0];" +
                                "var att = document.createAttribute(\"id\");" +
                                "att.value = \"night\";"+
                                "body.setAttributeNode(att);"

                        var style = "#night .mod{background: #020202}"
                        style += "#night .compony_stock{background: #020202}"
                        style += "#night .dividend_list .dividend_item:nth-child(n+2){background: #020202;color:#D3D9DE;}"
                        style += "#night .executive_overview{background: #020202}"
                        style += "#night .hold_table th,#night .hold_table td{background:#020202;color:#8C9197;}"

                        val script = "var style = document.createElement('style'); style.innerHTML = '$style'; document.head.appendChild(style);"

                        loadUrl("javascript:$script2$script")
                    }
                    1 -> {
                        val idModifyScript = "javascript:" + "var style = document.createElement('style'); style.innerHTML = '.black .info-cont, .black .main-cont, body.black { background-color : #020202!important }'; document.head.appendChild(style);"
                        loadUrl(idModifyScript)
                    }
                    2 -> {
                        // The card background is set only after a 200 ms timeout in the page.
                        val idModifyScript = "javascript:" + "document.body.classList.replace('androidBlack','black-new');" + "setTimeout(function(){ document.querySelector('.thsc-f10-card').style.backgroundColor=\'#020202\';}, 200)"
                        loadUrl(idModifyScript)
                    }
                }
            }
        }
        // These scripts run in both themes: page 1 loses its disclaimer element if present, and on
        // page 2 the blue jump links are hidden after 500 ms.
        when (position) {
            1 -> {
                // 移除免责声明
                val idModifyScript = "javascript:" +
                        "var disclaimer = document.getElementById('f10_disclaimer');" +
                        "if (disclaimer) disclaimer.parentNode.removeChild(disclaimer);"
                loadUrl(idModifyScript)
            }
            2 -> {
                val idModifyScript = "javascript:" +
                        "setTimeout(function(){var listAll = document.querySelectorAll('.basic-text-jump-blue');"+
                        "listAll.forEach(function(element){element.style.display = 'none'});}, 500);"
                loadUrl(idModifyScript)
            }
        }
    }

    /**
     * Exposes the tab row so callers can place or measure it.
     */
    fun getHeaderLayout(): LinearLayout? {
        return getWebTitleLayout()
    }

    /**
     * Forwards the flag to the web view, and does nothing while there is no web view.
     */
    fun isNestedScrollingEnabled( enable: Boolean){
        getWebView()?.isNestedScrollingEnabled = enable
    }

    fun getRootLayout(): LinearLayout? {
        return getWebRootLayout()
    }

    /**
     * The top check wins: a scrollY of 2 or less counts as top even when isScrollTop is false.
     * Bottom is reported only when the view is not at the top.
     */
    override fun onWebViewScrollChanged(
        webView: BridgeWebView?,
        l: Int,
        t: Int,
        oldl: Int,
        oldt: Int
    ) {
        net.valvarex.toolkit.log.LogUtils.DEBUG.d("AStockWeb", "t=$t, oldt=$oldt, scrollY=${webView?.scrollY}")
        if (isScrollTop(webView) || webView!!.scrollY <= 2) {
            mListener?.onScrollTop(webView)
        } else if (isScrollBottom(webView)) {
            mListener?.onScrollBottom(webView)
        }
    }

    /**
     * The first title is dropped for market ids 5000 and 5001, keeping titles aligned with
     * getUrls, which drops the first URL in the same case.
     */
    private fun getTitles(): List<String> {
        val titleList = resources.getStringArray(R.array.a_stock_web_info_titles).toMutableList()
        if (isBeiExchangeStock(stock?.marketId ?: -1)) {
            titleList.removeFirst()
        }
        return titleList
    }

    /**
     * Four H5 pages (brief, announcement, research, finance), with "dz_code_xxx" in each replaced
     * by the stock code, or by an empty string when there is no stock.
     */
    private fun getUrls(): List<String> {
        val urlList = mutableListOf(
            AppManager.getH5StockInfoUrl("brief"),          //简况
            AppManager.getH5StockInfoUrl("announcement"),   //公告
            AppManager.getH5StockInfoUrl("research"),
            AppManager.getH5StockInfoUrl("finance")  //财务
        )
        if (isBeiExchangeStock(stock?.marketId ?: -1)) {
            urlList.removeFirst()
        }
       return urlList.map { url ->
            url.replace("dz_code_xxx", stock?.code ?: "")
        }
    }

    /**
     * A missing stock is passed as -1, which never matches, so the full tab set is used.
     */
    private fun isBeiExchangeStock(marketId: Int): Boolean {
        return marketId == 5000 || marketId == 5001
    }


    /**
     * Passing null removes the listener, after which scroll edges are no longer reported.
     */
    fun setOnScrollChangeListener(listener: OnScrollChangeListener?) {
        mListener=listener
    }
}
