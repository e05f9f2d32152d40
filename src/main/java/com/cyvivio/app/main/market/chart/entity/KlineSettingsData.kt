package com.cyvivio.app.main.market.chart.entity

import com.cyvivio.common.ext.KlineSettingsType
import java.io.Serializable

/**
 * The K-line settings dialog's state: the shown price adjustment (by name) and which extra layers
 * (dragon-tiger list, gaps, gap prices) are on. isIndex hides the adjustment for indexes.
 */
class KlineSettingsData(
    var weight: String = "",
    var klineSettingsMap: MutableMap<KlineSettingsType?, Boolean> = HashMap()
) : Serializable {
    var isIndex: Boolean = false
}
