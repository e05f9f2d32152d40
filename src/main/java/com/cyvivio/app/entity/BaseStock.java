package com.cyvivio.app.entity;

import android.content.Context;
import android.os.Parcel;

import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.TickPush;
import com.cyvivio.app.main.market.quotation.entity.Warrant;

import net.valvarex.toolkit.QuoteUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A stock as the pages pass it around (lists, the detail screen, warnings): market and code (from
 * SimpleStock, so it subscribes pushes as it is), names, and the latest quote figures. Quotes are
 * copied in from a Symbol (copy, copyOnly, copyPush). Prices are NaN while unknown; changePct is a
 * ratio (0.0512 is 5.12%).
 */
public class BaseStock extends SimpleStock implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 名称（当前语言）。 */
    public String name;
    /** 简体名称。 */
    public String cnName;
    /** 繁体名称。 */
    public String twName;
    /** 英文名称。 */
    public String enName;
    /** 板块 id（板块时）。 */
    public int blockId;
    /** 期权、期货的品种代码。 */
    public String commodityCode;
    /** 期货的交易代码。 */
    public String tradeCode;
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
        super(marketId, code);
        this.dec = Stocks.getDecByMarket(marketId);
    }

    /**
     * A stock known before any quote: its names (name, traditional, English) and price decimals
     * (a negative dec takes the market's).
     */
    public BaseStock(int marketId, String code, String name, String twName, String enName, int dec) {
        this(marketId, code);
        this.name = name;
        this.cnName = name;
        this.twName = twName;
        this.enName = enName;
        if (dec >= 0) {
            this.dec = dec;
        }
    }

    public BaseStock(SimpleStock stock) {
        if (stock != null) {
            copy(stock);
        }
    }

    protected BaseStock(Parcel in) {
        super(in);
        name = in.readString();
        cnName = in.readString();
        twName = in.readString();
        enName = in.readString();
        blockId = in.readInt();
        commodityCode = in.readString();
        tradeCode = in.readString();
        dec = in.readInt();
        price = in.readDouble();
        lastClose = in.readDouble();
        changePct = in.readDouble();
        buyPrice0 = in.readDouble();
        sellPrice0 = in.readDouble();
        isPriceNaN = in.readInt() != 0;
        open = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(cnName);
        dest.writeString(twName);
        dest.writeString(enName);
        dest.writeInt(blockId);
        dest.writeString(commodityCode);
        dest.writeString(tradeCode);
        dest.writeInt(dec);
        dest.writeDouble(price);
        dest.writeDouble(lastClose);
        dest.writeDouble(changePct);
        dest.writeDouble(buyPrice0);
        dest.writeDouble(sellPrice0);
        dest.writeInt(isPriceNaN ? 1 : 0);
        dest.writeDouble(open);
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

    /**
     * @return market and code (with the trade time id) for quote requests.
     */
    public SimpleStock getSimpleStock() {
        return new SimpleStock(this);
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
     * Becomes the given stock: its market, code and request fields, and when it is a BaseStock its
     * names and quote too. A plain SimpleStock of another stock clears the names and quote.
     */
    public void copy(SimpleStock stock) {
        if (stock == null) {
            return;
        }
        boolean same = marketId == stock.marketId && (code == null ? stock.code == null : code.equals(stock.code));
        marketId = stock.marketId;
        code = stock.code;
        idtype = stock.idtype;
        pushType = stock.pushType;
        language = stock.language;
        tradeTimeId = stock.tradeTimeId;
        sortId = stock.sortId;
        if (stock instanceof BaseStock) {
            BaseStock other = (BaseStock) stock;
            name = other.name;
            cnName = other.cnName;
            twName = other.twName;
            enName = other.enName;
            blockId = other.blockId;
            commodityCode = other.commodityCode;
            tradeCode = other.tradeCode;
            dec = other.dec;
            price = other.price;
            lastClose = other.lastClose;
            changePct = other.changePct;
            buyPrice0 = other.buyPrice0;
            sellPrice0 = other.sellPrice0;
            isPriceNaN = other.isPriceNaN;
            open = other.open;
        } else if (!same) {
            name = cnName = twName = enName = null;
            blockId = 0;
            commodityCode = tradeCode = null;
            dec = Stocks.getDecByMarket(marketId);
            price = lastClose = changePct = buyPrice0 = sellPrice0 = open = Double.NaN;
            isPriceNaN = false;
        }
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
        if (valid(symbol.open)) open = symbol.open;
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
        open = symbol.open;
        changePct = symbol.getChangePct();
    }

    // SimpleStock is not Serializable: its fields go along by hand.
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(marketId);
        out.writeObject(code);
        out.writeInt(idtype);
        out.writeInt(pushType);
        out.writeInt(language);
        out.writeInt(tradeTimeId);
        out.writeInt(sortId);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        marketId = in.readInt();
        code = (String) in.readObject();
        idtype = in.readInt();
        pushType = in.readInt();
        language = in.readInt();
        tradeTimeId = in.readInt();
        sortId = in.readInt();
    }

    private static boolean valid(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    @Override
    public String toString() {
        return "BaseStock[" + marketId + ", " + code + ", " + name + ", " + price + "]";
    }

    /** A new BaseStock with the fields of stock (null gives an empty one). */
    public static BaseStock newCopy(BaseStock stock) {
        BaseStock copy = new BaseStock();
        copy.copy(stock);
        return copy;
    }

    /** 开盘价；未知时为 NaN。 */
    public double open = Double.NaN;

    /**
     * A row that stands for no stock (market -1, no code): lists append it as their trailing
     * "load more" entry.
     */
    public static BaseStock createEmpty() {
        BaseStock stock = new BaseStock();
        stock.marketId = -1;
        return stock;
    }

    /** A new BaseStock with the market, code and names of stock (null gives an empty one). */
    public static BaseStock newCopy(SimpleStock stock) {
        return stock == null ? new BaseStock() : new BaseStock(stock);
    }

    /**
     * @return a new stock made from the symbol (market, code, names and quote).
     */
    public static BaseStock newCopy(Symbol symbol) {
        BaseStock stock = new BaseStock();
        if (symbol != null) {
            stock.marketId = symbol.market;
            stock.code = symbol.code;
            stock.copy(symbol);
        }
        return stock;
    }

    /**
     * @return the name in the app's language (see TransferUtils.transferName), "" when it has none.
     */
    public String getCurrentName(Context context) {
        return com.cyvivio.app.main.market.util.TransferUtils.transferName(context, this);
    }

    /** @return true when the pushed trade is of this stock (same market and code). */
    public boolean isSameAs(TickPush tick) {
        return tick != null && tick.marketId == marketId && code != null && code.equals(tick.code);
    }

    /** Takes the price of a pushed trade as the latest price. */
    public void copyPush(TickPush tick) {
        if (tick == null || !valid(tick.price)) {
            return;
        }
        price = tick.price;
        double pct = QuoteUtils.getChangePercent(price, lastClose);
        if (valid(pct)) changePct = pct;
        isCopyPush = true;
    }
}
