package com.cyvivio.app.main.market.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a quote list asks for and how it sorts: the kind of request ({@link #getType()}, e.g. 1 the
 * constituents of an index, 3 the symbols of markets, 5 a fixed list sorted on the phone, 6 an
 * index's constituents over the plug-in socket), the column code it sorts by (the code of a list
 * title, "涨幅|2" sorts by 2), the direction (1 descending, 0 ascending) and the markets it covers.
 * Lists get it as their "object" argument.
 */
public class Field implements Parcelable {

    private int type;
    private int sortType;
    private int desc;
    private int[] markets;

    /**
     * @param sortType column code to sort by.
     * @param desc     1 descending, 0 ascending.
     */
    public Field(int sortType, int desc) {
        this(0, sortType, desc, null);
    }

    /**
     * @param type     kind of request.
     * @param sortType column code to sort by.
     * @param desc     1 descending, 0 ascending.
     * @param markets  market ids the list covers, or null.
     */
    public Field(int type, int sortType, int desc, int[] markets) {
        this.type = type;
        this.sortType = sortType;
        this.desc = desc;
        this.markets = markets;
    }

    protected Field(Parcel in) {
        type = in.readInt();
        sortType = in.readInt();
        desc = in.readInt();
        markets = in.createIntArray();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getDesc() {
        return desc;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }

    /** @return the market ids, never null. */
    public int[] getMarkets() {
        return markets == null ? new int[0] : markets;
    }

    public void setMarkets(int[] markets) {
        this.markets = markets;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(sortType);
        dest.writeInt(desc);
        dest.writeIntArray(markets);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Field> CREATOR = new Creator<Field>() {
        @Override
        public Field createFromParcel(Parcel in) {
            return new Field(in);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
        }
    };

    @Override
    public String toString() {
        return "Field{type=" + type + ", sortType=" + sortType + ", desc=" + desc + "}";
    }
}
