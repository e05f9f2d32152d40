/*
 * Groups the per-date icon entries for one security, identified by market id and code.
 */
package com.cyvivio.app.main.market.chart.entity

data class ViewNorthFundModelKDataStateEntity(
        var marketId: Int,
        var code: String,
        val list: List<ViewNorthFundModelKDataEntity>,
)
