/*
 * Shows a fixed set of market indices three to a page in a ViewPager, highlights the one the user
 * taps, and reports taps, the first item and live pushes through IndexCallBack. initLayout builds
 * the pager from indexList, and initData creates the MarketItemPresenter, makes the first request
 * and starts the PushHelper. Each answer arrives in updateStockIndex, which copies quotes into the
 * shared indexList objects, redraws the pager and re-registers the push subscription. refreshTask
 * repeats the request on a loop that onResume restarts and that onPause and onDestroyView stop.
 */
package com.cyvivio.app.main.market.fragment

import android.content.Context
import android.util.SparseArray
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.entity.BigStrategyBean
import com.cyvivio.app.main.market.entity.UpEvenDown
import com.cyvivio.app.main.market.presenter.IUpdateMarketItem
import com.cyvivio.app.main.market.presenter.MarketItemPresenter
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.WebSocketContract
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.PushHelper
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.app.main.optional.adapter.IndexPagerAdapter
import com.cyvivio.app.widget.MarketIndexItem
import com.cyvivio.app.widget.StockIndexLayout
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.log.LogUtils

class IndexThermometerTopFragment : BaseFragment(), IUpdateMarketItem {

    /**
     * Built once; the same BaseStock objects go into the adapter pages and are overwritten in
     * place by updateStockIndex, so new quotes show after notifyDataSetChanged without rebuilding
     * the pages.
     */
    private val indexList:List<BaseStock> by lazy {
        Stocks.indexThermometerIndexStocks.map {
            BaseStock(it)
        }
    }
    private var indexViewPager: ViewPager? = null
    private var indexAdapter: IndexPagerAdapter? = null
    var indexCallBack: IndexCallBack? = null
    private var presenter: MarketItemPresenter? = null
    var mPushHelper: PushHelper? = null
    /**
     * 60 * 1000 = 60,000 ms between index requests.
     */
    private val INDEX_TIME_LOOP = 60 * 1000L
    /**
     * requestIndex posts this task again, so it repeats until cancelled.
     */
    private val refreshTask = Runnable {
        requestIndex()
    }

    /**
     * Page now shown, set by onPageSelected and used by onItemSelected to pick the second page to
     * reset.
     */
    var row = 0
    /**
     * Item position given the checked style; page 0 reads it when its layout is set up.
     */
    var selectIndex = 0

    override fun getLayoutResource(): Int {
        return R.layout.fragment_index_thermometer_top
    }

    override fun initLayout(view: View?) {
        indexViewPager = view?.findViewById(R.id.abs_market_item_index_view_pager_id)
        initIndexPagerView()
    }

    override fun initData() {
        presenter = MarketItemPresenter(lifecycleScope, this)
        requestIndex()
        // The pushes come back through getPushParameter, which also uses request code 1.
        mPushHelper = PushHelper(this, "IndexThermometerTopFragment", 1).apply {
            onCreate()
        }
    }

