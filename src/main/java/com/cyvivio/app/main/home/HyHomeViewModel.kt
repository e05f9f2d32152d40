/*
 * Backs the home screen: each request method fetches one kind of content from the user, info or
 * news services on an IO coroutine and publishes it through postValue to its LiveData, so callers
 * can trigger loads from any thread. On an exception most loaders re-post the current value or an
 * empty list, and a result that is not successful is posted to forceOffline instead. Two lists,
 * investment chances and financial wisdom items, are kept in mutable caches whose symbols are
 * later updated in place by quote callbacks before the same cache is re-posted. Their stock codes
 * are also sent over a JSON websocket; replies fill in the industry of investChanceCache items,
 * and a request made while the socket is down is held in wsResendReq and sent on the next OPEN
 * event.
 */
package com.cyvivio.app.main.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.info.bean.DailyPicks
import com.cyvivio.app.main.info.bean.FinancialWisdomInvestment
import com.cyvivio.app.main.info.bean.NewsBean
import com.cyvivio.app.main.info.bean.RecordReview
import com.cyvivio.app.main.info.bean.SelectedStock
import com.cyvivio.app.main.info.bean.SelectionBean
import com.cyvivio.app.main.market.quotation.CleanTimer
import com.cyvivio.app.main.market.quotation.MarketUtils
import com.cyvivio.app.main.market.quotation.PointSupplement
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.RequestUtils
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.WebSocketContract
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.PushHelper
import com.cyvivio.app.main.user.bean.BannerInfo
import com.cyvivio.app.main.user.bean.LoginRes
import com.cyvivio.app.main.user.model.Result
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.BUtils
import com.cyvivio.common.ext.BannerPosition
import com.cyvivio.common.remote.InfoApi
import com.cyvivio.common.remote.InfoService
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import com.cyvivio.common.remote.entity.LiveBean
import com.cyvivio.common.remote.entity.LiveTeacher
import com.cyvivio.util.ServerManager
import com.dztech.http.JSONObjectWebSocketManager
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.valvarex.toolkit.listener.IUpdatable

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Owns a websocket that is connected in init and closed in onCleared, so that socket lives exactly
 * as long as the ViewModel.
 */
class HyHomeViewModel : ViewModel() {

    val bannerTop = MutableLiveData<List<BannerInfo>>()
    val bannerCenter = MutableLiveData<List<BannerInfo>>()
    val popupbannerList = MutableLiveData<List<BannerInfo>>()
    val msgBadgeNum = MutableLiveData<Int>()
    val dailyFeatureList = MutableLiveData<List<DailyPicks>>()
    val reviewList = MutableLiveData<List<RecordReview>>()
    val financialWisdomInvestmentsList = MutableLiveData<List<FinancialWisdomInvestment>>()
    /**
     * Holds the last successful financial wisdom list. Quote callbacks mutate the symbols of these
     * same objects, and this list object itself is what gets posted to
     * financialWisdomInvestmentsList.
     */
    val financialWisdomInvestmentsListCache = mutableListOf<FinancialWisdomInvestment>()
    val chanceList = MutableLiveData<List<SelectionBean>>()
    val liveList = MutableLiveData<List<LiveTeacher>>() //直播数据数据
    val videoList = MutableLiveData<List<LiveBean>>() //视频课程数据
    val focusNewsAllContent = MutableLiveData<List<DailyPicks>>()
    val newsData = MutableLiveData<NewsBean>()
    val forceOffline = MutableLiveData<Result<*>>()//强制登出
    private val quotePresenter = QuotationPresenter()
    /**
     * Holds at most three items, the newest picks. It is compared by id against each new fetch to
     * decide whether to post, and websocket replies write their industry into it.
     */
    val investChanceCache = mutableListOf<SelectionBean>()
    /**
     * An empty string means no pending request. requestStockIndustry sets it while the socket is
     * down, and the OPEN handler sends it and clears it again.
     */
    private var wsResendReq = ""

