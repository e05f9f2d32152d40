package com.cyvivio.app.main.market.feature.entity

import com.google.gson.annotations.SerializedName

/**
 * A tab of the live and video pages: a teacher (id and name) or a video type (id and type name).
 */
data class LivingTitle(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String = "",
)
