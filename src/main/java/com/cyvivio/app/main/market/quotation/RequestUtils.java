/*
 * Builds request bodies for two protocols. Old-server builders start from quote() with lower-case
 * keys and mostly return a JSONObject. Plugin builders start from plugin() with capitalized keys
 * and mostly return the serialized string. Request ids come from one shared counter unless the
 * caller passes one, and some plugin requests put a meaning into ReqID instead. Every field goes
 * through put, so a null value is still sent and a rejected value is logged and left out.
 */
package com.cyvivio.app.main.market.quotation;

import net.valvarex.toolkit.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import android.util.Pair;

/**
 * 请求体。
 * <p>
 * 旧行情服务器（HTTP POST，{@link QuotationModel}）：{"reqtype": 名称, "reqid": n, 参数...}，名称为
 * 构造方法名去掉 get 与 Request（getKlineRequest → "kline"）。品种为 {market, code, idtype}，品种表为
 * stocks[]，市场表为 markets[]。回包 {status, msg, reqid, servertime, data}。
 * <p>
 * 插件 WebSocket（{@code JSONObjectWebSocketManager}）：{"ReqType": 号, "ReqID": n, 参数...}，回包
 * {ReqType, ReqID, Status, Msg, Data}。
 */
public final class RequestUtils {

    private RequestUtils() {
    }

    /**
     * Starts at 1. The counter is atomic, so concurrent builders get distinct ids; after
     * Integer.MAX_VALUE, getAndIncrement wraps to negative ids.
     */
    private static final AtomicInteger REQ_ID = new AtomicInteger(1);

    private static int nextReqId() {
        return REQ_ID.getAndIncrement();
    }

    //<editor-fold desc="构造">
    private static JSONObject quote(String reqType) {
        // Takes the next counter id.
        return quote(reqType, nextReqId());
    }

    private static JSONObject quote(String reqType, int reqId) {
        JSONObject json = new JSONObject();
        put(json, "reqtype", reqType);
        put(json, "reqid", reqId);
        return json;
    }

