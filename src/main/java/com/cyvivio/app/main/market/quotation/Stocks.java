/*
 * Holds the market numbering and classifies a market id into exchange, instrument kind, price
 * precision and sort fields, all as static functions of the integer id. The broad predicates go
 * through getExchange, the id divided by 1000, while finer ones compare exact ids; getStockType
 * and getDecByMarket chain them in a fixed order with the narrow tests first. It also builds the
 * fixed index and capital-flow lists that pages subscribe to, maps some indexes to a constituent
 * market or block id, and reads server time strings to pick the trade day and minute for tick
 * requests.
 */
package com.cyvivio.app.main.market.quotation;

import com.cyvivio.app.main.market.quotation.entity.MarketInfo;
import com.cyvivio.app.main.market.quotation.entity.SymbolOCTime;

import net.valvarex.toolkit.QuoteUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 市场编号与品种分类。交易所编号为市场编号除以 1000：1 沪深、2 港股、3 国内期货、4 美股、5 北交所、
 * 6 国际指数、8 外汇、9 板块。
 */
public final class Stocks {

    private Stocks() {
    }

    //沪深
    public static final int HS_INDEX = 1000;        //沪深指数
    public static final int HS_A = 1001;            //沪深A股
    public static final int HS_B = 1002;            //沪深B股
    public static final int HS_FUND = 1003;         //沪深基金
    public static final int HS_SME = 1004;          //中小板
    public static final int HS_BOND = 1005;         //债券
    public static final int HS_STAR = 1007;         //科创板
    public static final int HS_GEM = 1008;          //创业板
    //港股
    public static final int HK_INDEX = 2000;        //港股指数
    public static final int HK_MAIN = 2002;         //港股主板
    public static final int HK_WARRANT = 2003;      //窝轮
    public static final int HK_CBBC = 2004;         //牛熊证
    public static final int HK_INLINE = 2005;       //界内证
    public static final int HK_STOCK_FUTURES = 2006;//股票期货
    public static final int HK_FUND = 2007;         //基金、ETF
    public static final int HK_INDEX_OPTION = 2010; //指数期权
    public static final int HK_INDEX_FUTURES = 2015;//指数期货
    public static final int HK_STOCK_OPTION = 2016; //股票期权
    public static final int HK_GEM = 2031;          //创业板
    //国内期货
    public static final int CN_FUTURES = 3000;
    //美股
    public static final int US_INDEX = 4000;
    public static final int US_NASDAQ = 4001;
    public static final int US_NYSE = 4002;
    public static final int US_AMEX = 4003;
    public static final int US_ETF = 4004;
    //北交所
    public static final int BJ_INDEX = 5000;
    public static final int BJ_STOCK = 5001;
    //国际指数、外汇
    public static final int INTERNATIONAL_INDEX = 6000;
    public static final int FOREX = 8000;
    //板块
    public static final int BLOCK = 9000;

    //getStockType 的取值
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_HK_STOCK = 1;
    public static final int TYPE_HK_WARRANT = 2;
    public static final int TYPE_HK_OPTION = 3;
    public static final int TYPE_HK_FUTURES = 4;
    public static final int TYPE_HK_INDEX = 5;
    public static final int TYPE_HS_STOCK = 6;
    public static final int TYPE_HS_INDEX = 7;
    public static final int TYPE_HS_FUND = 8;
    public static final int TYPE_US_STOCK = 9;
    public static final int TYPE_US_INDEX = 10;
    public static final int TYPE_CN_FUTURES = 11;
    public static final int TYPE_BLOCK = 12;
    public static final int TYPE_US_ETF = 19;

    /** 温度计所看的指数：上证指数、深证成指、创业板指。 */
    public static final List<SimpleStock> indexThermometerIndexStocks = Arrays.asList(
            new SimpleStock(0, "000001"),   // 上证指数 is market 0, as the app's IndexThermometerFragment and IndexCacheManager name it
            new SimpleStock(HS_INDEX, "399001"),
            new SimpleStock(HS_INDEX, "399006"));

    /**
     * Negative ids give -1, which none of the exchange tests match; otherwise integer division,
     * e.g. 2015 gives 2 and 10005 gives 10.
     */
    public static int getExchange(int marketId) {
        return marketId < 0 ? -1 : marketId / 1000;
    }

    public static String getKey(int marketId, String code) {
        return QuoteUtils.getKey(marketId, code);
    }

    //<editor-fold desc="分类">
    public static boolean isHSMarket(int marketId) {
        // Exchange 0 holds the SH_INDEX, SH_A and SH_STAR ids, so ids 0 to 999 count as HS, as do
        // the 1xxx and the Beijing 5xxx ids.
        int e = getExchange(marketId);
        return e == 0 || e == 1 || e == 5;
    }

