/*
 * Decides, for a horizontal drag of difX, whether the AB handicap should move with the chart and
 * whether the right margin should change. Each decision is reported through callback.nextStep:
 * code 0 means move and code 1 means margin change. Both codes can be sent in one call, and an
 * exception sends 0.
 */
package net.valvarex.quote.chart.layer

import net.valvarex.toolkit.listener.Callback
import net.valvarex.toolkit.log.LogUtils

class CalculateAbHandicapMovement(var maxPaddingEnd: Int, var minPaddingEnd: Int) {

    fun doUpdateMovement(difX: Float, paddingEnd: Int, drawIndex: Int, showNums: Int, dataSize: Int, viewContainer: BaseViewContainer, callback: Callback?) {
        try {
            val canMove = canMove(difX, paddingEnd)
            canChangeMargin = canChangeMargin(difX, paddingEnd, drawIndex, showNums, dataSize, viewContainer.marginRightScale)
            if (canMove)
                callback?.nextStep(0, "")
            if (canChangeMargin)
                callback?.nextStep(1, "")
        } catch (e: Exception) {
            LogUtils.DEBUG.e("CandleLine", "K线同步移动AB盘异常>>" + e)
            callback?.nextStep(0, "")
        }
    }

    private var canChangeMargin = false
    fun canAbHandicapMove():Boolean {
        return true
    }

    /**
     * A zero difX satisfies neither branch, so neither condition holds and no step is reported.
     */
    private fun canMove(difX: Float, paddingEnd: Int) =
            (difX < 0 && paddingEnd <= minPaddingEnd)
                    || (difX > 0 && paddingEnd <= maxPaddingEnd)

    /**
     * A right drag changes the margin only at the last scroll position: with 100 points, 30 shown
     * and marginRightScale 5, drawIndex must equal 75.
     */
    private fun canChangeMargin(difX: Float, paddingEnd: Int, drawIndex: Int, showNums: Int, dataSize: Int, marginRightScale: Int) =
            (difX < 0 && paddingEnd > minPaddingEnd)
                    || (difX > 0 && drawIndex == dataSize - showNums + marginRightScale)


}
