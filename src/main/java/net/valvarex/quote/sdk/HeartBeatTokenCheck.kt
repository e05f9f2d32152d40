/*
 * Heartbeat callback that logs each status and message, then runs the next step only when the
 * client classifies that status as a VALID token.
 */
package net.valvarex.quote.sdk

import net.valvarex.toolkit.log.LogUtils

class HeartBeatTokenCheck(private val client: QuoteClient,
                          private val nextStep: () -> Unit): (Int, String) -> Unit {

    override fun invoke(status: Int, message: String) {
        LogUtils.DEBUG.e("登录前检测token, $status, $message")
        if (client.getTokenTypeBy(status) == TokenStatus.VALID) {
            nextStep()
        }
    }
}