    public static boolean isHKMarket(int marketId) {
        return getExchange(marketId) == 2;
    }

    public static boolean isUSMarket(int marketId) {
        return getExchange(marketId) == 4;
    }

    public static boolean isCNFutures(int marketId) {
        return getExchange(marketId) == 3;
    }

    public static boolean isFutures(int marketId) {
        return isCNFutures(marketId) || isHKFutures(marketId);
    }

    public static boolean isHKFutures(int marketId) {
        return marketId == HK_STOCK_FUTURES || marketId == HK_INDEX_FUTURES;
    }

    public static boolean isHKStockIndexFutures(int marketId) {
        return marketId == HK_INDEX_FUTURES;
    }

    public static boolean isHKOption(int marketId) {
        return marketId == HK_INDEX_OPTION || marketId == HK_STOCK_OPTION;
    }

    public static boolean isWarrant(int marketId) {
        return marketId == HK_WARRANT || marketId == HK_CBBC || marketId == HK_INLINE;
    }

    /** 港股衍生品：窝轮、牛熊证、界内证、期货、期权。 */
    public static boolean isHKDerivative(int marketId) {
        return isWarrant(marketId) || isHKFutures(marketId) || isHKOption(marketId);
    }

    /** 港股正股：主板与创业板。 */
    public static boolean isHKStockOnly(int marketId) {
        return marketId == HK_MAIN || marketId == HK_GEM;
    }

    /** 港股现货：正股、基金与权证。 */
    public static boolean isHKStock(int marketId) {
        // Includes HK_FUND and warrants but not futures, options or HK_INDEX;
        // SymbolMark.getPushTypeOrDefault uses this set to choose push type 7.
        return isHKStockOnly(marketId) || marketId == HK_FUND || isWarrant(marketId);
    }

    public static boolean isHKFund(int marketId) {
        return marketId == HK_FUND;
    }

    public static boolean isHKIndex(int marketId) {
        return marketId == HK_INDEX;
    }

    public static boolean isInternationalIndex(int marketId) {
        return marketId == INTERNATIONAL_INDEX;
    }

    /**
     * Exact ids only, so HK_INDEX_OPTION 2010 or the block id 9000 are not indexes here.
     */
    public static boolean isIndex(int marketId) {
        return marketId == HS_INDEX || marketId == HK_INDEX || marketId == US_INDEX || marketId == BJ_INDEX
                || marketId == INTERNATIONAL_INDEX || marketId == SH_INDEX;
    }

    public static boolean isBlockMarket(int marketId) {
        // Ids of 10000 and above are also blocks, since their exchange would be 10 or more;
        // negative ids are not.
        return getExchange(marketId) == 9 || marketId >= 10000;
    }

    /**
     * Equity markets only: funds, bonds, ETFs, warrants and derivatives all return false, and
     * HK_MAIN and HK_GEM are the only HK ids listed.
     */
    public static boolean isStock(int marketId) {
        switch (marketId) {
            case HS_A:
            case SH_A:
            case SH_STAR:
            case HS_B:
            case HS_SME:
            case HS_STAR:
            case HS_GEM:
            case BJ_STOCK:
            case HK_MAIN:
            case HK_GEM:
            case US_NASDAQ:
            case US_NYSE:
            case US_AMEX:
                return true;
            default:
                return false;
        }
    }

    /** 成交量按港股单位（股、万股、亿股）显示的市场。 */
    public static boolean isUsingHKUnit(int marketId) {
        return isHKMarket(marketId) || isUSMarket(marketId);
    }

    /**
     * Order matters because the broad tests overlap the narrow ones. 2003 passes isHKMarket too,
     * but isWarrant is checked first and gives TYPE_HK_WARRANT. HK_FUND 2007 misses every earlier
     * HK test and ends as TYPE_HK_STOCK. BJ_STOCK 5001 falls through to isHSMarket and gives
     * TYPE_HS_STOCK. Ids such as 6000 or 8000 match nothing and give TYPE_OTHER.
     */
    public static int getStockType(int marketId) {
        if (isHKOption(marketId)) return TYPE_HK_OPTION;
        if (isHKFutures(marketId)) return TYPE_HK_FUTURES;
        if (isWarrant(marketId)) return TYPE_HK_WARRANT;
        if (isHKIndex(marketId)) return TYPE_HK_INDEX;
        if (isHKMarket(marketId)) return TYPE_HK_STOCK;
        if (marketId == HS_INDEX || marketId == SH_INDEX || marketId == BJ_INDEX) return TYPE_HS_INDEX;
        if (marketId == HS_FUND || marketId == HS_BOND) return TYPE_HS_FUND;
        if (isHSMarket(marketId)) return TYPE_HS_STOCK;
        if (marketId == US_INDEX) return TYPE_US_INDEX;
        if (marketId == US_ETF) return TYPE_US_ETF;
        if (isUSMarket(marketId)) return TYPE_US_STOCK;
        if (isCNFutures(marketId)) return TYPE_CN_FUTURES;
        if (isBlockMarket(marketId)) return TYPE_BLOCK;
        return TYPE_OTHER;
    }

