/*
 * Shows a web page in a dimmed overlay laid over this activity's window, started through startSelf
 * with the page address under the "url" extra. initView loads that address through WebViewHelper
 * and takes a one-time background bitmap from the shared Constant.ACTIVITY_CUT holder. It then
 * attaches the inflated layout to the window's decor view with a fade-style transition. The
 * orientation decides the layout: portrait keeps a 240dp web area and a tinted status bar, while
 * landscape fills the height and goes fullscreen. Most WebContract callbacks are empty or return
 * false, leaving the WebView and the helper's defaults in charge.
 */
package com.cyvivio.app.main.web.activity

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView

import com.cyvivio.R
import com.cyvivio.app.main.web.bean.CommandBean
import com.cyvivio.app.main.web.contract.WebContract
import com.cyvivio.app.main.web.presenter.WebViewHelper
import com.cyvivio.common.Constant
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction

class SpecialLiveClassWebActivity : Activity(), WebContract.ViewHandler {

    companion object {
        /**
         * The address travels under the "url" key, which initView reads back.
         */
        fun startSelf(context: Context, url: String) {
            val intent = Intent(context, SpecialLiveClassWebActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", url)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private var rootContentView: FrameLayout? = null
    private var closeView: ImageView? = null
    private var webViewParent: FrameLayout? = null
    private var webViewHelper: WebViewHelper? = null

    /**
     * A missing extra makes this null, so the value is only loaded after the non-empty check.
     */
    private var url: String? = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        // The enter fade and the status bar setup are applied before super.onCreate, ahead of any
        // content being set.
        overridePendingTransition(R.anim.alpha_show, 0)
        setStatusBarVisibility(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_empty)
        initView()
    }

    private fun initView() {
        val contentLayout: FrameLayout = findViewById(R.id.new_empty_root_layout_id)
        //加载新的RootLayout，之后添加到decorView
        val rootLayout = LayoutInflater.from(this)
            .inflate(R.layout.activity_special_live, contentLayout, false)
        contentLayout.setBackgroundColor(Color.TRANSPARENT)
        rootContentView = rootLayout.findViewById(R.id.special_live_root_layout_id)
        //关闭按钮
        closeView = rootLayout.findViewById(R.id.special_live_web_close_id)
        // Restoring portrait first clears the fullscreen flag and sets the status bar colour again
        // before the exit fade.
        closeView!!.setOnClickListener {
            doPortrait()
            finish()
        }

        //调特色直播代码
        webViewParent = rootLayout.findViewById<FrameLayout?>(R.id.special_live_web_view_parent_id)
        val webView: BridgeWebView = rootLayout.findViewById(R.id.special_live_web_view_id)
        webViewHelper = WebViewHelper(this, webView, this)


        //获取url 拿出来直接load
        intent.extras?.let {
            url = it.getString("url")
            if (!url.isNullOrEmpty()) {
                webViewHelper!!.loadUrl(url!!)

            }
        }
        //背景图处理 先拿出来再重置
        val bitmapActivity: Bitmap? = Constant.ACTIVITY_CUT.get()
        if(bitmapActivity != null){
            rootContentView?.background = BitmapDrawable(resources, bitmapActivity)
        }
        Constant.ACTIVITY_CUT.set(null)

        //添加到decorView
        addToWindowDecorView(rootLayout)
        //启动时已是横屏，按横屏布局处理
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.DEBUG.e("SpecialLiveClassWebActivity", "onCreate() 当前是横屏！")
            // onCreate runs on the UI thread, so this block runs at once rather than being queued.
            runOnUiThread {
                doLandscape()
            }
        }


    }

    /**
     * 添加子view到decorView
     * @param view
     */
    private fun addToWindowDecorView(view: View) {
        // The transition is set on the decor view, so adding or removing the overlay fades over
        // 500 ms with no start delay.
        val transition = LayoutTransition()
        transition.setAnimator(LayoutTransition.APPEARING, WebActivity.getAppearingAnimation())
        transition.setDuration(LayoutTransition.APPEARING, 500)
        transition.setAnimator(
            LayoutTransition.DISAPPEARING,
            WebActivity.getDisappearingAnimation()
        )
        transition.setDuration(LayoutTransition.DISAPPEARING, 500)
        transition.setStartDelay(LayoutTransition.APPEARING, 0)
        transition.setStartDelay(LayoutTransition.DISAPPEARING, 0)
        val decorView = window.decorView as FrameLayout
        decorView.layoutTransition = transition
        //半透明遮罩层
        val floatView = FrameLayout(this)
        // Semi-transparent black mask behind the web layout, the same colour used for the status
        // bar.
        floatView.setBackgroundColor(Color.parseColor("#99000000"))
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        floatView.addView(view, params)
        val decorParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        decorView.addView(floatView, decorParams)
    }

    private fun setStatusBarVisibility(activity: Activity) {
        //先还原 再重新设定
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        activity.window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.parseColor("#99000000")
        }

    }

