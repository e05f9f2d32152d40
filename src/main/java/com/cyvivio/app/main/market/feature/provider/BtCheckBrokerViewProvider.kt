/*
 * Drives the broker-centred side of the main-force tracking screen: it loads a broker list,
 * selects the first broker, and asks the presenter for that broker's symbol counts and symbol
 * ranking. Answers arrive through the received callbacks, which update views via post, and the
 * ranking callback drops answers whose check key does not match the current request. Picking a
 * ranked symbol stores it in defaultStock and requests the broker's figures for that symbol.
 * Choosing another broker in BrokerSearchActivity comes back through onActivityResult and restarts
 * the same request chain using the shared brokerId and dayCount.
 */
package com.cyvivio.app.main.market.feature.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cyvivio.R
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.feature.BrokerSearchActivity
import com.cyvivio.app.main.market.feature.entity.BtBroker
import com.cyvivio.app.main.market.feature.entity.BtSymbolRank
import com.cyvivio.app.main.market.feature.fragment.BtBaseRankFragment
import com.cyvivio.app.main.market.feature.fragment.BtBrokerSeatDetailFragment
import com.cyvivio.app.main.market.feature.fragment.BtSymbolRankFragment
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils

/**
 * <pre>
 *     Describe: 主力进出界面(查券商)
 * </pre>
 *
 */

class BtCheckBrokerViewProvider(context: Context) : BtBaseViewProvider(context, null) {

    /**
     * Filled only by onBrokerReceived; while it is empty, request() fetches brokers instead of
     * rankings.
     */
    private val brokerList = mutableListOf<BtBroker>()
    /**
     * Index into brokerList; request() ignores it when it is out of range and keeps the existing
     * brokerId.
     */
    private var currentPosition: Int = 0

    override fun initData() {
        super.initData()
        defaultStock.copy(BaseStock())

        // Titles switch to broker-perspective strings, and onSymbolCountReceived reuses the same
        // two count titles.
        mTodayBrokerNumView!!.setText(R.string.broker_tracking_today_broker_num_title2)
        mPhaseBrokerNumView!!.setText(R.string.broker_tracking_phase_broker_num_title2)
        phaseEntrustView!!.setText(R.string.bt_phase_entrust_title2)
        todayTrackingSide2View!!.setText(R.string.bt_phase_entrust_total_num_title)
        phaseEntrustSide2View!!.setText(R.string.bt_phase_entrust_total_num_title2)
        brokerPhaseRankingView!!.setText(R.string.bt_phase_ranking_tab2)
    }

    override fun createBaseRankFragment(): BtBaseRankFragment<*> {

        return BtSymbolRankFragment()
    }

    override fun createSeatDetailFragment(): BtBaseRankFragment<*> {

        return BtBrokerSeatDetailFragment()
    }

    override fun createBaseRankLayoutId(): Int {

        return R.id.bt_phase_stock_rank_layout_id
    }

    override fun createSeatDetailLayoutId(): Int {

        return R.id.bt_check_broker_seat_detail_layout_id
    }

    override fun onSearchButtonClicked(v: View) {

        // startActivityForResult needs an Activity, so with any other context the click does
        // nothing. Request code 1003 is not checked by onActivityResult.
        if (context is Activity) {
            val intent = Intent(context, BrokerSearchActivity::class.java)
            val bundle = Bundle()
            // The current broker id and name go to the search screen under the keys arg and arg1.
            bundle.putInt("arg", brokerId)
            bundle.putString("arg1", brokerName)
            intent.putExtras(bundle)
            (context as Activity).startActivityForResult(intent, 1003)
        }

    }

    override fun onBrokerRankingClicked() {
        super.onBrokerRankingClicked()

        presenter?.requestGettingSymbolRank(context, brokerId)
    }

    override fun onBrokerSeatDetailClicked() {
        super.onBrokerSeatDetailClicked()
        // The seat detail needs a symbol, taken from defaultStock, which onItemSelected fills.
        presenter?.requestGettingSeatRank(brokerId, defaultStock.marketId, defaultStock.code)

    }

    override fun requestSort() {

        // Re-sorting repeats the request for whichever tab is showing.
        if (isLeftRank()) {
            presenter?.requestGettingSymbolRank(context, brokerId)
        } else {
            presenter?.requestGettingSeatRank(brokerId, defaultStock.marketId, defaultStock.code)
        }

    }

    override fun request() {

        // The first call only loads brokers, and onBrokerReceived then calls requestBy itself.
        if (brokerList.isEmpty()) {
            presenter?.requestGettingBroker(language)
        } else {
            if (!(currentPosition < 0 || currentPosition >= brokerList.size)) {
                brokerId = brokerList[currentPosition].brokerId!!.toInt()
            }
            requestBy(brokerId)
        }
    }

    private fun requestBy(brokerId: Int) {
        // One count is for a single day and one for dayCount days. With brokerId 42 and dayCount
        // 5, the answers carry the keys "42|1" and "42|5".
        presenter?.requestGettingSymbolCount(brokerId, 1)
        presenter?.requestGettingSymbolCount(brokerId, dayCount)
        presenter?.requestGettingSymbolRank(context, brokerId)
        showLoadingView()
    }