    private var mViewFlag = FLAG_ON_SHOWN
    /**
     * Zero means the user info has not been loaded yet; once a nonzero ucId is stored,
     * getNewMsgNumber returns without calling the network.
     */
    private var userHxId = 0

    private val api = UserAuthService(UserAuthApi.getInstance())
    /**
     * Unlike api, this service is built against ServerManager.getServerPath(); unread count, news,
     * video and focus news calls all go through it.
     */
    private val hxApi = UserAuthService(UserAuthApi.create(ServerManager.getServerPath()))
    private val infoApi = InfoService(InfoApi.create())
    private var mPushHelper: PushHelper?
    private var mPushAdapter: WebSocketContract.SimplePushAdapter?
    private val wsPresenter = object : JSONObjectWebSocketManager(WS_NAME, APIConfig.getBigOrderServerWebSocketPath()) {

    }

    init {
        // onCreate is called exactly once here; setFragmentStatus later forwards the shown, hidden
        // and destroy states to this same helper.
        mPushHelper = PushHelper("index_push", 1).apply {
            onCreate()
        }
        mPushAdapter = object : WebSocketContract.SimplePushAdapter() {
            override fun onQuoteListPush(list: MutableList<Symbol?>?, code: Int) {
                list?.isEmpty()
            }
        }

        // The observer receives either a connection state (OPEN or CLOSE) or a parsed JSONObject,
        // so the branches below tell them apart by value and by type.
        wsPresenter.addObserver { _ , arg->
            if (JSONObjectWebSocketManager.WSCState.OPEN == arg ) {
                LogUtils.DEBUG.i(WS_NAME, ">>open()")
                // The pending request is resent only if one exists and chanceList already holds a
                // value; otherwise it stays stored for a later OPEN.
                if(wsResendReq != "" && chanceList.value != null){
                    wsPresenter.sendRequest(wsResendReq)
                    LogUtils.DEBUG.e(WS_NAME, "重连之后，发送上一次请求=>>${wsResendReq}")
                    // Cleared after sending so that a later reconnect does not send the same
                    // request again.
                    wsResendReq = ""
                }
            } else if(JSONObjectWebSocketManager.WSCState.CLOSE == arg){
                LogUtils.DEBUG.i(WS_NAME, ">>close()")
            } else if(arg is JSONObject){
                LogUtils.DEBUG.i(WS_NAME, ">>receive>>${arg}")
                val ss: JSONObject = arg
                // optInt yields 0 for a missing key, so a reply without a Status field passes the
                // status check below as if it were 0.
                val reqType: Int = ss.optInt("ReqType")
                val reqId: Int = ss.optInt("ReqID")
                val status: Int = ss.optInt("Status")
                val msg: String? = ss.optString("Msg")

                // Only replies with this ReqType and a zero Status change data; every other
                // message is just logged.
                if(reqType == 1200 && status ==0){
                    val data : JSONArray? = ss.optJSONArray("Data")
                    data?.let {
                        // Every cached item whose symbol code equals an entry's Code takes that
                        // entry's BlockName. For example, Data [{Code:"600000",BlockName:"Banks"}]
                        // sets industry to "Banks" on each cached item with code "600000", and
                        // items whose code matches no entry keep their old industry.
                        for (i in 0 until it.length()) {
                            val obj: JSONObject = it.optJSONObject(i)
                            val code: String? = obj.optString("Code")
                            val blockName = obj.optString("BlockName")
                            for(item in investChanceCache){
                                if(item.symbol?.code == code){
                                    item.industry = blockName
                                }
                            }
                        }
                        // Posts the cache list itself, so observers see the same list object that
                        // earlier posts delivered, now with the industries filled in.
                        chanceList.postValue(investChanceCache)
                    }
                }
            }
        }
        // Connecting here opens the socket as soon as the ViewModel is created, before any
        // industry request is made.
        wsPresenter.connect()
    }

    override fun onCleared() {
        wsPresenter.disconnectWithoutRetry()
    }

