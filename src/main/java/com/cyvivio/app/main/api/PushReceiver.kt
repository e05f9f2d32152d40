package com.cyvivio.app.main.api

import net.valvarex.quote.sdk.NewPush
import net.valvarex.quote.sdk.entity.BrokerQueue
import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.entity.TickSet

/**
 * The gateway client's push receiver: hands every push to the global listener given at connect.
 */
class PushReceiver(private val globalPushListener: NewPush?) : NewPush {

    override fun onQuoteListPush(list: List<Quotation>?) {
        globalPushListener?.onQuoteListPush(list)
    }

    override fun onTickListPush(list: List<TickSet>?) {
        globalPushListener?.onTickListPush(list)
    }

    override fun onBrokerSetPush(list: List<BrokerQueue>?) {
        globalPushListener?.onBrokerSetPush(list)
    }
}
