/*
 * Supplies the chart layers with per-indicator drawing adjustments, chosen by indicator name
 * (skillType) and the fields of each cell. These cover a spacing multiplier, circle colours for
 * TREND icon lines, which icon bitmap to draw, whether zero points are skipped, and the stroke
 * width of broken lines and histograms. getBitmapResource first asks getSpecialIndexIcon and only
 * falls back to its Kind/DStyle table when that returns null. Both paths also set the IconLine's
 * draw direction as a side effect.
 */
package com.cyvivio.app.main.market.chart.widget

import android.graphics.Color
import com.cyvivio.R
import net.valvarex.quote.chart.IndexCellBean
import net.valvarex.quote.chart.entity.CyvivioIndexElement
import net.valvarex.quote.chart.layer.BrokenLine
import net.valvarex.quote.chart.layer.DefaultAssistInterface
import net.valvarex.quote.chart.layer.Histogram
import net.valvarex.quote.chart.layer.IconLine
import net.valvarex.quote.chart.layer.PointLine
import net.valvarex.toolkit.NumberUtils

/**
 * 自定义指标相关实现类
 */
class DefaultAssistInterfaceImpl : DefaultAssistInterface {

    /**
     * Only "主力操盘" with style "10" or "10.00" returns 1; every other combination throws, and the
     * throw signals that the indicator needs no special spacing.
     */
    override fun getSpaceMultipleBy(skillType: String?, style: String?): Float {
        when (skillType) {
            "主力操盘" -> {
                if ("10" == style || "10.00" == style) return 1f
            }
        }
        throw IllegalStateException("指标[$skillType]不需要特殊设置间隙。")
    }

    override fun handleIconLineMessage(bean: IndexCellBean?, line: IconLine?, skillType: String?) {
        // Only the TREND skill is styled: EData "1" gives a green circle and anything else a red
        // one; other skills leave the line untouched.
        when (bean?.skill) {
            "TREND" -> {
                if ("1" == bean?.EData) {
                    line?.setCircleColor(Color.GREEN)
                } else {
                    line?.setCircleColor(Color.RED)
                }
                line?.setNeedDrawCircle(true)
            }
        }
    }

    override fun getBitmapResource(
        il: IconLine?,
        bean: IndexCellBean?,
        skillType: String?
    ): Int {
        // Any non-null special result is returned as is, including -1 for an unmatched 金盾指标 state,
        // before the null checks run.
        val specialIconRes = getSpecialIndexIcon(il, bean, skillType)
        if (specialIconRes != null) return specialIconRes

        // -1 means no resource.
        if (il == null || bean == null) return -1

        val drawUp = bean.isDrawUp
        il.setDrawUp(drawUp)
        il.dStyle = bean.DStyle
        // Kind "6" maps each listed DStyle code to its own icon. An unlisted DStyle, or any other
        // Kind, falls back to an arrow chosen by isDrawUp: true gives icon_red_down and false
        // gives icon_green_up.
        return when (bean.Kind) {
            "6" -> {
                when (bean.DStyle) {
                    "1" -> R.mipmap.index_cyvivio_nsu
                    "2" -> R.mipmap.index_cyvivio_nsd
                    "101" -> R.mipmap.index_101
                    "103" -> R.mipmap.index_103
                    "108" -> R.mipmap.index_108
                    "109" -> R.mipmap.index_109
                    "110" -> R.mipmap.index_110
                    "111" -> R.mipmap.index_111
                    "112" -> R.mipmap.index_112
                    "113" -> R.mipmap.index_113
                    "114" -> R.mipmap.index_114
                    "115" -> R.mipmap.icon_youzi_buy
                    "116" -> R.mipmap.icon_youzi_sell
                    "127" -> R.mipmap.index_127
                    "128" -> R.mipmap.index_128
                    else -> if (drawUp) R.mipmap.icon_red_down else R.mipmap.icon_green_up
                }
            }
            else -> if (drawUp) R.mipmap.icon_red_down else R.mipmap.icon_green_up
        }
    }

