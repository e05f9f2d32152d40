/*
 * Watchlist row that layers two optional sources over the BaseStock fields: a MyQuotation snapshot
 * and a Symbol. Most getters read the quotation first, then the symbol, then an inherited field or
 * a fixed default, so whichever source is set decides what the row shows. copyQuotation installs
 * the quotation, and copyQuotationBySymbol later folds symbol values into it. Push-copy state is
 * kept both here and in the held symbol.
 */
package com.cyvivio.app.main.optional.entity;

import android.content.Context;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.api.entity.MyQuotation;
import com.cyvivio.app.main.market.quotation.MarketUtils;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Finance;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import net.valvarex.toolkit.QuoteUtils;

public class OptionalBean extends BaseStock {
    /**
     * Preferred source for the getters; null makes them fall back to the symbol or to inherited
     * fields.
     */
    private MyQuotation quotation;
    /**
     * Second source: either the caller's instance from copyOnly or a new Symbol from
     * copySymbolDetail.
     */
    private Symbol symbol;
    public int sortId = 0;
    public int groupId = 0;

    public OptionalBean() {
    }

    public OptionalBean(SimpleStock stock) {
        super(stock);
    }

    @Override
    public void copyOnly(Symbol symbol) {
        super.copyOnly(symbol);
        // Keeps a reference to the caller's symbol, not a copy, so later changes to it show
        // through the getters, and copyFinance then acts on the caller's object.
        this.symbol = symbol;
    }

    public void copyFinance(Finance finance) {
        if (symbol != null) {
            symbol.copy(finance);
        }
    }

    public void copyQuotation(MyQuotation quotation) {
        this.quotation = quotation;
        // A null quotation clears the source but leaves name, code and marketId as the last
        // quotation set them.
        if (quotation != null) {
            name = quotation.name;
            code = quotation.code;
            marketId = quotation.market_id;
        }
    }

    public void copyQuotationBySymbol(Context context, Symbol symbol) {
        // Updates only an existing quotation; each field goes through checkValue with the symbol's
        // value first and the quotation's current value second.
        if (symbol == null) {
            return;
        }

        if (quotation != null) {
            quotation.now = symbol.checkValue(symbol.price, quotation.now);
            quotation.price_rise_rate = symbol.checkValue(symbol.getChangePct(context), quotation.price_rise_rate);

            quotation.trade_rate = symbol.checkValue(symbol.tradeRate, quotation.trade_rate);
            quotation.volume_rate = symbol.checkValue(symbol.volumeRate, quotation.volume_rate);

            quotation.amount = symbol.checkValue(symbol.amount, quotation.amount);
            quotation.volume = symbol.checkValue(symbol.volume, quotation.volume);
        }
    }

    @Override
    public void copySymbolDetail(Symbol symbol) {
        super.copySymbolDetail(symbol);
        // Replaces the held symbol with a new one carrying only market and code, so symbol-based
        // getters do not see the passed symbol's other fields.
        this.symbol = new Symbol();
        this.symbol.market = symbol.market;
        this.symbol.code = symbol.code;
    }

    public int getDec() {
        if (symbol != null) {
            return symbol.getDec();
        }

        return dec;
    }

    /**
     * Falls back to dec, with 0 mapped to 2: dec 0 gives 2, dec 3 gives 3.
     */
    public int getOtherDec() {
        if (symbol != null) {
            return symbol.getOtherDec();
        }

        return dec == 0 ? 2 : dec;
    }

    /**
     * Volume and amount fall back to 0, but getVolumeRate returns NaN when neither source is set.
     */
    public double getDealVolume() {
        if (quotation != null) {
            return quotation.volume;
        } else if (symbol != null) {
            return symbol.volume;
        } else {
            return 0;
        }
    }

    public double getDealAmount() {
        if (quotation != null) {
            return quotation.amount;
        } else if (symbol != null) {
            return symbol.amount;
        } else {
            return 0;
        }
    }

    public double getVolumeRate() {
        if (quotation != null) {
            return quotation.volume_rate;
        } else if (symbol != null) {
            return symbol.volumeRate;
        } else {
            return Double.NaN;
        }
    }

