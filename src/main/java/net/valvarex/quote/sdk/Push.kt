package net.valvarex.quote.sdk

import net.valvarex.quote.sdk.entity.BrokerQueue
import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.entity.TickSet

/**
 * A receiver of subscription pushes; it implements one or more of the push interfaces below.
 */
interface Push

/** Quote pushes: the changed fields of subscribed stocks. */
interface QuotePush : Push {
    fun onQuoteListPush(list: List<Quotation>?)
}

/** Tick pushes: new ticks of subscribed stocks. */
interface TickPush : Push {
    fun onTickListPush(list: List<TickSet>?)
}

/** Broker-queue pushes. */
interface BrokerPush : Push {
    fun onBrokerSetPush(list: List<BrokerQueue>?)
}

/** All three kinds of push. */
interface NewPush : QuotePush, TickPush, BrokerPush
