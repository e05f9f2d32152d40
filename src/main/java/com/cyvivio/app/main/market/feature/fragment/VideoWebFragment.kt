/*
 * Hosts a live-video screen: a bridge web view loads the H5 live page, and below it two underlined
 * tabs switch a ViewFlipper between a summary child fragment and an interaction record child
 * fragment. initLayout binds the views, builds the tab style and loads the page, and initData then
 * wires the clicks, adds both child fragments and requests the class detail. That detail comes
 * back through onUpdateDataList, which fills the counters and passes the data to both children.
 * The like toggle updates the shared livingClassDetail in place, hiding the fragment unloads the
 * page, and showing it reloads the page and refreshes the detail.
 */
package com.cyvivio.app.main.market.feature.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.market.feature.entity.LivingClassDetail
import com.cyvivio.app.main.market.feature.entity.LivingTitle
import com.cyvivio.app.main.market.feature.presenter.LivingPresenter
import com.cyvivio.app.main.market.feature.presenter.NewTabViewPagerHelper
import com.cyvivio.app.main.web.bean.CommandBean
import com.cyvivio.app.main.web.contract.WebContract
import com.cyvivio.app.main.web.presenter.WebViewHelper
import com.cyvivio.app.widget.UnderlineTextView
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.Constant
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction

import dz.astock.huiyangzhg.R

import net.valvarex.toolkit.listener.IUpdatable
import net.valvarex.toolkit.listener.UpdatableAdapter

class VideoWebFragment :BaseFragment() ,WebContract.ViewHandler, IUpdatable<LivingClassDetail> {
    companion object{
        /**
         * 获得直播页面实例
         * @param url 直播页面
         */
        fun getInstance(url:String): VideoWebFragment{
            // Stores the given url in the fragment arguments under the key "url".
            val b = Bundle().apply {
                putString("url",url)
            }
            return VideoWebFragment().apply {
                arguments = b
            }
        }
    }
    /**
     * Starts as a default instance so zan() and updateView always have an object to read and
     * mutate. It is replaced by the first element of each non-empty detail response.
     */
    private var livingClassDetail = LivingClassDetail()
    /**
     * Stays empty until initLayout builds the page address, and onFragmentShown uses that
     * emptiness to skip reloading before the layout exists.
     */
    private  var url = ""
    private val livingPresenter= LivingPresenter()
    /**
     * Null until initLayout builds it, and while it is null setTabView changes nothing.
     */
    private var tabStyle : NewTabViewPagerHelper.P? = null
    private var summaryFragment : VideoSummaryFragment? = null
    private var livingRecordFragment : LivingRecordFragment? = null
    private var webViewHelper: WebViewHelper? = null

    private var webView:BridgeWebView? = null
    private var playCountView: TextView? = null
    private var zanCountView: TextView? = null
    private var summaryView: UnderlineTextView? = null
    private var chatView: UnderlineTextView? = null
    private var switchView: ViewFlipper? = null


