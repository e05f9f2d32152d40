/*
 * Holds one quote row and the arithmetic and display helpers built on it. Numeric fields start as
 * NaN, and brokers and dec start as -1, so that "no value" survives merges. copy(Symbol) takes
 * every non-null public instance field by reflection, while copyPush keeps only the fields
 * hasValue accepts and sets a flag read by isCopyPush. Finance and warrant data attach lazily or
 * through copy overloads. The order-book getters turn the ten-level fields into arrays for
 * formatting and coloring, and update and updateForAddition fold pushes into candle beans.
 */
package com.cyvivio.app.main.market.quotation.entity;

import android.content.Context;

import com.cyvivio.app.main.market.quotation.MarketUtils;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.R;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.ThemeUtil;

import net.valvarex.toolkit.UIUtils;

import net.valvarex.quote.chart.layer.CandleLine;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.listener.KeyMark;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 行情品种：旧行情服务器（HTTP）回包 data.symbol[] 的一行，也是推送（{@link com.cyvivio.app.main.market.util.PushHelper}）
 * 的一条。字段名即 JSON 键。数值字段以 NaN（价格、量）或 -1（经纪商）表示"无值"，推送只带有变化的字段，
 * {@link #copyPush(Symbol)} 只复制有值的字段。
 */
public class Symbol implements KeyMark {

    public int market;                          //市场id
    public String code;                         //代码
    public String name;                         //简体名称
    public String twName;                       //繁体名称
    public String enName;                       //英文名称
    public String commodityCode;                //期权、期货的品种代码
    public int instrumentCode;                  //合约类型：期权 6/22 认购、7/23 认沽
    /**
     * getDec falls back to the market's default for -1, and hasValue treats -1 as missing, so a
     * push without dec keeps the stored value.
     */
    public int dec = -1;                        //价格小数位数，-1 为按市场取
    public int lotSize;                         //每手股数
    public int tradeTimeId;                     //交易时间id
    public int symbolType;                      //品种类型
    public String time;                         //行情时间 yyyy-M-d H:m:s

    /**
     * NaN marks "no value": valid() rejects it, so merges skip it, and formatVolumes shows
     * QuoteUtils.DEFAULT_VALUE in its place.
     */
    public double price = Double.NaN;           //最新价
    public double lastClose = Double.NaN;       //昨收
    public double lastSettle = Double.NaN;      //昨结（期货）
    public double settle = Double.NaN;          //结算价（期货）
    public double open = Double.NaN;
    public double high = Double.NaN;
    public double low = Double.NaN;
    public double averagePrice = Double.NaN;    //均价
    public double riseLimit = Double.NaN;       //涨停价
    public double fallLimit = Double.NaN;       //跌停价
    public double volume = Double.NaN;          //成交量（股）
    public double amount = Double.NaN;          //成交额
    public double currVolume = Double.NaN;      //现手
    public double tradeRate = Double.NaN;       //换手率，%
    public double volumeRate = Double.NaN;      //量比
    public double buyVolume = Double.NaN;       //内盘（主动卖）
    public double sellVolume = Double.NaN;      //外盘（主动买）
    public double hold = Double.NaN;            //持仓量
    public double pe = Double.NaN;              //市盈率
    public double strikePrice = Double.NaN;     //行权价（期权）
    public double premium = Double.NaN;         //溢价，%

    //收市竞价（港股）
    public double referencePrice = Double.NaN;
    public double referenceUpperPrice = Double.NaN;
    public double referenceLowerPrice = Double.NaN;
    public double orderImbQuantity = Double.NaN;
    public String orderImbDirection;

    //买卖盘，0 为最优一档
    public double buyPrice0 = Double.NaN;
    public double buyPrice1 = Double.NaN;
    public double buyPrice2 = Double.NaN;
    public double buyPrice3 = Double.NaN;
    public double buyPrice4 = Double.NaN;
    public double buyPrice5 = Double.NaN;
    public double buyPrice6 = Double.NaN;
    public double buyPrice7 = Double.NaN;
    public double buyPrice8 = Double.NaN;
    public double buyPrice9 = Double.NaN;
    public double buyVolume0 = Double.NaN;
    public double buyVolume1 = Double.NaN;
    public double buyVolume2 = Double.NaN;
    public double buyVolume3 = Double.NaN;
    public double buyVolume4 = Double.NaN;
    public double buyVolume5 = Double.NaN;
    public double buyVolume6 = Double.NaN;
    public double buyVolume7 = Double.NaN;
    public double buyVolume8 = Double.NaN;
    public double buyVolume9 = Double.NaN;
    /**
     * A broker of -1 means no broker, and hasValue skips -1L, so a push cannot clear a known
     * broker with it.
     */
    public long buyBroker0 = -1;
    public long buyBroker1 = -1;
    public long buyBroker2 = -1;
    public long buyBroker3 = -1;
    public long buyBroker4 = -1;
    public long buyBroker5 = -1;
    public long buyBroker6 = -1;
    public long buyBroker7 = -1;
    public long buyBroker8 = -1;
    public long buyBroker9 = -1;
    public double sellPrice0 = Double.NaN;
    public double sellPrice1 = Double.NaN;
    public double sellPrice2 = Double.NaN;
    public double sellPrice3 = Double.NaN;
    public double sellPrice4 = Double.NaN;
    public double sellPrice5 = Double.NaN;
    public double sellPrice6 = Double.NaN;
    public double sellPrice7 = Double.NaN;
    public double sellPrice8 = Double.NaN;
    public double sellPrice9 = Double.NaN;
    public double sellVolume0 = Double.NaN;
    public double sellVolume1 = Double.NaN;
    public double sellVolume2 = Double.NaN;
    public double sellVolume3 = Double.NaN;
    public double sellVolume4 = Double.NaN;
    public double sellVolume5 = Double.NaN;
    public double sellVolume6 = Double.NaN;
    public double sellVolume7 = Double.NaN;
    public double sellVolume8 = Double.NaN;
    public double sellVolume9 = Double.NaN;
    public long sellBroker0 = -1;
    public long sellBroker1 = -1;
    public long sellBroker2 = -1;
    public long sellBroker3 = -1;
    public long sellBroker4 = -1;
    public long sellBroker5 = -1;
    public long sellBroker6 = -1;
    public long sellBroker7 = -1;
    public long sellBroker8 = -1;
    public long sellBroker9 = -1;

    /** 在回包中的序号，不来自 JSON */
    public transient int sortId;
    /** 回包的服务器时间 */
    public transient String serverTime;
    /** 回包的 reqid */
    public transient int reqId;

    /**
     * These fields are private and transient, so fields() skips them. copy(Symbol) and clean
     * handle finance by hand, while warrant changes only through copy(SymbolWarrant) or
     * getSymbolWarrant.
     */
    private transient Finance finance;
    private transient SymbolWarrant warrant;
    /** 是否合并过推送 */
    private transient boolean copyPushed;

    /**
     * clean builds a fresh instance with this constructor to read the default value of each field.
     */
    public Symbol() {
    }

    @Override
    public String getKey() {
        // The key combines market and code through QuoteUtils.
        return QuoteUtils.getKey(market, code);
    }

    public boolean isSameAs(Symbol other) {
        // Returns false when this code is null, even if the other code is null too.
        return other != null && market == other.market && code != null && code.equals(other.code);
    }

    /** 价格小数位数：回包没有时按市场取。 */
    public int getDec() {
        // Example: dec -1 gives Stocks.getDecByMarket(market), while dec 3 gives 3.
        return dec >= 0 ? dec : Stocks.getDecByMarket(market);
    }

    /** 涨跌幅、成交量等非价格数字的小数位数：价格为整数的品种取 2。 */
    public int getOtherDec() {
        int d = getDec();
        // Example: dec 0 gives 2, and dec 3 stays 3.
        return d == 0 ? 2 : d;
    }

    /** 计算涨跌的基准：国内期货用昨结，其它用昨收。 */
    public double getRealLastClose(Context context) {
        // Even for domestic futures it falls back to lastClose when lastSettle is NaN.
        if (MarketUtils.isCNFutures(context, market) && !Double.isNaN(lastSettle)) {
            return lastSettle;
        }
        return lastClose;
    }

    public double getChange(Context context) {
        // The Context overloads measure against getRealLastClose, while the no-argument ones
        // always use lastClose.
        return QuoteUtils.getChange(price, getRealLastClose(context));
    }

    public double getChange() {
        return QuoteUtils.getChange(price, lastClose);
    }

    public double getChangePct(Context context) {
        return QuoteUtils.getChangePercent(price, getRealLastClose(context));
    }

    public double getChangePct() {
        return QuoteUtils.getChangePercent(price, lastClose);
    }

    /** 期权的参考价：买一卖一的中间价，缺一档时取最新价。 */
    public double getAvgOptionNewPrice(Context context) {
        if (valid(buyPrice0) && valid(sellPrice0)) {
            // Example: buy 10.0 and sell 10.2 give 10.1. If either side is NaN or infinite, price
            // is returned.
            return (buyPrice0 + sellPrice0) / 2D;
        }
        return price;
    }

    /** 委买量：最优一档买量。 */
    public double getBuyVolume() {
        // The result can be NaN when the best level is absent.
        return buyVolume0;
    }

    public double getFiveBuyVolume() {
        // Ten levels are passed, but sum adds only the first five.
        return sum(buyVolume0, buyVolume1, buyVolume2, buyVolume3, buyVolume4, buyVolume5, buyVolume6, buyVolume7, buyVolume8, buyVolume9);
    }

    public double getFiveSellVolume() {
        return sum(sellVolume0, sellVolume1, sellVolume2, sellVolume3, sellVolume4, sellVolume5, sellVolume6, sellVolume7, sellVolume8, sellVolume9);
    }

    private static double sum(double... values) {
        double total = 0;
        int count = 0;
        // count advances with i, so the loop stops after five entries. Invalid levels add nothing,
        // so an all-NaN book gives 0, not NaN. Example: 100, NaN, 300, 50, 50 give 500.
        for (int i = 0; i < values.length && count < 5; i++, count++) {
            if (valid(values[i])) total += values[i];
        }
        return total;
    }

    public double[] getBuyPriceValues() {
        // Index 0 is the best level, and each call returns a new array.
        return new double[]{buyPrice0, buyPrice1, buyPrice2, buyPrice3, buyPrice4, buyPrice5, buyPrice6, buyPrice7, buyPrice8, buyPrice9};
    }

    public double[] getSellPriceValues() {
        return new double[]{sellPrice0, sellPrice1, sellPrice2, sellPrice3, sellPrice4, sellPrice5, sellPrice6, sellPrice7, sellPrice8, sellPrice9};
    }

    public double[] getBuyVolumeValues() {
        return new double[]{buyVolume0, buyVolume1, buyVolume2, buyVolume3, buyVolume4, buyVolume5, buyVolume6, buyVolume7, buyVolume8, buyVolume9};
    }

    public double[] getSellVolumeValues() {
        return new double[]{sellVolume0, sellVolume1, sellVolume2, sellVolume3, sellVolume4, sellVolume5, sellVolume6, sellVolume7, sellVolume8, sellVolume9};
    }

    public String[] getBuyPrices() {
        return formatPrices(getBuyPriceValues());
    }

    public String[] getSellPrices() {
        return formatPrices(getSellPriceValues());
    }

    public String[] getBuyVolumes(Context context) {
        return formatVolumes(context, getBuyVolumeValues());
    }

    public String[] getSellVolumes(Context context) {
        return formatVolumes(context, getSellVolumeValues());
    }

    public int[] getBuyColors(Context context) {
        return colors(context, getBuyPriceValues());
    }

    public int[] getSellColors(Context context) {
        return colors(context, getSellPriceValues());
    }

    public long[] getBuyBrokers() {
        return new long[]{buyBroker0, buyBroker1, buyBroker2, buyBroker3, buyBroker4, buyBroker5, buyBroker6, buyBroker7, buyBroker8, buyBroker9};
    }

    public long[] getSellBrokers() {
        return new long[]{sellBroker0, sellBroker1, sellBroker2, sellBroker3, sellBroker4, sellBroker5, sellBroker6, sellBroker7, sellBroker8, sellBroker9};
    }

    private String[] formatPrices(double[] prices) {
        String[] out = new String[prices.length];
        int d = getDec();
        for (int i = 0; i < prices.length; i++) {
            out[i] = QuoteUtils.getPrice(prices[i], d);
        }
        return out;
    }

    private String[] formatVolumes(Context context, double[] volumes) {
        String[] out = new String[volumes.length];
        // Each valid volume is first scaled by the market's display unit, then formatted with the
        // HK-unit flag. Invalid levels show QuoteUtils.DEFAULT_VALUE.
        long unit = MarketUtils.getShowVolumeUnit(context, market);
        boolean hkUnit = Stocks.isUsingHKUnit(market);
        for (int i = 0; i < volumes.length; i++) {
            out[i] = valid(volumes[i]) ? QuoteUtils.getVolume(QuoteUtils.getVolume(volumes[i], unit), hkUnit, null) : QuoteUtils.DEFAULT_VALUE;
        }
        return out;
    }

    /** 每档价格的颜色：高于昨收为涨色，低于为跌色，其它为平色。 */
    private int[] colors(Context context, double[] prices) {
        int[] out = new int[prices.length];
        double base = getRealLastClose(context);
        for (int i = 0; i < prices.length; i++) {
            // An invalid level price or base gives a diff of 0, so that level takes the flat
            // color.
            double diff = valid(prices[i]) && valid(base) ? prices[i] - base : 0D;
            out[i] = riseFallColor(context, diff);
        }
        return out;
    }

    /** 涨为红、跌为绿（绿涨红跌的设置反之），平为标题色。 */
    private static int riseFallColor(Context context, double diff) {
        if (diff == 0D) {
            return BUtils.getColorByAttr(context, R.attr.quote_list_item_title);
        }
        // Example: with red-up on, diff > 0 gives true == true, which is red. With red-up off, the
        // same diff gives true == false, which is green.
        boolean red = (diff > 0) == ThemeUtil.isRedUp(context);
        return UIUtils.getColor(context, red ? R.color.red : R.color.green);
    }

    public Finance getFinance() {
        // A placeholder keyed by this market and code is created once and then kept, so later
        // calls return the same object.
        if (finance == null) {
            finance = new Finance();
            finance.market = market;
            finance.code = code;
        }
        return finance;
    }

    /** 合并财务数据。 */
    public void copy(Finance finance) {
        if (finance != null) {
            this.finance = finance;
            // pe is derived from price and perIncome only when pe itself is invalid, and it is
            // stored only if the result is valid.
            if (!valid(pe)) {
                double p = QuoteUtils.getPe(price, finance.perIncome);
                if (valid(p)) pe = p;
            }
        }
    }

    /** 窝轮、牛熊证的条款与计算值；没有时为空对象（市场、代码与本品种相同）。 */
    public SymbolWarrant getSymbolWarrant() {
        // This is the same lazy placeholder as getFinance, created once and reused.
        if (warrant == null) {
            warrant = new SymbolWarrant();
            warrant.market = market;
            warrant.code = code;
        }
        return warrant;
    }

    /** 合并窝轮、牛熊证的条款（价格也一并取用）。 */
    public void copy(SymbolWarrant warrant) {
        if (warrant == null) return;
        this.warrant = warrant;
        // The warrant's price replaces price only when it is valid.
        if (valid(warrant.price)) price = warrant.price;
    }

    /** 以另一行情的全部字段覆盖本对象（名称等为空时保留原值）。 */
    public void copy(Symbol other) {
        if (other == null) return;
        // Boxed primitives are never null, so every numeric field is overwritten, NaN and -1
        // included. Only null strings leave the old value in place.
        copyFields(other, false);
        // finance is replaced only when the other quote has one, and warrant is never taken from
        // it.
        if (other.finance != null) finance = other.finance;
    }

    /** 合并推送：只复制推送带来的有值字段。 */
    public void copyPush(Symbol push) {
        if (push == null) return;
        copyFields(push, true);
        // The flag stays set until clearCopyPushState or clean resets it.
        copyPushed = true;
    }

    public boolean isCopyPush() {
        return copyPushed;
    }

    public void clearCopyPushState() {
        copyPushed = false;
    }

    /** 推送没有带来任何价格、成交变化。 */
    public boolean isPushingNothing() {
        // Example: a push that carries only buyPrice0 still counts as nothing here.
        return !valid(price) && !valid(volume) && !valid(amount) && !valid(currVolume);
    }

    /**
     * 把这条推送并入当前分钟的 K 线：收盘为最新价，最高最低随之扩展，成交量与成交额加上现手。
     */
    public void update(CandleLine.CandleLineBean bean) {
        // With no valid price the bean is left untouched, volume included.
        if (bean == null || !valid(price)) return;
        float p = (float) price;
        bean.setClosePrice(p);
        if (p > bean.getHeightPrice()) bean.setHeightPrice(p);
        // A low of 0 or less is treated as unset, so the first valid price becomes the low.
        if (bean.getLowPrice() <= 0 || p < bean.getLowPrice()) bean.setLowPrice(p);
        // Only a positive currVolume adds to the bean, and amount grows by currVolume times price.
        if (valid(currVolume) && currVolume > 0) {
            bean.setVolume(bean.getVolume() + currVolume);
            bean.setAmount(bean.getAmount() + currVolume * price);
        }
    }

    /**
     * 以这条推送开一根新 K 线：开高低收为最新价（没有时为上一根的收盘），昨收为上一根的收盘。
     *
     * @param yesterdayPrice 上一根的昨收（上一根没有收盘时用）
     * @param closePrice     上一根的收盘
     * @param type           价格小数位
     */
    public void updateForAddition(CandleLine.CandleLineBean bean, float yesterdayPrice, float closePrice, int type) {
        if (bean == null) return;
        // Without a valid price the new candle is flat at the previous close.
        float p = valid(price) ? (float) price : closePrice;
        bean.setOpenPrice(p);
        bean.setHeightPrice(p);
        bean.setLowPrice(p);
        bean.setClosePrice(p);
        // Example: a closePrice of 0 falls back to yesterdayPrice.
        bean.setYesterdayPrice(closePrice > 0 ? closePrice : yesterdayPrice);
        bean.setType(type);
        // A missing or non-positive currVolume starts the candle at zero volume and amount.
        double vol = valid(currVolume) && currVolume > 0 ? currVolume : 0D;
        bean.setVolume(vol);
        bean.setAmount(vol * (valid(price) ? price : closePrice));
    }

    /** 取值：新值有效时用新值，否则保留旧值。 */
    public double checkValue(double newValue, double oldValue) {
        // Example: checkValue(NaN, 5.0) gives 5.0.
        return valid(newValue) ? newValue : oldValue;
    }

    /** 清空为"无值"，以便复用。 */
    public void clean() {
        // Every public, non-static, non-transient field is reset to its default. sortId,
        // serverTime, reqId and warrant are left unchanged.
        Symbol empty = new Symbol();
        for (Field field : fields()) {
            try {
                field.set(this, field.get(empty));
            } catch (IllegalAccessException ignored) {
                // public fields
            }
        }
        finance = null;
        copyPushed = false;
    }

    private void copyFields(Symbol from, boolean onlyValues) {
        for (Field field : fields()) {
            try {
                Object value = field.get(from);
                // The push path filters through hasValue, while the full copy skips only nulls.
                if (onlyValues ? hasValue(field, value) : value != null) {
                    field.set(this, value);
                }
            } catch (IllegalAccessException ignored) {
                // public fields
            }
        }
    }

    private static boolean hasValue(Field field, Object value) {
        if (value == null) return false;
        // NaN and infinite doubles count as missing.
        if (value instanceof Double) return valid((Double) value);
        if (value instanceof Long) return (Long) value != -1L;
        if (value instanceof Integer) {
            String name = field.getName();
            // 小数位数为 -1 表示推送没有带该字段
            if ("dec".equals(name) && (Integer) value == -1) return false;
            // 推送里 0 表示没有该字段
            return (Integer) value != 0 || "market".equals(name);
        }
        // Strings and other non-null values are always copied, including empty strings.
        return true;
    }

    private Field[] fields() {
        java.util.List<Field> list = new java.util.ArrayList<>();
        // Only fields declared on Symbol itself are read, so fields of a subclass such as
        // SymbolWarrant's warrantType are never copied or cleaned. The list is rebuilt on every
        // call.
        for (Field field : Symbol.class.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !Modifier.isPublic(mod)) continue;
            list.add(field);
        }
        return list.toArray(new Field[0]);
    }

    static boolean valid(double value) {
        // Infinity is rejected along with NaN, so both count as "no value".
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    @Override
    public String toString() {
        return "Symbol[" + market + ", " + code + ", " + name + ", " + price + ", " + lastClose + "]";
    }

    /** 取某品种的市场与代码（其余字段不变），行情到来之前先定下本对象的 key。 */
    public void copy(com.cyvivio.app.main.market.quotation.SimpleStock stock) {
        if (stock == null) return;
        // Only market and code change, and every quote field stays as it was.
        market = stock.marketId;
        code = stock.code;
    }
}
