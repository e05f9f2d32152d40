/*
 * Formats one column of a quote list row into a DataCell, choosing the source field and formatter
 * by an integer sortType. Each public method handles one row model: OptionalBean, MyQuotation in
 * three list layouts, or BullishStockSubject. A branch sets text through QuoteUtils or NumberUtils
 * and usually a color from BUtils.getColor, which takes the value together with a theme attribute.
 * All methods except handleOptionalDataCell first reset color, size, mark and auto-fit, so the
 * cell carries nothing over from an earlier call. The same sortType code names different columns
 * in different methods, and a code with no branch leaves the text as it was.
 */
package com.cyvivio.app.main.market.fragment

import android.content.Context
import android.graphics.Color

import com.cyvivio.R
import com.cyvivio.app.main.api.entity.BullishStockSubjectExt
import com.cyvivio.app.main.api.entity.MyQuotation
import com.cyvivio.app.main.market.quotation.MarketUtils
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.optional.entity.OptionalBean
import com.cyvivio.common.BUtils
import com.cyvivio.util.AppManager
import net.valvarex.toolkit.ArithmeticUtil
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.QuoteUtils

import net.valvarex.quote.list.AutoFit
import net.valvarex.quote.list.DataCell
import net.valvarex.quote.sdk.entity.BullishStockSubject
import net.valvarex.toolkit.UIUtils

/**
 * Holds no state; every method writes only into the DataCell passed in, so calls for different
 * rows do not affect each other.
 */
