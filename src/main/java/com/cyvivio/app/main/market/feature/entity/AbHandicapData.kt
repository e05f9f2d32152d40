package com.cyvivio.app.main.market.feature.entity

/**
 * The A/B handicap chart of one stock over [days] trading days (reply 1254 of the big-order
 * server): one volume-price row per traded price.
 */
class AbHandicapData {
    var days: Int = 0
    var volumeList: MutableList<AbVolumePriceData>? = null
}