    override fun initLayout(view: View?) {
        // Relies on a non-null root view and on the fragment being attached, because context is
        // forced with !! below.
        val tv = view!!.findViewById<TextView>(R.id.title_id)

        webView = view.findViewById(R.id.live_video_web_view_id)
        playCountView = view.findViewById(R.id.live_video_play_count_id)
        zanCountView = view.findViewById(R.id.live_video_zan_count_id)
        summaryView = view.findViewById(R.id.live_video_first_tab_id)
        chatView = view.findViewById(R.id.live_video_second_tab_id)
        switchView = view.findViewById(R.id.live_video_content_layout_id)

        view.findViewById<View>(R.id.back_icon_layout_id).visibility = View.INVISIBLE

        webViewHelper = WebViewHelper(context!!,webView!!,this)
        // The full H5 address of the live page is kept in url so onFragmentShown can load it
        // again.
        url = AccountUtil.getH5ServerCompleteUrl(context,"/live.html")
        webViewHelper!!.loadUrl(url)

        val defaultColor = UIUtils.getColorByAttr(context, R.attr.living_video_tab_default_text)
        val selectedColor  = UIUtils.getColorByAttr(context, R.attr.living_video_tab_checked_text)
        // Reads the same attribute as selectedColor, so the underline of the checked tab matches
        // its text color.
        val utvDeftColor  = UIUtils.getColorByAttr(context, R.attr.living_video_tab_checked_text)

        tabStyle = NewTabViewPagerHelper.P(
            defaultColor = defaultColor,
            selectedColor = selectedColor,
            utvDefaultColor = utvDeftColor,
            defaultTextSize = 16f,
            selectedTextSize = 16f
        )

        val tabLayout = view.findViewById<View>(R.id.live_video_tab_layout_id)
        val layout = view.findViewById<FrameLayout>(R.id.live_video_content_second_layout_id)
        // Posted because tabLayout.top is only known after layout. For example, with a 2000px
        // screen, top=800 and 90dp = 270px at density 3, restHeight is 930, and the notch height
        // is then added.
        post {
            val restHeight = resources.displayMetrics.heightPixels -
                    tabLayout.top - UIUtils.dp2px(context, 90f)
            val params = layout.layoutParams
            params.height = restHeight + Constant.iNotchHeight
            layout.layoutParams = params

            LogUtils.DEBUG.d("直播", "top=${tabLayout.top}, restHeight=$restHeight")
        }
        tv.text = "示例直播"
    }

    override fun initData() {
        // Selects the summary tab first, which needs the tab views bound in initLayout.
        clickTab(0)
        summaryView!!.setOnClickListener {
            clickTab(0)
        }
        chatView!!.setOnClickListener {
            clickTab(1)
        }
        zanCountView!!.setOnClickListener {
            zan()
        }

        summaryFragment = VideoSummaryFragment.getInstance()
        livingRecordFragment = LivingRecordFragment.getInstance(LivingTitle(0,"互动"))

        // commitAllowingStateLoss lets the add go through without throwing even if state was
        // already saved.
        childFragmentManager.beginTransaction()
            .add(R.id.live_video_content_first_layout_id,summaryFragment!!,"summary")
            .add(R.id.live_video_content_second_layout_id,livingRecordFragment!!)
            .commitAllowingStateLoss()


        // The result arrives in onUpdateDataList, because this fragment is passed as the
        // IUpdatable callback.
        livingPresenter.requestLivingClassDetail(context,this)
    }

    /**
     * Index 0 means the summary tab and any other value means the chat tab. The same index becomes
     * displayedChild, so the flipper's child order must match the tab order.
     */
    private fun clickTab(index:Int){
        if (index == 0){
            setTabView(summaryView!!, chatView!!)
        }else {
            setTabView(chatView!!, summaryView!!)
            // Runs every time the chat tab is chosen, and is skipped while the record fragment is
            // not yet created.
            livingRecordFragment?.checkLiving()
        }
        switchView!!.displayedChild = index
    }

    private fun setTabView(checkedView: UnderlineTextView, defaultView: UnderlineTextView) {
        // Inside apply, the color and size names resolve to the fields of tabStyle. The unchecked
        // tab only hides its underline and keeps its underline color.
        tabStyle?.apply {
            checkedView.isSelected = true
            checkedView.setUnderlineVisible(true)
            checkedView.setUnderlineColor(utvDefaultColor)
            checkedView.setTextColor(selectedColor)
            checkedView.setTextSize(selectedTextSize)

            defaultView.isSelected = false
            defaultView.setUnderlineVisible(false)
            defaultView.setTextColor(defaultColor)
            defaultView.setTextSize(defaultTextSize)
        }

    }

