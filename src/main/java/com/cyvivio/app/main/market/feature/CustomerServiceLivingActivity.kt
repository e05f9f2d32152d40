/*
 * Shows an H5 customer-service page, whose full URL AccountUtil builds from PAGE, in a WebView.
 * The on-screen back button closes the screen, while system back first walks the page history.
 */
package com.cyvivio.app.main.market.feature

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyvivio.R
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.common.AccountUtil

/**
 * Customer service of the live pages: the H5 customer-service message page (customerServiceMessage)
 * of the signed-in user.
 */
class CustomerServiceLivingActivity : BaseActivity() {

    companion object {
        private const val PAGE = "/customerServiceMessage.html"

        fun start(context: Context) {
            val intent = Intent(context, CustomerServiceLivingActivity::class.java)
            // Starting an activity from a non-Activity context needs a new task.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var webView: WebView? = null

    override fun getLayoutResource(): Int = R.layout.activity_customer_service_living

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        findViewById<android.view.View>(R.id.customer_service_back_id).setOnClickListener { finish() }
        webView = findViewById<WebView>(R.id.customer_service_web_id).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link loads inside this WebView instead of handing them
            // to a browser.
            webViewClient = WebViewClient()
        }
    }

    override fun initData() {
        webView?.loadUrl(AccountUtil.getH5ServerCompleteUrl(this, PAGE))
    }

    override fun onBackPressed() {
        val web = webView
        if (web != null && web.canGoBack()) web.goBack() else super.onBackPressed()
    }
}