    /** 价格小数位数。 */
    public static int getDecByMarket(int marketId) {
        // HK indexes use 2 places and every other HK id uses 3; this test comes first, so no HK id
        // reaches the final default.
        if (isHKMarket(marketId)) return isHKIndex(marketId) ? 2 : 3;
        if (marketId == HS_FUND || marketId == HS_BOND) return 3;
        // Only the exact id 8000 gets 4 places; other 8xxx ids fall to the default 2.
        if (marketId == FOREX) return 4;
        if (isUSMarket(marketId)) return 3;
        return 2;
    }
    //</editor-fold>

    //<editor-fold desc="排序字段">
    /** 排序字段：1 涨跌幅，2 涨跌，3 最新价，4 成交量，5 成交额，6 换手率，7 量比，8 振幅，9 市盈率，10 总市值，54 持仓量。 */
    public static final int SORT_CHANGE_PCT = 1;
    public static final int SORT_HOLD = 54;

    /** 列表的排序类型转为行情服务器的排序字段；0 与未知类型按涨跌幅。 */
    public static int getSortFieldBySortType(int sortType) {
        // && binds tighter than ||, so the test reads as 1 to 10, or 54; e.g. 11 or -1 give 1.
        if (sortType >= 1 && sortType <= 10 || sortType == SORT_HOLD) {
            return sortType;
        }
        return SORT_CHANGE_PCT;
    }

    /** 插件（成份股排序）的排序字段：0 涨跌幅，1 涨跌，2 最新价，3 成交量，4 成交额。 */
    public static int getWebSocketSortFieldBySortType(int sortType) {
        // Only fields 1 to 5 shift down by one, e.g. sort type 4 gives 3. Fields 6 to 10 and 54
        // give 0, the same as change percent.
        int field = getSortFieldBySortType(sortType);
        return field >= 1 && field <= 5 ? field - 1 : 0;
    }
    //</editor-fold>

    //<editor-fold desc="指数与成份">
    /** 沪深首页的三大指数：上证指数、深证成指、创业板指。 */
    public static List<SimpleStock> getHSIndexStocks2() {
        // Builds a new mutable list on each call, so callers may add to it or reorder it without
        // affecting each other.
        List<SimpleStock> list = new ArrayList<>(3);
        list.add(new SimpleStock(HS_INDEX, "000001"));
        list.add(new SimpleStock(HS_INDEX, "399001"));
        list.add(new SimpleStock(HS_INDEX, "399006"));
        return list;
    }

    /** 北交所页的指数：北证50、上证指数、深证成指。 */
    public static List<SimpleStock> getHSBJIndexStocks() {
        List<SimpleStock> list = new ArrayList<>(3);
        list.add(new SimpleStock(BJ_INDEX, "899050"));
        list.add(new SimpleStock(HS_INDEX, "000001"));
        list.add(new SimpleStock(HS_INDEX, "399001"));
        return list;
    }

    /** 北向资金：沪股通、深股通。 */
    public static List<SimpleStock> getNorthFlowInStocks() {
        List<SimpleStock> list = new ArrayList<>(2);
        list.add(new SimpleStock(BLOCK, "HGT"));
        list.add(new SimpleStock(BLOCK, "SGT"));
        return list;
    }

    /** 南向资金：港股通（沪）、港股通（深）。 */
    public static List<SimpleStock> getSouthFlowInStocks() {
        List<SimpleStock> list = new ArrayList<>(2);
        list.add(new SimpleStock(BLOCK, "GGTH"));
        list.add(new SimpleStock(BLOCK, "GGTS"));
        return list;
    }

