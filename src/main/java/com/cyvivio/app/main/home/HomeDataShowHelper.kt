/*
 * Fills a home-screen panel of three rows from a list of DataShow results, routing each result by
 * orgVersionName to one row. The first row has one entry and the other two rows have two entries
 * each. updateView(list, ...) stores the list for the row click handlers, resets every field to
 * "--" through allEmpty, and then fills the fields from DSItems picked by chooseType. A row click
 * opens details for list item 0, 1 or 2, and only when at least three results were received, so
 * clicks do nothing before the first update.
 */
package com.cyvivio.app.main.home

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvivio.R
import com.cyvivio.app.main.market.feature.entity.DataShow
import com.cyvivio.app.main.market.feature.entity.DataShow.DSItem
import com.cyvivio.common.AppUtil
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.NumberUtils

/**
 * 首页数据说话处理类
 */
class HomeDataShowHelper(var context: Context, var rootView: View) {
    /**
     * These are chooseType values. FIRST_PCT and LAST_PCT select the upper and lower entry of a
     * two-entry row, and ALL_STOCK is the only type the single-entry row accepts.
     */
    companion object {
        const val ALL_STOCK = 1
        const val FIRST_PCT = 2
        const val LAST_PCT = 3
    }

    /**
     * Holds the last list passed to updateView, even when that call failed or passed null; the
     * click handlers read it by position.
     */
    private var dataShowList: List<DataShow>? = null
    private val tvTime: TextView = rootView.findViewById(R.id.home_ds_time_id)
    private val tvLine1NumView: TextView = rootView.findViewById(R.id.home_ds_line1_tv2_id)//赢股数/跑输
    private val tvLine1PctView: TextView = rootView.findViewById(R.id.home_ds_line1_tv5_id)//涨幅
    private val tvLine21NumView: TextView = rootView.findViewById(R.id.home_ds_line21_tv2_id)//赢股数/跑输
    private val tvLine21PctView: TextView = rootView.findViewById(R.id.home_ds_line21_tv5_id)//涨幅
    private val tvLine22NumView: TextView = rootView.findViewById(R.id.home_ds_line22_tv2_id)//赢股数/跑输
    private val tvLine22PctView: TextView = rootView.findViewById(R.id.home_ds_line22_tv5_id)//涨幅
    private val tvLine31NumView: TextView = rootView.findViewById(R.id.home_ds_line31_tv2_id)//赢股数/跑输
    private val tvLine31PctView: TextView = rootView.findViewById(R.id.home_ds_line31_tv5_id)//涨幅
    private val tvLine32NumView: TextView = rootView.findViewById(R.id.home_ds_line32_tv2_id)//赢股数/跑输
    private val tvLine32PctView: TextView = rootView.findViewById(R.id.home_ds_line32_tv5_id)//涨幅
    private val homeDsLine1Id: ConstraintLayout
    private val homeDsLine2Id: ConstraintLayout
    private val homeDsLine3Id: ConstraintLayout
    
    init {
        homeDsLine1Id = rootView.findViewById<ConstraintLayout>(R.id.home_ds_line1_id).apply {
            setOnClickListener {
                // The size check guards the get calls. A click opens the item at the row's list
                // index, which need not be the result whose data that row displays, since display
                // is chosen by orgVersionName.
                if (null != dataShowList && dataShowList!!.size >= 3)
                    AppUtil.jumpDataSpeakingDetailsActivity(this@HomeDataShowHelper.context, dataShowList!!.get(0))
            }
    
        }
        homeDsLine2Id = rootView.findViewById<ConstraintLayout>(R.id.home_ds_line2_id).apply {
            setOnClickListener {
                if (null != dataShowList && dataShowList!!.size >= 3)
                    AppUtil.jumpDataSpeakingDetailsActivity(this@HomeDataShowHelper.context, dataShowList!!.get(1))
            }
        }
        
        homeDsLine3Id = rootView.findViewById<ConstraintLayout>(R.id.home_ds_line3_id).apply {
            setOnClickListener {
                if (null != dataShowList && dataShowList!!.size >= 3)
                    AppUtil.jumpDataSpeakingDetailsActivity(this@HomeDataShowHelper.context, dataShowList!!.get(2))
            }
        }
    }

