package com.cyvivio.app.main.market.chart.presenter

import com.cyvivio.app.main.market.quotation.entity.Finance
import net.valvarex.quote.chart.FinanceDataProvider

/**
 * The finance figures of the stock for indexes: 1 total shares, 2 float shares, 3 earnings per
 * share, 4 net assets per share.
 */
class FinanceDataProviderImpl(private val finance: Finance?) : FinanceDataProvider {
    override fun getFinanceValue(fieldId: Int): Double {
        val f = finance ?: return Double.NaN
        return when (fieldId) {
            1 -> f.allCapital
            2 -> f.circCapital
            3 -> f.perIncome
            4 -> f.perPureAsset
            else -> Double.NaN
        }
    }
}
