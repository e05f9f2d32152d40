// Stand-in for the app's market-data servers (not the real service): the quote plug-ins (money flow,
// blocks, rankings, strategy pools, limit-up lists, dragon-tiger list), shared by the plug-in
// WebSockets (channel C), the gateway's plug-in frames (mf 100/sf 0, channel B) and the gateway's
// HTTP plug-in calls (channel D).
package standin.quote;

/*
 * Requests are JSON objects {ReqType, ReqID, ...parameters}; parameters may also sit under Body or
 * Data, and are read regardless of case and "_" (Params). Market/code lists are arrays of
 * {Market, Code} (also market_id/code, eid/c, or "market/code" text) under Stocks, StockList,
 * Symbols, List or array. Names the app's request builders do not show were chosen here.
 *
 *  ReqType  what                               parameters (aliases)                                   data (rows)
 *  1200     money flow and industry of stocks  Stocks                                                 [StockRow]
 *  1201     block details                      BlockIDs|Blocks|IDs (ids)                              [BlockRow]
 *  1203     block ranking; a category id       BlockID (54000 industry, 53000 concept, 52000 area,    [BlockSortRow]
 *           ranks its blocks, a block id          or a block id), Field (sort code), Asc|Desc,
 *           ranks its stocks                      BeginIndex|Start, ReqCount|Count, Level
 *  1206     money-flow ticks of one stock      Stocks or Market+Code                                  [FundRow per 5 minutes, cumulative]
 *  1207     strategy pool                      Type (strategies[].type), Time, SortType, Pos, Count   {Type, Time, Total, Body:[{Market, Code, Name, HitPrice, HitTime, pos, cont}]}
 *  1224     money flow over a cycle            Stocks or Market+Code, Cycle (days)                    [FundRow] (gateway: the first row)
 *  1225     block stocks ranked by money flow  BlockIDs ("1,2"), Field (sort code), Desc, Start,      [FundRow]
 *                                              Count, Cycle
 *  1253,    blocks of a stock                  Market, Code, Type (0 all, 1 industry, 2 concept,      [BlockOfStockRow]
 *  1421                                         3 area)
 *  1254     volume at each price (AB board)    Market, Code, Days (today and days-1 before)           [{time (s), price, buy, sell, buysell (all of it),
 *                                                                                                     unmateched (the auction's)}]
 *  1255     abnormal money flow list           Market (-1: Stocks, 7700: the HSI's members, else      [{market, code, price, rise, buyVol, sellVol, buyRate, sellRate, captical}]
 *                                              that market's stocks), Start, Count, Type, SortType,
 *                                              Desc, Stocks
 *  1260     rise/fall distribution             Market, Code (an index or block; else all stocks)      RiseFallRow (object)
 *  1268     index or block constituents        Market, Code, Desc, Field, Start, Count                {CurCount, Total, SortLists:[{Market, Code, Value}]}
 *  1269     fastest risers (5-minute speed)    MarketType|Type (0 all, 1 SH, 2 SZ), Desc, Begin,      {CurCount, Total, HSSortLists:[{Market, Code, Value}]}
 *                                              Count                                                  (Value the speed as a ratio: the 3-minute
 *                                                                                                     lists format it with formatPercentWithSign)
 *  1274     limit-up / limit-down lists        SortType (1 up, 2 down), StockType (1 at the limit,    [{Market, Code, Name, Type, Value, Days}]
 *                                              2 two days or more, 5 within 2 % of it), Order|Desc
 *  1276     subjects (concept blocks)          Date, Type, SortType, StartPos, Count, Desc            [SubjectRow]
 *  1278     hot stocks                         Ids ("1,3": 1 amount, 2 turnover, 3 change,            [{Type, Rank, Market, Code, Name, Value}]
 *                                              4 rise speed), Count
 *  1282     today's money flow                 Market, Code                                           TodayFlowRow (object)
 *  1287     short-line events                  Type, StartPos, Count                                  [{Market, Code, Name, Time, Type, Content, Value}]
 *  1419     money-flow trend                   Market, Code                                           [{Time, Price, MainNet, RetailNet}] per minute
 *  1430*    daily index parameters             Market, Code, StartTime, EndTime (seconds)             [IndexParamsCacheData] per trade day
 *  1431*    call auction of a stock            Market, Code                                           MerchAuctionData (object)
 *  1432*    market strategy of an index        Market, Code, Time (a day, seconds)                    BigStrategyBean (object)
 *  3002     dragon-tiger list of a day         Date (seconds; only the data's trade day has a list)   [LhbStock]
 *  3003     seats of a dragon-tiger entry      ID|LhbID                                               [LhbDepartment]
 *  3009     days a stock was on the list       Market, Code                                           [{time, type, id, res_type, date}]
 *  3022     seat and institution money         Market, Code, Time                                     Body {Market, Code, Datas:[[names], rows]}
 *
 * Over HTTP (the gateway's plug-in calls, QuoteGatewayService) two answers take the app's HTTP beans:
 * 1260 (Type 0 the counts now, 3 the counts at each minute so far) is UpEvenDownData
 * {market, code, type, staticList:[UpEvenDown]}, and 1421 (Stocks, Types) is
 * [RelatedBlock {Market, Code, Blocks:[{BlockID, BlockMarket, BlockCode, BlockName, IndexRise, CoreType}]}].
 *
 * Sort codes (Field / SortField / type): the app's sort types 1 change %, 2 change, 3 price, 4 volume,
 * 5 amount, 6 turnover, 7 volume rate, 8 amplitude, 9 market value, 10 PE; the big-order codes 111
 * super net amount, 113 big net amount, 125 super turnover, 126 big turnover, 128 volume, 129 amount
 * per trade, 130 volume per trade, 131 buy rate; 201 change %, 202 amount, 203 main net, 204 rise
 * speed, 205 turnover, 206 price; any other: change %.
 *
 * Rows (names from the app's beans; chosen here where marked *):
 *  StockRow        Market, Code, Name, Price, Close (previous close), Change*, RiseSpeed, WeekRise,
 *                  CapticalFlow (main net), main_net, main_rate, CirclMarketVol, ShiYingLvTTM (PE),
 *                  ShiJingLv (PB), BlockName, HyBlockID, BlockMarket, BlockCode
 *  BlockRow        (app HotStock) ID, BlockID*, StrName, BlockMarket, BlockCode, BlockName, BlockName_T,
 *                  TotalAmount, WeekRise, MonthRise, AnnualRise, WeightRise, StockRise, Change,
 *                  RiseCounts, FallCounts, MarketRate (HotStock: 自由流通市值（万）, the members'
 *                  circulating value in 10^4 yuan), AvgRise, CapticalFlow, main_net, main_rate,
 *                  PeRate, index_rise, type, Market*, Code*, Name* (leading stock)
 *  BlockSortRow    (DZBlockSort) BlockID, BlockName, BlockCode, BlockMarket, AvgRise, Change,
 *                  IndexRise, IndexRise3/5/10/20, WeekRise, MonthRise, AnnualRise, RiseCount,
 *                  FallCount, NoChange, TotalAmount, CapticalFlow, main_buy, main_sell, main_net,
 *                  MarketValue, CircleValue, TotalQty, CircCapital, MarketRate, PERatio, WeightRise,
 *                  Market, Code, StockName, StockName_T, StockPrice, StockRiseRate, limit_up_state_show
 *  The rises and rates of StockRow, BlockRow, BlockSortRow, the subjects (1276) and the related
 *  blocks' IndexRise are ratios (0.0147 for +1.47%), as the app formats them with
 *  QuoteUtils.getPercentWithSign/getPercent (HotStock in MoreHotRightAdapter and HsBlockViewModel's
 *  block grid, MyQuotation(HotStock) next to the gateway's price_rise_rate, RelatedBlockFragment,
 *  CommodityMoneyFlow in HyJtStrategyRightAdapter, BullishStockSubject(Ext) in DataCellHelper);
 *  FundRow's BuyRate, ExBigChange, BigChange and main_rate are ratios too (BigOrderRanking and
 *  BigOrderStatisticsFragment multiply them by 100). The other rows still send percents (1255's
 *  rise and rates: AbnormalFundListFragment appends "%" to them as they are).
 *  FundRow         (StockFundBlock) Market, Code, Name, Now, Time (seconds), AmountPerTrade,
 *                  StockPerTrade, TradeCounts, BuyRate, ExBig/Big/Mid/Small + BuyAmount, SellAmount,
 *                  NetVol, NetAmount, BuyVol*, SellVol*, ExBigChange, BigChange (turnover of the class), TotalBuyAmount,
 *                  TotalSellAmount; also (CapitalTickStatistics) Cycle, SuperBuy, SuperSell, BigBuy,
 *                  BigSell, MidBuy, MidSell, SmallBuy, SmallSell, and main_net, main_rate
 *  BlockOfStockRow (IndustryInfo) BlockID, BlockMarket, BlockCode, BlockName, Type, Level, Rise
 *  RiseFallRow     (RaiseFallDistribution) Market, Code, RiseCount, FallCount, EvenCount, LimitUpCount,
 *                  LimitDownCount, Distribution [<=-7, -7..-5, -5..-2, -2..0, 0, 0..2, 2..5, 5..7,
 *                  >=7 (not at the limit), at the limit up, at the limit down]; and (*, for the
 *                  up/even/down screen) raise, fall, noChange, rasieLimit, rasie7ToLimit, rasie5To7,
 *                  rasie2To5, rasie0To2, fall0To2, fall2To5, fall5To7, fall7ToLimit, fallLimit
 *  SubjectRow      (BullishStockSubject) BlockID, BlockMarket, BlockCode, BlockName, BlockRise,
 *                  BlockRise3, BlockRise5, BlockRise10, StopCountMonth, StopCountDay, RiseCount,
 *                  FallCount, Captical, TotalAmount, Date, Type, main_net, main_rate
 *  TodayFlowRow    (TodayCapitalFlow) Market, Code, SuperIn, SuperOut, BigIn, BigOut, MidIn, MidOut,
 *                  SmallIn, SmallOut
 *  IndexParamsCacheData  marketId, code, time (the day's midnight UTC, in seconds: the app moves it 8 h back),
 *                  coreBlockCount (rank of the stock's industry block's change among the industry blocks
 *                  that day, 1 = best), avgRiseRate (mean change % of the stock's blocks), limitUpCount
 *                  (stocks of its blocks at the limit up), holdRate (north-bound ratio %, see FactorServer),
 *                  holdRateLast (the ratio on the first day of the data), hotMoneyNetAmtBuy and
 *                  hotMoneyNetAmtSell (the super class's buy and sell amount; a model)
 *  LhbStock*       lhbId, id, market, code, name, reason, change, amount, buy, sell, net, date (the app's
 *                  LhbStock reads market, code, lhbId, name, date; the page takes the change from the quote)
 *  LhbDepartment*  id, seatId, name, buy, sell, net, rankType (1 buy side, 2 sell side), rank
 *  UpEvenDown      Time (seconds), Raise, Fall, NoChange, RasieLimit, FallLimit, Rasie7ToLimit, Rasie5To7,
 *                  Rasie2To5, Rasie0To2, Fall0To2, Fall2To5, Fall5To7, Fall7ToLimit
 *  MerchAuctionData* marketId, code, prevClose, list [{time (seconds), price, matchVolume, unmatchVolume,
 *                  direction (1 buy, -1 sell)}] per minute of the opening auction: the indicative price
 *                  moves from the previous close to the open, the matched volume grows to the first
 *                  trade's volume, the unmatched volume shrinks to zero
 *  BigStrategyBean* type (season from the close against its 20-day average and that average's slope:
 *                  4 summer above and rising, 1 spring above and falling, 3 autumn below and rising,
 *                  2 winter below and falling), hold (0-100: the day's amount against the 20-day
 *                  average amount, 50 = average), big and samll (main and retail net money of the day),
 *                  captical [{captical (cumulative main net), time (seconds)}] per minute (today only)
 *  3022 Datas      (LhRankingBrokerOrgFund) Time, Days (1: today), XwBuyAmount, XwSellAmount (all seats),
 *                  OrgBuy, OrgSell, OrgBuyCount, OrgSellCount (institution seats), YzBuyAmount,
 *                  YzSellAmount (the other seats); a row only when the stock is on today's list
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.quote.Engine.Bar;
import standin.quote.Engine.Flow;
import standin.quote.Engine.Snap;
import standin.quote.QuoteData.Block;
import standin.quote.QuoteData.Seat;
import standin.quote.QuoteData.Strategy;
import standin.quote.QuoteData.Sym;
import standin.quote.QuoteData.Trade;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static standin.quote.Views.put;

final class Plugins {

    /** A plug-in answer: Status, Msg and the data (an array or an object). */
    static final class Result {
        final int reqType;
        final int reqId;
        int status;
        String msg = "";
        JsonElement data = new JsonArray();
        /** Extra top-level members of the WebSocket reply (3022 sends Body). */
        final JsonObject extra = new JsonObject();

        Result(int reqType, int reqId) {
            this.reqType = reqType;
            this.reqId = reqId;
        }

        /** The WebSocket reply {ReqType, ReqID, Status, status, Msg, Data, ...}. */
        JsonObject toWs() {
            JsonObject o = new JsonObject();
            o.addProperty("ReqType", reqType);
            o.addProperty("ReqID", reqId);
            o.addProperty("Status", status);
            // AbHandicapPresenter reads the status in lower case.
            o.addProperty("status", status);
            o.addProperty("Msg", msg);
            o.add("Data", data);
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) o.add(e.getKey(), e.getValue());
            return o;
        }

        /** The gateway body: an object answer as it is, a list under "array"; ReqType and ReqID added. */
        JsonObject toGatewayBody() {
            JsonObject o = new JsonObject();
            if (data.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) o.add(e.getKey(), e.getValue());
            } else {
                o.add("array", data);
            }
            o.addProperty("ReqType", reqType);
            o.addProperty("ReqID", reqId);
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) o.add(e.getKey(), e.getValue());
            return o;
        }
    }

    /** 1255's market for the Hang Seng Index's members (AbHandicapPresenter.getMarketBy). */
    static final int HSI_STOCKS = 7700;

    static final String[] STOCKS = {"Stocks", "StockList", "Symbols", "List", "Stock", "array", "Codes", "Items"};
    static final String[] BEGIN = {"BeginIndex", "Begin", "Start", "StartPos", "Pos", "From", "Offset", "PageIndex"};
    static final String[] COUNT = {"ReqCount", "Count", "Num", "Size", "PageSize", "Limit"};

    private final Engine engine;

    Plugins(Engine engine) {
        this.engine = engine;
    }

    /** Answers one request; channel is "ws", "gateway" or "http" (some answers differ in shape). */
    Result handle(Params p, String channel) {
        int reqType = p.integer(0, "ReqType", "req_type", "type_id");
        int reqId = p.integer(0, "ReqID", "req_id", "reqid");
        Result r = new Result(reqType, reqId);
        try {
            switch (reqType) {
                case 1200: r.data = stockRows(p); break;
                case 1201: r.data = blockRows(p); break;
                case 1203: r.data = blockSort(p); break;
                case 1206: r.data = fundTicks(p); break;
                case 1207: r.data = strategy(p); break;
                case 1224: {
                    JsonArray rows = fundCycle(p);
                    // The gateway reads one stock's statistics as an object; the WebSocket a list.
                    boolean single = !"ws".equals(channel) && !p.has(STOCKS);
                    r.data = single ? (rows.size() > 0 ? rows.get(0) : new JsonObject()) : rows;
                    break;
                }
                case 1225: r.data = blockFundRanking(p); break;
                case 1253: r.data = blocksOfStock(p); break;
                case 1421: r.data = "http".equals(channel) ? relatedBlocks(p) : blocksOfStock(p); break;
                case 1254: r.data = volumeByPrice(p); break;
                case 1255: r.data = abnormalFunds(p); break;
                case 1260: r.data = "http".equals(channel) ? upEvenDown(p) : riseFall(p); break;
                case 1268: r.data = constituents(p); break;
                case 1269: r.data = risers(p); break;
                case 1274: r.data = limitList(p); break;
                case 1276: r.data = subjects(p); break;
                case 1278: r.data = hotStocks(p); break;
                case 1282: r.data = todayFlow(p); break;
                case 1287: r.data = shortLine(p); break;
                case 1419: r.data = capitalTrend(p); break;
                case 1430: r.data = indexParams(p); break;
                case 1431: r.data = auction(p); break;
                case 1432: r.data = marketStrategy(p); break;
                case 3002: r.data = lhbList(p); break;
                case 3003: r.data = lhbSeats(p); break;
                case 3009: r.data = lhbDays(p); break;
                case 3022: {
                    JsonObject body = brokerOrgFund(p);
                    r.extra.add("Body", body);
                    r.data = body;
                    break;
                }
                default:
                    if (p.has(Params.CODE) && p.has(Params.MARKET) && lookup(p) != null && !engine.data().members(lookup(p)).isEmpty()) {
                        // An unknown type naming an index or block: its constituents.
                        r.data = constituents(p);
                    } else {
                        r.status = 404;
                        r.msg = "unknown ReqType " + reqType;
                    }
            }
        } catch (RuntimeException e) {
            r.status = 500;
            r.msg = String.valueOf(e);
            r.data = new JsonArray();
        }
        return r;
    }

    //<editor-fold desc="helpers">
    private Sym lookup(Params p) {
        return engine.data().lookup(p.integer(-1, Params.MARKET), p.str(null, Params.CODE));
    }

    /** The stocks of the request: a list, or one Market+Code. */
    private List<Sym> stocks(Params p) {
        List<Sym> out = new ArrayList<>();
        for (Object[] mc : p.stocks(STOCKS)) {
            Sym s = engine.data().lookup((Integer) mc[0], (String) mc[1]);
            if (s != null && !out.contains(s)) out.add(s);
        }
        if (out.isEmpty() && p.has(Params.CODE)) {
            Sym s = lookup(p);
            if (s != null) out.add(s);
        }
        return out;
    }

    private List<Sym> allStocks() {
        List<Sym> out = new ArrayList<>();
        for (Sym s : engine.data().symbols) if (s.isAShare()) out.add(s);
        return out;
    }

    private static boolean desc(Params p, boolean fallback) {
        if (p.has("Asc")) return p.integer(1, "Asc") == 0;
        return p.bool(fallback, "Desc", "Order", "IsDesc", "SortDesc");
    }

    private static <T> List<T> page(Params p, List<T> rows, int defaultCount) {
        return Views.page(rows, p.integer(0, BEGIN), p.integer(defaultCount, COUNT));
    }

    private static long seconds(LocalDateTime t) {
        return t.toEpochSecond(ZoneOffset.ofHours(8));
    }

    private static double r2(double v) {
        return Engine.round(v, 2);
    }

    /** A value of a stock for a sort code. */
    private double sortValue(Sym s, Flow f, int code) {
        Snap n = engine.snap(s);
        int trades = f.count();
        switch (code) {
            case 111: return f.net(0);
            case 113: return f.net(1);
            case 125: return s.circShares > 0 ? (f.buyVolume[0] + f.sellVolume[0]) / s.circShares * 100 : 0;
            case 126: return s.circShares > 0 ? (f.buyVolume[1] + f.sellVolume[1]) / s.circShares * 100 : 0;
            case 128: return n.volume;
            case 129: return trades > 0 ? f.total() / trades : 0;
            case 130: return trades > 0 ? n.volume / trades : 0;
            case 131: return f.total() > 0 ? f.totalBuy() / f.total() * 100 : 0;
            case 2: return n.change;
            case 3: return n.now;
            case 4: return n.volume;
            case 5: return n.amount;
            case 6: return n.turnover;
            case 7: return n.volumeRate;
            case 8: return n.amplitude;
            case 9: return n.marketValue;
            case 10: return n.pe;
            case 202: return n.amount;
            case 203: return f.mainNet();
            case 204: return n.riseSpeed;
            case 205: return n.turnover;
            case 206: return n.now;
            default: return n.pct;
        }
    }
    //</editor-fold>

    //<editor-fold desc="stocks and money flow">
    private JsonObject stockRow(Sym s) {
        Snap n = engine.snap(s);
        JsonObject o = new JsonObject();
        put(o, "Market", s.market);
        put(o, "Code", s.code);
        put(o, "Name", s.name);
        put(o, "Price", n.now);
        put(o, "Close", n.prevClose);
        put(o, "Change", Views.ratio(n.pct));
        put(o, "RiseSpeed", Views.ratio(n.riseSpeed));
        put(o, "WeekRise", Views.ratio(n.rises.getOrDefault("week", Double.NaN)));
        put(o, "CapticalFlow", n.flow.mainNet());
        put(o, "main_net", n.flow.mainNet());
        put(o, "main_rate", n.amount > 0 ? Engine.round(n.flow.mainNet() / n.amount, 6) : 0);
        put(o, "CirclMarketVol", n.circValue);
        put(o, "ShiYingLvTTM", n.pe);
        put(o, "ShiJingLv", n.pb);
        Block b = engine.data().industryOf(s);
        put(o, "BlockName", b == null ? "" : b.name);
        put(o, "HyBlockID", b == null ? 0 : b.id);
        put(o, "BlockMarket", b == null ? 0 : b.market);
        put(o, "BlockCode", b == null ? "" : b.code);
        return o;
    }

    private JsonArray stockRows(Params p) {
        JsonArray a = new JsonArray();
        for (Sym s : stocks(p)) a.add(stockRow(s));
        return a;
    }

    /** Money-flow row of a stock (StockFundBlock, CapitalTickStatistics and TodayCapitalFlow names). */
    private JsonObject fundRow(Sym s, Flow f, LocalDateTime time, double price, int cycle) {
        JsonObject o = new JsonObject();
        put(o, "Market", s.market);
        put(o, "Code", s.code);
        put(o, "Name", s.name);
        put(o, "Now", price);
        put(o, "Price", price);
        put(o, "Time", seconds(time));
        put(o, "Cycle", cycle);
        int trades = f.count();
        double volume = 0;
        for (int c = 0; c < 4; c++) volume += f.buyVolume[c] + f.sellVolume[c];
        put(o, "AmountPerTrade", trades > 0 ? r2(f.total() / trades) : 0);
        put(o, "StockPerTrade", trades > 0 ? Math.round(volume / trades) : 0);
        put(o, "TradeCounts", trades);
        put(o, "BuyRate", f.total() > 0 ? Engine.round(f.totalBuy() / f.total(), 6) : 0);
        String[] names = {"ExBig", "Big", "Mid", "Small"};
        String[] tick = {"Super", "Big", "Mid", "Small"};
        for (int c = 0; c < 4; c++) {
            put(o, names[c] + "BuyAmount", r2(f.buyAmount[c]));
            put(o, names[c] + "SellAmount", r2(f.sellAmount[c]));
            put(o, names[c] + "NetVol", Math.round(f.netVolume(c)));
            put(o, names[c] + "BuyVol", Math.round(f.buyVolume[c]));
            put(o, names[c] + "SellVol", Math.round(f.sellVolume[c]));
            put(o, names[c] + "NetAmount", r2(f.net(c)));
            put(o, tick[c] + "Buy", r2(f.buyAmount[c]));
            put(o, tick[c] + "Sell", r2(f.sellAmount[c]));
            put(o, tick[c] + "In", r2(f.buyAmount[c]));
            put(o, tick[c] + "Out", r2(f.sellAmount[c]));
        }
        put(o, "ExBigChange", s.circShares > 0 ? Engine.round((f.buyVolume[0] + f.sellVolume[0]) / s.circShares, 6) : 0);
        put(o, "BigChange", s.circShares > 0 ? Engine.round((f.buyVolume[1] + f.sellVolume[1]) / s.circShares, 6) : 0);
        put(o, "TotalBuyAmount", r2(f.totalBuy()));
        put(o, "TotalSellAmount", r2(f.totalSell()));
        put(o, "main_net", r2(f.mainNet()));
        put(o, "main_rate", f.total() > 0 ? Engine.round(f.mainNet() / f.total(), 6) : 0);
        return o;
    }

    /** Cumulative money flow of one stock every five minutes today. */
    private JsonArray fundTicks(Params p) {
        JsonArray a = new JsonArray();
        List<Sym> list = stocks(p);
        if (list.isEmpty()) return a;
        Sym s = list.get(0);
        List<Trade> trades = engine.ticks(s);
        List<Bar> mins = engine.minutes(s);
        int ti = 0;
        List<Trade> seen = new ArrayList<>();
        for (int i = 0; i < mins.size(); i++) {
            Bar b = mins.get(i);
            while (ti < trades.size() && !trades.get(ti).time.isAfter(b.time.toLocalTime())) seen.add(trades.get(ti++));
            if (i % 5 == 0 || i == mins.size() - 1) {
                a.add(fundRow(s, engine.flow(s, seen), b.time, b.close, 1));
            }
        }
        return a;
    }

    private JsonArray fundCycle(Params p) {
        int cycle = Math.max(1, p.integer(1, "Cycle", "Days", "TimeBase", "Period"));
        JsonArray a = new JsonArray();
        for (Sym s : stocks(p)) {
            Snap n = engine.snap(s);
            a.add(fundRow(s, engine.flow(s, cycle), n.time, n.now, cycle));
        }
        return a;
    }

    private JsonArray blockFundRanking(Params p) {
        int cycle = Math.max(1, p.integer(1, "Cycle", "TimeBase", "Days", "Period"));
        int field = p.integer(201, "Field", "SortField", "Type", "Sort");
        List<Sym> members = new ArrayList<>();
        for (String id : p.strings("BlockIDs", "BlockID", "Blocks", "BlockIds", "IDs")) {
            Block b = block(id);
            List<Sym> ms = b == null ? allStocks() : engine.data().members(b.sym);
            for (Sym m : ms) if (!members.contains(m)) members.add(m);
        }
        if (members.isEmpty()) members = allStocks();
        Map<Sym, Flow> flows = new LinkedHashMap<>();
        for (Sym m : members) flows.put(m, engine.flow(m, cycle));
        boolean desc = desc(p, true);
        members.sort(Comparator.comparingDouble((Sym m) -> sortValue(m, flows.get(m), field)));
        if (desc) java.util.Collections.reverse(members);
        JsonArray a = new JsonArray();
        for (Sym m : page(p, members, 20)) {
            Snap n = engine.snap(m);
            a.add(fundRow(m, flows.get(m), n.time, n.now, cycle));
        }
        return a;
    }

    private JsonObject todayFlow(Params p) {
        List<Sym> list = stocks(p);
        if (list.isEmpty()) return new JsonObject();
        Sym s = list.get(0);
        Snap n = engine.snap(s);
        return fundRow(s, n.flow, n.time, n.now, 1);
    }

    private JsonArray capitalTrend(Params p) {
        JsonArray a = new JsonArray();
        List<Sym> list = stocks(p);
        if (list.isEmpty()) return a;
        Sym s = list.get(0);
        List<Trade> trades = engine.ticks(s);
        List<Trade> seen = new ArrayList<>();
        int ti = 0;
        for (Bar b : engine.minutes(s)) {
            while (ti < trades.size() && !trades.get(ti).time.isAfter(b.time.toLocalTime())) seen.add(trades.get(ti++));
            Flow f = engine.flow(s, seen);
            JsonObject o = new JsonObject();
            put(o, "Time", b.time.format(Engine.DATETIME));
            put(o, "time", seconds(b.time));
            put(o, "Price", b.close);
            put(o, "MainNet", r2(f.mainNet()));
            put(o, "RetailNet", r2(f.retailNet()));
            a.add(o);
        }
        return a;
    }

    /** Volume per minute split into buy and sell side, for today and the days before (up to Days). */
    /** Daily parameters of a stock's blocks, holdings and big money (IndexParamsCacheData). */
    private JsonArray indexParams(Params p) {
        JsonArray a = new JsonArray();
        List<Sym> list = stocks(p);
        if (list.isEmpty()) return a;
        Sym s = list.get(0);
        QuoteData d = engine.data();
        long start = p.lng(0, "StartTime", "Start", "BeginTime", "Begin");
        long end = p.lng(Long.MAX_VALUE, "EndTime", "End");
        if (end <= 0) end = Long.MAX_VALUE;
        List<Bar> days = engine.days(s);
        List<double[]> holdings = engine.northHoldings(s, days);
        Map<Block, Map<LocalDate, Bar>> blockDays = new LinkedHashMap<>();
        for (Block b : d.blocks) {
            Map<LocalDate, Bar> m = new LinkedHashMap<>();
            for (Bar x : engine.days(b.sym)) m.put(x.day, x);
            blockDays.put(b, m);
        }
        Map<Sym, Map<LocalDate, Bar>> stockDays = new LinkedHashMap<>();
        for (Sym m : allStocks()) {
            Map<LocalDate, Bar> byDay = new LinkedHashMap<>();
            for (Bar x : engine.days(m)) byDay.put(x.day, x);
            stockDays.put(m, byDay);
        }
        List<Block> own = d.blocksOf(s);
        Block industry = d.industryOf(s);
        for (int i = 0; i < days.size(); i++) {
            Bar day = days.get(i);
            long dayStart = day.day.atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8));
            if (dayStart + 86400 <= start || dayStart > end) continue;
            double riseSum = 0;
            int riseCount = 0;
            java.util.Set<Sym> members = new java.util.LinkedHashSet<>();
            for (Block b : own) {
                Bar bb = blockDays.get(b).get(day.day);
                if (bb != null) {
                    riseSum += (bb.close / bb.prevClose - 1) * 100;
                    riseCount++;
                }
                members.addAll(d.members(b.sym));
            }
            int limitUps = 0;
            for (Sym m : members) {
                Bar mb = stockDays.get(m).get(day.day);
                if (mb != null && mb.close >= Engine.round(mb.prevClose * (1 + Engine.limitRatio(m)), 2)) limitUps++;
            }
            int rank = 0;
            if (industry != null && blockDays.get(industry).get(day.day) != null) {
                Bar ib = blockDays.get(industry).get(day.day);
                double own1 = ib.close / ib.prevClose;
                rank = 1;
                for (Block b : d.blocks) {
                    Bar bb = blockDays.get(b).get(day.day);
                    if (b != industry && b.category == 54000 && bb != null && bb.close / bb.prevClose > own1) rank++;
                }
            }
            Flow f = day.day.equals(d.day) ? engine.flow(s) : engine.flow(s, day);
            JsonObject o = new JsonObject();
            put(o, "marketId", s.market);
            put(o, "code", s.code);
            put(o, "time", day.day.atStartOfDay().toEpochSecond(ZoneOffset.UTC));
            put(o, "coreBlockCount", rank);
            put(o, "avgRiseRate", riseCount > 0 ? Engine.round(riseSum / riseCount, 4) : 0);
            put(o, "limitUpCount", limitUps);
            put(o, "holdRate", Engine.round(holdings.get(i)[1], 4));
            put(o, "holdRateLast", Engine.round(holdings.get(0)[1], 4));
            put(o, "hotMoneyNetAmtBuy", r2(f.buyAmount[0]));
            put(o, "hotMoneyNetAmtSell", r2(f.sellAmount[0]));
            a.add(o);
        }
        return a;
    }

    /**
     * The volume traded at each price (to the cent, as the app lists the prices) over the days
     * asked for: today's trades, active buys and sells by the tick rule and the auction before the
     * open neither way, and the minute bars of the days before split by their day's buy share. A
     * row's time is the last time it traded at; buysell is its whole volume.
     */
    private JsonArray volumeByPrice(Params p) {
        JsonArray a = new JsonArray();
        List<Sym> list = stocks(p);
        if (list.isEmpty()) return a;
        Sym s = list.get(0);
        int days = Math.max(1, p.integer(1, "Days", "DayCount"));
        // cents -> {time, buy, sell, other}
        TreeMap<Long, double[]> levels = new TreeMap<>();
        List<Bar> hist = engine.history(s);
        for (int i = Math.max(0, hist.size() - (days - 1)); i < hist.size() && days > 1; i++) {
            Bar day = hist.get(i);
            Flow f = engine.flow(s, day);
            double buyShare = f.total() > 0 ? f.totalBuy() / f.total() : 0.5;
            for (Bar b : engine.pastMinutes(s, day)) {
                addLevel(levels, b.close, seconds(b.time), b.volume * buyShare, b.volume * (1 - buyShare), 0);
            }
        }
        LocalTime open = engine.data().tradeTimeOf(s).open();
        for (Trade t : engine.ticks(s)) {
            long time = seconds(engine.data().day.atTime(t.time));
            boolean auction = t.time.isBefore(open);
            addLevel(levels, t.price, time, !auction && t.flag != 2 ? t.volume : 0,
                    !auction && t.flag == 2 ? t.volume : 0, auction ? t.volume : 0);
        }
        for (Map.Entry<Long, double[]> e : levels.entrySet()) {
            double[] v = e.getValue();
            JsonObject o = new JsonObject();
            put(o, "time", (long) v[0]);
            put(o, "price", e.getKey() / 100.0);
            put(o, "buy", Math.round(v[1]));
            put(o, "sell", Math.round(v[2]));
            put(o, "buysell", Math.round(v[1] + v[2] + v[3]));
            put(o, "unmateched", Math.round(v[3]));
            a.add(o);
        }
        return a;
    }

    private static void addLevel(Map<Long, double[]> levels, double price, long time, double buy, double sell, double other) {
        double[] v = levels.computeIfAbsent(Math.round(price * 100), k -> new double[4]);
        v[0] = Math.max(v[0], time);
        v[1] += buy;
        v[2] += sell;
        v[3] += other;
    }

    private JsonArray abnormalFunds(Params p) {
        int market = p.integer(0, Params.MARKET);
        List<Sym> list = market == -1 || p.has(STOCKS) ? stocks(p) : new ArrayList<>();
        Sym hsi = market == HSI_STOCKS && list.isEmpty() ? engine.data().lookup(2000, "HSI") : null;
        for (Sym s : hsi != null ? engine.data().symbols : new ArrayList<Sym>()) {
            // members() keeps A-shares only: the HSI's members are read as written (markets or keys)
            if ("stock".equals(s.type) && (hsi.members.contains(String.valueOf(s.market)) || hsi.members.contains(s.key()))) list.add(s);
        }
        if (list.isEmpty()) {
            for (Sym s : engine.data().symbols) if (market > 0 && s.market == market && "stock".equals(s.type)) list.add(s);
            if (list.isEmpty()) list = allStocks();
        }
        int type = p.integer(0, "Type");
        List<JsonObject> rows = new ArrayList<>();
        for (Sym s : list) {
            Snap n = engine.snap(s);
            Flow f = n.flow;
            double buyVol = f.buyVolume[0] + f.buyVolume[1];
            double sellVol = f.sellVolume[0] + f.sellVolume[1];
            JsonObject o = new JsonObject();
            put(o, "market", s.market);
            put(o, "code", s.code);
            put(o, "name", s.name);
            put(o, "price", n.now);
            put(o, "rise", n.pct);
            put(o, "buyVol", Math.round(buyVol));
            put(o, "sellVol", Math.round(sellVol));
            put(o, "buyRate", n.volume > 0 ? Engine.round(buyVol / n.volume * 100, 4) : 0);
            put(o, "sellRate", n.volume > 0 ? Engine.round(sellVol / n.volume * 100, 4) : 0);
            put(o, "captical", r2(f.mainNet()));
            rows.add(o);
        }
        String field = type == 2 ? "sellRate" : type == 3 ? "captical" : type == 4 ? "rise" : "buyRate";
        Views.sort(rows, field, desc(p, p.integer(1, "SortType") != 0));
        JsonArray a = new JsonArray();
        for (JsonObject o : page(p, rows, 20)) a.add(o);
        return a;
    }
    //</editor-fold>

    //<editor-fold desc="blocks">
    private Block block(String idOrCode) {
        if (idOrCode == null) return null;
        QuoteData d = engine.data();
        try {
            Block b = d.blocksById.get((int) Double.parseDouble(idOrCode.trim()));
            if (b != null) return b;
        } catch (NumberFormatException ignored) {
            // a code
        }
        for (Block b : d.blocks) if (b.code.equalsIgnoreCase(idOrCode.trim())) return b;
        return null;
    }

    /** The stock of the block with the best change. */
    private Sym leader(Block b) {
        Sym best = null;
        double pct = Double.NEGATIVE_INFINITY;
        for (Sym m : engine.data().members(b.sym)) {
            double v = engine.snap(m).pct;
            if (v > pct) {
                pct = v;
                best = m;
            }
        }
        return best;
    }

    private JsonObject blockRow(Block b) {
        Snap n = engine.snap(b.sym);
        JsonObject o = new JsonObject();
        put(o, "ID", b.id);
        put(o, "BlockID", b.id);
        put(o, "StrName", b.name);
        put(o, "BlockMarket", b.market);
        put(o, "BlockCode", b.code);
        put(o, "BlockName", b.name);
        put(o, "BlockName_T", b.twName);
        put(o, "TotalAmount", r2(n.amount));
        put(o, "WeekRise", Views.ratio(n.rises.getOrDefault("week", Double.NaN)));
        put(o, "MonthRise", Views.ratio(n.rises.getOrDefault("month", Double.NaN)));
        put(o, "AnnualRise", Views.ratio(n.rises.getOrDefault("year", Double.NaN)));
        put(o, "WeightRise", Views.ratio(n.pct));
        put(o, "Change", Views.ratio(n.pct));
        put(o, "index_rise", Views.ratio(n.pct));
        put(o, "AvgRise", Views.ratio(avgRise(b)));
        put(o, "RiseCounts", n.up);
        put(o, "FallCounts", n.down);
        put(o, "MarketRate", r2(n.circValue / 1e4));
        put(o, "CapticalFlow", r2(n.flow.mainNet()));
        put(o, "main_net", r2(n.flow.mainNet()));
        put(o, "main_rate", n.amount > 0 ? Engine.round(n.flow.mainNet() / n.amount, 6) : 0);
        put(o, "PeRate", peOf(b));
        put(o, "type", b.category);
        Sym lead = leader(b);
        if (lead != null) {
            Snap ln = engine.snap(lead);
            put(o, "StockRise", Views.ratio(ln.pct));
            put(o, "Market", lead.market);
            put(o, "Code", lead.code);
            put(o, "Name", lead.name);
        }
        return o;
    }

    private double avgRise(Block b) {
        List<Sym> ms = engine.data().members(b.sym);
        double sum = 0;
        for (Sym m : ms) sum += engine.snap(m).pct;
        return ms.isEmpty() ? 0 : Engine.round(sum / ms.size(), 4);
    }

    private double peOf(Block b) {
        double value = 0, earnings = 0;
        for (Sym m : engine.data().members(b.sym)) {
            if (Double.isNaN(m.eps)) continue;
            Snap n = engine.snap(m);
            value += n.marketValue;
            earnings += m.eps * m.totalShares;
        }
        return earnings > 0 ? r2(value / earnings) : Double.NaN;
    }

    private JsonArray blockRows(Params p) {
        JsonArray a = new JsonArray();
        List<String> ids = p.strings("BlockIDs", "BlockIds", "Blocks", "IDs", "Ids", "BlockID", "array");
        for (String id : ids) {
            Block b = block(id);
            if (b != null) a.add(blockRow(b));
        }
        return a;
    }

    private JsonObject blockSortRow(Block b, Sym stock) {
        Snap n = engine.snap(b.sym);
        JsonObject o = new JsonObject();
        put(o, "BlockID", String.valueOf(b.id));
        put(o, "BlockName", b.name);
        put(o, "BlockName_T", b.twName);
        put(o, "BlockCode", b.code);
        put(o, "BlockMarket", b.market);
        put(o, "AvgRise", Views.ratio(avgRise(b)));
        put(o, "Change", Views.ratio(n.pct));
        put(o, "IndexRise", Views.ratio(n.pct));
        put(o, "IndexRise3", Views.ratio(n.rises.getOrDefault("3", Double.NaN)));
        put(o, "IndexRise5", Views.ratio(n.rises.getOrDefault("5", Double.NaN)));
        put(o, "IndexRise10", Views.ratio(n.rises.getOrDefault("10", Double.NaN)));
        put(o, "IndexRise20", Views.ratio(n.rises.getOrDefault("20", Double.NaN)));
        put(o, "WeekRise", Views.ratio(n.rises.getOrDefault("week", Double.NaN)));
        put(o, "MonthRise", Views.ratio(n.rises.getOrDefault("month", Double.NaN)));
        put(o, "AnnualRise", Views.ratio(n.rises.getOrDefault("year", Double.NaN)));
        put(o, "WeightRise", Views.ratio(n.pct));
        put(o, "RiseCount", n.up);
        put(o, "FallCount", n.down);
        put(o, "NoChange", n.even);
        put(o, "TotalAmount", r2(n.amount));
        put(o, "CapticalFlow", r2(n.flow.mainNet()));
        put(o, "main_buy", r2(n.flow.mainBuy()));
        put(o, "main_sell", r2(n.flow.mainSell()));
        put(o, "main_net", r2(n.flow.mainNet()));
        put(o, "MarketValue", r2(n.marketValue));
        put(o, "CircleValue", r2(n.circValue));
        put(o, "TotalQty", b.sym.totalShares);
        put(o, "CircCapital", b.sym.circShares);
        put(o, "MarketRate", b.sym.circShares > 0 ? Engine.round(n.volume / b.sym.circShares * 100, 4) : 0);
        put(o, "PERatio", peOf(b));
        Sym s = stock != null ? stock : leader(b);
        if (s != null) {
            Snap sn = engine.snap(s);
            put(o, "Market", s.market);
            put(o, "Code", s.code);
            put(o, "StockName", s.name);
            put(o, "StockName_T", s.twName);
            put(o, "StockPrice", sn.now);
            put(o, "StockRiseRate", Views.ratio(sn.pct));
            put(o, "limit_up_state_show", sn.traded && sn.now >= sn.riseLimit ? 1 : 0);
            if (stock != null) {
                put(o, "Change", Views.ratio(sn.pct));
                put(o, "TotalAmount", r2(sn.amount));
                put(o, "CapticalFlow", r2(sn.flow.mainNet()));
                put(o, "main_buy", r2(sn.flow.mainBuy()));
                put(o, "main_sell", r2(sn.flow.mainSell()));
                put(o, "main_net", r2(sn.flow.mainNet()));
                put(o, "MarketValue", r2(sn.marketValue));
                put(o, "CircleValue", r2(sn.circValue));
                put(o, "TotalQty", s.totalShares);
                put(o, "CircCapital", s.circShares);
                put(o, "MarketRate", sn.turnover);
                put(o, "PERatio", sn.pe);
                put(o, "WeekRise", Views.ratio(sn.rises.getOrDefault("week", Double.NaN)));
                put(o, "MonthRise", Views.ratio(sn.rises.getOrDefault("month", Double.NaN)));
                put(o, "AnnualRise", Views.ratio(sn.rises.getOrDefault("year", Double.NaN)));
            }
        }
        return o;
    }

    private double blockSortValue(JsonObject row, int field) {
        String key;
        switch (field) {
            case 202: key = "TotalAmount"; break;
            case 203: key = "main_net"; break;
            case 205: key = "MarketRate"; break;
            case 206: key = "StockPrice"; break;
            default: key = "Change";
        }
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? Double.NEGATIVE_INFINITY : e.getAsDouble();
    }

    private JsonArray blockSort(Params p) {
        int id = p.integer(54000, "BlockID", "BlockId", "Block", "Category", "ID");
        int field = p.integer(201, "Field", "SortField", "Sort");
        boolean desc = desc(p, true);
        QuoteData d = engine.data();
        List<JsonObject> rows = new ArrayList<>();
        Block one = d.blocksById.get(id);
        if (one != null) {
            for (Sym m : d.members(one.sym)) rows.add(blockSortRow(one, m));
        } else {
            for (Block b : d.blocks) {
                if (b.category == id || id == 0) rows.add(blockSortRow(b, null));
            }
        }
        rows.sort(Comparator.comparingDouble(r -> blockSortValue(r, field)));
        if (desc) java.util.Collections.reverse(rows);
        JsonArray a = new JsonArray();
        for (JsonObject o : page(p, rows, 50)) a.add(o);
        return a;
    }

    private JsonArray blocksOfStock(Params p) {
        JsonArray a = new JsonArray();
        List<Sym> list = stocks(p);
        if (list.isEmpty()) return a;
        int type = p.integer(0, "Type", "BlockType");
        int[] types = p.ints("Types", "TypeList");
        for (Block b : engine.data().blocksOf(list.get(0))) {
            int t = b.category == 54000 ? 1 : b.category == 53000 ? 2 : 3;
            boolean wanted = type == 0 || type == t;
            if (types.length > 0) {
                wanted = false;
                for (int x : types) wanted |= x == 0 || x == t;
            }
            if (!wanted) continue;
            JsonObject o = new JsonObject();
            put(o, "BlockID", b.id);
            put(o, "BlockMarket", b.market);
            put(o, "BlockCode", b.code);
            put(o, "BlockName", b.name);
            put(o, "Type", t);
            put(o, "Level", 1);
            put(o, "Rise", engine.snap(b.sym).pct);
            put(o, "Market", b.market);
            put(o, "Code", b.code);
            put(o, "Name", b.name);
            a.add(o);
        }
        return a;
    }

    private JsonArray subjects(Params p) {
        QuoteData d = engine.data();
        List<JsonObject> rows = new ArrayList<>();
        long date = p.lng(seconds(engine.now()), "Date", "Time");
        for (Block b : d.blocks) {
            if (b.category != 53000) continue;
            Snap n = engine.snap(b.sym);
            int stopDay = 0;
            for (Sym m : d.members(b.sym)) {
                Snap ms = engine.snap(m);
                if (ms.traded && ms.now >= ms.riseLimit) stopDay++;
            }
            int stopMonth = stopDay;
            for (Sym m : d.members(b.sym)) {
                List<Bar> hist = engine.history(m);
                for (int i = Math.max(0, hist.size() - 20); i < hist.size(); i++) {
                    Bar h = hist.get(i);
                    if (h.close >= Engine.round(h.prevClose * (1 + Engine.limitRatio(m)), 2)) stopMonth++;
                }
            }
            JsonObject o = new JsonObject();
            put(o, "BlockID", b.id);
            put(o, "BlockMarket", b.market);
            put(o, "BlockCode", b.code);
            put(o, "BlockName", b.name);
            put(o, "BlockRise", Views.ratio(n.pct));
            put(o, "BlockRise3", Views.ratio(n.rises.getOrDefault("3", Double.NaN)));
            put(o, "BlockRise5", Views.ratio(n.rises.getOrDefault("5", Double.NaN)));
            put(o, "BlockRise10", Views.ratio(n.rises.getOrDefault("10", Double.NaN)));
            put(o, "StopCountMonth", stopMonth);
            put(o, "StopCountDay", stopDay);
            put(o, "RiseCount", n.up);
            put(o, "FallCount", n.down);
            put(o, "Captical", r2(n.flow.mainNet()));
            put(o, "TotalAmount", r2(n.amount));
            put(o, "Date", date);
            put(o, "Type", p.integer(0, "Type"));
            put(o, "main_net", r2(n.flow.mainNet()));
            put(o, "main_rate", n.amount > 0 ? Engine.round(n.flow.mainNet() / n.amount, 6) : 0);
            rows.add(o);
        }
        int sortType = p.integer(0, "SortType", "Field");
        String key = sortType == 1 ? "Captical" : sortType == 2 ? "StopCountDay" : sortType == 3 ? "TotalAmount" : "BlockRise";
        Views.sort(rows, key, desc(p, true));
        JsonArray a = new JsonArray();
        for (JsonObject o : page(p, rows, 20)) a.add(o);
        return a;
    }
    //</editor-fold>

    //<editor-fold desc="lists and rankings">
    private JsonObject constituents(Params p) {
        Sym index = lookup(p);
        List<Sym> members = index == null ? allStocks() : engine.data().members(index);
        int field = p.integer(201, "Field", "SortField", "SortFieldType", "Sort");
        List<Sym> sorted = new ArrayList<>(members);
        sorted.sort(Comparator.comparingDouble(m -> sortValue(m, engine.snap(m).flow, field)));
        if (desc(p, true)) java.util.Collections.reverse(sorted);
        JsonArray list = new JsonArray();
        List<Sym> shown = page(p, sorted, 10);
        for (Sym m : shown) {
            JsonObject o = new JsonObject();
            put(o, "Market", m.market);
            put(o, "Code", m.code);
            put(o, "Value", Engine.round(sortValue(m, engine.snap(m).flow, field), 4));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        put(o, "CurCount", shown.size());
        put(o, "Total", members.size());
        o.add("SortLists", list);
        return o;
    }

    private JsonObject risers(Params p) {
        int type = p.integer(0, "MarketType", "Type", "Market");
        List<JsonObject> rows = new ArrayList<>();
        for (Sym s : allStocks()) {
            if (type == 1 && s.exchangeId() != 0) continue;
            if (type == 2 && s.exchangeId() != 1) continue;
            JsonObject o = new JsonObject();
            put(o, "Market", s.market);
            put(o, "Code", s.code);
            put(o, "Value", Views.ratio(engine.snap(s).riseSpeed));
            rows.add(o);
        }
        Views.sort(rows, "Value", desc(p, true));
        List<JsonObject> shown = page(p, rows, 10);
        JsonArray list = new JsonArray();
        for (JsonObject o : shown) list.add(o);
        JsonObject o = new JsonObject();
        put(o, "CurCount", shown.size());
        put(o, "Total", rows.size());
        o.add("HSSortLists", list);
        return o;
    }

    private JsonArray limitList(Params p) {
        boolean up = p.integer(1, "SortType") != 2;
        int stockType = p.integer(1, "StockType", "Kind");
        List<JsonObject> rows = new ArrayList<>();
        for (Sym s : allStocks()) {
            Snap n = engine.snap(s);
            if (!n.traded) continue;
            double limit = up ? n.riseLimit : n.fallLimit;
            boolean at = up ? n.now >= limit : n.now <= limit;
            boolean in;
            switch (stockType) {
                case 2: in = at && n.limitUpDays >= 2 && up; break;
                case 5: in = !at && Math.abs(n.now / limit - 1) <= 0.02; break;
                default: in = at;
            }
            if (!in) continue;
            JsonObject o = new JsonObject();
            put(o, "Market", s.market);
            put(o, "Code", s.code);
            put(o, "Name", s.name);
            put(o, "Type", stockType);
            put(o, "Value", n.pct);
            put(o, "Days", n.limitUpDays);
            rows.add(o);
        }
        Views.sort(rows, "Value", desc(p, up));
        JsonArray a = new JsonArray();
        for (JsonObject o : page(p, rows, 0)) a.add(o);
        return a;
    }

    private JsonArray hotStocks(Params p) {
        List<String> ids = p.strings("Ids", "IDs", "Types", "Type");
        if (ids.isEmpty()) ids.add("1");
        int count = p.integer(10, COUNT);
        JsonArray a = new JsonArray();
        for (String id : ids) {
            int type = (int) Double.parseDouble(id);
            List<JsonObject> rows = new ArrayList<>();
            for (Sym s : allStocks()) {
                Snap n = engine.snap(s);
                double v = type == 2 ? n.turnover : type == 3 ? n.pct : type == 4 ? n.riseSpeed : n.amount;
                JsonObject o = new JsonObject();
                put(o, "Type", type);
                put(o, "Market", s.market);
                put(o, "Code", s.code);
                put(o, "Name", s.name);
                put(o, "Value", Engine.round(v, 4));
                rows.add(o);
            }
            Views.sort(rows, "Value", true);
            int rank = 1;
            for (JsonObject o : Views.page(rows, 0, count)) {
                put(o, "Rank", rank++);
                a.add(o);
            }
        }
        return a;
    }

    /** 1260 over HTTP: UpEvenDownData, the counts now (Type 0) or at each minute so far (Type 3). */
    private JsonObject upEvenDown(Params p) {
        Sym s = lookup(p);
        List<Sym> members = s == null || engine.data().members(s).isEmpty() ? allStocks() : engine.data().members(s);
        int type = p.integer(0, "Type");
        JsonArray list = new JsonArray();
        if (type == 0) {
            double[] now = new double[members.size()];
            for (int i = 0; i < now.length; i++) {
                Snap n = engine.snap(members.get(i));
                now[i] = n.traded ? n.now : Double.NaN;
            }
            list.add(upEvenDownRow(members, now, seconds(engine.now())));
        } else {
            List<List<Bar>> bars = new ArrayList<>(members.size());
            int length = 0;
            List<Bar> longest = null;
            for (Sym m : members) {
                List<Bar> b = engine.minutes(m);
                bars.add(b);
                if (b.size() > length) {
                    length = b.size();
                    longest = b;
                }
            }
            for (int i = 0; i < length; i++) {
                double[] at = new double[members.size()];
                for (int j = 0; j < at.length; j++) {
                    List<Bar> b = bars.get(j);
                    at[j] = b.isEmpty() ? Double.NaN : b.get(Math.min(i, b.size() - 1)).close;
                }
                list.add(upEvenDownRow(members, at, seconds(longest.get(i).time)));
            }
        }
        JsonObject o = new JsonObject();
        put(o, "market", s == null ? 0 : s.market);
        put(o, "code", s == null ? "" : s.code);
        put(o, "type", type);
        o.add("staticList", list);
        return o;
    }

    /** The counts of one moment; a NaN price is a stock that has not traded (it counts as even). */
    private JsonObject upEvenDownRow(List<Sym> members, double[] prices, long time) {
        int rise = 0, fall = 0, even = 0;
        int[] dist = new int[10];
        for (int i = 0; i < prices.length; i++) {
            Sym m = members.get(i);
            Snap n = engine.snap(m);
            double price = prices[i];
            if (Double.isNaN(price) || m.prevClose <= 0) {
                even++;
                continue;
            }
            double pct = (price / m.prevClose - 1) * 100;
            if (pct > 0) rise++;
            else if (pct < 0) fall++;
            else even++;
            if (price >= n.riseLimit) dist[0]++;
            else if (price <= n.fallLimit) dist[9]++;
            else if (pct >= 7) dist[1]++;
            else if (pct >= 5) dist[2]++;
            else if (pct >= 2) dist[3]++;
            else if (pct > 0) dist[4]++;
            else if (pct > -2 && pct < 0) dist[5]++;
            else if (pct > -5 && pct < 0) dist[6]++;
            else if (pct > -7 && pct < 0) dist[7]++;
            else if (pct < 0) dist[8]++;
        }
        JsonObject o = new JsonObject();
        put(o, "Time", time);
        put(o, "Raise", rise);
        put(o, "Fall", fall);
        put(o, "NoChange", even);
        put(o, "RasieLimit", dist[0]);
        put(o, "Rasie7ToLimit", dist[1]);
        put(o, "Rasie5To7", dist[2]);
        put(o, "Rasie2To5", dist[3]);
        put(o, "Rasie0To2", dist[4]);
        put(o, "Fall0To2", dist[5]);
        put(o, "Fall2To5", dist[6]);
        put(o, "Fall5To7", dist[7]);
        put(o, "Fall7ToLimit", dist[8]);
        put(o, "FallLimit", dist[9]);
        return o;
    }

    /** 1421 over HTTP: [RelatedBlock] for each stock of the request, its blocks of the wanted Types. */
    private JsonArray relatedBlocks(Params p) {
        JsonArray a = new JsonArray();
        int[] types = p.ints("Types", "TypeList");
        int type = p.integer(0, "Type", "BlockType");
        for (Sym s : stocks(p)) {
            JsonArray blocks = new JsonArray();
            Block core = null;
            double best = -Double.MAX_VALUE;
            for (Block b : engine.data().blocksOf(s)) {
                int t = b.category == 54000 ? 1 : b.category == 53000 ? 2 : 3;
                boolean wanted = types.length == 0 ? type == 0 || type == t : false;
                for (int x : types) wanted |= x == 0 || x == t;
                if (!wanted) continue;
                double rise = engine.snap(b.sym).pct;
                if (rise > best) {
                    best = rise;
                    core = b;
                }
            }
            for (Block b : engine.data().blocksOf(s)) {
                int t = b.category == 54000 ? 1 : b.category == 53000 ? 2 : 3;
                boolean wanted = types.length == 0 ? type == 0 || type == t : false;
                for (int x : types) wanted |= x == 0 || x == t;
                if (!wanted) continue;
                double rise = engine.snap(b.sym).pct;
                JsonObject o = new JsonObject();
                put(o, "BlockID", b.id);
                put(o, "BlockMarket", b.market);
                put(o, "BlockCode", b.code);
                put(o, "BlockName", b.name);
                put(o, "IndexRise", Views.ratio(rise));
                // 1 the core (the best-rising of the stock's blocks, when it rises), 2 another rising block
                put(o, "CoreType", b == core && rise > 0 ? 1 : rise > 0 ? 2 : 0);
                blocks.add(o);
            }
            JsonObject row = new JsonObject();
            put(row, "Market", s.market);
            put(row, "Code", s.code);
            row.add("Blocks", blocks);
            a.add(row);
        }
        return a;
    }

    /** 1431: the opening call auction of a stock, one point a minute up to the open (or now). */
    private JsonObject auction(Params p) {
        Sym s = lookup(p);
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        if (s != null) {
            put(o, "marketId", s.market);
            put(o, "code", s.code);
            put(o, "prevClose", s.prevClose);
            QuoteData.TradeTime tt = engine.data().tradeTimeOf(s);
            java.time.LocalTime begin = tt.auction != null ? tt.auction : tt.open().minusMinutes(15);
            java.time.LocalTime end = tt.auctionEnd != null ? tt.auctionEnd : tt.open().minusMinutes(5);
            Snap n = engine.snap(s);
            List<Trade> trades = engine.ticks(s);
            double open = n.traded && !Double.isNaN(n.open) ? n.open : s.prevClose;
            double firstVolume = trades.isEmpty() ? 0 : trades.get(0).volume;
            int direction = open >= s.prevClose ? 1 : -1;
            long minutes = java.time.Duration.between(begin, end).toMinutes();
            java.time.LocalTime now = engine.time();
            LocalDate day = engine.data().day;
            for (long k = 0; k <= minutes; k++) {
                java.time.LocalTime t = begin.plusMinutes(k);
                if (t.isAfter(now)) break;
                double share = minutes > 0 ? (double) k / minutes : 1;
                JsonObject item = new JsonObject();
                put(item, "time", seconds(day.atTime(t)));
                put(item, "price", Engine.round(s.prevClose + (open - s.prevClose) * share, 3));
                put(item, "matchVolume", Math.round(firstVolume * share));
                put(item, "unmatchVolume", Math.round(firstVolume * (1 - share) * 0.5));
                put(item, "direction", direction);
                list.add(item);
            }
        }
        o.add("list", list);
        return o;
    }

    /** 1432: the market strategy (season, capital increment, big and small money) of an index for a day. */
    private JsonObject marketStrategy(Params p) {
        Sym s = lookup(p);
        JsonObject o = new JsonObject();
        if (s == null) return o;
        List<Bar> days = engine.days(s);
        long time = p.lng(0, "Time", "Date", "Day");
        LocalDate want = time > 0 ? LocalDateTime.ofEpochSecond(time, 0, ZoneOffset.ofHours(8)).toLocalDate() : engine.data().day;
        int at = days.size() - 1;
        for (int i = 0; i < days.size(); i++) {
            if (!days.get(i).day.isAfter(want)) at = i;
        }
        if (at < 0) return o;
        Bar day = days.get(at);
        double ma = average(days, at, 20, false);
        double maBefore = average(days, at - 1, 20, false);
        boolean above = day.close >= ma;
        boolean rising = Double.isNaN(maBefore) || ma >= maBefore;
        put(o, "type", above ? (rising ? 4 : 1) : (rising ? 3 : 2));
        double amountAverage = average(days, at, 20, true);
        double hold = amountAverage > 0 ? 50 * day.amount / amountAverage : 50;
        put(o, "hold", r2(Math.max(0, Math.min(100, hold))));
        boolean today = day.day.equals(engine.data().day);
        Flow f = today ? engine.flow(s) : engine.flow(s, day);
        put(o, "big", r2(f.mainNet()));
        put(o, "samll", r2(f.retailNet()));
        JsonArray captical = new JsonArray();
        if (today) {
            // An index or block sums its members, as its day figures (big, samll) do.
            List<Sym> parts = s.isStock() ? java.util.Collections.singletonList(s) : engine.data().members(s);
            for (Bar b : engine.minutes(s)) {
                double net = 0;
                for (Sym m : parts) net += engine.flow(m, engine.ticks(m, b.time.toLocalTime())).mainNet();
                JsonObject c = new JsonObject();
                put(c, "captical", r2(net));
                put(c, "time", seconds(b.time));
                captical.add(c);
            }
        }
        o.add("captical", captical);
        return o;
    }

    /** Average close (or amount) of the count days ending at index end; NaN before the first day. */
    private static double average(List<Bar> days, int end, int count, boolean amount) {
        if (end < 0) return Double.NaN;
        double sum = 0;
        int n = 0;
        for (int i = end; i >= 0 && n < count; i--, n++) sum += amount ? days.get(i).amount : days.get(i).close;
        return n > 0 ? sum / n : Double.NaN;
    }

    private JsonObject riseFall(Params p) {
        Sym s = lookup(p);
        List<Sym> members = s == null || engine.data().members(s).isEmpty() ? allStocks() : engine.data().members(s);
        int[] dist = new int[11];
        int rise = 0, fall = 0, even = 0, lu = 0, ld = 0;
        for (Sym m : members) {
            Snap n = engine.snap(m);
            double pct = n.pct;
            boolean atUp = n.traded && n.now >= n.riseLimit;
            boolean atDown = n.traded && n.now <= n.fallLimit;
            if (pct > 0) rise++;
            else if (pct < 0) fall++;
            else even++;
            if (atUp) {
                lu++;
                dist[9]++;
            } else if (atDown) {
                ld++;
                dist[10]++;
            } else if (pct <= -7) dist[0]++;
            else if (pct <= -5) dist[1]++;
            else if (pct <= -2) dist[2]++;
            else if (pct < 0) dist[3]++;
            else if (pct == 0) dist[4]++;
            else if (pct < 2) dist[5]++;
            else if (pct < 5) dist[6]++;
            else if (pct < 7) dist[7]++;
            else dist[8]++;
        }
        JsonObject o = new JsonObject();
        put(o, "Market", s == null ? 0 : s.market);
        put(o, "Code", s == null ? "" : s.code);
        put(o, "RiseCount", rise);
        put(o, "FallCount", fall);
        put(o, "EvenCount", even);
        put(o, "LimitUpCount", lu);
        put(o, "LimitDownCount", ld);
        JsonArray a = new JsonArray();
        for (int x : dist) a.add(x);
        o.add("Distribution", a);
        put(o, "raise", rise);
        put(o, "fall", fall);
        put(o, "noChange", even);
        put(o, "rasieLimit", dist[9]);
        put(o, "rasie7ToLimit", dist[8]);
        put(o, "rasie5To7", dist[7]);
        put(o, "rasie2To5", dist[6]);
        put(o, "rasie0To2", dist[5]);
        put(o, "fall0To2", dist[3]);
        put(o, "fall2To5", dist[2]);
        put(o, "fall5To7", dist[1]);
        put(o, "fall7ToLimit", dist[0]);
        put(o, "fallLimit", dist[10]);
        return o;
    }

    private JsonObject strategy(Params p) {
        QuoteData d = engine.data();
        long type = p.lng(d.strategies.isEmpty() ? 0 : d.strategies.get(0).type, "Type", "StrategyType");
        Strategy st = null;
        for (Strategy s : d.strategies) {
            if (s.type == type || (type & s.type) != 0) {
                st = s;
                break;
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        if (st != null) {
            for (Sym s : allStocks()) {
                Trade hit = engine.strategyHit(st, s);
                if (hit == null) continue;
                Snap n = engine.snap(s);
                JsonObject o = new JsonObject();
                put(o, "Market", s.market);
                put(o, "Code", s.code);
                put(o, "Name", s.name);
                put(o, "HitPrice", hit.price);
                put(o, "HitTime", d.day.atTime(hit.time).format(Engine.DATETIME));
                put(o, "pos", Engine.round(n.yearHigh > n.yearLow ? (n.now - n.yearLow) / (n.yearHigh - n.yearLow) * 100 : 50, 2));
                put(o, "cont", n.limitUpDays);
                put(o, "Change", n.pct);
                rows.add(o);
            }
        }
        int sortType = p.integer(0, "SortType");
        Views.sort(rows, sortType == 1 ? "Change" : sortType == 2 ? "pos" : "HitTime", desc(p, sortType != 0));
        JsonArray body = new JsonArray();
        for (JsonObject o : page(p, rows, 0)) body.add(o);
        JsonObject o = new JsonObject();
        put(o, "Type", type);
        put(o, "Time", p.lng(seconds(engine.now()), "Time", "Date"));
        put(o, "Name", st == null ? "" : st.name);
        put(o, "Total", rows.size());
        o.add("Body", body);
        return o;
    }

    /** Events of the day: fast rises and falls (1 % in five minutes), limit-up and limit-down touches. */
    private JsonArray shortLine(Params p) {
        QuoteData d = engine.data();
        int type = p.integer(0, "Type");
        List<JsonObject> rows = new ArrayList<>();
        for (Sym s : allStocks()) {
            List<Bar> mins = engine.minutes(s);
            double lim = Engine.limitRatio(s);
            double up = Engine.round(s.prevClose * (1 + lim), 2);
            double down = Engine.round(s.prevClose * (1 - lim), 2);
            boolean sealed = false;
            int lastEvent = -10;
            for (int i = 5; i < mins.size(); i++) {
                Bar b = mins.get(i);
                double r = (b.close / mins.get(i - 5).close - 1) * 100;
                int t = 0;
                String content = null;
                if (!sealed && b.high >= up) {
                    t = 3;
                    content = "封涨停";
                    sealed = true;
                } else if (b.low <= down) {
                    t = 4;
                    content = "触及跌停";
                } else if (r >= 1 && i - lastEvent >= 10) {
                    t = 1;
                    content = "快速拉升";
                } else if (r <= -1 && i - lastEvent >= 10) {
                    t = 2;
                    content = "快速下跌";
                }
                if (content == null || (type != 0 && type != t)) continue;
                lastEvent = i;
                JsonObject o = new JsonObject();
                put(o, "Market", s.market);
                put(o, "Code", s.code);
                put(o, "Name", s.name);
                put(o, "Time", seconds(b.time));
                put(o, "Type", t);
                put(o, "Content", content);
                put(o, "Value", Engine.round(t >= 3 ? (b.close / s.prevClose - 1) * 100 : r, 2));
                rows.add(o);
            }
        }
        Views.sort(rows, "Time", true);
        JsonArray a = new JsonArray();
        for (JsonObject o : page(p, rows, 50)) a.add(o);
        return a;
    }
    //</editor-fold>

    //<editor-fold desc="dragon-tiger list">
    /** The seat entries of a listed stock: its biggest buy and sell trades shared out among the seats in turn. */
    private List<JsonObject> seatsOf(Sym s, int lhbId) {
        QuoteData d = engine.data();
        List<Seat> seats = d.seats;
        List<JsonObject> out = new ArrayList<>();
        if (seats.isEmpty()) return out;
        List<Trade> trades = new ArrayList<>(engine.ticks(s));
        trades.sort((a, b) -> Double.compare(b.amount, a.amount));
        int n = Math.min(5, seats.size());
        double[] buy = new double[seats.size()];
        double[] sell = new double[seats.size()];
        int bi = 0, si = 0;
        for (Trade t : trades) {
            if (t.flag == 2 && si < n * 4) {
                sell[(si++ + seats.size() / 2) % seats.size()] += t.amount;
            } else if (t.flag != 2 && bi < n * 4) {
                buy[bi++ % n] += t.amount;
            }
        }
        for (int side = 1; side <= 2; side++) {
            double[] main = side == 1 ? buy : sell;
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < seats.size(); i++) if (main[i] > 0) order.add(i);
            order.sort((a, b) -> Double.compare(main[b], main[a]));
            int rank = 1;
            for (int i : order.subList(0, Math.min(5, order.size()))) {
                JsonObject o = new JsonObject();
                put(o, "id", lhbId);
                put(o, "lhbId", lhbId);
                put(o, "seatId", seats.get(i).id);
                put(o, "name", seats.get(i).name);
                put(o, "buy", r2(buy[i]));
                put(o, "sell", r2(sell[i]));
                put(o, "net", r2(buy[i] - sell[i]));
                put(o, "rankType", side);
                put(o, "rank", rank++);
                out.add(o);
            }
        }
        return out;
    }

    /** The id of a stock's list entry: market * 1000000 + code as a number, plus the day. */
    private int lhbId(Sym s) {
        int code;
        try {
            code = Integer.parseInt(s.code);
        } catch (NumberFormatException e) {
            code = Math.abs(s.code.hashCode() % 1000000);
        }
        return (s.market == 1 ? 1 : 2) * 1000000 + code;
    }

    private JsonArray lhbList(Params p) {
        JsonArray a = new JsonArray();
        for (Sym s : engine.lhbStocks()) {
            Snap n = engine.snap(s);
            double buy = 0, sell = 0;
            for (JsonObject seat : seatsOf(s, lhbId(s))) {
                if (seat.get("rankType").getAsInt() == 1) buy += seat.get("buy").getAsDouble();
                else sell += seat.get("sell").getAsDouble();
            }
            JsonObject o = new JsonObject();
            put(o, "lhbId", lhbId(s));
            put(o, "id", lhbId(s));
            put(o, "market", s.market);
            put(o, "code", s.code);
            put(o, "name", s.name);
            put(o, "reason", Math.abs(n.pct) >= engine.data().lhbMinChangePct
                    ? (n.pct > 0 ? "日涨幅偏离值达7%" : "日跌幅偏离值达7%") : "日振幅值达15%");
            put(o, "change", n.pct);
            put(o, "price", n.now);
            put(o, "amount", r2(n.amount));
            put(o, "buy", r2(buy));
            put(o, "sell", r2(sell));
            put(o, "net", r2(buy - sell));
            put(o, "date", engine.data().day.format(Engine.DAY));
            a.add(o);
        }
        return a;
    }

    private JsonArray lhbSeats(Params p) {
        int id = p.integer(0, "ID", "LhbID", "lhbId", "Id");
        JsonArray a = new JsonArray();
        for (Sym s : engine.lhbStocks()) {
            if (lhbId(s) == id || id == 0) {
                for (JsonObject o : seatsOf(s, lhbId(s))) a.add(o);
                break;
            }
        }
        return a;
    }

    private JsonArray lhbDays(Params p) {
        JsonArray a = new JsonArray();
        List<Sym> list = stocks(p);
        if (list.isEmpty()) return a;
        Sym s = list.get(0);
        QuoteData d = engine.data();
        List<Bar> days = engine.days(s);
        for (Bar b : days) {
            double pct = (b.close / b.prevClose - 1) * 100;
            double amp = (b.high - b.low) / b.prevClose * 100;
            if (Math.abs(pct) < d.lhbMinChangePct && amp < d.lhbMinAmplitudePct) continue;
            JsonObject o = new JsonObject();
            long t = b.day.atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8));
            put(o, "time", t);
            put(o, "type", pct >= 0 ? "1" : "2");
            put(o, "id", lhbId(s));
            put(o, "res_type", 1);
            put(o, "date", b.day.format(Engine.DAY));
            a.add(o);
        }
        return a;
    }

    private JsonObject brokerOrgFund(Params p) {
        List<Sym> list = stocks(p);
        JsonObject body = new JsonObject();
        JsonArray datas = new JsonArray();
        datas.add(Views.row("Time", "Days", "XwBuyAmount", "XwSellAmount", "OrgBuy", "OrgSell", "OrgBuyCount", "OrgSellCount",
                "YzBuyAmount", "YzSellAmount"));
        if (!list.isEmpty()) {
            Sym s = list.get(0);
            put(body, "Market", s.market);
            put(body, "Code", s.code);
            if (engine.lhbStocks().contains(s)) {
                double xb = 0, xs = 0, ob = 0, os = 0;
                int obc = 0, osc = 0;
                for (JsonObject seat : seatsOf(s, lhbId(s))) {
                    double b = seat.get("buy").getAsDouble();
                    double sl = seat.get("sell").getAsDouble();
                    xb += b;
                    xs += sl;
                    if (seat.get("name").getAsString().contains("机构")) {
                        ob += b;
                        os += sl;
                        if (b > 0) obc++;
                        if (sl > 0) osc++;
                    }
                }
                datas.add(Views.row(engine.data().day.format(Engine.DAY8), 1, r2(xb), r2(xs), r2(ob), r2(os), obc, osc,
                        r2(xb - ob), r2(xs - os)));
            }
        }
        body.add("Datas", datas);
        return body;
    }
    //</editor-fold>

    static LocalDate today(Engine e) {
        return e.data().day;
    }
}
