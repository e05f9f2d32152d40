/*
 * Turns the three outcomes of a trend request into one callback call. A list yields its first
 * helper with the code, an empty list yields null with -1, and an error yields null with its error
 * code.
 */
package com.cyvivio.app.main.market.chart.viewmodel

import com.cyvivio.app.main.market.chart.helper.TrendHelper
import net.valvarex.toolkit.listener.IUpdatable
import net.valvarex.toolkit.listener.TCallback

/**
 * Hands the first intraday result (or the failure) of a trend request to callback.
 */
class TrendDataUpdatable(private val callback: TCallback<TrendHelper>) : IUpdatable<TrendHelper> {
    override fun onUpdateDataList(dataList: MutableList<TrendHelper>?, code: Int, msg: String?) {
        val helper = dataList?.firstOrNull()
        // A null or empty list, or one whose first entry is null, is reported as -1 whatever code
        // says; a null msg becomes an empty string.
        callback.nextStep(helper, if (helper == null) -1 else code, msg ?: "")
    }

    override fun onUpdateEmptyList(msg: String?) {
        callback.nextStep(null, -1, msg ?: "")
    }

    override fun onUpdateError(errorCode: Int, msg: String?) {
        callback.nextStep(null, errorCode, msg ?: "")
    }
}