    /**
     * The plugin protocol capitalizes its id keys and uses a number, not a name, as ReqType.
     */
    private static JSONObject plugin(int reqType, int reqId) {
        JSONObject json = new JSONObject();
        put(json, "ReqType", reqType);
        put(json, "ReqID", reqId);
        return json;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            // Null becomes JSONObject.NULL, because org.json's put(key, null) removes the key
            // instead of writing it. A value org.json rejects, such as a NaN double, is logged and
            // left out, and the rest of the request is still built.
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            LogUtils.ERROR.e("RequestUtils", key + ": " + e.getMessage());
        }
    }

    /**
     * An element of stocks[]: a null code is sent as "", and pushtype and language are written
     * only when nonzero.
     */
    private static JSONObject stock(SimpleStock stock) {
        JSONObject json = new JSONObject();
        put(json, "market", stock.marketId);
        put(json, "code", stock.code == null ? "" : stock.code);
        put(json, "idtype", stock.idtype);
        if (stock.pushType != 0) put(json, "pushtype", stock.pushType);
        if (stock.language != 0) put(json, "language", stock.language);
        return json;
    }

    private static JSONArray stocks(List<? extends SimpleStock> list) {
        JSONArray array = new JSONArray();
        // A null list gives an empty array, and null elements are skipped.
        if (list != null) {
            for (SimpleStock s : list) {
                if (s != null) array.put(stock(s));
            }
        }
        return array;
    }

    private static JSONArray ints(int[] values) {
        JSONArray array = new JSONArray();
        // A null array gives an empty JSON array rather than a missing key.
        if (values != null) {
            for (int v : values) array.put(v);
        }
        return array;
    }

    /**
     * Writes the stock fields flat into the given object rather than nesting them. A null stock
     * adds no stock keys, and no pushtype or language is written here.
     */
    private static JSONObject stockAt(JSONObject json, SimpleStock stock) {
        if (stock != null) {
            put(json, "market", stock.marketId);
            put(json, "code", stock.code == null ? "" : stock.code);
            put(json, "idtype", stock.idtype);
        }
        return json;
    }

    private static JSONObject parameter(String reqType, Parameter p) {
        // A reqid of 0 means none was given and takes a counter id. A caller-given id is not
        // checked against the counter, so the two can coincide.
        JSONObject json = quote(reqType, p.reqid != 0 ? p.reqid : nextReqId());
        // Every paging field is always written, including zeros.
        put(json, "stocks", stocks(p.stocks));
        put(json, "sortField", p.sortFieldType);
        put(json, "desc", p.desc);
        put(json, "begin", p.begin);
        put(json, "count", p.count);
        put(json, "getQuote", p.getQuote);
        put(json, "getSystemInfo", p.getSystemInfo);
        return json;
    }

    /**
     * Writes Market and Code into the given object; pluginStocks passes a fresh object for each
     * element.
     */
    private static JSONObject pluginStock(JSONObject json, int market, String code) {
        put(json, "Market", market);
        put(json, "Code", code == null ? "" : code);
        return json;
    }

    private static JSONArray pluginStocks(List<? extends SymbolMark> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (SymbolMark s : list) {
                if (s != null) array.put(pluginStock(new JSONObject(), s.marketId, s.code));
            }
        }
        return array;
    }
    //</editor-fold>

    //<editor-fold desc="旧行情服务器：品种与行情">
    /** 品种行情，按 sortField 排序并分页。 */
    public static JSONObject getSymbolRankingListRequest(Parameter parameter) {
        // The five Parameter-based requests differ only in reqtype; their bodies share the same
        // keys.
        return parameter("symbolRankingList", parameter);
    }

    /** 市场、子市场或板块（stocks 的 idtype）里的品种，分页。 */
    public static JSONObject getSymbolListRequest(Parameter parameter) {
        return parameter("symbolList", parameter);
    }

    /** 品种的资料与行情（每手、小数位、交易时间等）。 */
    public static JSONObject getSymbolDetailRequest(Parameter parameter) {
        return parameter("symbolDetail", parameter);
    }

    /** 品种的行情。 */
    public static JSONObject getSymbolQuotationRequest(Parameter parameter) {
        return parameter("symbolQuotation", parameter);
    }

    /** 每个板块（或市场）涨幅第一的品种。 */
    public static JSONObject getFirstStockRequest(Parameter parameter) {
        return parameter("firstStock", parameter);
    }

    /** 窝轮、牛熊证等的相关资料。 */
    public static JSONObject getSymbolOtherRequest(List<SimpleStock> stocks) {
        JSONObject json = quote("symbolOther");
        put(json, "stocks", stocks(stocks));
        return json;
    }

    /** 按代码、交易代码或名称（拼音首字母）搜索。 */
    public static JSONObject getSearchRequest(int[] markets, String code, String tradeCode, String name) {
        // A null code, tradeCode or name is sent as JSON null, not "".
        JSONObject json = quote("search");
        put(json, "markets", ints(markets));
        put(json, "code", code);
        put(json, "tradeCode", tradeCode);
        put(json, "name", name);
        return json;
    }

    public static JSONObject getFinanceData(List<SimpleStock> stocks) {
        JSONObject json = quote("financeData");
        put(json, "stocks", stocks(stocks));
        return json;
    }

    public static JSONObject getFinanceData(int marketId, String code) {
        JSONObject json = quote("financeData");
        // Unlike stock() and stockAt(), a null code is sent as JSON null here.
        put(json, "market", marketId);
        put(json, "code", code);
        return json;
    }
    //</editor-fold>

    //<editor-fold desc="旧行情服务器：市场">
    public static JSONObject getMarketInfoRequest(int[] markets) {
        JSONObject json = quote("marketInfo");
        put(json, "markets", ints(markets));
        return json;
    }

    public static JSONObject getTradeTimeRequest(int[] tradeTimeIds) {
        JSONObject json = quote("tradeTime");
        // Trade-time ids go under the key "ids", not "markets".
        put(json, "ids", ints(tradeTimeIds));
        return json;
    }

    /** 指数市场的涨跌家数。 */
    public static JSONObject getIndexMarketUpDownRequest(int[] markets) {
        JSONObject json = quote("indexMarketUpDown");
        put(json, "markets", ints(markets));
        return json;
    }

    /** 板块的涨跌家数（板块id）。 */
    public static JSONObject getBlockUpDownRequest(int[] blocks) {
        JSONObject json = quote("blockUpDown");
        // Block ids are sent under the key "markets".
        put(json, "markets", ints(blocks));
        return json;
    }

    /** 板块列表：父板块（或分类）下的板块，分页；language 0 简体 1 繁体。 */
    public static JSONObject getBlockListRequest(int blockId, int type, int pageSize, int pos, int language) {
        JSONObject json = quote("blockList");
        put(json, "blockId", blockId);
        put(json, "type", type);
        put(json, "count", pageSize);
        put(json, "begin", pos);
        put(json, "language", language);
        return json;
    }

    public static JSONObject getFuturesSubMarketRequest(int type) {
        JSONObject json = quote("futuresSubMarket");
        put(json, "type", type);
        return json;
    }

    public static JSONObject getSpreadTableRequest(int marketId, int averageSize) {
        JSONObject json = quote("spreadTable");
        put(json, "market", marketId);
        put(json, "averageSize", averageSize);
        return json;
    }

    public static JSONObject getHeartBeatRequest(int connectionId) {
        JSONObject json = quote("heartBeat");
        put(json, "connectionId", connectionId);
        return json;
    }
    //</editor-fold>

    //<editor-fold desc="旧行情服务器：分时、K线、分笔">
    /**
     * 一天的分时：day 为交易日，pos/pageSize 为起止分钟（市场的第一开盘与最后收盘），subType 保留 0。
     */
    public static JSONObject getTrendDataRequest(SimpleStock stock, int subType, int pos, int pageSize, String day) {
        JSONObject json = stockAt(quote("trendData"), stock);
        put(json, "subType", subType);
        put(json, "pos", pos);
        put(json, "pageSize", pageSize);
        put(json, "day", day);
        return json;
    }

    /** 截至 day 的五日分时。 */
    public static JSONObject getFiveDayTrendDataRequest(SimpleStock stock, int subType, int pos, int pageSize, String day) {
        JSONObject json = stockAt(quote("fiveDayTrendData"), stock);
        put(json, "subType", subType);
        put(json, "pos", pos);
        put(json, "pageSize", pageSize);
        put(json, "dayLimit", day);
        // The day count is fixed at 5; dayLimit carries the end day.
        put(json, "count", 5);
        return json;
    }

    /**
     * K线：count 根，weight 复权（0 不复权、1 前复权、2 后复权），klineType 周期（1 分钟、5 五分钟、
     * 15、30、60、10 日、11 周、20 月…），timeType 2 时取 end 及之前的 count 根。
     */
    public static JSONObject getKlineRequest(SimpleStock stock, int count, int weight, int klineType, int timeType,
                                             String begin, String end) {
        JSONObject json = stockAt(quote("kline"), stock);
        put(json, "count", count);
        put(json, "weight", weight);
        put(json, "klineType", klineType);
        put(json, "timeType", timeType);
        put(json, "begin", begin);
        put(json, "end", end);
        return json;
    }

    /**
     * 分笔：timeType 2 为 timeValue1（分钟）及之前的最新 timeValue2 笔，12 为 timeValue1（HHmmss）之前
     * 的 timeValue2 笔（加载更多）；day 为交易日。
     */
    public static JSONObject getTickDealRequest(SimpleStock stock, int timeType, int timeValue1, int timeValue2, String day) {
        JSONObject json = stockAt(quote("tickDeal"), stock);
        put(json, "timeType", timeType);
        put(json, "timeValue1", timeValue1);
        put(json, "timeValue2", timeValue2);
        put(json, "day", day);
        return json;
    }

    /** 分价成交统计：timeValue1、timeValue2 为起止分钟。 */
    public static JSONObject getDealStatisticsRequest(SimpleStock stock, int timeType, int timeValue1, int timeValue2, String day) {
        JSONObject json = stockAt(quote("dealStatistics"), stock);
        put(json, "timeType", timeType);
        put(json, "timeValue1", timeValue1);
        put(json, "timeValue2", timeValue2);
        put(json, "day", day);
        return json;
    }

    /** 经纪队列：language 0 简体 1 繁体，num 为要的档数。 */
    public static JSONObject getBrokerListRequest(SimpleStock stock, int language, int num, int reqId) {
        // The caller's reqId is used instead of the counter.
        JSONObject json = stockAt(quote("brokerList", reqId), stock);
        put(json, "language", language);
        put(json, "num", num);
        return json;
    }
    //</editor-fold>

    //<editor-fold desc="旧行情服务器：港股衍生品、AH、选股">
    /** flag 0 为 A+H 对照，1 为 ADR 对照。 */
    public static JSONObject getAHADRRequest(int flag) {
        JSONObject json = quote("AHADR");
        put(json, "flag", flag);
        return json;
    }

    /** 期权合约：month 为到期月份序号。 */
    public static JSONObject getOptionSymbolListRequest(SimpleStock stock, int month) {
        JSONObject json = stockAt(quote("optionSymbolList"), stock);
        put(json, "month", month);
        return json;
    }

    public static JSONObject getOptionGroupRequest() {
        return quote("optionGroup");
    }

    public static JSONObject getOptionGroupSymbolListRequest(String optionGroupCode, int yearMonth) {
        JSONObject json = quote("optionGroupSymbolList");
        put(json, "code", optionGroupCode);
        put(json, "yearMonth", yearMonth);
        return json;
    }

    /** 正股关联的窝轮、牛熊证与期权。 */
    public static JSONObject getRelativeWarrantOptionRequest(String contractMonthNo, String tradePriceNo, String code, String market) {
        JSONObject json = quote("relativeWarrantOption");
        put(json, "contractMonthNo", contractMonthNo);
        put(json, "tradePriceNo", tradePriceNo);
        put(json, "code", code);
        put(json, "market", market);
        return json;
    }

    /** 关联品种：subType 1 期货。 */
    public static JSONObject getRelativeSymbol(List<SimpleStock> stocks, int subType) {
        JSONObject json = quote("relativeSymbol");
        put(json, "stocks", stocks(stocks));
        put(json, "subType", subType);
        return json;
    }

    /** 衍生品的正股。 */
    public static JSONObject getDerivativeSourceSymbolRequest(SimpleStock stock) {
        return stockAt(quote("derivativeSourceSymbol"), stock);
    }

    /** 选股方法（战法）标题。 */
    public static JSONObject getCyvivioSelectionTitleRequest(int bsType) {
        JSONObject json = quote("cyvivioSelectionTitle");
        put(json, "bsType", bsType);
        return json;
    }

    /** 选股结果：gtCount 方法类型，markets 市场（逗号分隔），gtPlane 天数。 */
    public static JSONObject getCyvivioSelectionQueryRequest(int gtCount, String markets, int gtPlane) {
        JSONObject json = quote("cyvivioSelectionQuery");
        put(json, "gtCount", gtCount);
        put(json, "markets", markets);
        put(json, "gtPlane", gtPlane);
        return json;
    }
    //</editor-fold>

    //<editor-fold desc="插件">
    /** 1200：品种的资金流向与所属行业；reqId 区分用途。 */
    public static String getStockListFunds(List<? extends SymbolMark> stocks, int reqId) {
        JSONObject json = plugin(1200, reqId);
        // The caller chooses the ReqID, which marks what the reply is for.
        put(json, "Stocks", pluginStocks(stocks));
        return json.toString();
    }

    /** 1201：板块详情。 */
    public static String getBlockDetails(int[] blockIds, int reqId) {
        JSONObject json = plugin(1201, reqId);
        put(json, "BlockIDs", ints(blockIds));
        return json.toString();
    }

    /** 1203：板块排行；分类id（54000 行业、53000 概念、52000 地区）排其板块，板块id 排其个股。 */
    public static String getBlockRanking(int blockId, int desc, int begin, int count, int field, int reqId) {
        JSONObject json = plugin(1203, reqId);
        put(json, "BlockID", blockId);
        put(json, "Field", field);
        put(json, "Desc", desc);
        put(json, "BeginIndex", begin);
        put(json, "ReqCount", count);
        // Level is always 0.
        put(json, "Level", 0);
        return json.toString();
    }

    /** 1206：一只品种的资金流向分笔（ReqType 由调用方给）。 */
    public static String getStockFundsHistoryTick(SimpleStock stock, int reqType) {
        JSONObject json = plugin(reqType, nextReqId());
        // stock must not be null, since its fields are read directly. The stock is sent both as
        // top-level Market/Code and as the single element of Stocks.
        pluginStock(json, stock.marketId, stock.code);
        put(json, "Stocks", pluginStocks(java.util.Collections.singletonList(stock)));
        return json.toString();
    }

    /** 1224：多只品种一段周期（天）的资金流向（ReqType 由调用方给）。 */
    public static String getStockListFundsTick(List<SimpleStock> stocks, int reqType, int cycle) {
        JSONObject json = plugin(reqType, nextReqId());
        put(json, "Stocks", pluginStocks(stocks));
        put(json, "Cycle", cycle);
        return json.toString();
    }

    /**
     * 1225：板块（逗号分隔的id）内个股按资金排行，cycle 为周期天数。ReqID 即排序字段：大单排名按回包的
     * ReqID 认领它所属的排行（BigOrderRankingFragment）。
     */
    public static String getBlockSymbolRankingByCycle(String blockIds, int field, int desc, int start, int count, int cycle) {
        // ReqID is the sort field, not a counter id. Two rankings requested with the same field
        // therefore carry the same ReqID.
        JSONObject json = plugin(1225, field);
        put(json, "BlockIDs", blockIds);
        put(json, "Field", field);
        put(json, "Desc", desc);
        put(json, "Start", start);
        put(json, "Count", count);
        put(json, "Cycle", cycle);
        return json.toString();
    }

    /** 1207：选股池，time 为秒。 */
    public static String getAiStrategyRequest(long type, long time) {
        JSONObject json = plugin(1207, nextReqId());
        put(json, "Type", type);
        put(json, "Time", time);
        return json.toString();
    }

    /** 1207：选股池，排序分页。 */
    public static String getThreeRequest(long type, long time, int desc, int sortType, int pos, int count) {
        JSONObject json = plugin(1207, nextReqId());
        put(json, "Type", type);
        put(json, "Time", time);
        put(json, "Desc", desc);
        put(json, "SortType", sortType);
        put(json, "Pos", pos);
        put(json, "Count", count);
        return json.toString();
    }

    /** 1254：AB 盘，最近 days 天的分钟量价。 */
    public static String getAbHandicapRequest(int marketId, String code, int days) {
        // The reply's ReqID is the days asked for: AbHandicapPresenter files the reply under it.
        JSONObject json = plugin(1254, days);
        // Market and Code go flat into the request, not into a Stocks array.
        pluginStock(json, marketId, code);
        put(json, "Days", days);
        return json.toString();
    }

    /** 1255：异动资金列表；market 为 -1 时只看 stocks。 */
    public static String getAbnormalFundListRequest(int marketId, int start, int count, int type, int sortType,
                                                    List<Pair<Integer, String>> stocks) {
        JSONObject json = plugin(1255, nextReqId());
        put(json, "Market", marketId);
        put(json, "Start", start);
        put(json, "Count", count);
        put(json, "Type", type);
        put(json, "SortType", sortType);
        // Desc is always 1.
        put(json, "Desc", 1);
        JSONArray array = new JSONArray();
        if (stocks != null) {
            for (Pair<Integer, String> p : stocks) {
                // A pair with a null market is sent as market 0, and a null code as "".
                array.put(pluginStock(new JSONObject(), p.first == null ? 0 : p.first, p.second));
            }
        }
        put(json, "Stocks", array);
        return json.toString();
    }

    /** 1268：指数或板块的成份股，按 sortFieldType 排序分页。 */
    public static JSONObject getIndexStocksRequest(int market, String code, int desc, int sortFieldType, int begin, int count) {
        // Returns the JSONObject, not a string, so the caller serializes it.
        JSONObject json = plugin(1268, nextReqId());
        pluginStock(json, market, code);
        put(json, "Desc", desc);
        put(json, "Field", sortFieldType);
        put(json, "Start", begin);
        put(json, "Count", count);
        return json;
    }

    /** 1269：涨速排行；marketType 0 全部、1 沪、2 深。 */
    public static JSONObject getIndexStocksPctListRequest(int reqId, int marketType, int desc, int begin, int count) {
        JSONObject json = plugin(1269, reqId);
        put(json, "MarketType", marketType);
        put(json, "Desc", desc);
        put(json, "Begin", begin);
        put(json, "Count", count);
        return json;
    }

    /**
     * 1274：涨停、跌停列表。sortType 1 涨停 2 跌停；stockType 1 封板、2 连板、5 距涨停 2% 内；today 只看
     * 当日；days 连板统计天数；order 1 降序。
     */
    public static String getLimitUpStocksRequest(int sortType, int stockType, int start, int count, boolean today,
                                                 int reqId, int days, int order) {
        JSONObject json = plugin(1274, reqId);
        put(json, "SortType", sortType);
        put(json, "StockType", stockType);
        put(json, "Start", start);
        put(json, "Count", count);
        // The flag goes out as 1 or 0.
        put(json, "Today", today ? 1 : 0);
        put(json, "Days", days);
        put(json, "Order", order);
        return json.toString();
    }

    /** 3002：某日（秒）的龙虎榜。 */
    public static String getLhbList(long date, int reqId) {
        JSONObject json = plugin(3002, reqId);
        // date is in seconds, and the caller picks the ReqID.
        put(json, "Date", date);
        return json.toString();
    }

    /** 3003：一条龙虎榜的营业部席位。 */
    public static String getLhbDetail(int lhbId, int reqId) {
        JSONObject json = plugin(3003, reqId);
        put(json, "ID", lhbId);
        return json.toString();
    }
    //</editor-fold>
}
