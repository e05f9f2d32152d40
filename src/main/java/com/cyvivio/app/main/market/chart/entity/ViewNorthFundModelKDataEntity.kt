/*
 * Holds one date's chart icon resource ids and exposes that date and a mutable drawing tier for
 * rendering.
 */
package com.cyvivio.app.main.market.chart.entity

import com.cyvivio.app.main.market.chart.widget.RenderTotalInterface

data class ViewNorthFundModelKDataEntity(
        var date: String,
        var iconResIds: List<Int>,
        var tier: Int = 0//绘图优先级
) : RenderTotalInterface {
    override fun getRenderTier(): Int = tier

    /**
     * Replaces the tier given at construction, which defaults to 0.
     */
    override fun setRenderTier(tier: Int) {
        this.tier = tier
    }

    override fun getRenderDate(): String {
        return date
    }
}
