/*
 * Gson target for address data: three string maps read from JSON keys that differ from their
 * property names, plus a server string.
 */
package com.cyvivio.app.main.user.bean

import com.google.gson.annotations.SerializedName

/**
 * Only stock is read from a JSON key matching its property name.
 */
data class H5AddressBean(
    @SerializedName("huiyang")
    val hyUrMap: Map<String, String>,
    @SerializedName("tianding")
    val tdUrlMap: Map<String, String>,
    @SerializedName("guduoduo")
    val gddMap: Map<String, String>,
    @SerializedName("infoServer")
    val infoServer: String,
    val stock: Map<String, String>,
)
