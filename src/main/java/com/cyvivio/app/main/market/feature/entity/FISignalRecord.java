package com.cyvivio.app.main.market.feature.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvivio.app.main.service.entity.GetuiExdata;

import java.io.Serializable;

/**
 * One futures/index signal warning: the instrument, when the signal came ("yyyy-MM-dd HH:mm:ss"),
 * the price then, the indicator type that gave it, the warning kind (yjType: 2 blue-to-yellow,
 * 4 low buy, otherwise yellow-to-blue or high sell) and the quote K-line type it was computed on.
 * Handed to the detail page and the warning list, also from push notifications.
 */
public class FISignalRecord implements Parcelable, Serializable {

    public int market;
    public String code = "";
    public String name = "";
    public String time = "";
    public double price = Double.NaN;
    public int indexType;
    public int yjType;
    public int klineType = 10;

    public FISignalRecord() {
    }

    /**
     * Takes the instrument a push names.
     */
    public void copy(GetuiExdata exdata) {
        if (exdata == null) {
            return;
        }
        market = exdata.market;
        code = exdata.code;
    }

    protected FISignalRecord(Parcel in) {
        market = in.readInt();
        code = in.readString();
        name = in.readString();
        time = in.readString();
        price = in.readDouble();
        indexType = in.readInt();
        yjType = in.readInt();
        klineType = in.readInt();
    }

    public static final Creator<FISignalRecord> CREATOR = new Creator<FISignalRecord>() {
        @Override
        public FISignalRecord createFromParcel(Parcel in) {
            return new FISignalRecord(in);
        }

        @Override
        public FISignalRecord[] newArray(int size) {
            return new FISignalRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(market);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(time);
        dest.writeDouble(price);
        dest.writeInt(indexType);
        dest.writeInt(yjType);
        dest.writeInt(klineType);
    }
}
