/*
 * Connects a BridgeWebView page to the native app: it configures the WebView, takes page requests
 * through the "executeNative" bridge handler, and answers or pushes events back through the page's
 * "executeJS" handler. executeNative parses each request into a CommandBean and dispatches on its
 * command ("msg", "url", "view") and then on its content. Requests it does not handle go to
 * receiveCommand, which first offers them to the ViewHandler and acts only when that returns
 * false. The hosting Activity must forward onActivityResult, onRequestPermissionsResult, onKeyDown
 * and its resume and stop events here. customView, fullscreenContainer and customViewCallback
 * together hold the fullscreen video state.
 */
package com.cyvivio.app.main.web.presenter

import android.animation.LayoutTransition
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.CustomViewCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import com.cyvivio.R
import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.base.BaseFragmentActivity
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.entity.LhbStock
import com.cyvivio.app.main.market.feature.FinancePickingStockResultActivity
import com.cyvivio.app.main.optional.entity.NewOptionalBean
import com.cyvivio.app.main.optional.entity.NewOptionalGroup
import com.cyvivio.app.main.optional.entity.SimpleNewOptionalStock
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.main.optional.presenter.SimpleNewOptionalContract
import com.cyvivio.app.main.share.ShareManager
import com.cyvivio.app.main.user.bean.UserInfoBean
import com.cyvivio.app.main.user.model.AbstractModel
import com.cyvivio.app.main.web.activity.PdfActivity
import com.cyvivio.app.main.web.activity.SpecialLiveClassWebActivity
import com.cyvivio.app.main.web.activity.WebActivity
import com.cyvivio.app.main.web.bean.CommandBean
import com.cyvivio.app.main.web.bean.JsCallBean
import com.cyvivio.app.main.web.bean.JsConfigBean
import com.cyvivio.app.main.web.bean.JsPermission
import com.cyvivio.app.main.web.bean.JsUserInfoBean
import com.cyvivio.app.main.web.bean.JumpFlutterFamousTeacherBean
import com.cyvivio.app.main.web.bean.WebSimpleStock
import com.cyvivio.app.main.web.contract.WebContract
import com.cyvivio.app.main.web.model.UploadFileModel
import com.cyvivio.app.widget.dialog.DialogManager
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.AppUtil
import com.cyvivio.common.Constant
import com.cyvivio.common.FileChooserHelper
import com.cyvivio.common.PermissionHelper
import com.cyvivio.common.SubscribeUtils
import com.cyvivio.common.ThemeUtil
import com.cyvivio.util.FlutterArgumentConfig
import com.cyvivio.util.FlutterManager
import com.dztech.http.HttpContentParams
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.reflect.TypeToken

import net.valvarex.toolkit.NumberUtils

import org.json.JSONArray
import org.json.JSONObject

/**
 * context must be an Activity, because init casts it for the file chooser and several commands
 * cast it again. handler is optional; when it is null, title and progress events, custom-view
 * requests and every command routed to receiveCommand are dropped.
 */
