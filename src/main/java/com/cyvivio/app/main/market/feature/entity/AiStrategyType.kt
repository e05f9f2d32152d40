package com.cyvivio.app.main.market.feature.entity

import com.dztech.http.NameValuePair

/**
 * AI量化策略条件类型
 */
data class AiStrategyType(var name: String = "", var list: MutableList<NameValuePair>? = ArrayList())
