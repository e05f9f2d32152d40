/*
 * Shows one info article in a WebView under its title. startActivity puts the article in the
 * intent and readBundle takes it back out. initView builds the views, and initData loads whatever
 * contentUrl returns, which a subclass may override.
 */
package com.cyvivio.app.main.info.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.app.main.info.bean.InfoTabItemBean
import com.cyvivio.common.AccountUtil

/**
 * One info article: its title and its content page (the article's address, or the H5 info content
 * page of its id), with the user's session (on the app's own content server) and theme.
 */
open class HKInfoContentActivity : BaseActivity() {

    companion object {
        const val KEY_ITEM = "info_item"

        /** Opens the article, in cls (this page or a subclass). */
        @JvmStatic
        @JvmOverloads
        fun startActivity(context: Context?, item: InfoTabItemBean, cls: Class<out HKInfoContentActivity> = HKInfoContentActivity::class.java) {
            // A null context opens nothing. Starting from outside an Activity needs the new-task
            // flag.
            context ?: return
            val intent = Intent(context, cls)
            intent.putExtra(KEY_ITEM, item)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    protected var item = InfoTabItemBean()
    private var webView: WebView? = null

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        (bundle?.getSerializable(KEY_ITEM) as? InfoTabItemBean)?.let { item = it }
    }

    override fun getLayoutResource(): Int = R.layout.activity_info_content

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        findViewById<View>(R.id.info_content_back_id).setOnClickListener { finish() }
        findViewById<TextView>(R.id.info_content_title_id).text = item.title
        webView = findViewById<WebView>(R.id.info_content_web_id).apply {
            settings.javaScriptEnabled = true
            // With a WebViewClient set, links the page follows open inside this WebView rather
            // than in an outside browser.
            webViewClient = WebViewClient()
        }
    }

    override fun initData() {
        webView?.loadUrl(contentUrl())
    }

    /** The address of the content page. */
    protected open fun contentUrl(): String {
        return if (!TextUtils.isEmpty(item.url)) {
            val serverHost = Uri.parse(AccountUtil.getH5ServerCompleteUrl(this, "/")).host
            if (!Uri.parse(item.url).host.equals(serverHost, ignoreCase = true)) return item.url
            val sep = if (item.url.contains("?")) "&" else "?"
            item.url + sep + "t=" + AccountUtil.getSessionCode(this)
        } else {
            AccountUtil.getH5ServerCompleteUrl(this, "/infoContent.html?id=${item.id}")
        }
    }

    override fun onBackPressed() {
        val web = webView
        // Back steps through the page's own history first and closes the screen only when there is
        // none.
        if (web != null && web.canGoBack()) web.goBack() else super.onBackPressed()
    }
}
