package net.valvarex.quote.sdk

import net.valvarex.quote.sdk.entity.BrokerQueue
import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.entity.TickSet

/**
 * Listeners [PushManager] tells about pushes of subscribed stocks.
 */
object CodeChangeNotifier {

    /** Told about quote pushes of one stock. */
    interface QuoteChange {
        fun getMarketId(): Int
        fun getCode(): String?
        fun onCodeQuoteChange(marketId: Int, code: String, list: MutableList<Quotation>)
    }

    /** Told about tick pushes of every subscribed stock. */
    interface TickChange {
        fun onCodeTickChange(marketId: Int, code: String, list: MutableList<TickSet>)
    }

    /** Told about broker-queue pushes, grouped by stock key. */
    interface BrokerChange {
        fun onCodeBrokerChange(map: MutableMap<String, MutableList<BrokerQueue>>)
    }

    val quoteChanges: MutableList<QuoteChange> = java.util.concurrent.CopyOnWriteArrayList()
    val tickChanges: MutableList<TickChange> = java.util.concurrent.CopyOnWriteArrayList()
    val brokerChanges: MutableList<BrokerChange> = java.util.concurrent.CopyOnWriteArrayList()
}