class WebViewHelper(
    val context: Context,
    var bridgeWebView: BridgeWebView,
    var handler: WebContract.ViewHandler?
) : WebContract.View {

  /**
   * One MATCH_PARENT params object is reused for the video view inside the fullscreen container
   * and for the container inside the decor view.
   */
  private val coverScreenParams = FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
  override val viewContext: Context
    get() = context

  /**
   * Set together by defaultShowCustomView and cleared by defaultHideCustomView; a non-null
   * customView means a video is fullscreen.
   */
  private var fullscreenContainer: FrameLayout? = null
  private var customViewCallback: CustomViewCallback? = null
  private var customView: View? = null

  /**
   * Created in init and used for file choosing, photo picking, and the activity and permission
   * results the host forwards.
   */
  private var mFileChooserHelper: FileChooserHelper? = null

  /**
   * Starts from the stored font size and is overwritten when the user picks a size in the font
   * dialog, which also saves it.
   */
  override var fontSize: Int = ThemeUtil.getFontSize(context)


  private lateinit var webUploadFileModel: UploadFileModel

  init {
    initData()
    initFileChooserHelper()
    webUploadFileModel = UploadFileModel()

    // A WebActivity opened on a PDF URL closes itself right away instead of rendering the PDF in
    // the WebView.
    if (context is WebActivity) {
      val originalUrl = context.url
      if (PdfActivity.isPdfUrl(originalUrl)) {
        context.finish()
      }
    }
  }


  private fun initData() {
    val settings = bridgeWebView.settings
    settings.javaScriptEnabled = true // 开启js代码
    // Pages are always fetched from the network (LOAD_NO_CACHE) and may use DOM storage; with wide
    // viewport off, the layout width follows the WebView.
    settings.useWideViewPort = false
    settings.allowFileAccess = true // 开启本地内容访问
    settings.javaScriptCanOpenWindowsAutomatically = true
    settings.loadsImagesAutomatically = true
    settings.domStorageEnabled = true
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE)


    bridgeWebView.webChromeClient = object : WebChromeClient() {

      // One-argument chooser entry point, not part of the overridden API, that fixes the accept
      // type to images and leaves capture empty.
      fun openFileChooser(uploadFile: ValueCallback<Uri>?) {
        openFileChooserImpl(uploadFile, "image/*", "")
      }

      override fun onShowFileChooser(
          webView: WebView,
          filePathCallback: ValueCallback<Array<Uri>>,
          fileChooserParams: FileChooserParams
      ): Boolean {
        // Without a helper this returns false, telling the WebView that no chooser was shown.
        return mFileChooserHelper?.onShowFileChooserImpl(
            webView, filePathCallback, fileChooserParams
        ) ?: false
      }

      override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        openFileChooserImpl(uploadMsg, acceptType, capture)
      }

      override fun onReceivedTitle(view: WebView, title: String) {
        if (handler != null) handler!!.onReceivedTitle(view, title)
      }

      override fun onProgressChanged(view: WebView, newProgress: Int) {
        if (handler != null) handler!!.onProgressChanged(view, newProgress)
      }

      // Gives the WebView an empty view that fills its parent (-1 is MATCH_PARENT) to show while a
      // video loads.
      override fun getVideoLoadingProgressView(): View? {
        val frameLayout = FrameLayout(context)
        frameLayout.layoutParams = FrameLayout.LayoutParams(-1, -1)
        return frameLayout
      }

      // Only delegates to the handler; defaultShowCustomView is a ready-made layout implementation
      // that a caller can use.
      override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        showCustomView(view, callback)
      }

      override fun onHideCustomView() {
        hideCustomView()
      }
    }


    bridgeWebView.setWebViewClient(object : BridgeWebViewClient(bridgeWebView) {
      // The two onReceivedError overloads cover the request-based callback and the older
      // code-based one; both only log, after the bridge client's own handling.
      @TargetApi(Build.VERSION_CODES.M)
      override fun onReceivedError(
          view: WebView,
          request: WebResourceRequest,
          error: WebResourceError
      ) {
        super.onReceivedError(view, request, error)
        // 在6.0以上执行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
          LogUtils.ERROR.e(TAG, "2、code=" + error.errorCode + ", desc="
              + error.description)
      }

      override fun onReceivedError(
          view: WebView,
          errorCode: Int,
          description: String,
          failingUrl: String
      ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        LogUtils.ERROR.e(TAG, "1、code=$errorCode, desc=$description")
      }

      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // should is true only when a handler exists and declines the request, and then the bridge
        // client decides. With no handler, or with a handler that takes the request, the WebView
        // does not load the URL: a PDF path opens PdfActivity with the full URL, and anything else
        // goes no further here.
        val should =
            handler != null && !handler!!.shouldOverrideUrlLoading(view, request)
        if (should)
          return super.shouldOverrideUrlLoading(view, request)

        // A null request yields the path text "null", which is what isPdfUrl receives.
        if (PdfActivity.isPdfUrl(request?.url?.path.toString())) {
          PdfActivity.start(context, request?.url.toString(), "", 0)
        }
        return true
      }

      override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        handler?.onPageFinished(view, url)
      }
    })
    // tel: links, matched case-insensitively, are passed to the handler for dialing; the false
    // result lets the bridge continue with the URL.
    bridgeWebView.setWebClientInterceptHandler { _, url, _ ->
      if (!TextUtils.isEmpty(url) && url.lowercase().startsWith("tel:")) {
        handler?.onCallPhone(url)
      }
      // 设置true 禁止跳转，注意只有BridgeWebView 有此参数设置
      false
    }

    // The only entry point for page-to-native calls. data is the raw command string, and function,
    // when present, is the page's reply channel.
    bridgeWebView.registerHandler("executeNative") { data, function ->
      LogUtils.DEBUG.d(TAG, "handler() $data")
      executeNative(data, function)
    }
  }

  private fun initFileChooserHelper() {
    // Casts context to Activity, so building this helper with a non-Activity context throws
    // ClassCastException.
    mFileChooserHelper = FileChooserHelper(context as Activity)
    // When the helper reports a failed selection, the page gets a "deselectPhoto" event carrying
    // an empty string.
    mFileChooserHelper!!.setErrorSelectedCallback { requestCode, resultCode ->
      callBackJs("deselectPhoto", "")
    }
  }

  fun setWebViewTransparent() {
    // The color is cleared, and the background drawable, if there is one, is also made fully
    // transparent.
    bridgeWebView.setBackgroundColor(Color.TRANSPARENT)
    val mBackground = bridgeWebView.background
    if (mBackground != null) {
      mBackground.alpha = 0// 0~255透明度值
    }
  }
  override fun <T> callBackJs(name: String?, params: T) {
    // Serializes {name, params} with JsonUtil and sends it to the page's "executeJS" handler
    // without waiting for a reply; params can be any bean, such as the JsConfigBean sent with
    // "updateUserConfiguration".
    val bean = JsCallBean<T>()
    bean.name = name
    bean.params = params

    bridgeWebView.callHandler("executeJS", JsonUtil.beanToJson(bean), null)
  }

  override fun callBackJs2(name: String?, params: Any?) {
    // Uses the same "executeJS" envelope as callBackJs but builds it with HttpContentParams, so
    // params can already be a JSONObject, as with the photo and search-page results.
    val httpContentParams = HttpContentParams()
    httpContentParams.put("name", name)
    httpContentParams.put("params", params)

    LogUtils.DEBUG.i("调用js看看:" + httpContentParams.get())

    httpContentParams.get().toString()
    bridgeWebView.callHandler("executeJS", httpContentParams.get().toString(), null)

  }

  private fun executeNative(data: String, function: CallBackFunction?) {
    // Every branch keys off command and then content. Params are read per branch with
    // getParamsElement, and a reply goes through function only in branches that send one.
    val commandBean = CommandBean(data)
    val command = commandBean.command
    val content = commandBean.content

    LogUtils.DEBUG.i("监听Web：${JsonUtil.beanToJson(commandBean)}")

    if (TextUtils.equals(command, "msg")) {
      if (TextUtils.equals(content, "getUserConfiguration")) {
        // Reads the stored font size rather than the fontSize field, so the page receives the
        // saved value.
        val bean = createConfigJson(ThemeUtil.getFontSize(context))
        function?.onCallBack(JsonUtil.beanToJson(bean))
      } else if (TextUtils.equals(content, "makeACall")) { // 打电话
        val phoneNumber = commandBean.getParamsElement("tel")
        AppUtil.callCustomerServiceTel(context as Activity, 103, phoneNumber)
      } else if (TextUtils.equals(content, "sessionCodeExpire")) { // Token失效处理
        val msg = commandBean.getParamsElement("message")

        // An empty anonymous AbstractModel is created only to call its handleForceOffline with the
        // page's message.
        val abstractModel = object : AbstractModel() {}
        abstractModel.handleForceOffline(
            context, 1031,
            msg
        )
      } else if (TextUtils.equals(content, "userInfo")
          || TextUtils.equals(content, "updateUserInfo")
      ) {  // userInfo-获取用户信息 updateUserInfo-更新用户信息
        // Both content values get the same reply: a fresh snapshot from userInfoJsonBean.
        if (function != null) {
          function.onCallBack(JsonUtil.beanToJson(userInfoJsonBean))
        }
      } else if (TextUtils.equals(content, "takePhotos")) { // 打开相机
        // Only choice 0 of the camera permission dialog opens the picker; this branch uses mode 1,
        // and the album branch uses mode 0.
        PermissionHelper.showCameraPermissionDialog(context) { _, which, _ ->
          if (which == 0) {
            try {
              mFileChooserHelper?.openPhotoSelectImpl(1) { base64, type ->
                if (base64 != "") {
                  LogUtils.DEBUG.e("openPhotoSelectImpl", "拍照==>>base64=$base64")
                  val jsonObject = JSONObject()
                  if (type != "") {
                    jsonObject.put("type", type)
                  }
                  jsonObject.put("data", base64)
                  callBackJs2("chooseAPhoto", jsonObject)
                }
              }
            } catch (e: Exception) {
              LogUtils.DEBUG.e(TAG, e.message)
            }
          }
        }
      } else if (TextUtils.equals(content, "openAlbum")) { // 打开相册
        try {
          // Unlike takePhotos, no permission dialog is shown before the picker opens.
          mFileChooserHelper?.openPhotoSelectImpl(0) { base64, type ->
            if (base64 != "") {
              LogUtils.DEBUG.e("openPhotoSelectImpl", "相册==>>base64=$base64")
              val jsonObject = JSONObject()
              if (type != "") {
                jsonObject.put("type", type)
              }
              jsonObject.put("data", base64)
              callBackJs2("chooseAPhoto", jsonObject)
            }
          }
        } catch (e: Exception) {
          LogUtils.DEBUG.e(TAG, e.message)
        }
      } else if (TextUtils.equals(content, "goToOneOnOne")) { // 打开答疑
        val code = commandBean.getParamsElement("code")

        // Nothing is sent back when code is empty. A permission value of 0 shows the subscribe
        // dialog and reports false; any other value reports true through "goToResult".
        if (!TextUtils.isEmpty(code)) {
          val funPermission = SubscribeUtils.getFunPermission(context, code)

          val jsonObject = JSONObject()
          if (funPermission == 0) {
            // 无权限时弹出订阅提示
            SubscribeUtils.showSubscribeDialog(context, bridgeWebView)

            jsonObject.put("data", false)
          } else {
            jsonObject.put("data", true)
          }
          callBackJs2("goToResult", jsonObject)
        }
      } else if (TextUtils.equals(content, "goToVideo")) { // 打开视频
        val videoUrl = commandBean.getParamsElement("video_url")

        SpecialLiveClassWebActivity.startSelf(context, videoUrl)
      } else if (TextUtils.equals(content, "goToTeacherPage")) { // 打开老师主页
        val uid = commandBean.getParamsElement("ucId")

        // ucId must be decimal digits: empty text and the literal "null" are skipped, but any
        // other non-numeric text makes parseInt throw.
        if (uid.isNotEmpty() && "null" != uid) {
          val mBundle = Bundle()
          mBundle.putInt("arg_two", Integer.parseInt(uid))
          BaseFragmentActivity.start(context, 71333, mBundle)
        }
      } else if (TextUtils.equals(content, "goToKline")) { // 打开K线
        val market_s = commandBean.getParamsElement("market")
        val code = commandBean.getParamsElement("code")
        val market = NumberUtils.toInt(market_s)

        StockDetailActivity.start(context, BaseStock(market, code))
      } else if (TextUtils.equals(content, "goToLongHu")) { // 打开龙虎榜
        val market_s = commandBean.getParamsElement("market")
        val code = commandBean.getParamsElement("code")
        val lhbId_s = commandBean.getParamsElement("lhbId")
        val type_s = commandBean.getParamsElement("type")
        val date = commandBean.getParamsElement("date")

        val bundle = Bundle()
        // The numeric fields go through NumberUtils.toInt, and the date is passed both inside the
        // LhbStock and as the "arg" extra.
        val lhbObj = LhbStock(NumberUtils.toInt(type_s), NumberUtils.toInt(market_s), code, NumberUtils.toInt(lhbId_s),
            "", date)
        bundle.putParcelable("object", lhbObj)
        bundle.putString("arg", date)
        BaseFragmentActivity.start(context,
            70999, bundle)
      }
      else if (TextUtils.equals(content, "share")) { //分享
        val title = commandBean.getParamsElement("title")
        var text = commandBean.getParamsElement("content_text")
        val url = commandBean.getParamsElement("url")
        val mode = commandBean.getParamsElement("mode")
        // Text of 300 or more characters is cut to its first 250 (320 becomes 250, while 299 stays
        // whole), and Html.fromHtml then strips the markup before sharing. A null content_text
        // shares nothing.
        if (text != null) {
          if (text.length >= 300){
            // 分享内容长度达到300时只取前250个字符
            text = text.substring(0,250)
            ShareManager.share(context, 0, mode, url, title, Html.fromHtml(text).toString())
          } else {
            ShareManager.share(context, 0, mode, url, title, Html.fromHtml(text).toString())
          }
        }
      } else if (TextUtils.equals(content, "getOptionalStock")) {
        // All groups are flattened into one array of {code, market}, so a stock held in two groups
        // appears twice. The reply is posted on the UI thread.
        NewOptionalPresenter(object : SimpleNewOptionalContract() {
          override fun onQueryGroup(list: List<NewOptionalGroup>, code: Int, message: String?) {
            val jsonArray = JSONArray()
            list.forEach { group ->
               group.stocks.forEach {
                 val json = JSONObject()
                 json.put("code", it.stockCode)
                 json.put("market", it.marketCode)
                 jsonArray.put(json)
               }
            }

            (context as Activity).runOnUiThread {
              function?.onCallBack(jsonArray.toString())
            }

            LogUtils.DEBUG.i("监听getOptionalStock:" + jsonArray)
          }
        }).queryGroup(context)
      } else if (TextUtils.equals(content, "openStockQuoteList")) {
        openStockQuoteList(commandBean)
      } else if (TextUtils.equals(content, "openFlutterTeacherDetailPage")) {
        //判断跳转flutter页面的不同需求————主播，文老，文老文章
        val urlType : String? = commandBean.getParamsElement("type")
        val urlTypeId = NumberUtils.toInt(urlType)
        //解析参数
        val strParams = commandBean.getParamsElement("extend") ?: ""
        var flutterTeacherBean: JumpFlutterFamousTeacherBean? = null
        // Parse errors are swallowed and leave flutterTeacherBean null, so nothing opens.
        try {
          flutterTeacherBean = JsonUtil.jsonToBean(strParams, JumpFlutterFamousTeacherBean::class.java)
        } catch (e: Exception) {
        }

        if (flutterTeacherBean != null) {
          // Type 2001 opens the teacher home page with a third argument of 0, 2002 opens it with
          // 1, and 2003 opens an article page; other types do nothing. A null config makes `?:
          // return` leave executeNative entirely.
          when (urlTypeId) {
            2001 -> {
              val flutterDataPair = FlutterArgumentConfig.getFamousTeacherHomePageConfig(
                context,
                flutterTeacherBean.teacherId,
                0,
                flutterTeacherBean.imId,
                flutterTeacherBean.userInfoId
              ) ?: return
              FlutterManager.openFlutterPage(context, flutterDataPair.first, flutterDataPair.second)
            }
            2002 -> {
              val flutterDataPair = FlutterArgumentConfig.getFamousTeacherHomePageConfig(
                context,
                flutterTeacherBean.teacherId,
                1,
                flutterTeacherBean.imId,
                flutterTeacherBean.userInfoId
              ) ?: return
              FlutterManager.openFlutterPage(context, flutterDataPair.first, flutterDataPair.second)
            }
            2003 -> {
              val flutterDataPair = FlutterArgumentConfig.getFamousTeacherArticlePageConfig(
                context,
                flutterTeacherBean.teacherId,
                flutterTeacherBean.articleId
              ) ?: return
              FlutterManager.openFlutterPage(context, flutterDataPair.first, flutterDataPair.second)
            }
          }
        }
      } else {
        receiveCommand(0, commandBean, function)
      }
    } else if (TextUtils.equals(command, "url")) {
      // newUrl is used only by the server-relative branches; for example, content
      // "/help-detail.html?id=3" opens the H5 server address followed by that path.
      val newUrl = AccountUtil.getH5ServerUrl(context) + content

      // Absolute URLs (checked case-insensitively) on a host other than the H5 server go straight
      // to receiveCommand as type 2. The startsWith branches expect a server-relative path, while
      // the indexOf branches match anywhere in content and open content unchanged.
      if (content.lowercase().startsWith("http") && !isH5Url(content)) {
        receiveCommand(2, commandBean, function)
      } else if (content.startsWith("/message-detail.html")) {
        WebActivity.startWebActivity(context, newUrl, R.string.new_content_center_title)
      } else if (content.startsWith("/message-list.html")) {
        WebActivity.startWebActivity(
            context, newUrl, R.string.news_list_center_title
        )
      } else if (content.startsWith("/help-detail.html")) {
        WebActivity.startWebActivity(context, newUrl, R.string.help_details_title)
      } else if (content.indexOf("/office.html") != -1) {
        WebActivity.startWebActivity(context, content, "")
      } else if (content.indexOf("/leading-training.html") != -1) {
        WebActivity.startWebActivity(context, content, "")
      } else if (content.indexOf("/info-content.html") != -1) {
        WebActivity.startWebActivity(context, content, R.string.info_content_center_title)
      }  else if (content.indexOf("/my-coin.html") != -1) {
        WebActivity.startWebActivity(context, content, "")
      }  else if (content.indexOf("/interact-live.html") != -1) {
        WebActivity.startWebActivity(context, content, "")
      } else if (content.indexOf("/display-setup.html") != -1) {
        WebActivity.startWebActivity(context, content, "")
      } else if (content.indexOf("/download.html") != -1) {
        WebActivity.startWebActivity(context, content, "")
      } else if (content.indexOf("/master-caught-dragon.html") != -1) {
        WebActivity.startWebActivity(context, content, "")
      } else if (content.indexOf("/dragon-training-camp.html") != -1) {
        WebActivity.startWebActivity(context, content, "")
      } else if (content.indexOf("/live-room.html") != -1) {
        WebActivity.startWebActivity(context, content, "")
      } else if (content.indexOf("/app-live-room.html") != -1) {
        WebActivity.startWebActivity(context, content, "")
      } else {
        // Unlisted URLs fall back to the type-2 handling in receiveCommand.
        receiveCommand(2, commandBean, function)
      }
    } else if (TextUtils.equals(command, "view")) {
      if (TextUtils.equals(content, "openFontConfiguration")) { // 设置字体
        // isEfficient records whether the custom font window was shown; the AlertDialog is the
        // fallback when context is not an Activity or has no root view.
        var isEfficient = false
        if (context is Activity) {
          val contentView = context.window.decorView.rootView
          if (contentView != null) {
            // Each choice is saved and pushed to the page as "updateUserConfiguration" with the
            // new size.
            DialogManager.showSetFontWindow(
                context, contentView, fontSize
            ) { index ->
              fontSize = index
              ThemeUtil.putFontSizeConfig(context, fontSize)

              val jsConfigBean = createConfigJson(fontSize)
              callBackJs("updateUserConfiguration", jsConfigBean)
            }
            isEfficient = true
          }
        }

        if (!isEfficient) {
          // fontSize is used as the checked item, so it has to be a valid index into
          // R.array.font_size.
          val builder = AlertDialog.Builder(context)
              .setTitle(R.string.dialog_font_size)
              .setSingleChoiceItems(
                  R.array.font_size, fontSize
              ) { dialog, which ->
                fontSize = which

                ThemeUtil.putFontSizeConfig(context, fontSize)

                val jsConfigBean = createConfigJson(fontSize)
                callBackJs("updateUserConfiguration", jsConfigBean)
              }
          builder.create().show()
        }
      } else {
        receiveCommand(1, commandBean, function)
      }
    } else {
      // Unknown command types reach receiveCommand as -1.
      receiveCommand(-1, commandBean, function)
    }
  }

  private fun openStockQuoteList(commandBean: CommandBean) {
    // stockList is a JSON array string and stock is a JSON object string; a parse failure in
    // either is tolerated.
    val stockListJson: String? = commandBean.getParamsElement("stockList")
    val stockJson: String? = commandBean.getParamsElement("stock")
    var stockList: List<WebSimpleStock>? = null

    try {
      stockList = JsonUtil.jsonToBeanList(stockListJson, object : TypeToken<List<WebSimpleStock?>?>() {}.type)
    } catch (e: java.lang.Exception) {
    }

    val clickStock: WebSimpleStock? = try {
      JsonUtil.jsonToBean(stockJson, WebSimpleStock::class.java)
    } catch (e: java.lang.Exception) {
      null
    }

    // Without a parsable clicked stock, nothing opens.
    clickStock ?: return

    if (stockList.isNullOrEmpty()) {
      //没有传入列表数据，用单股形式跳转
      StockDetailActivity.start(
        context,
        BaseStock(NumberUtils.toInt(clickStock.market), clickStock.code ?: "")
      )
      return
    }

    // Matches on both the code and market strings. For a list [A, B, C] with B clicked, the index
    // is 1; a clicked stock missing from the list gives -1, which is passed on unchanged.
    val clickStockIndex = stockList.indexOfFirst { webSimpleStock ->
      webSimpleStock.code == clickStock.code && webSimpleStock.market == clickStock.market
    }

    // Each WebSimpleStock becomes a BaseStock that keeps its name, with a null code or name turned
    // into an empty string.
    val compatibleStockList = stockList.map {
      BaseStock(NumberUtils.toInt(it.market), it.code ?: "").apply {
        name = it.name ?:""
      }
    }

    StockDetailActivity.start(context, Bundle(), compatibleStockList, clickStockIndex, "")
  }

  override fun receiveCommand(cmdType: Int, commandBean: CommandBean, function: CallBackFunction?) {
    LogUtils.DEBUG.i("监听Web2：" + JsonUtil.beanToJson(commandBean))
    // Acts only when a handler exists and returns false for the command; with no handler, nothing
    // here runs.
    if (handler != null && !handler!!.receiveCommand(cmdType, commandBean, function)) {
      val content = commandBean.content
      if (TextUtils.equals(content, "urlMenu")
          || TextUtils.equals(content, "nativeMenu")
          || TextUtils.equals(content, "eventMenu")
      ) {
        val menuText = commandBean.getParamsElement("text")
        handler?.onReceivedRightTitle(menuText, commandBean)
      } else if (TextUtils.equals(content, "addStockToOptional")) {
        try {
          // data holds a JSON array string of {market, code}, and each item is added to the
          // default group unless it is already there. A non-object element gives a null json and,
          // like malformed JSON, ends in the catch below.
          val dataJsonArray = commandBean.getParamsElement("data")

          val jsonArray = JSONArray(dataJsonArray)
          val len = jsonArray.length()
          val data = ArrayList<SimpleNewOptionalStock>(len)
          val groupId = NewOptionalPresenter.getHelper().findDefaultGroupId()

          for (i in 0 until len) {
            val json = jsonArray.optJSONObject(i)
            val market = json.optInt("market")
            val code = json.optString("code")
            val stock = BaseStock(market, code)
            if (NewOptionalPresenter.getHelper().exist(groupId, stock.marketId, stock.code)) {
              // 已自选
            } else {
              data.add(stock.simpleStock)
            }

            LogUtils.DEBUG.i(TAG, "market=$market, code=$code")
          }

          NewOptionalPresenter(object : SimpleNewOptionalContract() {
            // Result code 0 is reported as success, and any other code as failure.
            override fun onAddStock(list: List<NewOptionalBean>, code: Int, message: String?) {
              if (code == 0) {
                CommonUtils.showToast(context, R.string.optional_add_success)
              } else {
                CommonUtils.showToast(context, R.string.optional_add_failed)
              }
            }
          }).addStocks(context, groupId, data)

        } catch (e: Exception) {
          LogUtils.ERROR.e(TAG, "H5通知添加自选失败", e)
        }
      } else if (TextUtils.equals(content, "doRotate")) {
        val paramsElement = commandBean.getParamsElement("isLandscape")
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing value
        // means false.
        handler?.onLandscapeChanged(java.lang.Boolean.parseBoolean(paramsElement))
      } else if (2 == cmdType) { // url 类型命令
        // Relative content is joined to the H5 server URL. PDFs then open in PdfActivity,
        // same-host pages in WebActivity, and pages on other hosts in the external browser.
        val temp = content.lowercase()
        val newUrl: String
        newUrl = if (temp.startsWith("http")) {
          content
        } else {
          AccountUtil.getH5ServerUrl(context) + content
        }
        if (!TextUtils.isEmpty(newUrl)) {
          if (PdfActivity.isPdfUrl(newUrl)) {
            PdfActivity.start(context, newUrl, "", 0)
          } else if (isH5Url(newUrl)) {
            WebActivity.startWebActivity(context, newUrl, -1)
          } else { // 其他站点的页面不进带桥的 WebView
            AppUtil.startBrowserActivity(context, newUrl, null)
          }
        }
        LogUtils.DEBUG.d(TAG, "content=" + content + ", newUrl=" + newUrl)
      } else if (TextUtils.equals(
              content,
              "openFinancialStockPickingStockTable"
          )
      ) { // 打开选股
        FinancePickingStockResultActivity.start(context, commandBean)
      }else if (TextUtils.equals(content, "vipPower")) { // 获取功能权限
        val funCode = commandBean.getParamsElement("funCode")

        val isPermission = SubscribeUtils.getFunPermission(context, funCode)

        val obj = JsPermission(funCode, isPermission)

        val json = JsonUtil.beanToJson(obj)

        function?.onCallBack(json)
      }
      else if (TextUtils.equals(content, "GetUserRights")) {
        // 获取所有权限设置
        val rightMap = mutableMapOf<String, Boolean>()
        rightMap["zx_Rhythm-masters"] = false
        rightMap["zx_Dragon-head-doctrines"] = false
        rightMap["zx_Dragon-head-tactics"] = false
        rightMap["zx_Dragon_live"] = false
        rightMap["zx_Text-lives"] = false
        rightMap["zx_Master-reviews"]  = false
        rightMap["zx_Research-reports"]  = false
        rightMap["zx_Master-live"]  = false
        rightMap["zx_To-teach-worlds"] = false
        rightMap["zx_Capture-dragons"] = false
        rightMap["zx_Capture-dragon-strategy-lives"] = false
        rightMap["zx_Big-coffee-researches"] = false
        rightMap["zx_escapelong_veryCourse"] = false
        rightMap["zx_Catch-the-dragons"] = false

        for (entry in rightMap.entries) {
          val code = entry.key
          val isPermission = entry.value

          // Each of the 14 fixed codes becomes true only when its permission value is exactly 1.
          // Assigning to keys that already exist does not change the map's structure, so the loop
          // does not throw while iterating.
          rightMap[code] = 1 == SubscribeUtils.getFunPermission(context, code)
        }

        val json = JsonUtil.beanToJson(rightMap)

        function?.onCallBack(json)
      }
      else if (TextUtils.equals(content, "GetUserDepartment")) {
        // No reply is sent when registerChannel is null.
        if (AccountUtil.getUserInfo(context).registerChannel != null) {
          val bean = mutableMapOf<String, String>()
          bean["department"] = AccountUtil.getUserInfo(context).registerChannel
          val json = JsonUtil.beanToJson(bean)
          function?.onCallBack(json)
        }

      }
      else if (TextUtils.equals(content, "log")) {
        val message = commandBean.getParamsElement("message")
        LogUtils.DEBUG.d(TAG, "message>>$message")
      } else if (TextUtils.equals(content, "getStatusHeight")) {
        // Constant.iNotchHeight2 is run through px2dp, and the result is sent with a "px" suffix.
        val statusbarheight = UIUtils.px2dp(context, Constant.iNotchHeight2 * 1f)
        LogUtils.DEBUG.i("getStatusHeight:$statusbarheight")
        function?.onCallBack("${statusbarheight}px")
      }
      else {
        // Whatever remains is passed down the cmdType chain below.
        handleMsgTypeContent(cmdType, commandBean, function)
      }
    }
  }

  /**
   * handleMsgTypeContent, handleViewTypeContent, handleURLTypeContent and handleUnknownTypeContent
   * form a chain keyed on cmdType. 0 handles "playVideo", 1 and 2 return true without acting, -1
   * returns true, and any other value returns false.
   */
  private fun handleMsgTypeContent(cmdType: Int, commandBean: CommandBean, function: CallBackFunction?): Boolean {
    when (cmdType) {
      0 -> {
        val content = commandBean.content

        if ("playVideo" == content) {
          val videoUrl = commandBean.getParamsElement("url")
          videoUrl?.let {
            // A screenshot of the current Activity is stored in Constant.ACTIVITY_CUT before the
            // video page starts.
            Constant.ACTIVITY_CUT.set(UIUtils.screenShots(context as Activity))

            SpecialLiveClassWebActivity.startSelf(context, videoUrl)
          }
        }

        return true
      }

      else -> return handleViewTypeContent(cmdType, commandBean, function)
    }
  }

  private fun handleViewTypeContent(cmdType: Int, commandBean: CommandBean, function: CallBackFunction?): Boolean {
    when (cmdType) {
      1 -> {
        // 业务容器内部处理
        return true
      }

      else -> return handleURLTypeContent(cmdType, commandBean, function)
    }
  }

  private fun handleURLTypeContent(cmdType: Int, commandBean: CommandBean, function: CallBackFunction?): Boolean {
    when (cmdType) {
      2 -> {
        // 业务容器内部处理
        return true
      }

      else -> return handleUnknownTypeContent(cmdType, commandBean, function)
    }
  }

  private fun handleUnknownTypeContent(cmdType: Int, commandBean: CommandBean, function: CallBackFunction?) = cmdType == -1

  /** Whether url is on the H5 server, whose pages get the bridge. */
  private fun isH5Url(url: String) = Uri.parse(url).host == Uri.parse(AccountUtil.getH5ServerUrl(context)).host

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // 搜索页选中股票后回传给H5
    if (requestCode == 2189 && resultCode == Activity.RESULT_OK && data != null) {
      val obj = data.getSerializableExtra("object")
      val stock: BaseStock
      if (obj != null && obj is BaseStock) {
        stock = obj

        val param = HttpContentParams()
        param.put("market", stock.marketId)
        param.put("code", stock.code)
        param.put("name", stock.name)
        this.callBackJs2("selectStockInSearchPage", param.get())
        return
      }
    }
    if (mFileChooserHelper != null) {
      mFileChooserHelper!!.onActivityResult(requestCode, resultCode, data)
    }
  }

  fun openFileChooserImpl(uploadFile: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
    if (mFileChooserHelper != null) {
      mFileChooserHelper!!.openFileChooserImpl(uploadFile, acceptType, capture)
    }
  }

  fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
  ) {
    if (mFileChooserHelper != null) {
      mFileChooserHelper!!.onRequestPermissionsResult(
          requestCode,
          permissions,
          grantResults
      )
    }
  }

  private fun showCustomView(view: View, callback: CustomViewCallback) {
    if (handler != null) {
      handler!!.onShowCustomView(view, callback)
    }
  }

  /**
   * Besides notifying the handler, this sets the WebView back to VISIBLE.
   */
  fun hideCustomView() {
    if (handler != null) {
      handler!!.onHideCustomView()
    }
    bridgeWebView.visibility = View.VISIBLE
  }

  fun loadUrl(url: String) {
    bridgeWebView.loadUrl(url)
  }

  fun goBack() {
    bridgeWebView.goBack()
  }

  fun canGoBack(): Boolean {
    return bridgeWebView.canGoBack()
  }

  fun defaultShowCustomView(
      activity: Activity?,
      view: View?,
      callback: CustomViewCallback?
  ) {
    // Only one custom view is shown at a time: a second request is refused by immediately telling
    // its callback that the view is hidden.
    if (customView != null) {
      callback?.onCustomViewHidden()
      return
    }

    if (activity == null)
      return

    // The decor view's appearing and disappearing animations last 500 ms and start without delay,
    // so the fullscreen container animates as it is added and removed.
    val appearingAnimation = WebActivity.getAppearingAnimation()
    val disappearingAnimation = WebActivity.getDisappearingAnimation()
    val layoutTransition = LayoutTransition()
    layoutTransition.setAnimator(LayoutTransition.APPEARING, appearingAnimation)
    layoutTransition.setDuration(LayoutTransition.APPEARING, 500)
    layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnimation)
    layoutTransition.setDuration(LayoutTransition.DISAPPEARING, 500)
    layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0)
    layoutTransition.setStartDelay(LayoutTransition.DISAPPEARING, 0)

    val decorView = activity.window.decorView as FrameLayout
    decorView.layoutTransition = layoutTransition

    // The video view is wrapped in a FullscreenHolder that covers the whole decor view, and the
    // status bar is then hidden.
    fullscreenContainer = WebActivity.FullscreenHolder(context)
    fullscreenContainer!!.addView(view, coverScreenParams)
    decorView.addView(fullscreenContainer, coverScreenParams)
    customView = view
    setStatusBarVisibility(activity, false)
    customViewCallback = callback
  }

  // 关闭HTML5全屏状态
  fun defaultHideCustomView(activity: Activity?) {
    defaultHideCustomView(activity, true)
  }

  // 关闭HTML5全屏状态
  fun defaultHideCustomView(activity: Activity?, exitFullScreen: Boolean) {
    // Does nothing when no custom view is showing. exitFullScreen true clears FLAG_FULLSCREEN,
    // while false keeps the window fullscreen after the video is removed.
    if (customView != null && activity != null) {

      setStatusBarVisibility(activity, exitFullScreen)
      val decorView = activity.window.decorView as FrameLayout
      decorView.removeView(fullscreenContainer)
      fullscreenContainer = null
      customView = null
      customViewCallback!!.onCustomViewHidden()
    }
  }

  private val isVideoFullScreen: Boolean
    get() = customView != null

  /**
   * activity onKeyDown 调用
   */
  fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent): Boolean {
    // Back first leaves fullscreen video, then steps back in the WebView history; returning false
    // leaves the key to the Activity.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // 视频全屏则退出全屏
      if (isVideoFullScreen) {
        defaultHideCustomView(activity)
        return true
      }

      // 返回上一级
      if (canGoBack()) {
        goBack()
        return true
      }
    }
    return false
  }

  private fun setStatusBarVisibility(activity: Activity, visible: Boolean) {
    // FLAG_FULLSCREEN is the mask, so visible clears the flag and hidden sets it, without touching
    // other window flags.
    val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
    activity.window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
  }

  private fun createConfigJson(fontSize: Int): JsConfigBean {
    // Theme, raise setting and language come from ThemeUtil; only the font size is supplied by the
    // caller.
    val theme = ThemeUtil.getThemeForHtml(context)
    val raise = ThemeUtil.getRaiseForHtml(context)
    val lang = ThemeUtil.getLanguageForParams(context)

    val bean = JsConfigBean()
    bean.theme = theme
    bean.language = lang
    bean.font_size = fontSize
    bean.raise = raise
    return bean
  }

  val userInfoJsonBean: JsUserInfoBean
    get() {
      // Built fresh on each read from the stored account, so it reflects the current login state
      // and session code.
      val userInfo: UserInfoBean = AccountUtil.getUserInfo(context)
      val bean = JsUserInfoBean()
      bean.login = AccountUtil.isLogin(context)
      bean.mobile = userInfo.mobile
      bean.nickName = userInfo.nickName
      bean.orgCode = APIConfig.getOrgCode()
      bean.sessionCode = AccountUtil.getSessionCode()
      bean.userId = userInfo.customerId.toString()
      return bean
    }

  /*
   * 页面显示时通知H5并恢复WebView
   */
  fun onWebViewResume() {
    // The page is notified before the WebView resumes.
    callBackJs("PAGE_LIFECYCLE_SHOW", "")
    bridgeWebView.onResume()
  }

  /*
   * 页面离开或不可见时触发
   */
  fun onWebViewStop() {
    // The page is notified before the WebView pauses.
    callBackJs("PAGE_LIFECYCLE_HIDE", "")
    bridgeWebView.onPause()
  }

  fun hideTHSWordsInWebView() {
    // Hides the #backWashNav and #f10_disclaimer elements and the disclaimer and comment classes
    // with an injected style tag, and also removes #backWashNav from the DOM. The CSS is placed
    // inside single quotes in the script, so it must not contain a single quote.
    var css = ""
    css = "${css}#backWashNav { display: none!important;}"//top-title
    css = "$css #f10_disclaimer { display: none !important;}"
    css = "${css}.disclaimer, .disclaimerWrap, .Disclaimer, .Comment { display: none !important;}"

    var script = "var style = document.createElement('style'); style.innerHTML = '$css'; document.head.appendChild(style);"
    script = "${script}var backWashNavObj = document.getElementById('backWashNav');" +
        "if (backWashNavObj) backWashNavObj.parentNode.removeChild(backWashNavObj);"
    // Runs the script in the current page through a javascript: URL.
    loadUrl("javascript:$script")
  }

  companion object {

    const val TAG = "WebViewHelper"
  }
}