    private fun initIndexPagerView() {
        // Each page is a StockIndexLayout of up to three items; unselected items get the plain
        // red, green and gray backgrounds, the selected one the matching check backgrounds.
        indexAdapter = object : IndexPagerAdapter(mActivity) {
            override fun initStockIndexLayout(stockIndexLayout: StockIndexLayout?, position: Int) {
                val fragmentContext: Context = this@IndexThermometerTopFragment.context!!
                val nameColor = UIUtils.getColorByAttr(fragmentContext,R.attr.hshk_fund_ggt_name)
                //设置涨跌幅效果
                val redColor = UIUtils.getColorByAttr(fragmentContext,R.attr.up_color)
                val greedColor = UIUtils.getColorByAttr(fragmentContext,R.attr.down_color)
                val evenColor = UIUtils.getColorByAttr(fragmentContext,R.attr.even_color)
                stockIndexLayout?.setChangePctRed(nameColor,redColor, R.drawable.bg_shape_r4_red)
                stockIndexLayout?.setChangePctDown(nameColor,greedColor, R.drawable.bg_shape_r4_green)
                stockIndexLayout?.setChangePctEven(nameColor,evenColor, R.drawable.bg_shape_r4_gray)
                //设置左右边距
                val margin = UIUtils.dp2px(fragmentContext,4F)
                stockIndexLayout?.setFirstItemLayoutParams(0,0,margin,0)
                stockIndexLayout?.setSecondItemLayoutParams(margin,0,margin,0)
                stockIndexLayout?.setThirdItemLayoutParams(margin,0,0,0)
                //设置隐藏
                stockIndexLayout?.setHideEmptyItem(true)

                //初始化选中的样式
                if (position == 0){
                    // Only page 0 is given the checked style on creation, so with selectIndex at 0
                    // the first index starts highlighted.
                    val itemView = stockIndexLayout?.getIndexItem(selectIndex)
                    itemView?.setChangePctRed(nameColor,redColor, R.drawable.bg_shape_r4_red_check)
                    itemView?.setChangePctDown(nameColor,greedColor, R.drawable.bg_shape_r4_green_check)
                    itemView?.setChangePctEven(nameColor,evenColor, R.drawable.bg_shape_r4_gray_check)
                    itemView?.updateView()
                }
            }

            override fun onItemSelected(view: View?, stock: BaseStock?, position: Int) {
                stock?:return
                //切换的时候背景
                val nameColor = UIUtils.getColorByAttr(this@IndexThermometerTopFragment.context,R.attr.hshk_fund_ggt_name)
                //设置涨跌幅效果
                val redColor = UIUtils.getColorByAttr(this@IndexThermometerTopFragment.context, R.attr.up_color)
                val greedColor = UIUtils.getColorByAttr(this@IndexThermometerTopFragment.context, R.attr.down_color)
                val evenColor = UIUtils.getColorByAttr(this@IndexThermometerTopFragment.context,R.attr.even_color)

                //刷新文字颜色
                val first = pagers[0].getChildAt(0)
                val selectPagerView = first as? StockIndexLayout
                // Resets the current page as well as page 0, so the highlight is cleared on the
                // first page and on the one shown.
                val second = pagers[row].getChildAt(0)
                val reSelectPagerView = second as? StockIndexLayout
                reset(selectPagerView,nameColor,redColor,greedColor,evenColor)
                reset(reSelectPagerView,nameColor,redColor,greedColor,evenColor)
                //新的选中背景
                this@IndexThermometerTopFragment.post {
                    selectItem(view as MarketIndexItem,nameColor,redColor,greedColor,evenColor)
                }
                // Stores the position within the tapped page, not an index into indexList.
                this@IndexThermometerTopFragment.selectIndex = position
                indexCallBack?.selectItem(stock)
            }

            // Puts the plain backgrounds back on every item of one page and restyles it.
            private fun reset(selectPagerView: StockIndexLayout?, nameColor:Int, redColor: Int, greedColor: Int,evenColor: Int){
                selectPagerView?.setChangePctRed(nameColor,redColor,R.drawable.bg_shape_r4_red)
                selectPagerView?.setChangePctDown(nameColor,greedColor,R.drawable.bg_shape_r4_green)
                selectPagerView?.setChangePctEven(nameColor,evenColor,R.drawable.bg_shape_r4_gray)
                selectPagerView?.resetViewStyle()
            }

            //文字颜色
            private fun selectItem(view: MarketIndexItem, nameColor:Int, textColor: Int, changePctColor: Int,evenColor: Int){
                view.setChangePctRed(nameColor,textColor,R.drawable.bg_shape_r4_red_check)
                view.setChangePctDown(nameColor,changePctColor,R.drawable.bg_shape_r4_green_check)
                view.setChangePctEven(nameColor,evenColor,R.drawable.bg_shape_r4_gray_check)
                view.updateView()
            }
        }

        // With 7 indices this gives pages of 3, 3 and 1, keyed 0, 1 and 2 in the SparseArray.
        val stocksList = indexList.chunked(3)
        val map = SparseArray<List<BaseStock>>(stocksList.size)
        for (i in stocksList.indices){
            map.put(i,stocksList[i])
        }
        indexAdapter?.map = map
        // A limit equal to the page count keeps every page alive, so onItemSelected can still
        // reach page 0 and the current page after swipes.
        indexViewPager?.offscreenPageLimit = stocksList.size
        indexViewPager?.adapter = indexAdapter
        indexViewPager?.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                row = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        //给第一项
        if (indexList.isNotEmpty()){
            indexCallBack?.initItem(indexList.first())
        }
    }

