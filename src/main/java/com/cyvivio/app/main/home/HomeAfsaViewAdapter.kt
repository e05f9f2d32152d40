/*
 * Builds and refreshes ViewPager pages for a list of AfsaRecord items. createItemView inflates a
 * page and fills it through doUpdateItemView, which stores the record in the view's tag.
 * updatePushList later reads that tag from each cached view, recomputes the change percent from
 * pushed quotes and redraws only that label through doUpdateStockChangePct. That update path walks
 * cacheViewList, so it depends on needViewCache returning true and on a handler being set; with a
 * null handler, pushed quotes are not applied.
 */
package com.cyvivio.app.main.home

import android.content.Context
import android.graphics.BlurMaskFilter
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.main.index.LanguageTransfer
import com.cyvivio.app.main.market.feature.entity.AfsaRecord
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.app.widget.adapter.NewViewPagerAdapter
import com.cyvivio.common.BUtils
import com.cyvivio.common.SubscribeUtils
import com.cyvivio.common.ThemeUtil
import com.dztech.common.OnItemSelectedListener
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils

/**
 *
 * AFSA 创建ViewPager Adapter
 *
 */
class HomeAfsaViewAdapter(context: Context,//依赖Context
                          private var onClickListener: OnItemSelectedListener<AfsaRecord>?,
                          var handler: Handler? = null) : NewViewPagerAdapter<AfsaRecord>(context) {

    /**
     * Returning true keeps created pages in cacheViewList, the list that updatePushList iterates
     * for live quote updates.
     */
    override fun needViewCache(): Boolean {
        return true
    }

    override fun createItemView(position: Int): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_afsa, null)
        doUpdateItemView(view, position)
        return view
    }

    override fun doUpdateItemView(view: View, position: Int) {
        val isTW = ThemeUtil.isTW(context)
        val data = mDataList[position]

        val rootLayoutId = view.findViewById<View>(R.id.afsa_root_layout_id)
        val tvStockNameId = view.findViewById<TextView>(R.id.afsa_stock_name_id)
        val tvStockCodeId = view.findViewById<TextView>(R.id.afsa_stock_code_id)
        val tvStockChangePctId = view.findViewById<TextView>(R.id.afsa_change_pct_id)
        val tvTimeId = view.findViewById<TextView>(R.id.afsa_time_id)
        val tvTimeId1 = view.findViewById<TextView>(R.id.afsa_delay_time_id)
        val tvContentId = view.findViewById<TextView>(R.id.afsa_content_id)

        val stockName = if (isTW) {
            LanguageTransfer.TRANSFER_TOTW.formatValue(data.name)
        } else
            data.name
        tvStockNameId.text = stockName
        tvStockCodeId.text = data.code
        // Clearing the mask in the permitted branch matters because cached views are rebound, and
        // a blur set earlier would otherwise stay on the paint.
        if (SubscribeUtils.getFunPermission(context, "zjsd") == 1) {//是否有相应权限，无权限时模糊显示
            tvStockNameId.paint.maskFilter = null
            tvStockCodeId.paint.maskFilter = null
            tvStockChangePctId.paint.maskFilter = null
        } else {
            val radius = UIUtils.dp2px(context, 5f).toFloat()
            val blurMask = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
            tvStockNameId.paint.maskFilter = blurMask
            tvStockCodeId.paint.maskFilter = blurMask
            tvStockChangePctId.paint.maskFilter = blurMask
        }


        // The time is split at the first space, so "A B C" shows "A" in the first label and "B C"
        // in the second; with no space, the whole string goes to the first label and the second is
        // cleared.
        val time = data.time
        val space = time.indexOf(" ")
        if (space == -1) {
            tvTimeId.text = time
            tvTimeId1.text = ""
        } else {
            tvTimeId.text = time.substring(0, space)
            tvTimeId1.text = time.substring(space + 1)
        }

        doUpdateStockChangePct(data, tvStockChangePctId)

        tvContentId.text = data.desc
        view.setOnClickListener {
            onClickListener?.onItemSelected(it, data, position)
        }
        val bg = if (ThemeUtil.isBlackTheme(context)) R.drawable.bg_shape_home_afsa_item_r6 else R.drawable.layer_shape_conner_r6_p10
        rootLayoutId.setBackgroundResource(bg)
        // The tag is how updatePushList finds the record behind each cached view.
        view.tag = data
    }

    fun updatePushList(list: List<Symbol>) {
        // The quote map and the view list are taken on the calling thread, while the views are
        // touched only inside the block posted to the handler.
        val map = TransferUtils.newCopyPush(list)
        val cacheViewList = cacheViewList
        handler?.post {
            for (view in cacheViewList) {
                try {
                    // A view whose tag is not an AfsaRecord throws here; the catch logs it and the
                    // loop continues with the next view.
                    val data = view.tag as AfsaRecord
                    val symbol = map[Stocks.getKey(data.market, data.code)]
                    // Quotes with a NaN price are ignored, so the last shown percent stays. The
                    // computed percent is written back into the record, so a later rebind of the
                    // page shows the new value.
                    if (symbol != null && !java.lang.Double.isNaN(symbol.price)) {
                        data.stockChangePct = QuoteUtils.getChangePercent(symbol.price, data.stockLastClose) * 100f
                        val tvStockChangePctId = view.findViewById<TextView>(R.id.afsa_change_pct_id)
                        doUpdateStockChangePct(data, tvStockChangePctId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun doUpdateStockChangePct(data: AfsaRecord, changePctView: TextView) {
        // A NaN value shows "--"; otherwise the value is formatted to two decimals with "%"
        // appended, and BUtils picks the color from the same value.
        changePctView.text = if (java.lang.Double.isNaN(data.stockChangePct)) "--" else QuoteUtils.getPrice(data.stockChangePct,2) + "%"
        changePctView.setTextColor(BUtils.getColor(context, data.stockChangePct))
    }


}
