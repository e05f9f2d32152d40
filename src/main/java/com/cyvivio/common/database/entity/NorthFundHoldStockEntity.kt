package com.cyvivio.common.database.entity

import androidx.annotation.Keep
import androidx.room.Entity

import com.cyvivio.app.main.market.entity.NorthFundHoldStockBean

/**
 *
 * 北上资金持股信息本地数据库
 */
@Keep
@Entity(tableName = "north_fund_hold_stock_cache", primaryKeys = ["marketId", "code"])
data class NorthFundHoldStockEntity(var marketId : Int = 0, var code : String = "", var list: List<NorthFundHoldStockBean>? = null)
