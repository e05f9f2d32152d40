/*
 * Draws a chart of per-day buy and sell counts with a price curve over a six-band grid, and shows
 * a crosshair with a tooltip while the user touches it. setDataList and setPriceDataList compute
 * the left and right axis maxima, keep copies of the data and hand scaled data to the three line
 * helpers. onSizeChanged gives those helpers the view size. Each onDraw paints the grid and axis
 * labels, then the buy, sell and price lines, then the crosshair. Touch events only record the
 * pointer and a shown flag; drawCrossLine turns them into a data index and writes it to each
 * line's selectedPosition, which is reset to -1 when the touch ends.
 */
package com.cyvivio.app.main.market.feature.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.cyvivio.R
import com.cyvivio.app.main.market.feature.entity.BtBuySellCount
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils
import java.text.SimpleDateFormat
import java.util.Locale

class BtEntrustBuySellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, def: Int = 0
) : View(context, attrs, def) {

    /**
     * Set by onTouchEvent and read by drawCrossLine; the crosshair and tooltip draw only while
     * this is true.
     */
    private var isCrossShown = false
    private val linePaint = Paint()
    private val textPaint = Paint()
    private val crossLinePaint = Paint()
    /**
     * Top value of the left count axis. It stays 0 until setDataList runs, after which it is at
     * least 12.
     */
    private var maxCount = 0
    private var maxPrice = 0F
    private var minPrice = 0F

    private var isLoading = false

    /**
     * Number of horizontal slots on the x axis. A value of 1 is drawn as 2 slots so the spacing
     * never divides by zero.
     */
    private var day_count = 5
    private val dataList: ArrayList<BtBuySellCount> = arrayListOf()
    private val priceDataList: ArrayList<Float> = arrayListOf()
    private var realWidth = 0
    private var realHeight = 0
    /**
     * Raw touch position. formatMoveXY clamps it into the padded plot area in place before each
     * crosshair draw.
     */
    private var moveX = 0F
    private var moveY = 0F

    private lateinit var buyLine: BtEntrustBuySellLine
    private lateinit var sellLine: BtEntrustBuySellLine
    private lateinit var priceLine: BtPriceCurveLine

    init {
        initPaint(linePaint, UIUtils.getColorByAttr(context, R.attr.broker_tracking_line_xy_line))
        initPaint(textPaint, UIUtils.getColorByAttr(context, R.attr.broker_tracking_line_xy_text))
        initPaint(
            crossLinePaint, UIUtils.getColorByAttr(
                context,
                R.attr.broker_tracking_line_cross_bg
            )
        )
        // initPaint sets every paint to STROKE, so the text paint is switched to FILL here to draw
        // solid glyphs.
        textPaint.style = Paint.Style.FILL

        buyLine = BtEntrustBuySellLine(
            UIUtils.getColorByAttr(
                context,
                R.attr.broker_tracking_line_buy
            ), true
        )
        sellLine = BtEntrustBuySellLine(
            UIUtils.getColorByAttr(
                context,
                R.attr.broker_tracking_line_sell
            ), false
        )
        priceLine = BtPriceCurveLine(
            UIUtils.getColorByAttr(
                context,
                R.attr.broker_tracking_line_price
            )
        )

        // Padding is read once at construction, so each line keeps the padding the view had at
        // that moment.
        buyLine.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
        sellLine.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
        priceLine.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)

        buyLine.show = true
        sellLine.show = true
        priceLine.show = true
    }

    /**
     * All three paints share a 1.2dp stroke and 14sp text size; only the colour differs.
     */
    private fun initPaint(paint: Paint, color: Int) {
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeWidth = UIUtils.dp2px(context, 1.2f).toFloat()
        paint.textSize = UIUtils.sp2px(context, 14f).toFloat()
        paint.color = color
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        realWidth = w
        realHeight = h
        // The helpers get the full view size; they subtract the padding set in init themselves.
        buyLine.coordinateWidth = w.toFloat()
        buyLine.coordinateHeight = h.toFloat()
        sellLine.coordinateWidth = w.toFloat()
        sellLine.coordinateHeight = h.toFloat()
        priceLine.coordinateWidth = w.toFloat()
        priceLine.coordinateHeight = h.toFloat()
    }

    /**
     * The order sets the stacking: grid first, data lines over it, crosshair and tooltip last so
     * they sit on top.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawCoordinate(canvas)

        buyLine.draw(canvas)
        sellLine.draw(canvas)
        priceLine.draw(canvas)

        drawCrossLine(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While loading, the event also goes to the default View handling, but its result is
        // ignored and the crosshair logic below still runs.
        if (isLoading) {
            super.onTouchEvent(event)
        }
        when (event?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Only the first pointer is tracked; a second finger does not move the crosshair.
                moveX = event.getX(0)
                moveY = event.getY(0)
                isCrossShown = true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isCrossShown = false
                // Clearing the selection here lets each line drop its highlight on the next draw,
                // since drawCrossLine no longer runs.
                priceLine.selectedPosition = -1
                buyLine.selectedPosition = -1
                sellLine.selectedPosition = -1
            }
            else -> {
            }
        }
        invalidate()
        // Returning true for every event keeps the whole gesture, so MOVE and UP events keep
        // arriving.
        return true
    }

    /**
     * Only the grid and the crosshair index read this value; the line helpers are not told about
     * it.
     */
    fun setDayCount(dayCount: Int) {
        this.day_count = dayCount
        invalidate()
    }

    /**
     * The count axis tops out at 10% above the largest buy or sell count, rounded to nearest. For
     * a largest count of 100 that gives 110.5, so 110. A largest count of 10 gives 11, which is
     * raised to 12. An empty list gives 0, also raised to 12.
     */
    fun setDataList(list: List<BtBuySellCount>) {
        var maxCount = 0
        list.forEach {
            maxCount = Math.max(maxCount, Math.max(it.buy_count, it.sell_count))
        }
        this.maxCount = (maxCount * 1.1f + .5f).toInt()
        if (this.maxCount <= 12) this.maxCount = 12
        this.dataList.clear()
        this.dataList.addAll(list)

        buyLine.setDataList(list, this.maxCount, 0f, 0, 0)
        sellLine.setDataList(list, this.maxCount, 0f, 0, 0)

        // postInvalidate allows this setter to be called from a thread other than the UI thread.
        postInvalidate()
    }

    /**
     * The price axis runs from 0 up to 5% above the highest price. A highest price of 20 gives a
     * top of 21. An empty list leaves the top at 0, and drawCoordinate then skips the price
     * labels.
     */
    fun setPriceDataList(list: List<Float>) {
        var maxPrice = 0F
        var minPrice = Float.MAX_VALUE
        list.forEach {
            maxPrice = Math.max(maxPrice, it)
            minPrice = NumberUtils.min(minPrice, it)
        }
        this.maxPrice = maxPrice * 1.05F
        this.minPrice = 0f
        this.priceDataList.clear()
        this.priceDataList.addAll(list)

        priceLine.setDataList(list, this.maxPrice, this.minPrice, 0, 0)

        postInvalidate()
    }

    /**
     * 绘画坐标轴
     */
    private fun drawCoordinate(canvas: Canvas?) {
        val top = paddingTop.toFloat()
        val left = paddingStart.toFloat()
        val right = realWidth - paddingEnd * 1f
        val bottom = realHeight - paddingBottom * 1f

        // Same 1-to-2 slot rule as drawCrossLine, so both compute the same slot width and the
        // crosshair lands on a grid line.
        val dayCount = if (day_count == 1) 2 else day_count
        // 横坐标间隔
        val xInterval = (right - left) / (dayCount - 1)
        // 纵坐标
        val yParts = 6
        // Six bands give seven horizontal lines, from index 0 at the top to index 6 at the bottom.
        val yInterval = (bottom - top) * 1f / yParts
        // 文字高度
        val textHeight = UIUtils.getPaintHeight(textPaint).toFloat()
        // Count per band. With maxCount 12 it is 2, so the labels read 12, 10, 8, 6, 4, 2, 0 from
        // top to bottom.
        val countInterval = maxCount * 1f / yParts
        // 与坐标轴间隔
        val wordInterval = UIUtils.dp2px(context, 2f)

        // For 1, 5 or 10 slots every slot gets a vertical line and a date. For any other count
        // only the first, the last and even interior slots get lines, and the last slot gets no
        // date. With 20 slots, lines go at 0, 2 … 18 and 19, and dates at 0, 2 … 18.
        if (day_count == 1 || day_count == 5 || day_count == 10) {
            for (i in 0 until dayCount) {
                val widthValue = left + i * xInterval
                canvas?.drawLine(widthValue, top, widthValue, bottom, linePaint)
                drawBottomDate(canvas, i, widthValue, bottom)
            }
        } else {
            for (i in 0 until dayCount) {
                when (i) {
                    0 -> {
                        canvas?.drawLine(left, top, left, bottom, linePaint)
                        drawBottomDate(canvas, 0, left, bottom)
                    }
                    dayCount - 1 -> {
                        canvas?.drawLine(right, top, right, bottom, linePaint)
                    }
                    else -> {
                        if (i % 2 == 0) {
                            val widthValue = left + i * xInterval
                            canvas?.drawLine(widthValue, top, widthValue, bottom, linePaint)
                            drawBottomDate(canvas, i, widthValue, bottom)
                        }
                    }
                }
            }
        }
        for (i in 0 until yParts + 1) {
            val heightValue = top + i * yInterval
            // Moving the baseline down by half the text height roughly centres each label on its
            // grid line.
            val textY = heightValue + textHeight / 2
            canvas?.drawLine(left, heightValue, right, heightValue, linePaint)

            // 显示成交笔数
            val buyWidth = textPaint.measureText(maxCount.toString()) + wordInterval
            val curBuyCount = when (i) {
                0 -> {
                    maxCount.toString()
                }
                yParts -> {
                    0.toString()
                }
                else -> {
                    (maxCount - i * countInterval).toInt().toString()
                }
            }
            // If the label fits in the left padding it ends two gaps before the axis. Otherwise it
            // is drawn inside the plot, starting at the axis.
            val buyWidthValue = when {
                buyWidth < left -> {
                    left - buyWidth - wordInterval
                }
                else -> {
                    left
                }
            }
            canvas?.drawText(curBuyCount, buyWidthValue, textY, textPaint)

            // 显示价格数据
            if (maxPrice > 0) {
                // The bottom value is 0 (set in setPriceDataList), so each band is maxPrice
                // divided by six.
                val countPrice = (maxPrice - minPrice) / yParts
                val price = when (i) {
                    0 -> {
                        QuoteUtils.getPrice(maxPrice, 3)
                    }
                    yParts -> {
                        QuoteUtils.getPrice(minPrice, 3)
                    }
                    else -> {
                        QuoteUtils.getPrice(maxPrice - i * countPrice, 3)
                    }
                }

                val priceWidth = textPaint.measureText(price) + wordInterval
                // If the price label fits in the right padding it starts one gap right of the plot
                // edge. Otherwise it is right-aligned to the view's edge.
                val priceWidthValue = when {
                    priceWidth < paddingRight -> {
                        wordInterval + (realWidth - paddingRight).toFloat()
                    }
                    else -> {
                        realWidth - priceWidth
                    }
                }
                canvas?.drawText(price, priceWidthValue, textY, textPaint)
            }
        }
    }

    /**
     * 绘画底部日期
     */
    private fun drawBottomDate(canvas: Canvas?, position: Int, x: Float, y: Float) {
        // Slots beyond the data list get no date. This happens, for example, when one data item is
        // shown across two slots.
        val size = dataList.size
        val textHeight = UIUtils.getPaintHeight(textPaint).toFloat()
        if (position < size) {
            val date = toDate(dataList[position].trade_day)
            // Centred on the grid line, with the baseline one text height below the plot bottom,
            // so the date sits in the bottom padding.
            canvas?.drawText(date, x - textPaint.measureText(date) / 2, y + textHeight, textPaint)
        }
    }

    private fun drawCrossLine(canvas: Canvas?) {
        // Needs at least one data item, because the index below is taken from dataList.
        if (isCrossShown && dataList.size > 0) {
            formatMoveXY()

            val isDrawPrice = priceDataList.isNotEmpty()

            val margin = UIUtils.dp2px(context, 10f)
            // 提示框
            val textArc = UIUtils.dp2px(context, 5f).toFloat()
            // 显示左右数据 根据数据个数
            val dayCount = if (day_count == 1) 2 else day_count
            val textHeight = UIUtils.getPaintHeight(crossLinePaint).toFloat()
            // Integer slot width in pixels. For a 1000px plot with 5 slots it is 250.
            val width = (realWidth - paddingStart - paddingEnd) / (dayCount - 1)
            // The slot is floored, not rounded: with slot width 250, a touch 600px into the plot
            // selects index 2. The index is capped at the last data item, so a touch past the data
            // selects that item.
            val index = ((moveX - paddingStart) / width).toInt().coerceAtMost(dataList.size - 1)
            val data = dataList[index]
            // 根据position获取价格
            val price = getPrice(index)
            val crossTitle =
                UIUtils.getString(context, R.string.bt_line_buy) + "：" + data.buy_count
            val crossTitle1 =
                UIUtils.getString(context, R.string.bt_line_sell) + "：" + data.sell_count
            val crossTitle2 =
                UIUtils.getString(context, R.string.bt_line_price) + "：" + price

            // The box is as wide as the widest of the three rows, plus three margins for the
            // colour dot and the side gaps.
            val textWidth = max(
                crossLinePaint.measureText(crossTitle),
                crossLinePaint.measureText(crossTitle1),
                crossLinePaint.measureText(crossTitle2)
            ) + margin * 3
            val rectWidth = textWidth
            // With prices, the box holds four rows (date, buy, sell, price) and five margins;
            // without, three rows and four margins.
            val rectHeight = if (isDrawPrice) {
                textHeight * 4 + margin * 5
            } else {
                textHeight * 3 + margin * 4
            }
            var y = moveY
            // The box opens on the side away from the touch: in the right half it sits left of the
            // finger. Its top follows the finger but is pushed up so the box ends above the bottom
            // padding, and is never above the top padding.
            val rectX = if (moveX > this.width / 2) {
                if (moveY + rectHeight > realHeight - paddingBottom) {
                    y = realHeight - paddingBottom - rectHeight
                } else {
                    if (moveY <= paddingTop) y = paddingTop.toFloat()
                }

                moveX - rectWidth - margin * 3
            } else {
                if (moveY + rectHeight > realHeight - paddingBottom) {
                    y = realHeight - paddingBottom - rectHeight
                } else {
                    if (moveY <= paddingTop) y = paddingTop.toFloat()
                }
                moveX + margin * 3
            }

            // The vertical line snaps to the left edge of the selected slot, the same x where that
            // slot's grid line is drawn.
            val lineX1 = paddingStart + index * width
            // crossLinePaint is reused for the line, the box, the dots and the text, so style and
            // colour must be set right before each use.
            crossLinePaint.style = Paint.Style.STROKE
            crossLinePaint.color =
                UIUtils.getColorByAttr(context, R.attr.broker_tracking_line_cross_line)
            canvas?.drawLine(
                lineX1.toFloat(),
                paddingTop.toFloat(),
                lineX1.toFloat(),
                realHeight - paddingBottom.toFloat(),
                crossLinePaint
            )
            // The selection is written on every crosshair draw; onTouchEvent resets it to -1 when
            // the touch ends.
            priceLine.selectedPosition = index
            buyLine.selectedPosition = index
            sellLine.selectedPosition = index
            crossLinePaint.style = Paint.Style.FILL
            crossLinePaint.color =
                UIUtils.getColorByAttr(context, R.attr.broker_tracking_line_cross_bg)
            val rx = UIUtils.dp2px(context, 4f).toFloat()
            canvas?.drawRoundRect(rectX, y, rectX + rectWidth, y + rectHeight, rx, rx, crossLinePaint)

            // Row baselines step down by one margin plus one text height each: date, buy, sell,
            // then price.
            val time = y + margin + textHeight
            val buyTitlePosition = y + margin * 2 + textHeight * 2
            val sellTitlePosition = y + margin * 3 + textHeight * 3
            val titlePosition = y + margin * 4 + textHeight * 4
            val textLeftPadding = textArc * 2
            val spotTextLeftPadding = textArc * 4
            // Each dot sits 2 arc-units in from the box edge and a third of a text height above
            // its row's baseline, so it lines up with the middle of the text that starts at 4
            // arc-units.
            val spotCord = UIUtils.dp2px(context, 5f)
            crossLinePaint.color = buyLine.lineColor
            canvas?.drawCircle(
                rectX + textLeftPadding,
                buyTitlePosition - textHeight / 3,
                spotCord.toFloat(),
                crossLinePaint
            )
            crossLinePaint.color = sellLine.lineColor
            canvas?.drawCircle(
                rectX + textLeftPadding,
                sellTitlePosition - textHeight / 3,
                spotCord.toFloat(),
                crossLinePaint
            )
            crossLinePaint.color = priceLine.lineColor
            canvas?.drawCircle(
                rectX + textLeftPadding,
                titlePosition - textHeight / 3,
                spotCord.toFloat(),
                crossLinePaint
            )

            crossLinePaint.color =
                UIUtils.getColorByAttr(context, R.attr.broker_tracking_line_cross_text)
            // The tooltip shows the raw trade_day string; only the axis labels go through toDate.
            canvas?.drawText(data.trade_day, rectX + textLeftPadding, time, crossLinePaint)
            canvas?.drawText(crossTitle, rectX + spotTextLeftPadding, buyTitlePosition, crossLinePaint)
            canvas?.drawText(crossTitle1, rectX + spotTextLeftPadding, sellTitlePosition, crossLinePaint)
            canvas?.drawText(crossTitle2, rectX + spotTextLeftPadding, titlePosition, crossLinePaint)
        }
    }

    /**
     * Returns "--" for any index outside the price list, including negative ones.
     */
    private fun getPrice(position: Int): String {
        val price = if (priceDataList.size > position && position >= 0) {
            QuoteUtils.getPrice(priceDataList[position], 3)
        } else {
            "--"
        }
        return price
    }

    private fun max(a: Float, b: Float, c: Float) = Math.max(Math.max(a, b), c)

    /**
     * Clamping keeps the slot index non-negative and anchors the tooltip inside the plot. It
     * changes the stored touch position itself.
     */
    private fun formatMoveXY() {
        if (moveX <= paddingStart) moveX = paddingStart.toFloat()
        if (moveX >= realWidth - paddingEnd) moveX = realWidth - paddingEnd.toFloat()
        if (moveY <= paddingTop) moveY = paddingTop.toFloat()
        if (moveY >= realHeight - paddingBottom) moveY = realHeight - paddingBottom.toFloat()
    }


    /**
     * Turns "yyyy-MM-dd" into the four-digit "MMdd" form. A string that fails to parse, or a null
     * parse result, throws into the catch and comes back unchanged.
     */
    private fun toDate(date: String): String {

        return try {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

            val format1 = SimpleDateFormat("MMdd", Locale.CHINA)
            val parser = format.parse(date)!!
            val reslut = format1.format(parser)
            reslut
        } catch (e: Exception) {
            date
        }
    }

    /**
     * This flag only decides whether touches also reach View's default handling; drawing is not
     * affected.
     */
    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }
}
