/*
 * Draws a filled band between two numeric series on a chart, colouring each segment by which
 * series lies above the other, and lets the user pan and pinch-zoom the visible window. Pan and
 * zoom gestures change drawPointIndex (the first visible data index) and showPointNums (how many
 * points fit across the width). Each gesture step then calls calculateData to refresh YMax and
 * YMin. draw reads that shared state: drawImpl first sets pointWidth, then getCoordinatePoint maps
 * values to pixels, and each pair of neighbouring points becomes one filled segment built from
 * triangle paths.
 */
package net.valvarex.quote.chart.layer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.view.MotionEvent
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlin.math.sqrt

class BandLine : BaseViewContainer() {
    /** 技术指标类型，目前只有谁与争锋*/
    var skillType:String ?= null
    /**
     * showPointNums is the visible window size and drawPointIndex its left edge in data indices;
     * defaultShowPointNums stays 0 until setDefaultShowPointNumbers is called, and it caps
     * zoomOut.
     */
    private var showPointNums = 2
    private var defaultShowPointNums = 0
    private var drawPointIndex = 0
    private var minPointNums = 2
    /**
     * Set on the second finger's down event and read only by zoomIn, so zooming in keeps the
     * window to the left of this index.
     */
    private var zoomPointIndex = 0
    private var pointWidth = 0f
    private var distance = 0f
    private var isZooming = false
    private var fillPaint : Paint?= null

    /**
     * Only dataList1 drives the data size, the pan limits and the fallback Y range; dataList2 is
     * read only for drawing and for the zoomOut clamp.
     */
    private val dataList1 = CopyOnWriteArrayList<Double>()
    private val dataList2 = CopyOnWriteArrayList<Double>()

    /** 上涨颜色*/
    var upColor : Int = -1
    /** 下跌颜色*/
    var downColor : Int = -1
    var mode: Mode = Mode.SAME_COLOR
        set(value) {
            // Colours that still equal the old mode's defaults are reset to -1, so the new mode
            // supplies its own defaults, while colours set by the caller survive the switch. The
            // first initColor runs with the old mode only to learn those defaults, and field is
            // assigned afterwards.
            val oldUp = upColor
            val oldDown = downColor
            upColor = -1
            downColor = -1
            initColor()
            val defaultUp = upColor
            val defaultDown = downColor
            field = value
            upColor = if (oldUp == defaultUp) -1 else oldUp
            downColor = if (oldDown == defaultDown) -1 else oldDown
            initColor()
        }

    enum class Mode {
        SAME_COLOR,  // 同一色系
        FLUCTUATION_COLOR // 随涨跌颜色
    }

    init {
        initColor()
        initPaint()
    }

    override fun getDrawPointIndex(): Int {
        return drawPointIndex
    }

    override fun setDrawPointIndex(index: Int) {
        drawPointIndex = index
    }

    override fun setDefaultShowPointNumbers(showPointNumbers: Int) {
        defaultShowPointNums = showPointNumbers
        showPointNums = showPointNumbers
    }

    override fun getDefaultShowPointNumbers(): Int {
        return defaultShowPointNums
    }

    override fun getDataSize(): Int {
        return dataList1.size
    }

    override fun getShowPointNums(): Int {
        return showPointNums
    }

    override fun getMinPointNumbers(): Int {
        return minPointNums
    }

    override fun getPxWidth(): Float {
        return pointWidth
    }

    override fun setShowPointNumber(number: Int) {
        showPointNums = number
    }

    override fun setMinPointNumbers(minPointNums: Int) {
        this.minPointNums = minPointNums
    }

    /**
     * Holds the last position of the current gesture, so each ACTION_MOVE measures only the step
     * since the previous event.
     */
    private val moveDownPointF: PointF = PointF()

