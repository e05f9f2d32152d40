/*
 * Carries one request or subscription target for the quote server: the market and code from
 * SymbolMark plus idtype, language, trade-time id and a caller's sort id. It can cross Android
 * component boundaries two ways. As a Parcelable, the Parcel constructor and writeToParcel use one
 * fixed field order. As a Serializable, writeObject and readObject add the superclass fields by
 * hand. Identity for equals and hashCode is market and code only.
 */
package com.cyvivio.app.main.market.quotation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 旧行情服务器请求里的一个品种：市场与代码（见 {@link SymbolMark}）。idtype 说明 marketId 的含义：0 为单只品种，1 为整个市场，
 * 2 为子市场，3 为板块（marketId 放板块id）。pushType、language 是订阅推送时带的参数。
 */
public class SimpleStock extends SymbolMark implements Parcelable, java.io.Serializable {

    /** 0 单只品种，1 市场，2 子市场，3 板块 */
    public int idtype;
    /** 语言：0 简体，1 繁体 */
    public int language;
    public int tradeTimeId;
    /** 调用方自用的序号或颜色 */
    public int sortId;

    public SimpleStock() {
    }

    public SimpleStock(int marketId, String code) {
        super(marketId, code);
    }

    public SimpleStock(int marketId, String code, int idtype) {
        super(marketId, code);
        this.idtype = idtype;
    }

    /** 整个市场或子市场：code 为空。 */
    public SimpleStock(int marketId, int idtype) {
        this.marketId = marketId;
        this.code = "";
        this.idtype = idtype;
    }

    /**
     * Copies all seven fields, the same set the Parcel carries; a field added to the class is not
     * copied unless it is added here too.
     */
    public SimpleStock(SimpleStock other) {
        this(other.marketId, other.code);
        idtype = other.idtype;
        pushType = other.pushType;
        language = other.language;
        tradeTimeId = other.tradeTimeId;
        sortId = other.sortId;
    }

    /** 兼容字段名 market。 */
    public int getMarket() {
        return marketId;
    }

    /**
     * Only marketId and code count, so entries that differ only in idtype, pushType or sortId are
     * equal and collapse in a HashSet. A plain SymbolMark is never equal because of the instanceof
     * test.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimpleStock)) return false;
        SimpleStock other = (SimpleStock) o;
        return marketId == other.marketId && (code == null ? other.code == null : code.equals(other.code));
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares; a null code adds 0.
        return 31 * marketId + (code == null ? 0 : code.hashCode());
    }

    @Override
    public String toString() {
        return "SimpleStock[" + marketId + ", " + code + ", idtype=" + idtype + "]";
    }

    /**
     * Reads in exactly the order writeToParcel writes; Parcel values are positional, so reordering
     * either side shifts every later field.
     */
    protected SimpleStock(Parcel in) {
        marketId = in.readInt();
        code = in.readString();
        idtype = in.readInt();
        pushType = in.readInt();
        language = in.readInt();
        tradeTimeId = in.readInt();
        sortId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(marketId);
        dest.writeString(code);
        dest.writeInt(idtype);
        dest.writeInt(pushType);
        dest.writeInt(language);
        dest.writeInt(tradeTimeId);
        dest.writeInt(sortId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SimpleStock> CREATOR = new Creator<SimpleStock>() {
        @Override
        public SimpleStock createFromParcel(Parcel in) {
            return new SimpleStock(in);
        }

        @Override
        public SimpleStock[] newArray(int size) {
            return new SimpleStock[size];
        }
    };

    private static final long serialVersionUID = 1L;

    // Serializable too (pages pass it as a Serializable extra); SymbolMark is not, so its fields
    // go along by hand.
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        // defaultWriteObject covers only this class's own fields. SymbolMark is not Serializable,
        // so on reading its fields would come back from its no-arg constructor unless they are
        // written here.
        out.defaultWriteObject();
        out.writeInt(marketId);
        out.writeObject(code);
        out.writeInt(pushType);
    }

    /**
     * Must read marketId, code and pushType in the same order writeObject wrote them.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        marketId = in.readInt();
        code = (String) in.readObject();
        pushType = in.readInt();
    }
}
