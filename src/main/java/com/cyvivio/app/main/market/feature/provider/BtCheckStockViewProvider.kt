/*
 * Drives a broker-tracking panel for the one stock held in defaultStock. It fills the name and
 * code labels, sends count and ranking requests to the presenter, and takes the results back
 * through the on...Received callbacks. Picking a broker row stores brokerId and brokerName, which
 * later seat-detail and sort requests reuse. A stock chosen on the search screen comes back
 * through onActivityResult, which overwrites defaultStock in place and runs request() again. Rank
 * replies whose key differs from getBrokerRankCheckKey() are ignored, so late replies for an
 * earlier query are not shown.
 */
package com.cyvivio.app.main.market.feature.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.feature.BtEntrustBuySellLandscapeActivity
import com.cyvivio.app.main.market.feature.entity.BtBrokerRank
import com.cyvivio.app.main.market.feature.fragment.BtBaseRankFragment
import com.cyvivio.app.main.market.feature.fragment.BtBrokerSeatDetailFragment
import com.cyvivio.app.main.market.feature.fragment.BtPhaseBrokerRankFragment
import com.cyvivio.app.main.market.feature.presenter.BrokerTrackingPresenter
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.app.main.search.activity.SearchActivity
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils

class BtCheckStockViewProvider(context: Context) : BtBaseViewProvider(context, null) {

    override fun initData() {
        super.initData()
        // The !! assumes the name and code views are already set when initData runs.
        mStockNameView!!.text = TransferUtils.transferName(context, defaultStock)
        mStockCodeView!!.text = defaultStock.code
    }


    override fun request() {
        // Two counts are requested, one for a single day and one for dayCount days;
        // onBrokerCountReceived builds a key for each so the two replies can be told apart.
        presenter?.requestGettingBrokerCount(defaultStock.marketId, defaultStock.code, 1)
        presenter?.requestGettingBrokerCount(defaultStock.marketId, defaultStock.code, dayCount)
        presenter?.requestGettingBrokerRank(defaultStock.marketId, defaultStock.code)
    }


    override fun onSearchButtonClicked(view: View) {
        // Search is opened only from an Activity context, with request code 1002; otherwise the
        // click does nothing.
        if (context is Activity) {
            SearchActivity.startFromBrokerTracking(
                context as Activity,
                1002
            )
        }
    }

    override fun onBrokerRankingClicked() {
        super.onBrokerRankingClicked()
        /** 当累计或当日时，重新刷新经纪排名 */
        presenter?.requestGettingBrokerRank(defaultStock.marketId, defaultStock.code)
    }


    override fun onBrokerSeatDetailClicked() {
        super.onBrokerSeatDetailClicked()
        // Uses the brokerId last stored by onItemSelected.
        presenter?.requestGettingSeatRank(brokerId, defaultStock.marketId, defaultStock.code)
    }

    override fun requestSort() {
        // isLeftRank() chooses which list is re-sorted: the broker ranking, or the seat detail of
        // the selected broker.
        if (isLeftRank()) {
            mBaseRankFragment?.setLoadingState()
            presenter?.requestGettingBrokerRank(defaultStock.marketId, defaultStock.code)
        } else {
            mSeatDetailFragment?.setLoadingState()
            presenter?.requestGettingSeatRank(brokerId, defaultStock.marketId, defaultStock.code)
        }
    }


    override fun <T : Any?> onItemSelected(data: T, position: Int) {
        // Selections that are not BtBrokerRank are ignored.
        if (data is BtBrokerRank) {
            brokerId = data.brokerid
            brokerName = data.brokername
            /** 获取当周或者累计 */
            presenter?.requestGettingSymbolBrokerCalc(
                brokerId, defaultStock.marketId,
                defaultStock.code, dayCount
            )
            /** 获取当日 */
            presenter?.requestGettingSymbolBrokerCalc(
                brokerId, defaultStock.marketId,
                defaultStock.code, 1
            )
            // The two requests go out at once, while the view changes are queued with post.
            // cleanBlockValue(true) clears the previous broker's figures before the loading view
            // shows, and both side labels show the broker name in parentheses.
            post {
                cleanBlockValue(true)
                showLoadingView()
                todayTrackingSideView?.text = "(" + data.brokername + ")"
                phaseEntrustSideView?.text = "(" + data.brokername + ")"
            }
        }
    }

