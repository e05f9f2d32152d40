/*
 * Shows the results of one service version, passed in as a DataShow extra. The screen has a title
 * with the version's name, a summary giving each kind of pick's label, stock count and yearly
 * rate, and a list of picked stocks that ConfigPresenter loads by the version id. Both initView
 * and initData read dataShow, so they see the version only once readBundle has stored it. Every
 * reply, including empty and failed ones, ends in show, which sets the period label, the rows and
 * the empty view.
 */
package com.cyvivio.app.main.market.feature

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.main.market.feature.entity.DataShow
import com.cyvivio.app.main.market.feature.entity.DataSpeakingStockBean
import com.cyvivio.app.main.market.feature.entity.DataSpeakingStockBeanObj
import com.cyvivio.app.main.user.presenter.ConfigPresenter
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.listener.UpdatableAdapter

/**
 * "数据说话" of one service version (the legacy home's data-show rows): how its picks did (stock
 * count and yearly earning rate by kind of pick), the period, and every stock it chose with its
 * choose and latest price, yearly earning rate and days held.
 */
class DataSpeakingDetailsActivity : BaseActivity() {

    companion object {
        private const val KEY_DATA_SHOW = "data_show"

        fun start(context: Context, dataShow: DataShow) {
            val intent = Intent(context, DataSpeakingDetailsActivity::class.java)
            intent.putExtra(KEY_DATA_SHOW, dataShow)
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** Kind of pick (DataShow.DSItem.chooseType) as shown. */
        private fun chooseTypeName(type: Int) = when (type) {
            // Any code other than 1, 2 and 3 gets the last, generic label.
            1 -> "全优"
            2 -> "跑赢"
            3 -> "跑输"
            else -> "入选"
        }
    }

    /**
     * Replaced only when the extra is a DataShow; otherwise this empty default is shown and used
     * for the request.
     */
    private var dataShow = DataShow()
    private var adapter: AbsRecyclerAdapterKt<DataSpeakingStockBean>? = null

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        (bundle?.getSerializable(KEY_DATA_SHOW) as? DataShow)?.let { dataShow = it }
    }

    override fun getLayoutResource(): Int = R.layout.activity_data_speaking_details

    override fun initView() {
        findViewById<View>(R.id.data_speaking_back_id).setOnClickListener { finish() }
        findViewById<TextView>(R.id.data_speaking_title_id).text = "数据说话·${dataShow.orgVersionName}"
        findViewById<TextView>(R.id.data_speaking_summary_id).text =
            dataShow.orgVersionEarnRateVoItemList.orEmpty().joinToString("    ") {
                // The rate is in percent and is divided by 100 before formatting, so 12.5 is
                // passed as 0.125. A null rate shows "--".
                val rate = it.earnRateYear
                "${chooseTypeName(it.chooseType)} ${it.stockNum}只 " +
                        if (rate == null) "--" else NumberUtils.formatPercent(rate / 100.0, 2, true)
            }
        val list = findViewById<RecyclerView>(R.id.data_speaking_list_id)
        list.layoutManager = LinearLayoutManager(this)
        // Rows start empty, and show fills them once the stock request answers.
        adapter = AbsRecyclerAdapterKt(this, R.layout.item_data_speaking_stock, mutableListOf()) { row, stock, _ ->
            row.findViewById<TextView>(R.id.ds_stock_name_id).text = stock.stockName
            row.findViewById<TextView>(R.id.ds_stock_code_id).text = stock.stockCode
            row.findViewById<TextView>(R.id.ds_stock_price_id).text = "${stock.choosePrice.orEmpty()}→${stock.nowPrice.orEmpty()}"
            // Parsed once for both the text and the colour; an empty string still shows "--" as
            // text.
            val rate = NumberUtils.toDouble(stock.earnRateYear)
            row.findViewById<TextView>(R.id.ds_stock_rate_id).apply {
                text = if (stock.earnRateYear.isNullOrEmpty()) "--" else NumberUtils.formatPercent(rate / 100, 2, true)
                // The same colours as the home's data-show rows.
                setTextColor(Color.parseColor(if (rate >= 0) "#FF5A00" else "#28C828"))
            }
            row.findViewById<TextView>(R.id.ds_stock_days_id).text = "${stock.holdDays}天"
        }
        list.adapter = adapter
    }

    override fun initData() {
        // Each reply is posted to the UI thread, because show changes views.
        ConfigPresenter().requestChooseStockObject(this, dataShow.orgVersionId, object : UpdatableAdapter<DataSpeakingStockBeanObj>() {
            override fun onUpdateDataList(list: MutableList<DataSpeakingStockBeanObj>?, code: Int, msg: String?) {
                // Only the first object of the reply is used: its time becomes the period and its
                // list the rows.
                val obj = list?.firstOrNull()
                runOnUiThread { show(obj?.time.orEmpty(), obj?.list.orEmpty()) }
            }

            override fun onUpdateEmptyList(msg: String?) {
                // Empty and failed replies both clear the period and the rows, which shows the
                // empty view.
                runOnUiThread { show("", emptyList()) }
            }

            override fun onUpdateError(code: Int, msg: String?) {
                runOnUiThread { show("", emptyList()) }
            }
        })
    }

    private fun show(time: String, stocks: List<DataSpeakingStockBean>) {
        // An empty time leaves the period label blank rather than showing the prefix alone.
        findViewById<TextView>(R.id.data_speaking_time_id).text = if (time.isEmpty()) "" else "统计区间 $time"
        adapter?.setList(stocks)
        findViewById<View>(R.id.data_speaking_empty_id).visibility = if (stocks.isEmpty()) View.VISIBLE else View.GONE
    }
}
