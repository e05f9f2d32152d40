/*
 * Carries one stock's alert settings between screens as a Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, and CREATOR rebuilds the object
 * through that constructor. The four switches travel as ints, 1 for true and 0 for false.
 */
package com.cyvivio.app.main.market.quotation.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个股预警设置：价格上下限与涨跌幅上下限及其开关。
 * <p>
 * Parcelable: the warning page takes an existing warning as its "object" extra.
 */
public class WarningBean implements Parcelable {
    public int userId;
    public int marketId;
    public String code;
    public String stockName;
    public double upPrice;
    public double downPrice;
    public double upPct;
    public double downPct;
    public boolean upPriceSwitch;
    public boolean downPriceSwitch;
    public boolean upPctSwitch;
    public boolean downPctSwitch;

    public WarningBean() {
    }

    /**
     * The read order must match writeToParcel field for field. Reading a double where an int was
     * written shifts every later field.
     */
    protected WarningBean(Parcel in) {
        userId = in.readInt();
        marketId = in.readInt();
        code = in.readString();
        stockName = in.readString();
        upPrice = in.readDouble();
        downPrice = in.readDouble();
        upPct = in.readDouble();
        downPct = in.readDouble();
        // Any nonzero int reads as true, which matches the 1 or 0 written below.
        upPriceSwitch = in.readInt() != 0;
        downPriceSwitch = in.readInt() != 0;
        upPctSwitch = in.readInt() != 0;
        downPctSwitch = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeInt(marketId);
        dest.writeString(code);
        dest.writeString(stockName);
        dest.writeDouble(upPrice);
        dest.writeDouble(downPrice);
        dest.writeDouble(upPct);
        dest.writeDouble(downPct);
        dest.writeInt(upPriceSwitch ? 1 : 0);
        dest.writeInt(downPriceSwitch ? 1 : 0);
        dest.writeInt(upPctSwitch ? 1 : 0);
        dest.writeInt(downPctSwitch ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR by this exact name when unparcelling. newArray only allocates an
     * array of nulls.
     */
    public static final Creator<WarningBean> CREATOR = new Creator<WarningBean>() {
        @Override
        public WarningBean createFromParcel(Parcel in) {
            return new WarningBean(in);
        }

        @Override
        public WarningBean[] newArray(int size) {
            return new WarningBean[size];
        }
    };
}
