package net.valvarex.quote.chart.layer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import net.valvarex.quote.chart.CUtils
import net.valvarex.quote.chart.entity.TextIndexCellBeanGroup

class FixTextLine(private val context: Context) : BaseViewContainer() {

    private var paintTextSize: Float = 0f
    private var isFirstAddData = true

    var textPaint = Paint()
    var currentIndex = 0 // 取值的数据下标
    var isOneLineShow = false
    private val dataList = mutableListOf<TextIndexCellBeanGroup>()

    init {

        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL
        textPaint.strokeWidth = 1.5f
        paintTextSize = CUtils.sp2px(10).toFloat()
        textPaint.textSize = paintTextSize
        textPaint.color = Color.DKGRAY
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        // The base draw still runs when hidden; only the text drawing is skipped.
        if (!isShow) return
        if (dataList.size > 0) {

            if (isOneLineShow) {
                var wight = 0f
                // One baseline for the whole row, placed half a text size below the vertical
                // middle.
                val height = realCoordinateHeight.toFloat() / 2 + paintTextSize / 2
                dataList.forEachIndexed { index, bean ->
                    textPaint.color = Color.parseColor(bean.line.LColor)
                    val stringDStyle = bean.line.DStyle
                    canvas?.drawText(stringDStyle, wight, height, textPaint)
                    // x advances by each measured piece, and each group then leaves a 10-pixel gap
                    // before the next.
                    wight += textPaint.measureText(stringDStyle)
                    // getDrawTextString sets textPaint.color to the last shown sub-line's color,
                    // so the text after the label uses that color rather than the group's LColor.
                    val drawTextString = getDrawTextString(index)
                    canvas?.drawText(drawTextString, wight, height, textPaint)
                    wight += textPaint.measureText(drawTextString) + 10
                }
            } else {
                dataList.forEachIndexed { index, bean ->
                    textPaint.color = Color.parseColor(bean.line.LColor)
                    val stringDStyle = bean.line.DStyle
                    val leftLabelWidth = textPaint.measureText(stringDStyle)
                    // Each group sits at the bottom of its equal slot, raised by half the text
                    // size; for example, height 90 with 3 groups gives slot bottoms 30, 60 and 90.
                    val height = calculateHeight(index, realCoordinateHeight.toFloat(), dataList.size) - paintTextSize / 2
                    canvas?.drawText(stringDStyle, 0f, height, textPaint)
                    canvas?.drawText(getDrawTextString(index), leftLabelWidth, height, textPaint)
                }
            }
        }
    }

    private fun getDrawTextString(index: Int): String {
        val stringBuilder = StringBuilder()
        val subTextLineSize = dataList[index].subTextLines.size
        for (i in 1 until subTextLineSize) {
            // Clamps currentIndex to each sub-line's last index, so shorter series show their
            // final value.
            val currentIndex = if (this.currentIndex >= dataList[index].subTextLines[i].values1.size) {
                dataList[index].subTextLines[i].values1.size - 1
            } else {
                this.currentIndex
            }
            // An empty values1 clamps to -1, and that sub-line is skipped.
            if (currentIndex < 0) continue
            if (dataList[index].subTextLines[i].values1[currentIndex] != 1.40737488355327E14) {
                stringBuilder.append(" ")
                stringBuilder.append(dataList[index].subTextLines[i].DStyle)
                val color = dataList[index].subTextLines[i].LColor
                textPaint.color = Color.parseColor(color)
            }
        }
        return stringBuilder.toString()
    }

    override fun getDataSize(): Int {
        return dataList.size
    }

    fun setDataList(dataList: List<TextIndexCellBeanGroup>?) {
        // A null list is ignored. A new list of the same first-series length is also ignored
        // unless nothing is stored, so changed values at an unchanged length never reach the
        // display.
        if (dataList != null && (this.isNeedAddData(dataList) || this.dataList.isEmpty())) {
            this.dataList.clear()
            this.dataList.addAll(dataList)
            if (isFirstAddData) {
                // 首次加载时定位到最后一个数据点
                currentIndex = try {
                    // When there is no group or no sub-line, the exception falls back to index 0.
                    this.dataList.first().subTextLines.first().values1.lastIndex
                } catch (e: Exception) {
                    0
                }
                isFirstAddData = false
            }
        }
    }

    private fun isNeedAddData(dataList: List<TextIndexCellBeanGroup>?): Boolean {
        return try {
            // Any failure, such as an empty new or stored list, returns false; an empty store is
            // still loaded through the isEmpty check in setDataList.
            dataList != null && dataList.first().subTextLines.first().values1.size != this.dataList.first().subTextLines.first().values1.size
        } catch (e: Exception) {
            return false
        }
    }

    override fun getMinPointNumbers(): Int {
        return 0
    }

    override fun getDefaultShowPointNumbers(): Int {
        return 0
    }

    override fun setDefaultShowPointNumbers(defaultShowPointNumbers: Int) {}

    override fun getDrawPointIndex(): Int {
        return 0
    }

    override fun setDrawPointIndex(drawPointIndex: Int) {}

    override fun getShowPointNums(): Int {
        return 0
    }

    /**
     * Returns the bottom of slot index: a negative index gives 0, and any index past the end gives
     * totalHeight.
     */
    private fun calculateHeight(index: Int, totalHeight: Float, itemCount: Int): Float {

        if (itemCount == 0) {
            return 0f
        }

        var result: Float
        val h = totalHeight / itemCount

        when {
            index < 0 -> result = 0f
            index < itemCount ->
                result = h * (index + 1)
            else -> result = totalHeight
        }
        return result
    }
}