    /**
     * 成份股就是一个市场的指数：该市场编号；其它为 -1。上证指数、深证成指为沪深A股，创业板指为创业板，
     * 中小板指为中小板，北证50为北交所。
     */
    public static int getSpecialMarketIdBy(SimpleStock stock) {
        // A null stock or code returns -1 before the switch, since a switch on a null String
        // throws NullPointerException.
        if (stock == null || stock.code == null) return -1;
        if (stock.marketId == HS_INDEX) {
            switch (stock.code) {
                case "000001":
                case "399001":
                    return HS_A;
                case "399006":
                    return HS_GEM;
                case "399005":
                    return HS_SME;
                default:
                    return -1;
            }
        }
        if (stock.marketId == BJ_INDEX && "899050".equals(stock.code)) return BJ_STOCK;
        if (stock.marketId == HK_INDEX && "GEM".equals(stock.code)) return HK_GEM;
        return -1;
    }

    /** 有板块涨跌统计的指数：对应的板块id；其它为 -1。 */
    public static int getSpecialBlockIdBy(SimpleStock stock) {
        if (stock == null || stock.code == null) return -1;
        if (stock.marketId == HS_INDEX) {
            switch (stock.code) {
                case "000300":
                    return 300;
                case "000688":
                    return 688;
                default:
                    return -1;
            }
        }
        // HSI maps to block 50 only under HK_INDEX; the same code under HK_INDEX_OPTION gives -1.
        if (stock.marketId == HK_INDEX && "HSI".equals(stock.code)) return 50;
        return -1;
    }
    //</editor-fold>

    //<editor-fold desc="时间">
    /** 服务器时间 yyyy-M-d H:m:s 的日期部分。 */
    public static String getDayOnly(String time) {
        // Null gives an empty string; a string with no space is returned whole.
        if (time == null) return "";
        int index = time.indexOf(' ');
        return index < 0 ? time : time.substring(0, index);
    }

    /** 服务器时间 yyyy-M-d H:m:s 是一天中的第几分钟；读不出时为 -1。 */
    public static int getMinute(String serverTime) {
        if (serverTime == null) return -1;
        int index = serverTime.indexOf(' ');
        // Without a space the whole string is taken as the time. Only hour and minute are read, so
        // "9:30:00" gives 9 * 60 + 30 = 570 and the seconds are ignored.
        String time = index < 0 ? serverTime : serverTime.substring(index + 1);
        String[] parts = time.split(":");
        // A time with no colon, or a non-numeric hour or minute, gives -1 rather than throwing.
        if (parts.length < 2) return -1;
        try {
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 请求分笔的交易日与时刻：当前交易日；时刻为服务器时间所在分钟，已收盘或未开盘时为最后收盘时刻
     * （以交易时段为准，没有时用市场的）。
     */
    public static Result getMinutes(MarketInfo marketInfo, SymbolOCTime ocTime) {
        // An explicit session wins; otherwise marketInfo itself supplies the open and close times.
        SymbolOCTime oc = ocTime != null ? ocTime : marketInfo;
        // marketInfo is dereferenced here, so it must not be null; a missing server time falls
        // back to the CleanTimer clock.
        String serverTime = marketInfo.serverTime != null ? marketInfo.serverTime : CleanTimer.getInstance().getServerTime();
        String tradeDay = marketInfo.getCurrentTradeDay(serverTime);
        int minute = getMinute(serverTime);
        // Today comes from the device clock and default time zone, formatted with DAY_FORMAT so it
        // compares with tradeDay as a string.
        String today = new SimpleDateFormat(MarketInfo.DAY_FORMAT, Locale.getDefault()).format(Calendar.getInstance().getTime());
        long value;
        if (oc == null) {
            value = minute;
        } else if (!tradeDay.equals(today) || minute < 0 || minute > oc.getLastClose() || minute < oc.getFirstOpen()) {
            value = oc.getLastClose();
        } else {
            value = minute;
        }
        return new Result(tradeDay, value);
    }

    /** 交易日与时刻（分钟）。 */
    public static class Result {
        private final String tradeDay;
        private final long timeValue;

        public Result(String tradeDay, long timeValue) {
            this.tradeDay = tradeDay;
            this.timeValue = timeValue;
        }

        public String getTradeDay() {
            return tradeDay;
        }

        public long getTimeValue() {
            return timeValue;
        }
    }
    //</editor-fold>

    /** 港股基金（context 不参与判断，供按页面调用的旧写法）。 */
    public static boolean isHKFund(android.content.Context context, int marketId) {
        // The context is ignored; same result as isHKFund(marketId).
        return isHKFund(marketId);
    }

    // 沪市（交易所编号 0）：上证指数、沪市 A 股、科创板，如服务器与 IndexStocksFragment.getHSStockMarket 所用
    public static final int SH_INDEX = 0;
    public static final int SH_A = 1;
    public static final int SH_STAR = 7;
}
