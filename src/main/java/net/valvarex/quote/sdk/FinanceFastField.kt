/*
 * Lists the finance fields one marker stands for, in a fixed order. Each call builds a new
 * ArrayList, so a caller may change the returned list without affecting later calls.
 */
package net.valvarex.quote.sdk

/**
 * Finance figures ([Field.financeFields]). Each call returns a new list.
 */
class FinanceFastField : FastField {
    override fun getFields(): List<Field> {
        // The order here is the order of the returned list. A field added here also joins
        // AllFastField's merged list, unless the symbol or quotation group adds it first, which
        // places it earlier.
        return arrayListOf(
                Field.showUnit, Field.reportDate, Field.yearEnd, Field.marketCap, Field.allCapital,
                Field.circCapital, Field.allAsset, Field.perFund, Field.businessProfit, Field.perNoDistribute,
                Field.perIncome, Field.perPureAsset, Field.changePerPureAsset, Field.dorRightRate,
                Field.incomeSeason, Field.yearHigh, Field.yearLow, Field.weekHigh52, Field.weekLow52,
                Field.avgVolume, Field.avgTurnover, Field.lastPe, Field.yearHighPe, Field.yearLowPe,
                Field.yearYield, Field.yearHighYield, Field.yearLowYield, Field.dividendPs, Field.cashPs,
                Field.debtPs, Field.cashFlowPs, Field.turnover, Field.shareHolderEquity, Field.financePeTTM,
                Field.financePeStatic, Field.financePe, Field.peTTM, Field.peStatic, Field.pb, Field.divTTM,
                Field.divLFY, Field.divYieldTTM, Field.divYieldLFY, Field.historyHigh, Field.historyLow
        )
    }
}
