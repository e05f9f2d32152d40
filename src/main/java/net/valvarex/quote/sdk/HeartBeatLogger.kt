/*
 * Heartbeat callback that writes the received status and message to the debug error log.
 */
package net.valvarex.quote.sdk

import net.valvarex.toolkit.log.LogUtils

object HeartBeatLogger: (Int, String) -> Unit {
    override fun invoke(status: Int, message: String) {
        LogUtils.DEBUG.e("heart beat : $status, $message")
    }
}
