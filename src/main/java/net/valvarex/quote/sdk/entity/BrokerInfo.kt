/*
 * Copies one broker seat from a DZBrokerInfo bean into read-only fields.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZBrokerInfo

/**
 * A broker seat.
 */
class BrokerInfo(info: DZBrokerInfo) {
    /**
     * Takes the bean's bid value. toString shows only this and name.
     */
    val brokerId = info.bid
    val name: String? = info.name
    val shortName: String? = info.short_name
    val traditionalName: String? = info.tr_name
    val englishName: String? = info.en_name

    override fun toString(): String = "BrokerInfo[$brokerId, $name]"
}
