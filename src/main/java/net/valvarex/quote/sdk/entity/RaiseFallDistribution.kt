package net.valvarex.quote.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * How the members of a market or block are spread over rise ranges.
 */
class RaiseFallDistribution {
    @SerializedName("Market")
    var marketId: Int = 0
    @SerializedName("Code")
    var code: String? = null
    @SerializedName("RiseCount")
    var riseCount: Int = 0
    @SerializedName("FallCount")
    var fallCount: Int = 0
    @SerializedName("EvenCount")
    var evenCount: Int = 0
    @SerializedName("LimitUpCount")
    var limitUpCount: Int = 0
    @SerializedName("LimitDownCount")
    var limitDownCount: Int = 0
    /** Counts per range, from the lowest range to the highest. */
    @SerializedName("Distribution")
    var distribution: List<Int>? = null

    override fun toString(): String = "RaiseFallDistribution[$marketId, $code, $riseCount/$evenCount/$fallCount, $distribution]"
}
