package com.cyvivio.app.main.market.feature.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * One recently chosen stock of the investment-data list (ConfigModel "recently choose"): the stock,
 * the price it was chosen at and its latest price, when it was chosen (ms since the epoch, as text)
 * and the index pool (strategy) that chose it. The stock detail page gets it as the notification
 * object ("notify.object", a Parcelable) to open the pool's method view.
 */
data class InvestData(
    var stockMarket: Int = 0,
    var stockCode: String = "",
    var stockName: String = "",
    var choosePrice: Double = Double.NaN,
    var newPrice: Double = Double.NaN,
    var chooseTime: String = "",
    var indexPoolId: Int = 0,
    var indexPoolName: String = "",
) : Serializable, Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(stockMarket)
        dest.writeString(stockCode)
        dest.writeString(stockName)
        dest.writeDouble(choosePrice)
        dest.writeDouble(newPrice)
        dest.writeString(chooseTime)
        dest.writeInt(indexPoolId)
        dest.writeString(indexPoolName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InvestData> {
        override fun createFromParcel(source: Parcel): InvestData = InvestData(
            source.readInt(),
            source.readString().orEmpty(),
            source.readString().orEmpty(),
            source.readDouble(),
            source.readDouble(),
            source.readString().orEmpty(),
            source.readInt(),
            source.readString().orEmpty(),
        )

        override fun newArray(size: Int): Array<InvestData?> = arrayOfNulls(size)
    }
}
