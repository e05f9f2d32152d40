package com.cyvivio.app.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.Warrant;

import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.listener.KeyMark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A stock as the pages pass it around (lists, the detail screen, warnings): market and code,
 * names, and the latest quote figures. Quotes are copied in from a Symbol (copy, copyOnly,
 * copyPush). Prices are NaN while unknown; changePct is a ratio (0.0512 is 5.12%).
 */
public class BaseStock implements Parcelable, Serializable, KeyMark {
    private static final long serialVersionUID = 1L;

    public int marketId;
    public String code;
    /** 名称（当前语言）。 */
    public String name;
    /** 简体名称。 */
    public String cnName;
    /** 繁体名称。 */
    public String twName;
    /** 英文名称。 */
    public String enName;
    /** 0 股票，1 指数，3 板块。 */
    public int idtype;
    /** 板块 id（板块时）。 */
    public int blockId;
    /** 期权、期货的品种代码。 */
    public String commodityCode;
    /** 期货的交易代码。 */
    public String tradeCode;
    /** 交易时间 id。 */
    public int tradeTimeId;
    /** 价格小数位数。 */
    public int dec = 2;

    public double price = Double.NaN;
    public double lastClose = Double.NaN;
    /** 涨跌幅（比例）。 */
    public double changePct = Double.NaN;
    public double buyPrice0 = Double.NaN;
    public double sellPrice0 = Double.NaN;

    private boolean isPriceNaN = false;
    private transient boolean isCopyPush = false;

    public BaseStock() {
    }

    public BaseStock(int marketId, String code) {
        this.marketId = marketId;
        this.code = code;
        this.dec = Stocks.getDecByMarket(marketId);
    }

    public BaseStock(SimpleStock stock) {
        this(stock == null ? 0 : stock.marketId, stock == null ? null : stock.code);
        if (stock != null) {
            this.idtype = stock.idtype;
            this.tradeTimeId = stock.tradeTimeId;
        }
    }