    /**
     * The flag is stored first and then forwarded to the push helper; a value other than the three
     * FLAG constants is stored but forwarded nowhere.
     */
    fun setFragmentStatus(flag : Int){
        mViewFlag = flag
        when(mViewFlag){
            FLAG_ON_SHOWN ->{
                mPushHelper?.onFragmentShown()
            }
            FLAG_ON_HIDDEN -> {
                mPushHelper?.onFragmentHidden()
            }
            FLAG_ON_DESTROY ->{
                mPushHelper?.onDestroy()
            }
        }
    }

    /**
     * 获取用户信息，记录用户ID
     */
    fun getNewMsgNumber(){
        // The zero check runs inside the coroutine, at the start of each launch.
        viewModelScope.launch(Dispatchers.IO) {
            if (userHxId != 0) return@launch
            try {
                val result = api.getUserInfo()
                // The cast sits inside the try, so data of another type ends up in the catch below
                // and leaves userHxId at zero.
                val loginRes = result.data as LoginRes
                val customerInfo = loginRes.customerInfo
                customerInfo?.let {
                    userHxId = it.getUcId()
                    // The customer info is saved with the application context, so other screens
                    // can read it through AccountUtil.
                    AccountUtil.putUserInfo(BUtils.getApp(), customerInfo)
                }
            }catch (e : Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * 消息未读数量
     */
    fun requestUnReadNum() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = hxApi.getUnReadNum()
                msgBadgeNum.postValue(result.data.totalCount)
            }catch (e : Exception){
                e.printStackTrace()
                // Posting 0 on failure resets the badge rather than leaving a stale count.
                msgBadgeNum.postValue(0)
            }
        }
    }