    private fun setStatusBarFullscreenVisibility(activity: Activity) {
        // The mask equals the value, so only FLAG_FULLSCREEN is turned on and other window flags
        // are left as they are.
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//切换为横屏
            doLandscape()
        } else {

            doPortrait()
        }

    }



    private fun doLandscape() {
        setWebViewSize(ViewGroup.LayoutParams.MATCH_PARENT)
        // Both orientations use the same 30dp top and right margins for the close button.
        setCloseViewMargin(UIUtils.dp2px(this, 30f), UIUtils.dp2px(this, 30f))
        setStatusBarFullscreenVisibility(this)

    }

    private fun doPortrait() {
        // 240dp is converted to pixels, for example 720 px at a density of 3.
        setWebViewSize(UIUtils.dp2px(this, 240f))
        setCloseViewMargin(UIUtils.dp2px(this, 30f), UIUtils.dp2px(this, 30f))
        setStatusBarVisibility(this)
    }

    private fun setCloseViewMargin(topMargin: Int, rightMargin: Int) {
        // Returns quietly if called before initView has found the button.
        if (closeView == null) {
            return
        }
        if (closeView!!.layoutParams != null) {
            // The cast requires the button's parent to be a FrameLayout. Assigning the params back
            // makes the view lay out again.
            val layoutParams = closeView!!.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = topMargin
            layoutParams.rightMargin = rightMargin
            closeView!!.layoutParams = layoutParams
        }
    }

    private fun setWebViewSize(height: Int) {
        if (webViewParent == null) {
            return
        }
        // Changes are skipped until the container has layout params.
        if (webViewParent!!.layoutParams != null) {

            val layoutParams = webViewParent!!.layoutParams
            layoutParams.height = height
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Reassigning the same params object requests a new layout with the new height.
            webViewParent!!.layoutParams = layoutParams
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the fade-out replaces the default exit animation.
        overridePendingTransition(0, R.anim.alpha_hide)
    }





    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        // Fullscreen media views are handed to the helper's default handling.
        webViewHelper?.defaultShowCustomView(this, view, callback)
    }

    override fun onHideCustomView() {
        webViewHelper?.defaultHideCustomView(this, false)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning false lets the WebView load every navigation itself.
        return false
    }

    override fun onLandscapeChanged(isLandscape: Boolean) {

    }

    override fun onReceivedTitle(view: WebView?, title: String?) {

    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {

    }

    override fun onPageFinished(view: WebView?, url: String?) {

    }

    override fun onCallPhone(phoneUrl: String?): Boolean {
        return false
    }

    override fun onReceivedRightTitle(rightText: String?, bean: CommandBean?) {

    }

    override fun receiveCommand(
        cmdType: Int,
        bean: CommandBean?,
        function: CallBackFunction?
    ): Boolean {
        // No bridge command is handled here.
        return false
    }






}