    /**
     * Asks the presenter for quotes of every index; the answer arrives in updateStockIndex.
     */
    private fun requestIndex(){
        presenter?.requestIndex(indexList.map {
            it.simpleStock
        })
        // Posting here is what keeps the refresh loop going after each request.
        post(refreshTask, INDEX_TIME_LOOP)
    }

    private fun getPushParameter(): WebSocketContract.PushParameter {
        // Subscribes to pushes for all of indexList under request code 1.
        return WebSocketContract.PushParameter(indexList, 1,object :WebSocketContract.SimplePushAdapter(){
            override fun onQuoteListPush(list: List<Symbol>, requestCode: Int) {
                if (indexList.isNotEmpty()){
                    LogUtils.DEBUG.i("GddIndexFragmentPush:${isNeedInterceptPush()} ，${isFragmentShown}")
                    // Pushes are dropped while the fragment is hidden or isNeedInterceptPush is
                    // true; the UI updates are posted.
                    if (!isNeedInterceptPush() && isFragmentShown) {
                        this@IndexThermometerTopFragment.post {
                            indexCallBack?.updatePushList(list)
                            indexAdapter?.updateQuotePushing(list, 0)
                        }
                        this@IndexThermometerTopFragment.onQuoteListPush(list,requestCode)
                    }
                }
            }
        })
    }

    /**
     * Called with the presenter's answer to requestIndex.
     */
    override fun updateStockIndex(list: List<BaseStock>?) {
        run {
            list?.forEach{
                // A stock with no opening price also gets no previous close.
                if (it.open.isNaN()) it.lastClose = Double.NaN
            }
        }
        if (!list.isNullOrEmpty()) {
            // Quotes are matched to indexList by key; indices missing from the answer keep their
            // old values.
            val baseStocks = TransferUtils.baseStockCopyPush(list)
            indexList.forEach {item->
                baseStocks[item.key]?.let {
                    item.copy(it)
                }
            }
            post {
                indexAdapter?.notifyDataSetChanged()
            }
        }
        // Runs even for a null or empty answer, so the push subscription is renewed after every
        // request.
        mPushHelper?.clearAndRegister(getPushParameter())
    }

    fun onQuoteListPush(list: List<Symbol>, requestId: Int) {
    }

    /**
     * The presenter's other callbacks carry nothing this fragment shows, so they are left empty.
     */
    override fun onUpdateQuotation(symbol: Symbol?, eventType: Int, msg: String?) {
    }

    override fun onUpdateTrendData(helper: TrendHelper?, eventType: Int, msg: String?) {
    }

    override fun onErrorReceived(type: Int) {
    }

    override fun onUpdateAllDayUpEvenDown(
        dataList: MutableList<UpEvenDown>?,
        count: Int,
        eventType: Int,
        msg: String?
    ) {
    }

    override fun onUpdateDayUpEvenDown(upEvenDown: UpEvenDown?, eventType: Int) {
    }

    override fun onUpdateBigStrategy(data: BigStrategyBean?) {

    }

    override fun requestUpEvenDown() {
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        if (isInitDone) {
            // Before init is done there is no PushHelper work to pass on.
            mPushHelper?.onFragmentShown()
        }
    }

    override fun onFragmentHidden(isInitDone: Boolean) {
        super.onFragmentHidden(isInitDone)
        if (isInitDone) {
            mPushHelper?.onFragmentHidden()
        }
    }

    override fun onResume() {
        // Cancelling first keeps a single pending task, including the one posted by the first
        // requestIndex in initData.
        cancel(refreshTask)
        post(refreshTask, INDEX_TIME_LOOP)
        super.onResume()
    }

    override fun onPause() {
        // Stops the refresh loop while the fragment is not in front; onResume starts it again.
        cancel(refreshTask)
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cancel(refreshTask)
        // The push helper is torn down with the view.
        mPushHelper?.onDestroyView()
        // Clears the presenter after the refresh loop and push helper have been stopped.
        presenter?.clear()
    }

    //回调接口
    interface IndexCallBack{
        /**
         * Called with the tapped stock after the highlight has been moved.
         */
        fun selectItem(baseStock: BaseStock)
        /**
         * Gets every push list that passes the shown and intercept checks.
         */
        fun updatePushList(list: List<Symbol>)
        /**
         * Called once, with the first index, when the pager is built.
         */
        fun initItem(stock: BaseStock)
    }
}