    /**
     * banner图
     */
    fun requestBannerList(bannerPosition: BannerPosition = BannerPosition.HOME_TOP, liveData: MutableLiveData<List<BannerInfo>>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = api.getBanner(bannerPosition.positionId)
                liveData.postValue(result.data ?: emptyList<BannerInfo>())
            }catch (e : Exception){
                e.printStackTrace()
                liveData.postValue(emptyList<BannerInfo>())
            }
        }
    }

    /**
     * 弹窗
     */
    fun requestPopipBannerList() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = api.getPopupBanner()
                // Copies the result into a new mutable list before posting.
                val receiveData: MutableList<BannerInfo> = mutableListOf()
                receiveData.addAll(result.data)
                popupbannerList.postValue(receiveData)
            }catch (e : Exception){
                e.printStackTrace()
                // On failure the current value, or an empty list if there is none, is posted
                // again, so observers fire with unchanged data.
                popupbannerList.postValue(popupbannerList.value ?: mutableListOf<BannerInfo>())
            }
        }
    }

    /**
     * 每日精选
     */
    fun requestDailyFeature() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = infoApi.getDailyPicks()
                val receiveData: MutableList<DailyPicks> = mutableListOf()
                if(result.isSuccess){
                    // Items at index 3 and above are dropped, so at most three picks are posted.
                    // updatedTime is rewritten in place from the ISO-style UTC pattern to the
                    // pattern "yyyy-MM-dd HH:mm:ss".
                    result.data?.forEachIndexed { index, dailyPicks ->  //只取前三条
                        if(index<3) {
                            dailyPicks.updatedTime = DateTimeUtils.formatDate(dailyPicks.updatedTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd HH:mm:ss")
                            receiveData.add(dailyPicks)
                        }
                    }
                    dailyFeatureList.postValue(receiveData)
                }else{
                    // A non-success result is posted whole, so the observer of forceOffline can
                    // read its code and message.
                    forceOffline.postValue(result)
                }
            }catch (e : Exception){
                e.printStackTrace()
                dailyFeatureList.postValue(dailyFeatureList.value ?: mutableListOf<DailyPicks>())
            }
        }
    }

    /**
     * 投顾点评
     */
    fun requestRecordReviewList(publishedGte: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = infoApi.getRecordReviews(publishedGte)
                if(result.isSuccess){
                    val receiveData: MutableList<RecordReview> = mutableListOf()
                    result.data?.forEachIndexed { index, recordReview ->
                        if (index < 3) {
                            // A stock string that is not a JSON array is swallowed here; the
                            // review is still added, and its symbol is set only when the parsed
                            // list is not empty.
                            var jsonObj: JSONArray? = null
                            try {
                                jsonObj = JSONArray(recordReview.stock)
                            } catch (e: JSONException) {
                            }
                            val slist:MutableList<SelectedStock>  = JsonUtil.jsonToBeanList(jsonObj, SelectedStock::class.java)
                            if (slist.isNotEmpty()) {
                                recordReview.symbol = slist[0]
                            }
                            receiveData.add(recordReview)
                        }
                    }
                    reviewList.postValue(receiveData)
                }else{
                    forceOffline.postValue(result)
                }
            }catch (e : Exception){
                e.printStackTrace()
                reviewList.postValue(reviewList.value ?: mutableListOf<RecordReview>())
            }

        }
    }

    /**
     * 理财投教
     */
    fun requestFinancialWisdomInvestmentsList(period: String, pickDate: String, pickDate_gte: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = infoApi.getFinancialWisdomInvestmentsPickDate(period, pickDate, pickDate_gte)
                if(result.isSuccess){
                    val receiveData: MutableList<FinancialWisdomInvestment> = mutableListOf()
                    val financialWisdomInvestmentsSUIDList: MutableList<SimpleStock> = mutableListOf()
                    // Each item's stock JSON is parsed and its first entry becomes a new Symbol
                    // carrying market, code and name. A SimpleStock for that symbol is added in
                    // the same order, so both lists line up index by index.
                    result.data?.forEach {
                        val financialWisdomInvestment = it
                        val slist: MutableList<SelectedStock> = JsonUtil.jsonToBeanList(
                            JSONArray(it.stock),
                            SelectedStock::class.java
                        )
                        val selectedStock = slist[0]
                        if (null != selectedStock) {
                            val symbol = Symbol()
                            symbol.market = selectedStock.market
                            symbol.code = selectedStock.code
                            symbol.name = selectedStock.name
                            financialWisdomInvestment.symbol = symbol
                        }
                        receiveData.add(it)
                        financialWisdomInvestmentsSUIDList.add(
                            SimpleStock(it.symbol!!.market, it.symbol!!.code)
                        )
                    }
                    // The cache is replaced wholesale on every successful fetch before quotes are
                    // requested, so the callbacks below update the current items.
                    financialWisdomInvestmentsListCache.clear()
                    financialWisdomInvestmentsListCache.addAll(receiveData)


                    if (receiveData.isNotEmpty()) {
                        // When quotes arrive, each returned symbol is matched against the cache
                        // with isSameAs and copied into the existing symbol object, and then the
                        // whole cache is posted. The error and empty-list callbacks post nothing,
                        // so observers keep whatever was posted last.
                        quotePresenter.requestSymbolQuotation(financialWisdomInvestmentsSUIDList, object : IUpdatable<Symbol?> {
                            override fun onUpdateDataList(list: List<Symbol?>?, p1: Int, p2: String?) {
                                list?.forEach{
                                    financialWisdomInvestmentsListCache.forEach { item ->
                                        if(it?.isSameAs(item.symbol) == true ){
                                            item.symbol?.copy(it)
                                        }
                                    }
                                }
                                financialWisdomInvestmentsList.postValue(financialWisdomInvestmentsListCache)
                            }

                            override fun onUpdateError(p0: Int, p1: String?) {

                            }

                            override fun onUpdateEmptyList(p0: String?) {

                            }

                        })
                        // The same code list is sent over the websocket right after the quote
                        // request is made.
                        requestStockIndustry(financialWisdomInvestmentsSUIDList)
                    } else {
                        // An empty result posts the now-empty cache directly, with no quote or
                        // websocket request.
                        financialWisdomInvestmentsList.postValue(financialWisdomInvestmentsListCache)
                    }
                }else{
                    forceOffline.postValue(result)
                }

            }catch (e : Exception){
                e.printStackTrace()
                financialWisdomInvestmentsList.postValue(financialWisdomInvestmentsList.value ?: mutableListOf<FinancialWisdomInvestment>())
            }
        }
    }

    /**
     * 投资机会
     */
    fun requestInvestChanceList() {
        viewModelScope.launch(Dispatchers.IO) {
            val slist = mutableListOf<SelectionBean>()
            try {
                val result = infoApi.getEarlyPicks()
                if(!result.isSuccess){
                    forceOffline.postValue(result)
                    // Returning here leaves chanceList and investChanceCache untouched after
                    // forceOffline has been posted.
                    return@launch
                }
                result.data?.forEach { it ->
                    if (it.stock == null) {
                        return@forEach
                    }
                    val selectedStocks: MutableList<SelectedStock> = JsonUtil.jsonToBeanList(JSONArray(it.stock), SelectedStock::class.java)
                    val selectedStock = selectedStocks[0]
                    if (null != selectedStock) {
                        val symbol = Symbol()
                        symbol.market = selectedStock.market
                        symbol.code = selectedStock.code
                        symbol.name = selectedStock.name
                        it.symbol = symbol
                    }
                    slist.add(it)
                }

                // Sorts newest first by comparing the updated times in reverse order.
                val timeComparator: Comparator<SelectionBean> = Comparator<SelectionBean> { stock1, stock2 -> stock2.getUpdatedTime()!!.compareTo(stock1.getUpdatedTime()!!)}
                val subList = mutableListOf<SelectionBean>()
                val subSUIDList: MutableList<SimpleStock> = mutableListOf()
                // Only the first three items after sorting are kept; a SimpleStock is collected
                // only for those that got a symbol.
                slist.sortedWith(timeComparator).forEachIndexed { index, selectionBean ->
                    if (index < 3) {
                        subList.add(selectionBean)
                        selectionBean.symbol?.let {
                            subSUIDList.add(SimpleStock(it.market, it.code))
                        }
                    }
                }
                // The new list counts as different if its size changes or any id differs at the
                // same position. For example, cached ids [5,7,9] against new ids [5,9,7] count as
                // different, while [5,7,9] against [5,7,9] does not, so nothing is posted and
                // observers are not triggered again.
                var isDiffer = false
                if(investChanceCache.size == subList.size){
                    investChanceCache.forEachIndexed { index, selectionBean ->
                        if(selectionBean.id != subList[index].id){
                            isDiffer = true
                        }
                    }
                }else{
                    isDiffer = true
                }
                if(isDiffer) {
                    investChanceCache.clear()
                    investChanceCache.addAll(subList)
                    // subList is posted while the cache holds the same elements, so later quote
                    // and industry updates to the cache show up on the objects observers already
                    // hold.
                    chanceList.postValue(subList)
                }
                // Quotes and industries are requested even when the list did not change, so prices
                // and industries are refreshed on every call that has at least one symbol.
                if(subSUIDList.isNotEmpty()) {
                    quotePresenter.requestSymbolQuotation(subSUIDList, object : IUpdatable<Symbol?> {
                        override fun onUpdateDataList(list: List<Symbol?>?, p1: Int, p2: String?) {
                            list?.forEach{
                                investChanceCache.forEach { item ->
                                    if(it?.isSameAs(item.symbol) == true ){
                                        item.symbol?.copy(it)
                                    }
                                }
                            }
                            chanceList.postValue(investChanceCache)
                        }

                        override fun onUpdateError(p0: Int, p1: String?) {

                        }

                        override fun onUpdateEmptyList(p0: String?) {

                        }

                    })
                    requestStockIndustry(subSUIDList) //主推荐内容显示所属板块
                }
            }catch (e : Exception){
                e.printStackTrace()
                // Unlike most loaders here, a failure posts an empty list rather than the previous
                // value.
                chanceList.postValue(emptyList<SelectionBean>())
            }
        }
    }

    /**
     * 所属板块
     */
    private fun requestStockIndustry(subSUIDList: MutableList<SimpleStock>){
        // Builds the request with REQ_STOCKS_INDUSTRY from the given codes. If the socket is down,
        // only the latest request is kept, overwriting any earlier pending one, and it is sent by
        // the OPEN handler in init after the reconnect.
        var send = RequestUtils.getStockListFunds(subSUIDList, REQ_STOCKS_INDUSTRY)
        if(wsPresenter.isConnected){
            LogUtils.DEBUG.e(WS_NAME, "send=>>${send}")
            wsPresenter.sendRequest(send)
        }else{
            wsResendReq = send
            wsPresenter.reconnect()
            LogUtils.DEBUG.e(WS_NAME, "插件连接失败，重连")
        }
    }

    /**
     * 直播
     */
    fun requestLiveList() {
        viewModelScope.launch(Dispatchers.IO) {
            try{
                val result = api.getLiveList()
                // A code other than 0 posts nothing. An empty list is replaced by a fresh mutable
                // list, and null data is posted as it is.
                if(result.code == 0){
                    val data = result.data
                    if (data != null && data.isEmpty()) {
                        liveList.postValue(mutableListOf())
                    } else {
                        liveList.postValue(result.data)
                    }
                }
            }catch (e : Exception){
                e.printStackTrace()
                liveList.postValue(liveList.value ?: mutableListOf<LiveTeacher>())
            }
        }
    }

    /**
     * 新闻列表
     */
    fun requestGetNews(pageNum: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = hxApi.getNews(pageNum)
                if(result.code == 0){
                    // Null data becomes an empty NewsBean, so observers always get a non-null
                    // value on success.
                    if(result.data == null){
                        newsData.postValue(NewsBean())
                    }else{
                        newsData.postValue(result.data)
                    }
                }
            }catch (e : Exception){
                e.printStackTrace()
                newsData.postValue(newsData.value ?: NewsBean())
            }
        }
    }

    /**
     * 视频课程
     */
    fun requestHomeVideo(pageNum: Int){
        viewModelScope.launch(Dispatchers.IO){
            try {
                // The page number is the only caller-supplied argument; the other arguments are
                // fixed. Empty and null lists are handled as in requestLiveList.
                val result = hxApi.getVideoPageList(1,null, 0, 0, pageNum)
                if(result.code == 0){
                    val list = result.data.list
                    if (list != null && list.isEmpty()) {
                        videoList.postValue(mutableListOf())
                    } else {
                        videoList.postValue(list)
                    }
                }
            }catch (e : Exception){
                e.printStackTrace()
                videoList.postValue(videoList.value ?: mutableListOf<LiveBean>())
            }
        }
    }

    /**
     * 重点新闻
     */
    fun requestHomeFoceNews(){
        viewModelScope.launch(Dispatchers.IO){
            try {
                val result = hxApi.getFocusNews(1)
                if(result.code == 0){
                    // Null data is posted as null, and the catch below re-posts the current value,
                    // which may also be null.
                    if (result.data == null) {
                        focusNewsAllContent.postValue(null)
                    } else {
                        focusNewsAllContent.postValue(result.data)
                    }
                }
            }catch (e : Exception){
                e.printStackTrace()
                focusNewsAllContent.postValue(focusNewsAllContent.value )
            }
        }
    }

    fun isTradeTime(market: Int = 0): Boolean {
        // Runs synchronously: the market number is mapped through MarketUtils.get, and the check
        // uses the server time held by CleanTimer, not the device clock.
        return PointSupplement.getInstance().isTradeTime(MarketUtils.get(market), CleanTimer.getInstance().serverTime)
    }

    private fun toRequestBody(body: String): RequestBody {
        return body.toRequestBody("application/json".toMediaTypeOrNull())
    }

    companion object{
        private const val WS_NAME = "hy_home"
        /**
         * Values accepted by setFragmentStatus; each one selects which push helper callback is
         * invoked.
         */
        const val FLAG_ON_SHOWN = 0
        const val FLAG_ON_HIDDEN = 1
        const val FLAG_ON_DESTROY = 2

        const val SH_NET_FLOW_MARKET = 0

        const val REQ_STOCKS_BLOCKS = 460
        /**
         * Passed to RequestUtils.getStockListFunds to build the industry request sent over the
         * websocket.
         */
        const val REQ_STOCKS_INDUSTRY = 600
    }
}