    override fun <T : Any?> onItemCellSelected(view: View?, data: T, position: Int, colPosition: Int) {
        if (data is BtBrokerRank) {
            // Only the first column opens the landscape entrust screen; other cells do nothing.
            if (colPosition == 0) {
                /** 跳转横屏页面 */
                val intent = Intent(context, BtEntrustBuySellLandscapeActivity::class.java)
                val bundle = Bundle()
                // The landscape screen receives the stock under "object", the broker id under
                // "arg" and the day count under "what".
                bundle.putParcelable("object", defaultStock)
                bundle.putInt("arg", data.brokerid)
                bundle.putInt("what", dayCount)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }
    }

    /** 异步通知券商数量 */
    override fun onBrokerCountReceived(count: Int, checkKey: String?, code: Int, message: String?) {
        // Counts that arrive before initialisation is done are dropped.
        if (!isInitDone) return
        LogUtils.DEBUG.d("BtCheckStock", "count=$count, $checkKey, code=$code, message=$message")
        // Keys take the form marketId|code|days, so marketId 1 with code 00700 and dayCount 5
        // gives "1|00700|1" and "1|00700|5". They go to doUpdateCount together with the incoming
        // checkKey.
        val todayKey = defaultStock.marketId.toString() + "|" + defaultStock.code + "|" + 1
        val phaseCode =
            defaultStock.marketId.toString() + "|" + defaultStock.code + "|" + dayCount
        val todayTips: String = UIUtils.getString(context, R.string.broker_tracking_today_broker_num_title)
        val phaseTips: String = UIUtils.getString(context, R.string.broker_tracking_phase_broker_num_title)
        super.doUpdateCount(count, checkKey, todayKey, phaseCode, todayTips, phaseTips)
    }

    /** 异步通知排名数据 */
    override fun onBrokerRankReceived(
        list: MutableList<BtBrokerRank>?, checkKey: String?,
        code: Int, message: String?
    ) {
        LogUtils.DEBUG.d(
            "BtCheckStock", "经纪阶段排名，checkKey=" + checkKey + "，" +
                    "currCheckKey=${getBrokerRankCheckKey()}"
        )
        // A null list is ignored and leaves the current state as it is.
        if (list == null) return
        // A reply for any other query key is ignored.
        if (checkKey == getBrokerRankCheckKey()) {
            // A non-empty list with code 0 fills the ranking. Code 2018 shows the empty state.
            // Anything else shows the error state, including an empty list with code 0.
            if (list.size > 0 && code == 0) {
                // This cast holds only because createBaseRankFragment returns a
                // BtPhaseBrokerRankFragment.
                super.doUpdateList(
                    mBaseRankFragment as BtPhaseBrokerRankFragment, list,
                    code, message
                )
            } else if (code == 2018) {
                post { mBaseRankFragment?.setEmptyState() }
            } else {
                post { mBaseRankFragment?.setErrorState() }
            }
        }
    }

    /**
     * Neither requestCode nor resultCode is checked, so any returned intent that carries a stock
     * under "object" replaces the current one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val stock: BaseStock? = data?.getParcelableExtra("object")
        if (stock != null) {
            // copy changes defaultStock in place, so the key and request helpers that read it pick
            // up the new stock.
            defaultStock.copy(stock)
            mStockNameView!!.text = TransferUtils.transferName(context, defaultStock)
            mStockCodeView!!.text = defaultStock.code
            mBaseRankFragment?.setLoadingState()
            request()
        }
    }

    override fun createBaseRankFragment(): BtBaseRankFragment<*> {
        return BtPhaseBrokerRankFragment()
    }

    override fun createSeatDetailFragment(): BtBaseRankFragment<*> {
        return BtBrokerSeatDetailFragment()
    }

    override fun createBaseRankLayoutId(): Int {
        return R.id.bt_phase_broker_rank_layout_id
    }

    override fun createSeatDetailLayoutId(): Int {
        return R.id.bt_check_stock_seat_detail_layout_id
    }
}
