/*
 * Gson-mapped pairing of an instrument's market and code with a block's id, name, market and code;
 * the DZBaseBean hook reports this class's own fields.
 */
package com.cyvivio.app.main.api.entity

import com.google.gson.annotations.SerializedName

import dz.app.quote.DZBaseBean

import java.lang.reflect.Field

data class MerchIndex
constructor(
    @SerializedName("Market")
    val market: Int? = 0,
    @SerializedName("Code")
    val code: String? = "",
    @SerializedName("HyBlockID")
    val blockId: Int? = 0,
    @SerializedName("BlockName")
    val blockName: String? = "",
    @SerializedName("BlockMarket")
    val blockMarket: Int? = 0,
    @SerializedName("BlockCode")
    val blockCode: String? = ""
) : DZBaseBean() {

    override fun getBeanFields(): Array<out Field> {
        // Declared fields exclude inherited ones.
        return javaClass.declaredFields
    }
}