object DataCellHelper {
    /**
     * Unlike the other methods this one resets nothing, so a branch that does not set textColor
     * leaves the cell with whatever color it already had; cases 4 to 9 and 11 set text only.
     * Prices, percentages and amounts use the bean's dec precision, while change, the getPe value
     * and volume ratio use otherDec.
     */
    fun handleOptionalDataCell(context: Context, sortType: Int, targetDataCell: DataCell, cell: OptionalBean) {
        val dec = cell.getDec()
        val otherDec = cell.getOtherDec()
        val marketId: Int = cell.marketId
        val isHKMarket = Stocks.isUsingHKUnit(cell.marketId)

        // Computed once from the price change and shared by cases 1, 2, 3 and 10, so the
        // volume-ratio cell in case 10 follows the sign of the change, not of its own value.
        val changeSignColor = BUtils.getColor(context, cell.getChange(context), R.attr.quote_list_item_title)
        val unit = context.resources.getStringArray(R.array.number_unit)

        when (sortType) {
            1 -> {

                // The price cell takes the change-sign color only when the pct-background setting
                // is on; otherwise it keeps its previous color.
                if (AppManager.isOptionalPctBackgroundPaint()) {
                    targetDataCell.textColor = changeSignColor
                }
                targetDataCell.text = QuoteUtils.getPrice(cell.getPrice(), dec)
            }
            2 -> {
                // With the pct-background setting on, the percent text is white instead of the
                // change-sign color.
                targetDataCell.textColor =
                    if (AppManager.isOptionalPctBackgroundPaint()) Color.WHITE else changeSignColor
                targetDataCell.text = QuoteUtils.getPercentWithSign(cell.getChangePct(context), dec)
            }

            3 -> {
                targetDataCell.textColor = changeSignColor
                targetDataCell.text = QuoteUtils.getWithSign(cell.getChange(context), otherDec)
            }
            4 -> {
                targetDataCell.text = QuoteUtils.getAmount(cell.getDealAmount(), dec, isHKMarket, unit)
            }
            5 -> {
                // Volume is first converted into the display unit chosen for this market, then
                // formatted again with the unit array, so the second call receives the already
                // scaled number.
                val currentUnit = MarketUtils.getShowVolumeUnit(context, marketId)
                val showVol = QuoteUtils.getVolume(cell.getDealVolume(), currentUnit)
                targetDataCell.text = QuoteUtils.getVolume(showVol, dec, isHKMarket, unit)
            }
            6 -> {
                targetDataCell.text = QuoteUtils.getHslPercent(cell.getHSRate(), dec)
            }
            7 -> {
                targetDataCell.text = QuoteUtils.getPrice(cell.getPe(), otherDec)
            }
            8 -> {
                targetDataCell.text = QuoteUtils.getPercent(cell.getAmplitudeRate(), dec)
            }
            9 -> {
                targetDataCell.text = QuoteUtils.getAmount(cell.getMv(), dec, isHKMarket, unit)
            }

            10 -> {
                targetDataCell.text = QuoteUtils.getPrice(cell.getVolumeRate(), otherDec)
                targetDataCell.textColor = changeSignColor
            }

            11 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(cell.getWb(), dec)
            }
            56 -> {
                // Main net flow here and its rate in 57 are colored by their own sign rather than
                // by the price change.
                targetDataCell.textColor = BUtils.getColor(context, cell.getMainNet(), R.attr.quote_list_item_title)
                targetDataCell.text = QuoteUtils.getAmount(cell.getMainNet(), dec, isHKMarket, unit)

            }
            57 -> {
                targetDataCell.text = QuoteUtils.getPercent(cell.getMainRate(), dec)
                targetDataCell.textColor = BUtils.getColor(context, cell.getMainRate(), R.attr.quote_list_item_title)

            }

        }
    }

    /**
     * Fills one MyQuotation column; it passes 8f to AutoFit where the other two MyQuotation
     * methods pass 10f.
     */
    fun handleSubjectQuotationDataCell(
        context: Context,
        sortType: Int,
        targetDataCell: DataCell,
        bean: MyQuotation
    ) {
        // The rise-rate color is reused for both the percent in 2 and the current price in 3, so
        // the price cell follows the sign of the rise rate.
        val color = BUtils.getColor(context, bean.price_rise_rate, R.attr.strategy_ai_list_other_text)
        // Default color for branches that set only text, such as the counts in 4 and 5 and the
        // amount in 11.
        targetDataCell.textColor = BUtils.getColorByAttr(context, R.attr.quote_list_item_title)
        targetDataCell.textSize = 15f
        targetDataCell.mark = null
        targetDataCell.autoFit = AutoFit(true, 15f, 8f)
        when (sortType) {
            // Integer fields are shown with toString, with no grouping or unit.
            5 -> {
                targetDataCell.text = bean.shuang_zi.toString()
            }
            4 -> {
                targetDataCell.text = bean.link_plate_days.toString()
            }
            3 -> {
                targetDataCell.text = QuoteUtils.getPrice(bean.now, 2)
                targetDataCell.textColor = color
            }
            2 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.price_rise_rate, 2)
                targetDataCell.textColor = color
            }
            15 -> {
                // Passing false and a null unit array formats the amount without the HK flag or a
                // resource unit list, unlike handleOptionalDataCell.
                targetDataCell.text = QuoteUtils.getAmount(bean.main_buy, 2, false, null)
                targetDataCell.textColor = BUtils.getColor(context, bean.main_buy, R.attr.strategy_ai_list_other_text)
            }
            16 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.main_buy_rate, 2)
                targetDataCell.textColor = BUtils.getColor(context, bean.main_buy_rate, R.attr.strategy_ai_list_other_text)
            }
            6 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.week_rise, 2)
                targetDataCell.textColor = BUtils.getColor(context, bean.week_rise, R.attr.strategy_ai_list_other_text)
            }
            7 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.month_rise, 2)
                targetDataCell.textColor = BUtils.getColor(context, bean.month_rise, R.attr.strategy_ai_list_other_text)
            }
            8 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.year_rise, 2)
                targetDataCell.textColor = BUtils.getColor(context, bean.year_rise, R.attr.strategy_ai_list_other_text)
            }
            11 -> {
                targetDataCell.text = QuoteUtils.getAmount(bean.amount,2, false, null)
            }
        }
    }

    /**
     * Fills one column of a ranking row; here 5 is the traded amount, 4 money inflow, and 6
     * amplitude shown with a sign and colored by it.
     */
    fun handleHsRankingSubjectQuotationDataCell(
        context: Context,
        sortType: Int,
        targetDataCell: DataCell,
        bean: MyQuotation,
        allData: List<MyQuotation>
    ) {
        val color = BUtils.getColor(context, bean.price_rise_rate, R.attr.strategy_ai_list_other_text)
        targetDataCell.textColor = BUtils.getColorByAttr(context, R.attr.quote_list_item_title)
        targetDataCell.textSize = 15f
        targetDataCell.mark = null
        targetDataCell.autoFit = AutoFit(true, 15f, 10f)
        // Colors are looked up in the order up, down, even, so indexes 0 and 1 give the up and
        // down colors.
        val colors = BUtils.getColorsByAttr(
            context,
            intArrayOf(
                R.attr.up_color,
                R.attr.down_color,
                R.attr.even_color)
        )
        val upColor = colors[0]
        val downColor = colors[1]
        when (sortType) {
            5 -> {
                targetDataCell.text = QuoteUtils.getAmount(bean.amount, 2, false, null)
            }
            2 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.price_rise_rate, 2)
                targetDataCell.textColor = color
            }
            3 -> {
                targetDataCell.text = QuoteUtils.getPrice(bean.now, 2)
                targetDataCell.textColor = color
            }
            4 -> {
                targetDataCell.text = QuoteUtils.getAmount(bean.money_in, 2, false, null)
                targetDataCell.textColor = BUtils.getColor(context, bean.money_in, R.attr.strategy_ai_list_other_text)
            }
            15 -> {
                // These two columns format with net.valvarex.toolkit.QuoteUtils, not the imported
                // net.valvarex.toolkit.QuoteUtils; the other columns use the imported class.
                targetDataCell.text = net.valvarex.toolkit.QuoteUtils.getAmount(bean.main_buy, 2, false, null)
                targetDataCell.textColor = BUtils.getColor(context, bean.main_buy, R.attr.strategy_ai_list_other_text)
            }
            16 -> {
                targetDataCell.text = net.valvarex.toolkit.QuoteUtils.getPercentWithSign(bean.main_buy_rate, 2)
                targetDataCell.textColor = BUtils.getColor(context, bean.main_buy_rate, R.attr.strategy_ai_list_other_text)
            }
            6 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.price_amplitude, 2)
                targetDataCell.textColor = BUtils.getColor(context, bean.price_amplitude, R.attr.strategy_ai_list_other_text)
            }


            7 -> {
                targetDataCell.text = QuoteUtils.getPrice(bean.volume_rate, 2)
                // Volume ratio is colored only by whether it is positive, so 0 or a negative value
                // gets downColor while, for example, 1.35 gets upColor.
                targetDataCell.textColor = if (ArithmeticUtil.isPositive(bean.volume_rate)) upColor else downColor
            }
            8 -> {
                targetDataCell.text = QuoteUtils.getHslPercent(bean.trade_rate, 2)
            }
            9 -> {
                // Price rise here and rise_rate in case 10 are formatted with NumberUtils rather
                // than QuoteUtils.
                targetDataCell.text = NumberUtils.format(bean.price_rise, 2, true)
                targetDataCell.textColor = BUtils.getColor(context, bean.price_rise, R.attr.strategy_ai_list_other_text)
            }
            10 -> {
                targetDataCell.text = NumberUtils.formatPercentWithSign(bean.rise_rate, 2)
                targetDataCell.textColor = BUtils.getColor(context, bean.rise_rate, R.attr.strategy_ai_list_other_text)
            }
        }
    }

    /**
     * Same reset and columns as handleSubjectQuotationDataCell, except 10f for AutoFit, money
     * inflow at 9 and no amount column at 11.
     */
    fun handleStrongestTuereSubDataCell(
        context: Context,
        sortType: Int,
        targetDataCell: DataCell,
        bean: MyQuotation
    ) {
        val color = BUtils.getColor(context, bean.price_rise_rate, R.attr.strategy_ai_list_other_text)
        targetDataCell.textColor = BUtils.getColorByAttr(context, R.attr.quote_list_item_title)
        targetDataCell.textSize = 15f
        targetDataCell.mark = null
        targetDataCell.autoFit = AutoFit(true, 15f, 10f)
        when (sortType) {
            2 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.price_rise_rate, 2)
                targetDataCell.textColor = color
            }
            3 -> {
                targetDataCell.text = QuoteUtils.getPrice(bean.now, 2)
                targetDataCell.textColor = color
            }
            4 -> {
                targetDataCell.text = bean.link_plate_days.toString()
            }
            5 -> {
                targetDataCell.text = bean.shuang_zi.toString()
            }
            6 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.week_rise, 2)
                targetDataCell.textColor = BUtils.getColor(context, bean.week_rise, R.attr.strategy_ai_list_other_text)
            }
            7 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.month_rise, 2)
                targetDataCell.textColor = BUtils.getColor(context, bean.month_rise, R.attr.strategy_ai_list_other_text)
            }
            8 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.year_rise, 2)
                targetDataCell.textColor = BUtils.getColor(context, bean.year_rise, R.attr.strategy_ai_list_other_text)
            }
            15 -> {
                targetDataCell.text = QuoteUtils.getAmount(bean.main_buy, 2, false, null)
                targetDataCell.textColor = BUtils.getColor(context, bean.main_buy, R.attr.strategy_ai_list_other_text)
            }
            16 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.main_buy_rate, 2)
                targetDataCell.textColor = BUtils.getColor(context, bean.main_buy_rate, R.attr.strategy_ai_list_other_text)
            }
            9 -> {
                targetDataCell.text = QuoteUtils.getAmount(bean.money_in, 2, false, null)
                targetDataCell.textColor = BUtils.getColor(context, bean.money_in, R.attr.strategy_ai_list_other_text)
            }
        }
    }

    /**
     * Fills a column for a subject row whose numeric fields may be null; each is read with a zero
     * fallback, so a missing value is formatted and colored as zero, for example a null
     * blockRise5Days shows as a zero percent.
     */
    fun handleStrongestTuyereListDataCell(
        context: Context,
        sortType: Int,
        targetDataCell: DataCell,
        bean: BullishStockSubject
    ) {
        // The block rise color is used only by case 4; the 3, 5 and 10 day rises in 5, 6 and 7
        // take colors from their own values.
        val color = BUtils.getColor(context, bean.blockRise ?: 0f, R.attr.strategy_ai_list_other_text)
        targetDataCell.textColor = BUtils.getColorByAttr(context, R.attr.quote_list_item_title)
        targetDataCell.textSize = 15f
        targetDataCell.mark = null
        targetDataCell.autoFit = AutoFit(true, 15f, 10f)
        when (sortType) {
            5 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.blockRise3Days ?: 0f, 2)
                targetDataCell.textColor = BUtils.getColor(context, bean.blockRise3Days ?: 0f, R.attr.strategy_ai_list_other_text)
            }
            4 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.blockRise ?: 0f, 2)
                targetDataCell.textColor = color
            }
            6 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.blockRise5Days ?: 0f, 2)
                targetDataCell.textColor = BUtils.getColor(context, bean.blockRise5Days ?: 0f, R.attr.strategy_ai_list_other_text)
            }
            7 -> {
                targetDataCell.text = QuoteUtils.getPercentWithSign(bean.blockRise10Days ?: 0f, 2)
                targetDataCell.textColor = BUtils.getColor(context, bean.blockRise10Days ?: 0f, R.attr.strategy_ai_list_other_text)
            }
            1 -> {
                targetDataCell.text = bean.stopCountMonth.toString()
            }
            2 -> {
                targetDataCell.text = bean.stopCountDay.toString()
            }
            9 -> {
                // Null counts become 0, so 12 risers and 5 fallers show "12/5" in red, 5 and 12
                // show "5/12" in green, and equal counts such as "0/0" use the
                // market_hot_plate_rise_fall theme color.
                val increase = bean.riseCount ?: 0
                val fall = bean.fallCount ?: 0
                targetDataCell.text = "$increase/$fall"
                targetDataCell.textColor = when {
                    increase > fall -> {
                        UIUtils.getColor(context, R.color.red)
                    }
                    increase < fall -> {
                        UIUtils.getColor(context, R.color.green)

                    }
                    else -> {
                        UIUtils.getColorByAttr(context, R.attr.market_hot_plate_rise_fall)
                    }
                }
            }
            10 -> {
                // A null capital value is both shown and colored as zero.
                targetDataCell.text = QuoteUtils.getAmount(bean.captical ?: 0.0, 2, false, null)
                targetDataCell.textColor = BUtils.getColor(context, (bean.captical ?: 0f).toDouble(), R.attr.strategy_ai_list_other_text)
            }
            11 -> {
                targetDataCell.text = QuoteUtils.getAmount(bean.totalAmount ?: 0.0, 2, false, null)
                targetDataCell.textColor = BUtils.getColor(context, (bean.totalAmount ?: 0f).toDouble(), R.attr.strategy_ai_list_other_text)
            }
            12 -> {
                // mainNet exists only on BullishStockSubjectExt; for a plain subject, or a null or
                // NaN value, the cell shows the none2 string and keeps the default title color.
                if (bean is BullishStockSubjectExt && bean.mainNet != null && !bean.mainNet!!.isNaN()) {
                    targetDataCell.text = QuoteUtils.getAmount(bean.mainNet!!, 2, false, null)
                    targetDataCell.textColor = BUtils.getColor(context, bean.mainNet!!, R.attr.strategy_ai_list_other_text)
                } else {
                    targetDataCell.text = context.getString(R.string.none2)
                }
            }
            13 -> {
                var tmpStr = ""
                // Main rate is shown without a sign and never colored, falling back to none2 under
                // the same conditions as case 12.
                if (bean is BullishStockSubjectExt && bean.mainRate != null && !bean.mainRate!!.isNaN()) {
                    tmpStr = QuoteUtils.getPercent(bean.mainRate!!, 2)
                } else {
                    tmpStr = context.getString(R.string.none2)
                }
                targetDataCell.text = tmpStr
            }
        }
    }


}