    override fun move(event: MotionEvent) {
        // isZooming is set by a second finger and cleared only on ACTION_UP, so panning stays
        // blocked until every finger lifts.
        if (isZooming) {
            return
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                moveDownPointF.x = event.x
                moveDownPointF.y = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                val moveDifX = moveDownPointF.x - event.x
                //增大移动的幅度
                val scale = (abs(moveDifX).toInt() / 10).coerceAtLeast(1)
                if (abs(moveDifX) >= 5) {
                    move(moveDifX, scale)
                    calculateData()
                }
                moveDownPointF.x = event.x
                moveDownPointF.y = event.y
            }

            else -> {}
        }
    }

    override fun move(difX: Float, scale: Int) {
        // When a handicap listener is injected, it decides through moveStateObject whether panning
        // is allowed, and doMoving runs only when it reports state 0; without one, panning is
        // applied directly.
        val l = injectionObject?.onKlineAbHandicapChangeListener
        if (l != null) {
            l.moveStateObject.doUpdateMovement(
                difX,
                paddingEnd,
                drawPointIndex,
                showPointNums,
                dataList1.size,
                this
            ) { state, _ ->
                // 状态为 0 时才允许移动
                if (state == 0) {
                    doMoving(difX, scale)
                }
            }
        } else{
            doMoving(difX, scale)
        }
    }

    override fun zoom(event: MotionEvent) {
        // Masking the action is what lets ACTION_POINTER_DOWN and ACTION_POINTER_UP be told apart
        // from plain down and up events.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {}
            MotionEvent.ACTION_UP -> {
                isZooming = false
            }
            MotionEvent.ACTION_POINTER_UP -> {}
            MotionEvent.ACTION_POINTER_DOWN -> {
                isZooming = true
                zoomPointIndex = getZoomCenterPointIndex(event)
                distance = spacing(event)
            }
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount >= 2) {
                    //计算2个手指间的距离
                    val movedDistance = spacing(event) - distance
                    //增大移动的幅度
                    val scale = (abs(movedDistance).toInt() / 10).coerceAtLeast(1)
                    // Fingers moving apart by at least 10 px zoom in, and fingers moving together
                    // zoom out. Example: a change of -25 px gives scale 2 and calls zoomOut(2).
                    // distance is re-based only after a step is applied, so small changes add up.
                    if (abs(movedDistance) >= 10f) {
                        distance = spacing(event)
                        if (movedDistance < 0) {
                            zoomOut(scale)
                        } else {
                            zoomIn(scale)
                        }
                        calculateData()
                    }
                }
            }
            MotionEvent.ACTION_SCROLL -> {}
            MotionEvent.ACTION_CANCEL -> {}
            else -> {}
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Any exception from drawing or from the coordinate notice is printed and dropped, so one
        // bad frame does not stop the view from drawing.
        try {
            if (isShow) {
                drawImpl(canvas)
                notifyCoordinateChange(canvas)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initPaint(){
        // The colour set here is overwritten with the segment colour and alpha before every fill.
        fillPaint = createPaint()
        fillPaint?.color = upColor
    }

    // 创建一个专用于绘制的 Paint
    private fun createPaint():Paint {
        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        return paint
    }

    private fun initColor(){
        when(mode){
            Mode.SAME_COLOR -> {
                val color = Color.parseColor("#656565")
                // -1 is opaque white (0xFFFFFFFF) and marks an unset color here, so pure white
                // cannot be chosen. This runs from init and again whenever mode is set.
                upColor = if(upColor != -1) upColor else color
                downColor = if(downColor != -1) downColor else color
            }

            Mode.FLUCTUATION_COLOR -> {
                upColor = if(upColor != -1) upColor else Color.parseColor("#ff322e")
                downColor = if(downColor != -1) downColor else Color.parseColor("#2eff2e")
            }
        }
    }

    private fun drawImpl(canvas: Canvas) {
        // pointWidth must be computed before any getCoordinatePoint call, because every x
        // coordinate is derived from it.
        checkParameter()
        val newWidth = getNewCoordinateWidth()
        pointWidth = newWidth / showPointNums
        val showNum = showPointNums.coerceAtMost(dataList1.size)

        var index = 0
        while (index < showNum){
            // Each pass pairs point index with point index + 1 and fills the strip between them,
            // so showNum points yield showNum - 1 segments.
            val dataIndex = drawPointIndex + index
            val data1NextPoint = getCoordinatePoint(dataIndex,index, dataList1)
            val data2NextPoint = getCoordinatePoint(dataIndex,index, dataList2)
            /**求得交点需要第一条线与第二条线的第一个点与第二个点组合,
             *返回的是,
             * 第一条线的
             * 第一点
             * 第二点,
             * 第二条线的
             * 第一点
             * 第二点
             * */
            var firstPath = Path()
            var secondPath = Path()
            firstPath.reset()
            secondPath.reset()

            index++
            if (index < showPointNums.coerceAtMost(dataList1.size)) {
                val dataIndex2 = drawPointIndex + index
                //第一个点和第二个点的connect
                val data1SecondPoint = getCoordinatePoint(dataIndex2,index, dataList1)
                val data2SecondPoint = getCoordinatePoint(dataIndex2,index, dataList2)
                //下一个点没有数据时不绘制
                if (data1SecondPoint.x == 0f && data1SecondPoint.y == 0f &&
                    data2SecondPoint.x == 0f && data2SecondPoint.y == 0f
                ) {
                    continue
                }
                //根据两条线的上下关系判断是否存在交点
                if (data1NextPoint.y > data2NextPoint.y &&
                    data1SecondPoint.y > data2SecondPoint.y
                ) {
                    //上涨颜色
                    drawUnionBandLine(canvas, UnionIntersectionData(firstPath, data1NextPoint, data1SecondPoint, secondPath, data2NextPoint, data2SecondPoint), upColor)
                } else if (data1NextPoint.y < data2NextPoint.y &&
                    data1SecondPoint.y < data2SecondPoint.y
                ) {
                    //下跌颜色
                    drawUnionBandLine(canvas, UnionIntersectionData(firstPath, data1NextPoint, data1SecondPoint, secondPath, data2NextPoint, data2SecondPoint), downColor)
                } else if(data1NextPoint.y > data2NextPoint.y && data1SecondPoint.y < data2SecondPoint.y){
                    //分为两个部分
                    drawIntersectionBandLine(canvas, UnionIntersectionData(firstPath, data1NextPoint, data1SecondPoint, secondPath, data2NextPoint, data2SecondPoint), upColor, downColor)
                }else if(data1NextPoint.y < data2NextPoint.y && data1SecondPoint.y > data2SecondPoint.y){
                    drawIntersectionBandLine(canvas, UnionIntersectionData(firstPath, data1NextPoint, data1SecondPoint, secondPath, data2NextPoint, data2SecondPoint), downColor, upColor)
                }
            }
        }
    }

    /**
     * 绘制出两条线相交的地方，data1和data2如果它们相交，相交后还有一个不相交的一个部分
     *  需要分成两个三角形子路径
     *  交点两侧的区域分别通过两个三角形路径的op运算求得
     *
     * */
    private fun drawIntersectionBandLine(canvas: Canvas?,data : UnionIntersectionData, color1:Int, color2: Int){
        // Each intersection of two triangles isolates one side of the crossing point, so the
        // crossing itself never has to be computed. The first pair overlaps only on the region
        // before the crossing, and the second pair only on the region after it.
        val paint = fillPaint?: createPaint()
        //交点左侧的部分
        pathToTriangle(data.firstPath, data.firstPoint, data.secondNextPoint, data.secondPoint)
        pathToTriangle(data.secondPath, data.secondPoint, data.firstNextPoint, data.firstPoint)
        paint.color = color1
        paint.alpha = getSpecialIndexAlpha()
        // op stores the result in firstPath, so both paths must be reset before the second pair of
        // triangles is built.
        data.firstPath.op(data.secondPath, Path.Op.INTERSECT)
        canvas?.drawPath(data.firstPath, paint)
        //另外一个部分
        data.firstPath.reset()
        data.secondPath.reset()
        pathToTriangle(data.firstPath, data.firstPoint, data.secondNextPoint, data.firstNextPoint)
        pathToTriangle(data.secondPath, data.secondPoint, data.firstNextPoint, data.secondNextPoint)
        paint.color = color2
        paint.alpha = getSpecialIndexAlpha()
        data.firstPath.op(data.secondPath, Path.Op.INTERSECT)
        canvas?.drawPath(data.firstPath, paint)
    }

    // 创建一个数据类来封装所有相关路径和点
    data class UnionIntersectionData(
        var firstPath: Path,
        var firstPoint: PointF,
        var firstNextPoint: PointF,
        var secondPath: Path,
        var secondPoint: PointF,
        var secondNextPoint: PointF
    )

    /**
     * 绘制未相交的带状，两条线在这一段内不相交
     * */
    private fun drawUnionBandLine(canvas: Canvas?,data: UnionIntersectionData, color: Int){
        /**
         * The two triangles share the diagonal from secondPoint to firstNextPoint, so their union
         * is the quadrilateral firstPoint, firstNextPoint, secondNextPoint, secondPoint.
         */
        val paint = fillPaint?: createPaint()
        // 构建第一个三角形
        pathToTriangle(data.firstPath, data.firstPoint, data.firstNextPoint, data.secondPoint)

        // 构建第二个三角形
        pathToTriangle(data.secondPath, data.secondPoint, data.secondNextPoint, data.firstNextPoint)

        // 设置填充颜色和透明度
        paint.color = color
        paint.alpha = getSpecialIndexAlpha()

        // 进行联合操作，修改 firstPath 属性
        data.firstPath.op(data.secondPath, Path.Op.UNION)
        // 绘制路径
        canvas?.drawPath(data.firstPath, paint)
    }

    // 将三个点转换为三角形路径
    private fun pathToTriangle(path: Path, firstPoint: PointF, secondPoint: PointF, point3: PointF) {
        // 从第一个点开始
        path.moveTo(firstPoint.x, firstPoint.y)
        // 连接第二个点
        path.lineTo(secondPoint.x, secondPoint.y)
        // 连接第三个点
        path.lineTo(point3.x, point3.y)
        // 关闭路径以形成三角形
        path.close()
    }

    // 更新数据列表
    fun setDataLists(array1: DoubleArray, array2: DoubleArray) {
        // Both lists are replaced in full, and nothing is redrawn or recalculated here, so callers
        // must trigger calculateData and a redraw themselves.
        dataList1.clear()
        dataList1.addAll(array1.toList())
        dataList2.clear()
        dataList2.addAll(array2.toList())
    }

    /**针对谁与争锋画K线的指标类型进行透明度的修改*/
    private fun getSpecialIndexAlpha() : Int {
        // The matching indicator is drawn partly transparent: 255 * 0.483 = 123.165, which
        // truncates to alpha 123. Every other type stays opaque.
        return if(skillType == "谁与争锋") {
            (255 * 0.483).toInt()
        } else {
            255
        }
    }

    private fun getCoordinatePoint(dataIndex: Int,index:Int, dataList: List<Double>): PointF {
        val pointF = PointF()
        // Out-of-range indices leave the point at (0,0), which drawImpl treats as "no data".
        // Example: pointWidth 10, index 3 and paddingStart 0 give x = 35. A value of 5 with YMin
        // 0, YMax 10, height 200 and paddingTop 0 gives y = 100.
        if ((dataList.size - 1) >= dataIndex) {
            //每个点的宽度
            val spacePx = pointWidth
            val dataX = spacePx * index + spacePx / 2 + paddingStart
            val dataY =
                (1f - (dataList[dataIndex].toFloat() - YMin) / (YMax - YMin)) * getRealCoordinateHeight() + paddingTop
            pointF.set(dataX, dataY)
        }
        return pointF
    }

    private fun doMoving(difX: Float, scale: Int) {
        // A positive difX (finger moving left) moves the window toward later data. A negative difX
        // moves it back only while the index is above 0.
        if (difX > 0) {
            drawPointIndex += scale
        } else if (difX < 0) {
            if (drawPointIndex > 0) {
                drawPointIndex -= scale
            }
        }
        drawPointIndex =
            (dataList1.size - showPointNums + marginRightScale).coerceAtMost(drawPointIndex)
        // Caps the left edge at size - showPointNums + marginRightScale, so the window can extend
        // past the last point by up to marginRightScale, and then floors it at 0.
        drawPointIndex =
            (dataList1.size - showPointNums + marginRightScale).coerceAtMost(drawPointIndex).coerceAtLeast(0)
    }

    /**找出缩放的中心点*/
    private fun getZoomCenterPointIndex(event: MotionEvent): Int {
        val pointIndex1 = event.getX(0).coerceAtMost(event.getX(1))
        val pointIndex2 = event.getX(0).coerceAtLeast(event.getX(1))
        // The finger x positions are converted to visible point offsets. Example: fingers at 100
        // and 300 px, 40 points and a 400 px width give offsets 10 and 30. The centre is 10 + (30
        // - 10) / 2 = 20, which is added to drawPointIndex.
        val startIndex = (pointIndex1 * showPointNums / getNewCoordinateWidth()).toInt()
        val endIndex = (pointIndex2 * showPointNums / getNewCoordinateWidth()).toInt()
        val centerIndex = (endIndex - startIndex) / 2
        return drawPointIndex + startIndex + centerIndex
    }

    /**
     * 触屏事件(含多点触控)中两指间的距离
     *
     * @param event event
     * @return float
     */
    private fun spacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }

    override fun zoomOut(scale: Int) {
        // Zooming out adds points and shifts the left edge back, with both limited by the default
        // count. The edge is also capped at size - defaultShowPointNums - 1 for both lists and
        // then floored at 0.
        if (showPointNums < defaultShowPointNums) {
            showPointNums += scaleShowNumber(scale).toInt()
            drawPointIndex -= scaleDrawIndex(scale)
            //防止突破默认界限
            showPointNums = showPointNums.coerceAtMost(defaultShowPointNums)
            drawPointIndex = drawPointIndex.coerceAtMost(dataList1.size - defaultShowPointNums - 1)
            drawPointIndex = drawPointIndex.coerceAtMost(dataList2.size - defaultShowPointNums - 1)
            drawPointIndex = drawPointIndex.coerceAtLeast(0)
        } else {
            showPointNums = defaultShowPointNums
        }
    }

    override fun zoomIn(scale: Int) {
        // Zooming in removes points and advances the left edge. If the window would end before the
        // pinch centre, the edge moves forward again.
        if (showPointNums > minPointNums) {
            showPointNums -= scaleShowNumber(scale).toInt()
            drawPointIndex += scaleDrawIndex(scale)
            if ((showPointNums + drawPointIndex) < zoomPointIndex) {
                drawPointIndex += scaleShowNumber(scale).toInt()
            }
            //防止突破最小的数目界限
            showPointNums = showPointNums.coerceAtLeast(minPointNums)
            // Keeps the left edge before the pinch centre. Example: zoomPointIndex 20 with
            // drawPointIndex 22 resets the edge to 17, and the floor at 0 then covers centres
            // below 3.
            drawPointIndex =
                if (drawPointIndex < zoomPointIndex) drawPointIndex else zoomPointIndex - 3
            drawPointIndex = drawPointIndex.coerceAtLeast(0)
        } else {
            showPointNums = minPointNums
        }
    }

    override fun calculateData() {
        if (isCalculateDataExtremum) {
            // apply returns a non-null receiver, so the run block executes only when no calculate
            // interface is set. If the interface returns null or fewer than two values, the Y
            // range stays unchanged.
            mZoomAndMoveCalculateInterface?.apply {
                val data = onCalculateMaxMin(drawPointIndex, showPointNums)
                if (data == null || data.size < 2) {
                    return@apply
                }
                YMax = data[0]
                YMin = data[1]
            }?:run {
                val dataSize = dataList1.size
                val startIndex = drawPointIndex
                val endIndex = drawPointIndex + showPointNums
                if (dataSize > startIndex) {
                    // The fallback range is the min and max of dataList1 over the visible window,
                    // skipping indices past its end. The range is left unchanged when the window
                    // starts beyond the data.
                    var min = dataList1[startIndex]
                    var max = dataList1[startIndex]
                    for (i in startIndex + 1 until endIndex) {
                        if (i < dataSize) {
                            min = minOf(dataList1[i], min)
                            max = maxOf(max, dataList1[i])
                        }
                    }
                    YMax = max.toFloat()
                    YMin = min.toFloat()
                }
            }
        }
        // The listener is notified even when the range was not recalculated.
        mOnCoordinateChangeListener?.apply {
            onCoordinateChanged(YMax, YMin)
        }
    }

    private fun notifyCoordinateChange(canvas: Canvas) {
        notifyCoordinateChange(canvas, drawPointIndex, showPointNums)
    }

    companion object {
        private val TAG = BandLine::class.java.simpleName
    }
}