    public double getPrice() {
        if (quotation != null) {
            return quotation.now;
        } else if (symbol != null) {
            return symbol.price;
        } else {
            return price;
        }
    }

    public double getLastClose(Context context) {
        if (quotation != null) {
            // Futures markets, checked by quotation.market_id, compare against the previous
            // settlement instead of the previous close.
            final boolean futures = MarketUtils.isFutures(context, quotation.market_id);
            return futures ? quotation.prev_settle : quotation.prev_close;
        } else if (symbol != null) {
            return symbol.lastClose;
        } else {
            return lastClose;
        }
    }

    public double getChange(Context context) {
        if (quotation != null) {
            return quotation.price_rise;
        } else if (symbol != null) {
            return symbol.getChange(context);
        } else {
            return super.getChange();
        }
    }

    public double getChangePct(Context context) {
        // Computed from now and a reference price rather than read from price_rise_rate; here only
        // CN futures use prev_settle, and the check uses the inherited marketId, which
        // copyQuotation set from the quotation.
        if (quotation != null) {
            final double lastClose = quotation.prev_close;
            final boolean cnFutures = MarketUtils.isCNFutures(context, marketId);
            final double last = cnFutures ? quotation.prev_settle : lastClose;

            return QuoteUtils.getChangePercent(quotation.now, last);
        } else if (symbol != null) {
            return symbol.getChangePct(context);
        } else {
            return super.getChangePct();
        }
    }

    public double getHSRate() {
        if (quotation != null) {
            return quotation.trade_rate;
        } else if (symbol == null) {
            return 0;
        } else {
            return symbol.tradeRate;
        }
    }

    /**
     * With only a symbol, amplitude is derived from its high, low and last close.
     */
    public double getAmplitudeRate() {
        if (quotation != null) {
            return quotation.price_amplitude;
        } else if (symbol == null) {
            return 0;
        } else {
            return QuoteUtils.getAmplitude(symbol.high, symbol.low, symbol.lastClose);
        }
    }

    /**
     * With only a symbol, the ratio is derived from the five-level buy and sell volumes.
     */
    public double getWb() {
        if (quotation != null) {
            return quotation.order_rate;
        } else if (symbol == null) {
            return 0;
        } else {
            return QuoteUtils.getWbPct(symbol.getFiveBuyVolume(), symbol.getFiveSellVolume());
        }
    }

    /**
     * Main-fund figures come only from the quotation; without it both getMainNet and getMainRate
     * return 0.
     */
    public double getMainNet() {
        if (quotation == null) {
            return 0;
        }

        return quotation.main_buy;
    }

    public double getMainRate() {
        if (quotation == null) {
            return 0;
        }

        return quotation.main_buy_rate;
    }

    public double getPe() {
        if (quotation != null) {
            return quotation.pe_ttm;
        } else if (symbol == null) {
            return 0;
        }

        // Derived from price and per-share income; a NaN result falls back to the symbol's stored
        // pe.
        double pe = QuoteUtils.getPe(symbol.price, symbol.getFinance().perIncome);
        return Double.isNaN(pe) ? symbol.pe : pe;
    }

    public double getMv() {
        if (quotation != null) {
            return quotation.market_value;
        } else if (symbol == null) {
            return 0;
        }

        // Uses the inherited price field, not symbol.price, together with the finance total
        // capital.
        return QuoteUtils.getMv(price, symbol.getFinance().allCapital);
    }

    @Override
    public void copyPush(Symbol symbol) {
        super.copyPush(symbol);
        // Forwards the push to the held symbol too, so symbol-based getters see the pushed
        // figures.
        if (this.symbol != null) {
            this.symbol.copyPush(symbol);
        }
    }

    @Override
    public void clearCopyPushState() {
        super.clearCopyPushState();
        if (symbol != null) {
            symbol.clearCopyPushState();
        }
    }

    @Override
    public boolean isCopyPush() {
        // Reports a pending push if either this row or its symbol has one.
        if (!super.isCopyPush()) {
            return symbol != null && symbol.isCopyPush();
        }
        return true;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public MyQuotation getQuotation() {
        return quotation;
    }



    /** The row's mark as the watchlist keeps it; 0 for none (BUtils.getMarkIcon draws it). */
    public int mark = 0;
}