    override fun <T> onItemSelected(data: T, index: Int) {
        // Only symbol-rank rows are handled; other item types are ignored.
        if (data is BtSymbolRank) {
            defaultStock.marketId = data.market
            defaultStock.code = data.code
            defaultStock.name = data.name
            defaultStock.twName = data.name
            defaultStock.enName = data.name
            // Figures are requested for both the phase of dayCount days and for today, matching
            // the two counts.
            presenter?.requestGettingSymbolBrokerCalc(brokerId, defaultStock.marketId, defaultStock.code, dayCount, true)
            presenter?.requestGettingSymbolBrokerCalc(brokerId, defaultStock.marketId, defaultStock.code, 1, true)
            // View changes are posted to the UI thread, and a missing name shows as "(--)".
            post(Runnable {
                cleanBlockValue(true)
                showLoadingView()
                todayTrackingSideView?.text = "(${defaultStock.name ?: "--"})"
                phaseEntrustSideView?.text = "(${defaultStock.name ?: "--"})"
            })
        }
    }

    override fun onBrokerReceived(brokers: MutableList<BtBroker>?, code: Int, message: String?) {

        // A failed or empty answer leaves the previous list and broker in place.
        if (brokers != null && brokers.isNotEmpty() && code == 0) {
            brokerList.clear()
            brokerList.addAll(brokers)
            val broker = brokerList[0]
            brokerId = broker.brokerId!!.toInt()
            brokerName = broker.name
            currentPosition = 0

            requestBy(brokerId)

            // The header's stock name and code views show the broker's name and id.
            post(Runnable {
                mStockNameView?.text = broker.name
                mStockCodeView?.text = broker.brokerId
            })
        }
    }

    override fun onSymbolCountReceived(count: Int, checkKey: String?, code: Int, message: String?) {

        // Both keys are rebuilt from the current brokerId and dayCount, then handed with the two
        // titles to doUpdateCount, which decides from checkKey which count to show.
        val todayCheckKey = "$brokerId|1"
        val phaseCheckKey = "$brokerId|$dayCount"

        val daySymbolCount = UIUtils.getString(context, R.string.broker_tracking_today_broker_num_title2)
        val phaseSymbolCount = UIUtils.getString(context, R.string.broker_tracking_phase_broker_num_title2)

        doUpdateCount(count, checkKey, todayCheckKey, phaseCheckKey, daySymbolCount, phaseSymbolCount)
    }


    override fun onSymbolRankReceived(ranks: MutableList<BtSymbolRank>?, checkKey: String?, hasSymbolName: Boolean, code: Int, message: String?) {

        if (ranks == null) return

        // Only an answer whose key equals the current request's key is used, so a ranking for a
        // broker chosen earlier is dropped.
        val currentSymbolRankCheckKey = getSymbolRankCheckKey()

        LogUtils.DEBUG.d(TAG, "股票阶段排名，checkKey=$checkKey，currCheckKey=$currentSymbolRankCheckKey")


        if (checkKey == currentSymbolRankCheckKey) {
            hideLoadingView()
            // An empty list with code 0 falls through to the error state. Code 2018 gives the
            // empty state instead.
            if (ranks.size > 0 && code == 0) {
                // Without names the whole list is replaced. With names only the adapter is
                // refreshed and the headers are taken from the selected row.
                if (!hasSymbolName) {
                    doUpdateList(mBaseRankFragment as BtSymbolRankFragment, ranks, code, message)
                } else {
                    post(Runnable {
                        mBaseRankFragment?.leftAdapter!!.notifyDataSetChanged()

                        val data = mBaseRankFragment?.getSelectedItem()
                        if (data != null && data is BtSymbolRank) {
                            // An empty name is shown as "(--)".
                            todayTrackingSideView?.text = if (data.name == "") "(--)" else "(${data.name})"
                            phaseEntrustSideView?.text = if (data.name == "") "(--)" else "(${data.name})"
                        }
                    })
                }
            } else if (code == 2018) {
                post(Runnable { mBaseRankFragment?.setEmptyState() })
            } else {
                post(Runnable { mBaseRankFragment?.setErrorState() })
            }
        } else {
            LogUtils.DEBUG.e(TAG, "股票阶段排名，与当前checkKey不匹配！")
        }

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        var broker: BtBroker? = null
        if (data != null) {
            // The search screen returns the chosen broker as a Parcelable under the key object.
            broker = data.getParcelableExtra("object")
        }

        if (broker != null) { // 选中的券商项存在
            brokerId = broker.brokerId!!.toInt()
            brokerName = broker.name

            // Unlike onBrokerReceived, these views are set directly without post.
            mStockNameView!!.text = brokerName
            mStockCodeView!!.text = broker.brokerId

            // The rank list shows loading while requestBy fetches the new broker's data.
            if (mBaseRankFragment != null) {
                mBaseRankFragment!!.setLoadingState()
            }

            requestBy(brokerId)
        }

    }

    companion object {
        /**
         * Tag used for the debug and error log lines of this provider.
         */
        private const val TAG = "BtCheckBroker"
    }

}