    /**
     * Returns null for "no special icon, use the generic table" but -1 for a 金盾指标 cell whose LName
     * matches no listed state, and each match also fixes the draw direction.
     */
    private fun getSpecialIndexIcon(
        il: IconLine?,
        bean: IndexCellBean?,
        skillType: String?
    ): Int? {
        when (skillType) {
            "金盾指标" -> {
                when (bean?.LName) {
                    CyvivioIndexElement.IndexState.ESISKTOC.name -> {
                        il?.setDrawUp(true)
                        return R.mipmap.index_cyvivio_ktoc
                    }
                    CyvivioIndexElement.IndexState.ESISDCKO.name -> {
                        il?.setDrawUp(true)
                        return R.mipmap.index_cyvivio_dcko
                    }
                    CyvivioIndexElement.IndexState.ESISDTCC.name -> {
                        il?.setDrawUp(true)
                        return R.mipmap.index_cyvivio_dtcc
                    }
                    CyvivioIndexElement.IndexState.ESISDTOC.name -> {
                        il?.setDrawUp(false)
                        return R.mipmap.index_cyvivio_dtoc
                    }
                    CyvivioIndexElement.IndexState.ESISKCDO.name -> {
                        il?.setDrawUp(false)
                        return R.mipmap.index_cyvivio_kcdo
                    }
                    CyvivioIndexElement.IndexState.ESISKTCC.name -> {
                        il?.setDrawUp(false)
                        return R.mipmap.index_cyvivio_ktcc
                    }
                    else -> return -1
                }
            }
            "主战系统" -> {
                // The EData strings "101" and "102" are checked before numeric parsing and both
                // draw upward. Otherwise the value is parsed, e.g. "1003" → 1003 → n3, without
                // changing the direction, and an unmatched number gives null.
                when (bean?.EData) {
                    "101" -> {
                        il?.setDrawUp(true)
                        return R.mipmap.zzxt_up
                    }
                    "102" -> {
                        il?.setDrawUp(true)
                        return R.mipmap.zzxt_down
                    }
                    else -> {
                        return when (NumberUtils.toInt(bean?.EData)) {
                            1001 -> R.mipmap.n1g
                            1002 -> R.mipmap.n2
                            1003 -> R.mipmap.n3
                            1004 -> R.mipmap.n4
                            1005 -> R.mipmap.n5
                            1006 -> R.mipmap.n1r
                            else -> null
                        }
                    }
                }
            }
            "TREND" -> {
                // The non-null assertion makes a null bean throw for TREND, unlike the other
                // branches.
                if ("1" == bean!!.EData) {
                    il?.setDrawUp(false)
                    return R.mipmap.icon_green_down
                } else {
                    il?.setDrawUp(true)
                    return R.mipmap.icon_red_up
                }
            }
        }
        return null
    }

    /**
     * Among broken lines, only "主力成本" gets a 2.5 stroke width; other indicators keep whatever
     * width the line already has.
     */
    override fun handleBrokenLineMessage(bean: IndexCellBean, line: BrokenLine, skillType: String?) {
        // Indicators in this list skip points whose value is zero; any other name, or null, draws
        // them.
        val skipZero: Boolean = when (skillType) {
            // 以下指标跳过为0的点
            "济安线",
            "风警线",
            "做T神器",
            "主力吸筹",
            "主力成本",
            "主力操盘",
            "主升追踪",
            "决策系统",
            "北向成本",
            "北向持仓",
            "北向追踪",
            "启动追踪",
            "双龙狙击",
            "四季牛熊",
            "无极轨道",
            "擒龙追踪",
            "游资模型",
            "游资追踪",
            "金盾指标",
            "量能异动" -> true
            // 以下指标默认
            else -> false
        }
        line.setSkipZeroPoint(skipZero)

        // 某些特殊指标可以设置折线的宽度
        when (skillType) {
            "主力成本" -> line.setLineStrokeWidth(2.5f)
        }
    }

    /**
     * Point lines get no scale adjustment for any indicator.
     */
    override fun handlePointLineDivideScale(pl: PointLine, skillType: String?) {
        // 不做处理
    }

    override fun handleHistogramMessage(bean: IndexCellBean, histogram: Histogram, skillType: String?) {
        // This set differs from the broken-line set: "共振追涨" skips zeros only for histograms.
        val skipZero: Boolean = when (skillType) {
            // 以下指标跳过为0的点
            "做T神器", "主力吸筹", "共振追涨" -> true
            // 以下指标默认
            else -> false
        }
        histogram.setSkipZeroPoint(skipZero)
    }
}
