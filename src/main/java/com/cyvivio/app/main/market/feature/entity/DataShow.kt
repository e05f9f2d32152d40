package com.cyvivio.app.main.market.feature.entity

import java.io.Serializable

/**
 * "数据说话" (the numbers speak): how one version of the stock-picking service ([orgVersionName],
 * e.g. 先锋版, 启航版, 大师版) did over the last year, as items by kind of pick
 * ([DSItem.chooseType]).
 */
data class DataShow(
    var orgVersionId: Int = 0,
    var orgVersionName: String = "",
    var orgVersionEarnRateVoItemList: List<DSItem>? = null,
) : Serializable {

    /**
     * The result of one kind of pick: how many stocks it chose and their yearly earning rate in
     * percent (12.5 means 12.5%).
     */
    data class DSItem(
        var chooseType: Int = 0,
        var stockNum: Int = 0,
        var earnRateYear: Float? = null,
    ) : Serializable
}
