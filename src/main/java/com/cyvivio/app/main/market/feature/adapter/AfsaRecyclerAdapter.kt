/*
 * Binds each AfsaRecord into an item_abnormal_fluctuation_stock_analysis row through the binder
 * lambda passed to AbsRecyclerAdapterKt, copying name, code, description and time straight from
 * the record. The name, code and more icon share one click listener that builds a BaseStock from
 * the record's market, code, name and twName and opens StockDetailActivity.
 */
package com.cyvivio.app.main.market.feature.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.feature.entity.AfsaRecord
import com.cyvivio.common.BUtils
import net.valvarex.toolkit.QuoteUtils

/**
 * 异动
 */
class AfsaRecyclerAdapter(
        context: Context,
        data: MutableList<AfsaRecord>
) : AbsRecyclerAdapterKt<AfsaRecord>(
        context, R.layout.item_abnormal_fluctuation_stock_analysis, data, { view: View, record: AfsaRecord, _: Int ->
    val name = view.findViewById<TextView>(R.id.afsa_list_item_name_id)
    val mark = view.findViewById<TextView>(R.id.afsa_list_item_code_id)
    val more = view.findViewById<ImageView>(R.id.afsa_list_item_name_code_more_id)
    val max = view.findViewById<TextView>(R.id.afsa_list_item_pct_id)
    val desc = view.findViewById<TextView>(R.id.afsa_list_item_desc_id)
    val time = view.findViewById<TextView>(R.id.afsa_list_item_time_id)
    name.text = record.name
    desc.text = record.desc
    mark.text = record.code
    time.text = record.time
    val maxPct = record.maxPct
    /**
     * maxPct is scaled down by 100 before getPercentWithoutSign formats it with 2 decimals, while
     * the unscaled value is what picks the text colour below.
     */
    max.text = QuoteUtils.getPercentWithoutSign(maxPct / 100, 2)
    max.setTextColor(BUtils.getColor(context, maxPct, R.attr.afsa_list_item_max_pct))
    /**
     * One listener instance serves all three views, so tapping any of them opens the same stock.
     */
    val listener = View.OnClickListener {
        val stock = BaseStock(record.market, record.code)
        stock.name = record.name
        stock.twName = record.twName
        StockDetailActivity.start(context, stock)
    }
    name.setOnClickListener(listener)
    mark.setOnClickListener(listener)
    more.setOnClickListener(listener)
}
)