    fun updateView(list: List<DataShow>?, time: String, resultCode: Int, resultMsg: String?) {
        dataShowList = list
        LogUtils.DEBUG.e("数据说话", "结果回包:" + resultMsg + ", time=" + time)
        // The time label is set whatever the resultCode is.
        tvTime.text = "去年同期 (${time})"
        if (resultCode == 0 && null != list && list.isNotEmpty()) {
            // Resetting first means a version absent from the list shows "--" rather than values
            // from a previous update.
            allEmpty()//重置
            for (dataShow in list) {
                // Names matching no branch are ignored; if a name appears twice, the later result
                // overwrites the earlier one's fields.
                when (dataShow.orgVersionName) {
                    "先锋版" -> {
                        updateTwoLineView(dataShow.orgVersionEarnRateVoItemList,
                            tvLine21NumView, tvLine21PctView,
                            tvLine22NumView, tvLine22PctView)
                    }
                    "启航版" -> {//1 全优 2 跑赢 3 跑输
                        // 只取第一项，且类型须为全优
                        val first = if (dataShow.orgVersionEarnRateVoItemList.isNullOrEmpty()) null
                            else dataShow.orgVersionEarnRateVoItemList!![0]
                        // If the first item's chooseType is not ALL_STOCK, the row shows "--" even
                        // when a later item would match.
                        updateView(if (first?.chooseType == ALL_STOCK) first else null,
                            tvLine1NumView, tvLine1PctView)
                    }
                    "大师版" -> {
                        updateTwoLineView(dataShow.orgVersionEarnRateVoItemList,
                            tvLine31NumView, tvLine31PctView,
                            tvLine32NumView, tvLine32PctView)
                    }
                }
            }
        } else {
            allEmpty()
        }

    }
    
    //数据异常，都显示--
    private fun allEmpty() {
        // The fresh DataShow supplies only its item list to the same lookup; when that list is
        // null or empty, getTargetDSItem returns null and all four fields show "--".
        val dsItem = DataShow()
        updateView(null, tvLine1NumView, tvLine1PctView)
        updateTwoLineView(dsItem.orgVersionEarnRateVoItemList,
            tvLine21NumView, tvLine21PctView,
            tvLine22NumView, tvLine22PctView)
        updateTwoLineView(dsItem.orgVersionEarnRateVoItemList,
            tvLine31NumView, tvLine31PctView,
            tvLine32NumView, tvLine32PctView)
    }

    private fun updateTwoLineView(itemList: List<DataShow.DSItem>?,
                                  tvNumView21: TextView, tvPctView21: TextView,
                                  tvNumView22: TextView, tvPctView22: TextView) {
        val item1 = getTargetDSItem(itemList, FIRST_PCT)
        val item2 = getTargetDSItem(itemList, LAST_PCT)
        updateView(item1, tvNumView21, tvPctView21)
        updateView(item2, tvNumView22, tvPctView22)
    }

    /**
     * Returns the first item whose chooseType equals targetType, or null if nothing matches or the
     * list is null or empty; for example, types [3, 2, 3] with target 3 return the item at index
     * 0.
     */
    private fun getTargetDSItem(itemList: List<DataShow.DSItem>?, targetType: Int): DSItem? {
        if (null != itemList && itemList.isNotEmpty()) {
            var item: DSItem? = null
            for (dsItem in itemList) {
                if (dsItem.chooseType == targetType) {
                    item = dsItem
                    break
                }
            }
            return item

        } else
            return null
    }

    private fun updateView(dsi: DSItem?, tv1: TextView, tv2: TextView) {
        // The null branch changes only the text and leaves the percent label's color from the
        // previous update.
        if (null == dsi) {
            tv1.text = "--"
            tv2.text = "--"
        } else {
            tv1.text = "${dsi.stockNum}"
            // A null rate becomes NaN for formatting, and the rate is divided by 100 before
            // formatPercent, so 12.5 is passed as 0.125.
            val earnRateYear = dsi.earnRateYear ?: Float.NaN
            tv2.text = NumberUtils.formatPercent(earnRateYear / 100, 2, true)
            // A null rate counts as 0 here, so it gets the non-negative color; only negative rates
            // get the other color.
            tv2.setTextColor(Color.parseColor(if ((dsi.earnRateYear ?: 0f) >= 0f) "#FF5A00" else "#28C828"))
        }
    }

}
