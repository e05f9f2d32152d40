package com.cyvivio.app.main.market.feature.entity

/**
 * One page of AFSA records (message/query_msgInfo type 1300, or the home list): the average
 * increase of the signals ([averageIncrease], NaN when the reply has none), the flag the page was
 * asked with (0 all, 1 superior) and the records themselves.
 */
class AfsaAllRecord(
    val averageIncrease: Double,
    val flag: Int,
    val list: MutableList<AfsaRecord>
)
