/*
 * Reads the quotation gateway's market ids from the locally saved market config and parses the
 * text again on every call. Each id becomes a GatewayMarket with no items, and the list is wrapped
 * in a Location.
 */
package com.cyvivio.app.main.user.viewmodel

import com.cyvivio.common.AccountUtil
import com.cyvivio.common.BUtils
import org.json.JSONObject

/**
 * 行情的分布：统一行情网关提供行情的市场（登录时 getPcServerInfo 返回的 ums），
 * 随市场配置原文（AccountUtil.putAllMarketConfig）保存在本地，每次取用时读出。
 * 没有登录过或配置里没有 ums 时，列表为空。
 */
object LocatorImpl {

    @JvmStatic
    fun getLocation(): Location {
        val config = AccountUtil.getAllMarketConfig(BUtils.getApp())
        val markets = ArrayList<GatewayMarket>()
        try {
            val json = JSONObject(config)
            val ums = json.optJSONArray("ums")
            if (ums != null) {
                for (i in 0 until ums.length()) {
                    // Each entry is turned into text, and null entries and the literal text "null"
                    // are skipped. For example, ["1", null, "2"] gives markets 1 and 2.
                    val market = ums.opt(i)?.toString().orEmpty()
                    if (market.isNotEmpty() && market != "null") {
                        markets.add(GatewayMarket(market, emptyList()))
                    }
                }
            }
        } catch (e: Exception) {
            // 没有或不是 JSON 的配置：网关不提供任何市场
        }
        return Location(markets)
    }

    /**
     * Holds the list as read at call time, so a later config change needs a new getLocation call.
     */
    class Location(private val uniformQuotationGatewayMarkets: List<GatewayMarket>) {
        fun getUniformQuotationGatewayMarketList(): List<GatewayMarket> = uniformQuotationGatewayMarkets
    }

    /**
     * 网关的一个市场：market 为市场 id 的文本，items 为该市场单独登记的品种
     * （服务器配置只给市场，不列品种，因此为空）。
     */
    class GatewayMarket(val market: String, val items: List<Item>)

    class Item(val code: String)
}
