package net.valvarex.quote.sdk

/**
 * How a [QuoteClient] connects. The defaults: a plain gateway address (no SaaS gateway list), no
 * token heartbeat.
 */
interface ClientWrapper {
    /** Whether the gateway is chosen from a SaaS gateway list (see [ClientManager.bindSaaS]). */
    fun isUsingSaaS(): Boolean = false

    /** Whether the token is checked by an HTTP heartbeat before and while connecting. */
    fun isUsingCheckingToken(): Boolean = false

    /** Base address of the heartbeat, ending with "/"; empty for none. */
    fun getHeartBeatUrl(): String = ""

    /** Delay of the first heartbeat, ms. */
    fun getDelayTime(): Long = 5000L

    /** Interval of the heartbeat, ms. */
    fun getIntervalTime(): Long = 3000L
}
