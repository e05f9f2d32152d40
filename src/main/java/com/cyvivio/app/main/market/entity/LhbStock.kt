package com.cyvivio.app.main.market.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One stock on the dragon-tiger list (龙虎榜) of a day, as the LHB server lists it (ReqType 3002)
 * and as an H5 page names it ("goToLongHu"): why it is on the list ([type], the exchange's reason
 * code), the stock, the list entry's id ([lhbId], which the seat details are asked by) and the day.
 */
data class LhbStock(
    @SerializedName(value = "Type", alternate = ["type"])
    var type: Int = 0,
    @SerializedName(value = "Market", alternate = ["market"])
    var market: Int = 0,
    @SerializedName(value = "Code", alternate = ["code"])
    var code: String? = null,
    @SerializedName(value = "LhbID", alternate = ["LhbId", "lhbId"])
    var lhbId: Int = 0,
    @SerializedName(value = "Name", alternate = ["name"])
    var name: String? = null,
    /** The day the stock is on the list, yyyy-MM-dd. */
    @SerializedName(value = "Date", alternate = ["date", "onListDate"])
    var onListDate: String? = null,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(market)
        parcel.writeString(code)
        parcel.writeInt(lhbId)
        parcel.writeString(name)
        parcel.writeString(onListDate)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LhbStock> {
        override fun createFromParcel(parcel: Parcel): LhbStock = LhbStock(parcel)

        override fun newArray(size: Int): Array<LhbStock?> = arrayOfNulls(size)
    }
}
