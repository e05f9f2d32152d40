package com.cyvivio.app.main.market.entity

import com.google.gson.annotations.SerializedName

/**
 * One trading seat (营业部) of a dragon-tiger list entry (LHB server ReqType 3003, gateway
 * "requestLHBInfo"): its name, what it bought and sold (yuan) and which list it is on ([rankType] 1
 * the top buyers, otherwise the top sellers). [net] is buy minus sell, worked out by the client.
 */
data class LhbDepartment(
    @SerializedName(value = "Name", alternate = ["name", "DeptName", "deptName"])
    var name: String? = null,
    @SerializedName(value = "Buy", alternate = ["buy"])
    var buy: Double = 0.0,
    @SerializedName(value = "Sell", alternate = ["sell"])
    var sell: Double = 0.0,
    @SerializedName(value = "RankType", alternate = ["rankType"])
    var rankType: Int = 0,
) {
    @Transient
    var net: Double = 0.0
}
