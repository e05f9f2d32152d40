package com.cyvivio.app.main.market.feature.entity

/**
 * One stock of a strategy pool or pick list: where and when it was hit (selected) and at what
 * price, and its quote (name, price, last close, rise rate), which the presenters fill in after the
 * hit arrives.
 *
 * @param updateTime when the stock was hit, "yyyy-MM-dd HH:mm:ss" (or the pick day, yyyy-MM-dd)
 * @param updatePrice price at the hit
 * @param type kind of hit; 0 unless the source says otherwise
 * @param updateDate [updateTime] in ms since the epoch, for sorting
 * @param reason why the stock was picked (picks of the info platform)
 */
data class SjStrategyData(
    var market: Int = -1,
    var code: String = "",
    var updateTime: String = "",
    var updatePrice: Double = Double.NaN,
    var name: String = "",
    var price: Double = Double.NaN,
    var lastClose: Double = Double.NaN,
    var type: Int = 0,
    var updateDate: Long = 0L,
    var riseRate: Double = Double.NaN,
    var reason: String = "",
) {
    /** The strategy (pool type) the stock was listed under; set by the screen that shows it. */
    var indexType: Long = 0L

    /** Same as [updateTime]. */
    val hitTime: String
        get() = updateTime

    /** Same as [updatePrice]. */
    val hitPrice: Double
        get() = updatePrice

    /** Same as [updateDate]. */
    val hitTimeLong: Long
        get() = updateDate
}