    protected BaseStock(Parcel in) {
        marketId = in.readInt();
        code = in.readString();
        name = in.readString();
        cnName = in.readString();
        twName = in.readString();
        enName = in.readString();
        idtype = in.readInt();
        blockId = in.readInt();
        commodityCode = in.readString();
        tradeCode = in.readString();
        tradeTimeId = in.readInt();
        dec = in.readInt();
        price = in.readDouble();
        lastClose = in.readDouble();
        changePct = in.readDouble();
        buyPrice0 = in.readDouble();
        sellPrice0 = in.readDouble();
        isPriceNaN = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(marketId);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(cnName);
        dest.writeString(twName);
        dest.writeString(enName);
        dest.writeInt(idtype);
        dest.writeInt(blockId);
        dest.writeString(commodityCode);
        dest.writeString(tradeCode);
        dest.writeInt(tradeTimeId);
        dest.writeInt(dec);
        dest.writeDouble(price);
        dest.writeDouble(lastClose);
        dest.writeDouble(changePct);
        dest.writeDouble(buyPrice0);
        dest.writeDouble(sellPrice0);
        dest.writeInt(isPriceNaN ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseStock> CREATOR = new Creator<BaseStock>() {
        @Override
        public BaseStock createFromParcel(Parcel in) {
            return new BaseStock(in);
        }

        @Override
        public BaseStock[] newArray(int size) {
            return new BaseStock[size];
        }
    };

    /**
     * @return count stocks with no market and code, as placeholders until data arrives.
     */
    public static List<BaseStock> createEmptyList(int count) {
        List<BaseStock> list = new ArrayList<>(Math.max(0, count));
        for (int i = 0; i < count; i++) {
            list.add(new BaseStock());
        }
        return list;
    }

    @Override
    public String getKey() {
        return QuoteUtils.getKey(marketId, code);
    }

    /**
     * @return market and code (with the trade time id) for quote requests.
     */
    public SimpleStock getSimpleStock() {
        SimpleStock stock = new SimpleStock(marketId, code);
        stock.idtype = idtype;
        stock.tradeTimeId = tradeTimeId;
        return stock;
    }

    /**
     * @return true when the symbol is this stock (same market and code).
     */
    public boolean isSameAs(Symbol symbol) {
        return symbol != null && symbol.market == marketId && code != null && code.equals(symbol.code);
    }

    /**
     * @return price less last close, NaN while either is unknown.
     */
    public double getChange() {
        return QuoteUtils.getChange(price, lastClose);
    }

    /**
     * @return the change ratio: the one given, or else the one from price and last close.
     */
    public double getChangePct() {
        if (!Double.isNaN(changePct)) {
            return changePct;
        }
        return QuoteUtils.getChangePercent(price, lastClose);
    }

    /**
     * Marks that the stock had no price of its own (the price shown was worked out otherwise).
     */
    public void setPriceNaN(boolean priceNaN) {
        this.isPriceNaN = priceNaN;
    }

    public boolean isPriceNaN() {
        return isPriceNaN;
    }

    /**
     * Takes the symbol's market, code, names and quote figures.
     */
    public void copyOnly(Symbol symbol) {
        if (symbol == null) {
            return;
        }
        marketId = symbol.market;
        code = symbol.code;
        copySymbolDetail(symbol);
        copyQuote(symbol);
    }

    /**
     * Takes the symbol's names, decimals and trade time (not its quote).
     */
    public void copySymbolDetail(Symbol symbol) {
        if (symbol == null) {
            return;
        }
        if (symbol.name != null) {
            name = symbol.name;
            cnName = symbol.name;
        }
        if (symbol.twName != null) twName = symbol.twName;
        if (symbol.enName != null) enName = symbol.enName;
        if (symbol.commodityCode != null) commodityCode = symbol.commodityCode;
        if (symbol.tradeTimeId != 0) tradeTimeId = symbol.tradeTimeId;
        dec = symbol.getDec();
    }

    /**
     * Updates this stock from a symbol of the same stock: names and quote figures.
     */
    public void copy(Symbol symbol) {
        if (symbol == null) {
            return;
        }
        if (code == null) {
            marketId = symbol.market;
            code = symbol.code;
        }
        copySymbolDetail(symbol);
        copyQuote(symbol);
    }

    /**
     * Updates this stock from another copy of the same stock (for example a fresh reply for the
     * rows shown): the names and the quote figures it has.
     */
    public void copy(BaseStock other) {
        if (other == null || other == this) {
            return;
        }
        if (code == null) {
            marketId = other.marketId;
            code = other.code;
        }
        if (other.name != null) name = other.name;
        if (other.cnName != null) cnName = other.cnName;
        if (other.twName != null) twName = other.twName;
        if (other.enName != null) enName = other.enName;
        if (other.tradeTimeId != 0) tradeTimeId = other.tradeTimeId;
        dec = other.dec;
        if (valid(other.price)) price = other.price;
        if (valid(other.lastClose)) lastClose = other.lastClose;
        if (valid(other.buyPrice0)) buyPrice0 = other.buyPrice0;
        if (valid(other.sellPrice0)) sellPrice0 = other.sellPrice0;
        double pct = other.getChangePct();
        if (valid(pct)) changePct = pct;
    }

    /**
     * Takes the quote figures a push brings (those it has a value for).
     */
    public void copyPush(Symbol symbol) {
        if (symbol == null) {
            return;
        }
        if (valid(symbol.price)) price = symbol.price;
        if (valid(symbol.lastClose)) lastClose = symbol.lastClose;
        if (valid(symbol.buyPrice0)) buyPrice0 = symbol.buyPrice0;
        if (valid(symbol.sellPrice0)) sellPrice0 = symbol.sellPrice0;
        double pct = QuoteUtils.getChangePercent(price, lastClose);
        if (valid(pct)) changePct = pct;
        isCopyPush = true;
    }

    /** @return true once a push has been copied in (until clearCopyPushState). */
    public boolean isCopyPush() {
        return isCopyPush;
    }

    public void clearCopyPushState() {
        isCopyPush = false;
    }

    /**
     * Takes a warrant's market, code and name.
     */
    public void copy(Warrant warrant, Context context) {
        if (warrant == null) {
            return;
        }
        marketId = warrant.market;
        code = warrant.code;
        name = warrant.name;
        cnName = warrant.name;
        dec = Stocks.getDecByMarket(marketId);
    }

    private void copyQuote(Symbol symbol) {
        price = symbol.price;
        lastClose = symbol.lastClose;
        buyPrice0 = symbol.buyPrice0;
        sellPrice0 = symbol.sellPrice0;
        changePct = symbol.getChangePct();
    }

    private static boolean valid(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    @Override
    public String toString() {
        return "BaseStock[" + marketId + ", " + code + ", " + name + ", " + price + "]";
    }
}
