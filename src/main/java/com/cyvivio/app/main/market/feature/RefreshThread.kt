/*
 * Background polling loop that calls request with the current roomId and pushTime whenever both
 * are nonzero, skip is false and delayInterval.beyond() returns true, sleeping via
 * ThreadUtils.sleep(100) between checks. Fragment visibility toggles skip, and onDestroy sets
 * isStop to end the loop.
 */
package com.cyvivio.app.main.market.feature

import com.dztech.util.DelayInterval
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.ThreadUtils

class RefreshThread(
        name: String,
        var roomId: Int = 0,
        var pushTime: Long = 0,
        var isStop: Boolean = false,
        var skip: Boolean = false,
        // 0: roomID, 1已存在的最新时间
        var request: (roomId: Int, pushTime: Long) -> Unit
) : Thread(name) {

    private val delayInterval = DelayInterval(3000)

    override fun run() {
        while (!isStop) {
            if (pushTime != 0L && roomId != 0 && delayInterval.beyond() && !skip) {
                request.invoke(roomId, pushTime)
                LogUtils.DEBUG.d(getName(), "$name" + "正在定时刷新...")
            }
            ThreadUtils.sleep(100)
        }
    }

    /**
     * Zeroing pushTime halts requests until a caller sets a nonzero time again, because run
     * requires pushTime != 0.
     */
    fun resetPushTime() {
        pushTime = 0
    }

    fun onFragmentShown() {
        skip = false
    }

    fun onFragmentHidden() {
        skip = true
    }

    fun onDestroy() {
        isStop = true
    }
}
