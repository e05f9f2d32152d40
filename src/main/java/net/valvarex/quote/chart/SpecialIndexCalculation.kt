/*
 * Turns three parallel double series into string lists and exposes the third one as MACD histogram
 * beans. Before conversion, values above 100000 are clamped. create builds an instance and runs
 * calculateIndexBy on it. That run logs and swallows an ArrayIndexOutOfBoundsException, which
 * leaves the lists empty or partly filled when results has fewer than three rows or rows 1 and 2
 * are shorter than row 0. getMacdList reads thirdList, so it reflects only the most recent
 * calculation.
 */
package net.valvarex.quote.chart

import android.util.Log

import net.valvarex.quote.chart.layer.MacdHistogram
import net.valvarex.toolkit.NumberUtils

class SpecialIndexCalculation {
    val firstList: ArrayList<String> = ArrayList()
    val secondList: ArrayList<String> = ArrayList<String>()
    val thirdList = ArrayList<String>()

    /**
     * indexName is only logged; the same processing applies to every name.
     */
    fun calculateIndexBy(indexName: String?, results: Array<DoubleArray>?) {
        Log.d("IndexCalculateResult", "calculateIndexBy($indexName)")
        // Clearing first makes each call replace the previous output instead of appending to it.
        if (firstList.isNotEmpty()) {
            firstList.clear()
        }
        if (secondList.isNotEmpty()) {
            secondList.clear()
        }
        if (thirdList.isNotEmpty()) {
            thirdList.clear()
        }
        // Values over 100000 are overwritten in the caller's array itself. At index 0 they become
        // 0. Later, each row takes its own previous value, so [5, 200000, 7] becomes [5, 5, 7].
        results?.let {
            (0 until it[0].size).forEach { i ->

                when {
                    // The loop runs over row 0's length only, so rows 1 and 2 must be at least
                    // that long or the loop stops partway.
                    i == 0 && it[0][i] > 100000.0 -> it[0][i] = 0.0
                    else -> if (i > 0 && it[0][i] > 100000.0) {
                        it[0][i] = it[0][i - 1]
                    }
                }
                when {
                    i == 0 && it[1][i] > 100000.0 -> it[1][i] = 0.0
                    else -> if (i > 0 && it[1][i] > 100000.0) {
                        it[1][i] = it[1][i - 1]
                    }
                }
                when {
                    i == 0 && it[2][i] > 100000.0 -> it[2][i] = 0.0
                    else -> if (i > 0 && it[2][i] > 100000.0) {
                        it[2][i] = it[2][i - 1]
                    }
                }
                firstList.add("" + it[0][i])
                secondList.add("" + it[1][i])
                // Unlike the first two rows, the third row is narrowed to Float before it becomes
                // text, and that text is what getMacdList later parses.
                thirdList.add("" + it[2][i].toFloat())
            }
        }
    }

    fun getMacdList(): List<MacdHistogram.MacdBean> {
        return transferMacdBean(thirdList)
    }

    /**
     * Each string is parsed back through NumberUtils.toFloat; a null list yields an empty result.
     */
    private fun transferMacdBean(macdStrList: List<String>?): List<MacdHistogram.MacdBean> {
        val list = arrayListOf<MacdHistogram.MacdBean>()
        macdStrList?.forEach { value ->
            NumberUtils.toFloat(value).let {
                list.add(MacdHistogram.MacdBean(it))
            }
        }
        return list
    }

    companion object {
        /**
         * Callers get an instance even when the calculation failed, holding whatever was added
         * before the exception.
         */
        fun create(indexName: String?, results: Array<DoubleArray>?) =
                SpecialIndexCalculation().apply {
                    try {
                        calculateIndexBy(indexName, results)
                    } catch (e: ArrayIndexOutOfBoundsException) {
                        Log.e("SpecialIndexCalculation", "计算MACD/KDJ/RSI指标异常，原因是：$e")
                    }
                }
    }


}