    /**
     * A null list does nothing. An empty list keeps the previous detail but still refreshes the
     * views and both children with it.
     */
    override fun onUpdateDataList(list: List<LivingClassDetail>?, code: Int, msg: String?) {
        list?.apply {
            if (list.size>0){
                livingClassDetail = list[0]
           }
            updateView(livingClassDetail)
            summaryFragment?.setLivingClassDetail(livingClassDetail)

            livingRecordFragment?.updateLivingTitle(
                LivingTitle(livingClassDetail.teacherId.toInt(),livingClassDetail.name),
                livingClassDetail.beginDate,livingClassDetail.endDate)
        }
    }
    private fun updateView(livingClassDetail: LivingClassDetail?){
        livingClassDetail?.apply {
            // Posted so the view updates run on the view's message queue, including when called
            // from the like request callback.
            post{

                playCountView!!.text = "${showCount}次浏览"
                zanCountView!!.text = upCount.toString()
                zanCountView!!.setTextColor(if(upFlag)
                    UIUtils.getColorByAttr(context,R.attr.living_video_zan_checked)
                else  UIUtils.getColorByAttr(context,R.attr.living_video_zan_normal))
                // The like icon is drawn on the left, and it and the text color both follow
                // upFlag.
                zanCountView!!.setCompoundDrawablesWithIntrinsicBounds(if (upFlag) R.mipmap.zan_pressed else R.mipmap.zan_normal,0,0,0)
            }

            LogUtils.DEBUG.d("直播","owner=$ownerid, key=$key")
        }
    }

    private fun zan(){
        // The current flag is captured before the request so the callback can set its opposite.
        // For example, with upFlag=false and upCount=5 this sends "up", and a reply of [6] sets
        // upCount=6 and upFlag=true.
        val flag = livingClassDetail.upFlag
        val opt = if (flag) "down" else "up"
        livingPresenter.requestLivingClassZan(context,livingClassDetail.id,opt,object : UpdatableAdapter<Int>(){
            override fun onUpdateDataList(list: List<Int>?, code: Int, msg: String?) {
                list?.apply {
                    // An empty or null reply leaves the count and flag unchanged.
                    if (isNotEmpty()){
                        val up = this[0]
                        livingClassDetail.upCount = up
                        livingClassDetail.upFlag = !flag
                        updateView(livingClassDetail)
                    }
                }
            }

        })
    }

    /**
     * Empty and error results are ignored, so the views keep whatever was last shown.
     */
    override fun onUpdateEmptyList(msg: String?) {

    }

    override fun onUpdateError(code: Int, msg: String?) {
        
    }
    override fun getLayoutResource(): Int  = R.layout.fragment_live_video

    override fun onReceivedTitle(view: WebView?, title: String?) {
        
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        
    }

    override fun onReceivedRightTitle(rightText: String?, bean: CommandBean?) {
        
    }

    /**
     * Returning false reports that no bridge command was handled here.
     */
    override fun receiveCommand(cmdType: Int, bean: CommandBean?, function: CallBackFunction?): Boolean {
        return false
    }

    override fun onCallPhone(phoneUrl: String?): Boolean {
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
    }


    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
    }

    override fun onLandscapeChanged(isLandscape: Boolean) {
        
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards the result to the record child fragment before the base class handles it.
        livingRecordFragment?.onActivityResult(requestCode,resultCode,data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        // Needs the host context to be an Activity, or the cast throws.
        webViewHelper?.defaultShowCustomView((context as Activity), view, callback)
    }

    override fun onHideCustomView() {
        webViewHelper?.defaultHideCustomView(context as Activity)
    }
    override fun onFragmentHidden(isInitDone: Boolean) {
        super.onFragmentHidden(isInitDone)
        // Loading a blank page unloads the live page while the fragment is hidden.
        webViewHelper?.loadUrl("about:blank")
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        // An empty url means initLayout has not run yet, so there is nothing to reload. Otherwise
        // the page and the class detail are both requested again.
        if (url.isNotEmpty()){
            webViewHelper?.loadUrl(url)
            livingPresenter.requestLivingClassDetail(context,this)
        }
    }
}
