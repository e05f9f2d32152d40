// Stand-in for the app's market-data servers (not the real service): the old HTTP quote server
// (channel A; QuotationModel posts every request to one address) and its push WebSocket.
package standin.quote;

/*
 * Every request is a JSON object POSTed to the server's root (any path works). Which request it is
 * comes from its name under one of: reqtype, req_type, requestType, request, cmd, command, func,
 * function, method, api, action,
 * service, op, interface, name (or, when the body names none, the last segment of the path). The name
 * is compared without case, "_" and "-", and with a leading "get" and a trailing "request" dropped,
 * so "getKlineRequest", "kline" and "KLINE" are one; these are the app's RequestUtils builder names.
 * The request id (reqid, reqId or req_id) is echoed.
 * Reply: {status: 0, msg: "", reqid, servertime: "yyyy-M-d H:m:s", data}; status 404 for an unknown
 * name, 400 for a missing stock.
 * Parameters are read by any of the names below, regardless of case and "_" (Params):
 *   stock       market|marketId|market_id + code        stocks  stocks|symbols|list|stockList: [{market, code}]
 *   markets     markets|market list (ids)               paging  begin|pos|start|index, count|pageSize|num|size
 *   sort        sortFieldType|sortField|sort|field (a row field name or a code, see sortName), desc (1 descending, default)
 *   selection   stocks entries {market, code, idtype}: a stock; without a code or with idtype 1 or 3 a block id
 *               (its stocks) or a market id (its symbols; with idtype 1 also those of the boards listed in it,
 *               markets' "listing"), or an index/block code (its members)
 *
 *  name                      parameters                              data
 *  symbolQuotation,          stocks (or stock)                      {symbol[Symbol]} in request order
 *  symbolDetail, symbolOther
 *  symbolList,               markets or stocks, sort, paging         {symbol[Symbol], total}
 *  symbolRankingList
 *  firstStock                stocks (selection entries) | blocks |   {symbol[the best riser of each entry]}
 *                            markets
 *  search                    markets, code|tradeCode|name|key        {symbol[Symbol]} (code prefix, name part, initials)
 *  indexMarketUpDown         markets                                 {res[UpDownNum]}: per market id (an index market counts
 *                                                                    the stocks of its exchange)
 *  blockUpDown               markets (block ids or market ids)       [UpDownNum]
 *  financeData               stocks -> [Finance]; stock -> Finance
 *  marketInfo                markets                                 {market[MarketInfo]}
 *  tradeTime                 ids|tradeTimeIds                        {tradetime[{id, time[SymbolOCTime]}]}
 *  trendData                 stock, day|dayLimit|tradeDay, pos and   {market, code, prevclose, prevsettle, day, trend[header,
 *                            pageSize (first, last minute)           [minute of day, now, avg, volume, amount, hold]...]}
 *  fiveDayTrendData          stock, dayLimit (last day), count (5)   [day objects as above], newest day first, rows latest first
 *  kline                     stock, klineType|type|period (period),  {market, code, dec, klinetype, kline[header, [yyyy-MM-dd
 *                            count, end|time|day (last bar at or     HH:mm:ss, open, high, low, close, volume, amount]...]}
 *                            before; a day means its end), weight
 *  tickDeal                  stock, timeType (2: at or before        {market, code, day, tick[header, [yyyy-M-d H:m:s (UTC), ms,
 *                            timeValue1 minutes of the day; 12:      flag, price, volume, amount, type]...]} oldest first
 *                            before timeValue1 seconds of the UTC
 *                            day, as the app pages by tick times;
 *                            0 = now), timeValue2|count
 *  dealStatistics            stock, timeValue1, timeValue2 (first,   {market, code, dealcount[DealStatistics]}
 *                            last minute; 0 the whole day)
 *  brokerList                stock                                   {buyCount 0, sellCount 0, ...} (A-shares have no broker queue)
 *  blockList                 blockId (category 54000/53000/52000,    {block[Block], total}
 *                            0 or 77 for all), sort, paging
 *  heartBeat                 connectionId                            top level {connectionid, servertime}
 *  spreadTable               market                                  {market, spreadtabledata[{begin, end, spread}]}
 *  AHADR                     flag (0 AH, 1 ADR)                      {AH|ADR: [header, [market1, code1, market2, code2, rate]...]}
 *                                                                    (the data file's pairs; rate: shares per ADR, 1 for AH)
 *  optionSymbolList          stock (the underlying), month (yyyyMM)  {symbol[its calls and puts expiring then]}
 *  optionGroupSymbolList     code (an option class), yearMonth       {symbol[the class's calls and puts expiring then]}
 *  optionGroup                                                       [{market (the underlying's), code (class), name, nameTw}]
 *  relativeWarrantOption     code (an HK stock)                      {Turbine, Ushikuma, Option: {..VaildCount (its options),
 *                                                                    ..ActionCount (traded today), symbol[]}} (no warrant links)
 *  relativeSymbol            stocks, subType (1 their futures,       {linksymitem[{market, code, name, twName}]}
 *                            2 the futures' underlying)
 *  derivativeSourceSymbol    stock (a futures or option)             {market, code, name, twName} of its underlying, or {}
 *  Options (data file "options"): futures market 2010 code class + month letter, options market 2016 code class + yyMM +
 *  C|P + strike; their rows add strikePrice, instrumentCode (6 call, 7 put), optionType (1, 2), yearMonth; commodityCode
 *  is the option class (also on the underlying stock). futuresSubMarket -> {submarket[{marketId,
 *  parentMarketId, name, tName}]} (the markets with a parent; a parent market id selects its sub-markets' symbols)
 *  cyvivioSelectionTitle     bsType                                  {con[{type, name, count}]} (the data file's strategies)
 *  cyvivioSelectionQuery     markets, gtCount (a strategy type, or   {list[{type, count, symbol[{market, code, maxrate, time,
 *                            all), gtPlane                           optimized}]}]}: the stocks each strategy picked today
 *
 * Push WebSocket on the same port (WebSocketContract / PushConnection; the app opens ws://host:port/push,
 * any path works):
 *   in   {"reqtype": "subscribe", "reqid", "symbol": [{market, code, pushtype, language}]} replaces every
 *        subscription of the connection; pushtype bits: 1 quote, 2 tick, 4 broker (none: A-shares)
 *   out  the answer {status 0, msg, reqid, servertime, reqtype subscribe}; then, checked every second,
 *        {"pushtype": "quote", "servertime", "data": {"symbol": [the Symbol fields that changed, with market,
 *        code and time]}} (the first push after subscribing holds every field),
 *        {"pushtype": "tick", "servertime", "data": {"tick": [TickPush {marketId, code, time (UTC), millisecond,
 *        flag, price, volume, amount, type}]}} for new trades, and every five seconds
 *        {"pushtype": "servertime", "servertime": "yyyy-M-d H:m:s"}.
 *   Any other request sent on the socket is answered as over HTTP.
 *
 * Reply rows (the app's beans in market.quotation.entity where they exist; Symbol: see Views.legacy):
 *  UpDownNum   (app bean) market, block, up, down, even; added: raise, fall, noChange, limitUp, limitDown, total
 *  Finance     (app bean) market, code, allCapital, circCapital, perIncome, perPureAsset, dividendps,
 *              yearYield, week52High, week52Low, reportDate; added: pe, pb, marketValue, circulationValue, listDate
 *  MarketInfo  (app bean) market, name, twName, timeZone (8), showVolumeUnit, openTime (the day change:
 *              the auction start, minutes of the day), callAuctionBegin, callAuctionEnd, holidays[yyyyMMdd],
 *              times[{open, close}] (sessions, minutes of the day); added: dec, tradeTimeId
 *  SymbolOCTime (app bean) tradeTimeId, times[{open, close}]
 *  DealStatistics (app bean) price, buyVolume, sellVolume, neutralVolume; added: volume, amount, count
 *  Block       (app bean) blockId, parentId (category 54000/53000/52000), type (1 industry, 2 concept,
 *              3 area), name, twName, symbolCount; added: market, code, price, lastClose, change,
 *              changePct, amount, volume, up, down, even, leaderMarket, leaderCode, leaderName, leaderChangePct
 *  SpreadTable (app bean) from, to, spread
 *  BSTitle     (app bean) type, id, name, twName, desc, klineCycleId, mainSkills, subSkills; added: count
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import standin.account.AccountSettings;
import standin.quote.Engine.Bar;
import standin.quote.Engine.Snap;
import standin.quote.QuoteData.Block;
import standin.quote.QuoteData.MarketDef;
import standin.quote.QuoteData.Strategy;
import standin.quote.QuoteData.Sym;
import standin.quote.QuoteData.Trade;
import standin.quote.QuoteData.TradeTime;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class LegacyQuoteServer {

    private static LegacyQuoteServer running;

    static final String[] NAME = {"reqtype", "req_type", "requestType", "request", "cmd", "command", "func", "function", "method",
            "api", "action", "service", "op", "interface", "name"};
    static final String[] STOCKS = {"stocks", "symbols", "list", "stockList", "symbolList", "array"};
    static final String[] MARKETS = {"markets", "marketIds", "marketList"};
    static final String[] BEGIN = {"begin", "pos", "start", "index", "beginIndex", "from"};
    static final String[] COUNT = {"count", "pageSize", "num", "size", "reqCount", "limit"};
    static final String[] SORT = {"sortFieldType", "sortField", "sort", "field", "sortType"};

    private final Engine engine = Engine.get();
    private final WsServer server;
    private final ScheduledExecutorService pusher;
    private final AtomicInteger connections = new AtomicInteger(1000);
    private static final String SUBS = "subscriptions";
    private int tickCount;
    /**
     * The market zone marketInfo announces (hours). Tick times go out in UTC: the app adds the zone
     * when it shows them (HKTickAdapter), as it does for K-line and strategy times.
     */
    static final int ZONE = 8;

    /** One push subscription: the stock, its push types (1 quote, 2 tick, 4 broker) and what was sent. */
    private static final class Sub {
        final Sym sym;
        final int types;
        JsonObject lastQuote;
        int lastTick = -1;

        Sub(Sym sym, int types) {
            this.sym = sym;
            this.types = types;
        }
    }

    private LegacyQuoteServer(String host, int port) throws IOException {
        server = new WsServer("http", host, port, new PushListener(), this::http);
        pusher = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "quote-push");
            t.setDaemon(true);
            return t;
        });
        pusher.scheduleWithFixedDelay(this::pushAll, 1, 1, TimeUnit.SECONDS);
    }

    public static synchronized LegacyQuoteServer start(String host, int port) throws IOException {
        stop();
        running = new LegacyQuoteServer(host, port);
        Log.log("http", "listening on http://" + host + ":" + running.port() + " (push: ws://" + host + ":" + running.port() + "/push)");
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.pusher.shutdownNow();
            running.server.stop();
            running = null;
        }
    }

    public int port() {
        return server.port();
    }

    private WsServer.HttpReply http(String method, String path, Map<String, String> headers, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String clean = (path.contains("?") ? path.substring(0, path.indexOf('?')) : path).replaceAll("^/+|/+$", "");
        String json = GatewayServer.GSON.toJson(request(text, clean));
        Log.log("http", method + " /" + clean + " " + GatewayServer.abbreviate(text) + " -> " + GatewayServer.abbreviate(json));
        return WsServer.HttpReply.json(200, json);
    }

    /** Answers one request (its text); path names it when the body does not. */
    private JsonObject request(String text, String path) {
        try {
            Params p = Params.parse(text.isEmpty() ? "{}" : text);
            if (requestName(p).isEmpty() && !path.isEmpty()) {
                p.source().addProperty("reqtype", path.substring(path.lastIndexOf('/') + 1));
                p = new Params(p.source());
            }
            return answer(p);
        } catch (RuntimeException e) {
            return envelope(500, String.valueOf(e), JsonNull.INSTANCE, 0);
        }
    }

    //<editor-fold desc="push WebSocket">
    /** The push WebSocket: any path (the app uses /push). */
    private final class PushListener implements WsServer.Listener {
        @Override
        public void onOpen(WsServer.Session session) {
            session.attributes.put(SUBS, new LinkedHashMap<String, Sub>());
        }

        @Override
        public void onClose(WsServer.Session session) {
            session.attributes.clear();
        }

        @Override
        public void onText(WsServer.Session session, String text) {
            Params p;
            try {
                p = Params.parse(text);
            } catch (RuntimeException e) {
                Log.log("push", "not JSON: " + GatewayServer.abbreviate(text));
                return;
            }
            JsonObject reply;
            if (requestName(p).equals("subscribe")) {
                Map<String, Sub> subs = subs(session);
                synchronized (subs) {
                    subs.clear();
                    for (JsonElement e : p.list("symbol", "symbols", "stocks")) {
                        if (!e.isJsonObject()) continue;
                        Params x = new Params(e.getAsJsonObject());
                        Sym s = engine.data().lookup(x.integer(-1, "market", "marketId"), x.str("", "code"));
                        if (s != null) subs.put(s.key(), new Sub(s, x.integer(s.isStock() ? 3 : 1, "pushtype", "pushType")));
                    }
                }
                reply = envelope(0, "", JsonNull.INSTANCE, p.integer(0, "reqid"));
                reply.addProperty("reqtype", "subscribe");
            } else {
                reply = request(text, "");
            }
            String json = GatewayServer.GSON.toJson(reply);
            Log.log("push", session + " " + GatewayServer.abbreviate(text) + " -> " + GatewayServer.abbreviate(json));
            session.send(json);
            pushSession(session);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Sub> subs(WsServer.Session session) {
        Object o = session.attributes.computeIfAbsent(SUBS, k -> new LinkedHashMap<String, Sub>());
        return (Map<String, Sub>) o;
    }

    private void pushAll() {
        try {
            tickCount++;
            for (WsServer.Session s : server.sessions()) {
                pushSession(s);
                if (tickCount % 5 == 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("pushtype", "servertime");
                    o.addProperty("servertime", engine.now().format(Engine.LOOSE));
                    s.send(GatewayServer.GSON.toJson(o));
                }
            }
        } catch (RuntimeException e) {
            Log.log("push", "push failed: " + e);
        }
    }

    /**
     * Pushes what changed since the last push: quote {pushtype quote, servertime, data {symbol [the
     * changed Symbol fields with market, code and time]}} (the first push holds every field), tick
     * {pushtype tick, servertime, data {tick [TickPush]}}.
     */
    private void pushSession(WsServer.Session session) {
        if (!session.isOpen()) return;
        Map<String, Sub> subs = subs(session);
        JsonArray quotes = new JsonArray();
        JsonArray ticks = new JsonArray();
        QuoteData d = engine.data();
        synchronized (subs) {
            for (Sub sub : subs.values()) {
                if ((sub.types & 1) != 0) {
                    JsonObject now = Views.legacy(engine, engine.snap(sub.sym));
                    JsonObject changed = new JsonObject();
                    for (Map.Entry<String, JsonElement> e : now.entrySet()) {
                        if (sub.lastQuote == null || !e.getValue().equals(sub.lastQuote.get(e.getKey()))) changed.add(e.getKey(), e.getValue());
                    }
                    changed.remove("time");
                    if (changed.size() > 0) {
                        changed.add("market", now.get("market"));
                        changed.add("code", now.get("code"));
                        changed.add("time", now.get("time"));
                        quotes.add(changed);
                    }
                    sub.lastQuote = now;
                }
                if ((sub.types & 2) != 0 && !sub.sym.isBlock()) {
                    List<Trade> visible = engine.ticks(sub.sym);
                    if (sub.lastTick < 0) {
                        sub.lastTick = visible.size();
                    } else {
                        for (Trade t : visible.subList(Math.min(sub.lastTick, visible.size()), visible.size())) {
                            JsonObject o = new JsonObject();
                            o.addProperty("marketId", sub.sym.market);
                            o.addProperty("code", sub.sym.code);
                            o.addProperty("time", d.day.atTime(t.time).minusHours(ZONE).format(Engine.LOOSE));
                            o.addProperty("millisecond", t.time.getNano() / 1_000_000);
                            o.addProperty("flag", t.flag);
                            Views.put(o, "price", t.price);
                            o.add("volume", Views.whole(t.volume));
                            Views.put(o, "amount", Engine.round(t.amount, 2));
                            o.addProperty("type", 0);
                            ticks.add(o);
                        }
                        sub.lastTick = visible.size();
                    }
                }
            }
        }
        String serverTime = engine.now().format(Engine.LOOSE);
        if (quotes.size() > 0) session.send(GatewayServer.GSON.toJson(push("quote", serverTime, one("symbol", quotes))));
        if (ticks.size() > 0) session.send(GatewayServer.GSON.toJson(push("tick", serverTime, one("tick", ticks))));
    }

    private static JsonObject push(String type, String serverTime, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("pushtype", type);
        o.addProperty("servertime", serverTime);
        o.add("data", data);
        return o;
    }
    //</editor-fold>

    private JsonObject envelope(int status, String msg, JsonElement data, int reqId) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.addProperty("reqid", reqId);
        o.addProperty("servertime", engine.now().format(Engine.LOOSE));
        o.add("data", data);
        return o;
    }

    /** The request name compared without case, "_", "-", a leading get and a trailing request. */
    static String requestName(Params p) {
        String n = "";
        for (String key : NAME) {
            JsonElement e = p.get(key);
            if (e != null && e.isJsonPrimitive()) {
                n = Params.norm(e.getAsString());
                break;
            }
        }
        if (n.startsWith("get")) n = n.substring(3);
        if (n.endsWith("request")) n = n.substring(0, n.length() - 7);
        return n;
    }

    private JsonObject answer(Params p) {
        int reqId = p.integer(0, "reqid", "req_id", "ReqID");
        String name = requestName(p);
        JsonElement data;
        switch (name) {
            case "symbolquotation": case "quotation": case "symboldetail": case "detail": case "symbolother":
                data = symbols(p, false); break;
            case "symbollist": case "symbolrankinglist": case "ranking": case "rankinglist":
                data = symbols(p, true); break;
            case "firststock": data = firstStocks(p); break;
            case "search": data = search(p); break;
            case "indexmarketupdown": case "indexupdown": data = one("res", upDown(p, false)); break;
            case "blockupdown": data = upDown(p, true); break;
            case "financedata": case "finance": data = finance(p); break;
            case "marketinfo": data = one("market", marketInfo(p)); break;
            case "tradetime": data = one("tradetime", tradeTimes(p)); break;
            case "trenddata": case "trend": data = trend(p); break;
            case "fivedaytrenddata": case "fivedaytrend": data = fiveDays(p); break;
            case "kline": case "klinedata": data = kline(p); break;
            case "tickdeal": case "tick": case "ticks": case "tickdata": data = ticks(p); break;
            case "dealstatistics": data = dealStats(p); break;
            case "brokerlist": data = brokers(p); break;
            case "blocklist": data = blocks(p); break;
            case "heartbeat": {
                JsonObject o = envelope(0, "", JsonNull.INSTANCE, reqId);
                int id = p.integer(0, "connectionId", "connectionid", "id");
                o.addProperty("connectionid", id > 0 ? id : connections.incrementAndGet());
                return o;
            }
            case "spreadtable": data = spreadTable(p); break;
            case "ahadr": {
                JsonObject o = new JsonObject();
                String kind = p.integer(0, "flag", "type") == 0 ? "AH" : "ADR";
                JsonArray rows = Views.row(Views.row("market1", "code1", "market2", "code2", "rate"));
                for (JsonArray pair : engine.data().pairs.getOrDefault(kind, new ArrayList<>())) {
                    String[] a = pair.get(0).getAsString().split("/");
                    String[] b = pair.get(1).getAsString().split("/");
                    rows.add(Views.row(Integer.parseInt(a[0]), a[1], Integer.parseInt(b[0]), b[1], pair.size() > 2 ? pair.get(2).getAsInt() : 1));
                }
                o.add(kind, rows);
                data = o;
                break;
            }
            case "optionsymbollist": data = one("symbol", rows(options(stock(p).key(), null, p.integer(0, "month", "yearMonth")))); break;
            case "optiongroupsymbollist": data = one("symbol", rows(options(null, p.str("", "code"), p.integer(0, "yearMonth", "month")))); break;
            case "optiongroup": {
                JsonArray groups = new JsonArray();
                for (QuoteData.OptionClass c : engine.data().optionClasses) {
                    JsonObject g = new JsonObject();
                    g.addProperty("market", engine.data().byKey.get(c.underlying).market);
                    g.addProperty("code", c.code);
                    g.addProperty("name", c.name);
                    g.addProperty("nameTw", c.twName);
                    groups.add(g);
                }
                data = groups;
                break;
            }
            case "relativewarrantoption": {
                // Options of the HK stocks with this code: all of them valid, the ones traded so far active.
                List<Sym> options = new ArrayList<>();
                for (Sym s : engine.data().symbols) {
                    Sym u = s.right == 0 ? null : engine.data().byKey.get(s.underlying);
                    if (u != null && u.code.equals(p.str("", "code")) && u.exchangeId() == 2) options.add(s);
                }
                JsonObject o = new JsonObject();
                for (String k : new String[]{"Turbine", "Ushikuma", "Option"}) {
                    JsonObject part = new JsonObject();
                    List<Sym> of = k.equals("Option") ? options : new ArrayList<>();
                    int active = 0;
                    for (Sym s : of) if (engine.snap(s).traded) active++;
                    part.addProperty(k + "VaildCount", of.size());
                    part.addProperty(k + "ActionCount", active);
                    part.add("symbol", new JsonArray());
                    o.add(k, part);
                }
                data = o;
                break;
            }
            case "relativesymbol": {
                // subType 1: the futures of the stocks; 2: the underlying stocks of futures.
                JsonArray links = new JsonArray();
                boolean ofStock = p.integer(1, "subType") == 1;
                for (Sym asked : stocks(p)) {
                    for (Sym s : engine.data().symbols) {
                        if (s.optionClass == null || s.right != 0) continue;
                        Sym link = ofStock && asked.key().equals(s.underlying) ? s
                                : !ofStock && asked == s ? engine.data().byKey.get(s.underlying) : null;
                        if (link != null) links.add(link(link));
                    }
                }
                data = one("linksymitem", links);
                break;
            }
            case "derivativesourcesymbol": {
                Sym s = stock(p);
                data = s.underlying == null ? new JsonObject() : link(engine.data().byKey.get(s.underlying));
                break;
            }
            case "futuressubmarket": {
                JsonArray subs = new JsonArray();
                for (QuoteData.MarketDef m : engine.data().markets.values()) {
                    if (m.parent == 0) continue;
                    JsonObject sub = new JsonObject();
                    sub.addProperty("marketId", m.id);
                    sub.addProperty("parentMarketId", m.parent);
                    sub.addProperty("name", m.name);
                    sub.addProperty("tName", m.twName);
                    subs.add(sub);
                }
                data = one("submarket", subs);
                break;
            }
            case "cyvivioselectiontitle": case "selectiontitle": data = one("con", selectionTitles()); break;
            case "cyvivioselectionquery": case "selectionquery": data = one("list", selections(p)); break;
            default:
                return envelope(404, "unknown request '" + p.str("", NAME) + "'", JsonNull.INSTANCE, reqId);
        }
        return envelope(0, "", data, reqId);
    }

    /** The options of an underlying (market/code) or of an option class, expiring in yearMonth. */
    private List<Sym> options(String underlying, String optionClass, int yearMonth) {
        List<Sym> out = new ArrayList<>();
        for (Sym s : engine.data().symbols) {
            if (s.right != 0 && s.yearMonth == yearMonth
                    && (underlying == null || underlying.equals(s.underlying)) && (optionClass == null || optionClass.equals(s.optionClass))) {
                out.add(s);
            }
        }
        return out;
    }

    /** A linked symbol (OtherStock): market, code, names. */
    private static JsonObject link(Sym s) {
        JsonObject o = new JsonObject();
        o.addProperty("market", s.market);
        o.addProperty("code", s.code);
        o.addProperty("name", s.name);
        o.addProperty("twName", s.twName);
        return o;
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    //<editor-fold desc="stocks">
    private Sym stock(Params p) {
        Params s = p.has("stock", "symbol") && p.get("stock", "symbol").isJsonObject() ? p.obj("stock", "symbol") : p;
        Sym sym = engine.data().lookup(s.integer(-1, "market", "marketId", "market_id", "mk"), s.str(null, "code", "stockCode"));
        if (sym == null) {
            List<Sym> list = stocks(p);
            if (!list.isEmpty()) return list.get(0);
            throw new IllegalArgumentException("no such stock: " + p);
        }
        return sym;
    }

    /**
     * The stocks a request names. An entry {market, code} is that stock; an entry without a code or
     * with idtype 1 or 3 selects: a block id in the market slot the block's stocks, a market id
     * every symbol of that market; an index or block code with idtype 1 or 3 its members.
     */
    private List<Sym> stocks(Params p) {
        QuoteData d = engine.data();
        List<Sym> out = new ArrayList<>();
        for (JsonElement e : p.list(STOCKS)) {
            if (!e.isJsonObject()) {
                for (Object[] mc : new Params(one("array", e)).stocks("array")) {
                    Sym s = d.lookup((Integer) mc[0], (String) mc[1]);
                    if (s != null && !out.contains(s)) out.add(s);
                }
                continue;
            }
            Params x = new Params(e.getAsJsonObject());
            int market = x.integer(-1, "market", "marketId", "market_id", "mk", "blockId");
            String code = x.str("", "code", "stockCode", "c");
            int idtype = x.integer(0, "idtype", "idType", "id_type");
            List<Sym> found = new ArrayList<>();
            Sym s = code.isEmpty() ? null : d.lookup(market, code);
            if (s != null && idtype != 0 && !d.members(s).isEmpty()) {
                found.addAll(d.members(s));
            } else if (s != null) {
                found.add(s);
            } else if (d.blocksById.containsKey(market)) {
                found.addAll(d.members(d.blocksById.get(market).sym));
            } else if (code.isEmpty() || idtype != 0) {
                found.addAll(engine.ofMarkets(new int[]{market}));
                // idtype 1: the market's whole listing, its boards included
                if (idtype == 1) for (Sym b : d.symbols) if (d.market(b.market).listing == market) found.add(b);
            }
            for (Sym f : found) if (!out.contains(f)) out.add(f);
        }
        return out;
    }

    private JsonArray rows(List<Sym> list) {
        JsonArray a = new JsonArray();
        for (Sym s : list) a.add(Views.legacy(engine, engine.snap(s)));
        return a;
    }

    /**
     * The row field a sort names: a field name of the rows, a gateway name, or a code: 1 changePct,
     * 2 change, 3 price, 4 volume, 5 amount, 6 tradeRate, 7 volumeRate, 8 amplitude, 9 marketValue,
     * 10 pe, 11 riseSpeed, 12 mainNet; 128 volume, 201 changePct, 202 amount, 203 mainNet,
     * 204 riseSpeed, 205 tradeRate, 206 price, 54 hold (open interest, Stocks.SORT_HOLD). Unknown codes sort by changePct.
     */
    static String sortName(String sort) {
        if (sort == null || sort.isEmpty()) return null;
        switch (sort) {
            case "1": case "201": case "price_rise_rate": return "changePct";
            case "2": case "price_rise": return "change";
            case "3": case "206": case "now": return "price";
            case "4": case "128": return "volume";
            case "5": case "202": return "amount";
            case "6": case "205": case "trade_rate": return "tradeRate";
            case "7": case "volume_rate": return "volumeRate";
            case "8": case "price_amplitude": return "amplitude";
            case "9": case "market_value": return "marketValue";
            case "10": case "pe_ttm": return "pe";
            case "11": case "204": return "riseSpeed";
            case "12": case "203": case "main_buy": return "mainNet";
            case "54": return "hold";
            default: return sort.matches("\\d+") ? "changePct" : sort;
        }
    }

    private JsonElement symbols(Params p, boolean list) {
        List<Sym> syms = stocks(p);
        if (syms.isEmpty() && p.has("code")) {
            Sym s = engine.data().lookup(p.integer(-1, "market", "marketId", "market_id"), p.str("", "code"));
            if (s != null) syms.add(s);
        }
        if (syms.isEmpty() && (list || p.has(MARKETS))) syms = engine.ofMarkets(p.ints(MARKETS));
        JsonObject o = new JsonObject();
        if (!list) {
            o.add("symbol", rows(syms));
            return o;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Sym s : syms) rows.add(Views.legacy(engine, engine.snap(s)));
        Views.sort(rows, sortName(p.str(null, SORT)), p.integer(1, "desc", "order", "isDesc") != 0);
        JsonArray a = new JsonArray();
        for (JsonObject r : Views.page(rows, p.integer(0, BEGIN), p.integer(0, COUNT))) a.add(r);
        o.add("symbol", a);
        o.addProperty("total", rows.size());
        return o;
    }

    /** The best riser of each selection entry (a market, a block), whatever the sort direction. */
    private JsonElement firstStocks(Params p) {
        QuoteData d = engine.data();
        List<List<Sym>> groups = new ArrayList<>();
        for (JsonElement e : p.list(STOCKS)) {
            JsonObject one = new JsonObject();
            one.add("stocks", Views.row(e));
            List<Sym> g = stocks(new Params(one));
            if (!g.isEmpty()) groups.add(g);
        }
        for (String id : p.strings("blocks", "blockIds", "blockId")) {
            try {
                Block b = d.blocksById.get((int) Double.parseDouble(id));
                if (b != null) groups.add(d.members(b.sym));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        if (groups.isEmpty()) groups.add(engine.ofMarkets(p.ints(MARKETS).length > 0 ? p.ints(MARKETS) : new int[]{1, 1001}));
        List<Sym> out = new ArrayList<>();
        for (List<Sym> g : groups) {
            Sym best = null;
            for (Sym s : g) {
                if (s.isStock() && (best == null || engine.snap(s).pct > engine.snap(best).pct)) best = s;
            }
            if (best != null) out.add(best);
        }
        return one("symbol", rows(out));
    }

    private JsonElement search(Params p) {
        String key = "";
        for (String k : new String[]{"code", "tradeCode", "name", "key", "keyword", "content"}) {
            key = p.str("", k).trim();
            if (!key.isEmpty()) break;
        }
        return one("symbol", rows(GatewayServer.search(engine, key, p.ints(MARKETS), new int[0], p.integer(100, COUNT))));
    }

    private JsonArray upDown(Params p, boolean blocks) {
        QuoteData d = engine.data();
        JsonArray a = new JsonArray();
        int[] ids = p.ints(MARKETS);
        if (ids.length == 0) ids = blocks ? d.blocks.stream().mapToInt(b -> b.id).toArray() : new int[]{0, 1000};
        for (int id : ids) {
            List<Sym> members = new ArrayList<>();
            Block b = d.blocksById.get(id);
            if (b != null) {
                members = d.members(b.sym);
            } else {
                MarketDef m = d.market(id);
                for (Sym s : d.symbols) {
                    if (s.isStock() && (s.market == id || ("index".equals(m.kind) && s.exchangeId() == m.exchangeId()))) members.add(s);
                }
            }
            int up = 0, down = 0, even = 0, lu = 0, ld = 0;
            for (Sym s : members) {
                Snap n = engine.snap(s);
                if (n.change > 0) up++;
                else if (n.change < 0) down++;
                else even++;
                if (n.traded && n.now >= n.riseLimit) lu++;
                if (n.traded && n.now <= n.fallLimit) ld++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("market", id);
            o.addProperty("block", id);
            o.addProperty("up", up);
            o.addProperty("down", down);
            o.addProperty("even", even);
            o.addProperty("raise", up);
            o.addProperty("fall", down);
            o.addProperty("noChange", even);
            o.addProperty("limitUp", lu);
            o.addProperty("limitDown", ld);
            o.addProperty("total", members.size());
            a.add(o);
        }
        return a;
    }

    private JsonObject financeRow(Sym s) {
        Snap n = engine.snap(s);
        JsonObject o = new JsonObject();
        o.addProperty("market", s.market);
        o.addProperty("code", s.code);
        Views.put(o, "allCapital", s.totalShares);
        Views.put(o, "circCapital", s.circShares);
        Views.put(o, "perIncome", s.eps);
        Views.put(o, "perPureAsset", s.bps);
        Views.put(o, "dividendps", Double.NaN);
        Views.put(o, "yearYield", Double.NaN);
        o.addProperty("reportDate", "");
        Views.put(o, "week52High", n.week52High);
        Views.put(o, "week52Low", n.week52Low);
        Views.put(o, "pe", n.pe);
        Views.put(o, "pb", n.pb);
        Views.put(o, "marketValue", n.marketValue);
        Views.put(o, "circulationValue", n.circValue);
        o.addProperty("listDate", s.listDate);
        return o;
    }

    private JsonElement finance(Params p) {
        List<Sym> list = stocks(p);
        if (list.isEmpty()) return financeRow(stock(p));
        JsonArray a = new JsonArray();
        for (Sym s : list) a.add(financeRow(s));
        return a;
    }
    //</editor-fold>

    //<editor-fold desc="markets and trade times">
    private static int minutes(LocalTime t) {
        return t.getHour() * 60 + t.getMinute();
    }

    /** The sessions as SymbolOCTime reads them: times[{open, close}], minutes of the day. */
    private static void putTimes(JsonObject o, TradeTime tt) {
        JsonArray times = new JsonArray();
        for (LocalTime[] s : tt.sessions) {
            JsonObject oc = new JsonObject();
            oc.addProperty("open", minutes(s[0]));
            oc.addProperty("close", minutes(s[1]));
            times.add(oc);
        }
        o.add("times", times);
    }

    private JsonArray marketInfo(Params p) {
        QuoteData d = engine.data();
        int[] ids = p.ints(MARKETS);
        if (ids.length == 0 && p.has("market")) ids = new int[]{p.integer(0, "market")};
        if (ids.length == 0) ids = d.markets.keySet().stream().mapToInt(Integer::intValue).toArray();
        JsonArray a = new JsonArray();
        for (int id : ids) {
            MarketDef m = d.market(id);
            JsonObject o = new JsonObject();
            TradeTime tt = d.tradeTime(m.tradeTimeId);
            o.addProperty("market", m.id);
            o.addProperty("name", m.name);
            o.addProperty("twName", m.twName);
            o.addProperty("dec", m.dec);
            o.addProperty("timeZone", ZONE);
            o.addProperty("showVolumeUnit", m.volumeUnit);
            o.addProperty("tradeTimeId", m.tradeTimeId);
            o.addProperty("openTime", minutes(tt.auction));
            o.addProperty("callAuctionBegin", minutes(tt.auction));
            o.addProperty("callAuctionEnd", minutes(tt.auctionEnd));
            JsonArray holidays = new JsonArray();
            for (String h : tt.holidays) holidays.add(h);
            o.add("holidays", holidays);
            putTimes(o, tt);
            a.add(o);
        }
        return a;
    }

    private JsonArray tradeTimes(Params p) {
        QuoteData d = engine.data();
        int[] ids = p.ints("ids", "tradeTimeIds", "tradeTimeId", "id");
        if (ids.length == 0) ids = d.tradeTimes.keySet().stream().mapToInt(Integer::intValue).toArray();
        JsonArray a = new JsonArray();
        for (int id : ids) {
            TradeTime tt = d.tradeTimes.get(id);
            JsonObject entry = new JsonObject();
            entry.addProperty("id", id);
            JsonArray time = new JsonArray();
            if (tt != null) {
                JsonObject oc = new JsonObject();
                oc.addProperty("tradeTimeId", id);
                putTimes(oc, tt);
                time.add(oc);
            }
            entry.add("time", time);
            a.add(entry);
        }
        return a;
    }
    //</editor-fold>

    //<editor-fold desc="minute lines, K-lines, ticks">
    private JsonObject trendDay(Sym s, LocalDate day, double prevClose, List<Bar> mins, boolean latestFirst) {
        JsonObject o = new JsonObject();
        o.addProperty("market", s.market);
        o.addProperty("code", s.code);
        Views.put(o, "prevclose", prevClose);
        Views.put(o, "prevsettle", prevClose);
        o.addProperty("day", day.format(Engine.DAY));
        JsonArray rows = new JsonArray();
        rows.add(Views.row("time", "now", "avg", "volume", "amount", "hold"));
        List<JsonArray> lines = new ArrayList<>();
        for (Bar b : mins) {
            lines.add(Views.row(minutes(b.time.toLocalTime()), b.close, Engine.round(b.avg, 4), Views.whole(b.volume),
                    Engine.round(b.amount, 2), 0));
        }
        if (latestFirst) java.util.Collections.reverse(lines);
        for (JsonArray l : lines) rows.add(l);
        o.add("trend", rows);
        return o;
    }

    private JsonElement trend(Params p) {
        Sym s = stock(p);
        QuoteData d = engine.data();
        LocalDate day = GatewayServer.parseDay(p.str(null, "day", "dayLimit", "tradeDay", "date"));
        JsonObject o;
        if (day == null || !day.isBefore(d.day)) {
            o = trendDay(s, d.day, s.prevClose, engine.minutes(s), false);
        } else {
            Bar found = null;
            for (Bar b : engine.history(s)) if (!b.day.isAfter(day)) found = b;
            if (found == null) return trendDay(s, day, s.prevClose, new ArrayList<>(), false);
            o = trendDay(s, found.day, found.prevClose, engine.pastMinutes(s, found), false);
        }
        // pos and pageSize are the first and last minute of the day wanted.
        int from = p.integer(0, "pos", "begin", "start");
        int to = p.integer(0, "pageSize", "end");
        if (from > 0 || (to > 0 && to < 1440)) {
            JsonArray all = o.getAsJsonArray("trend");
            JsonArray cut = new JsonArray();
            cut.add(all.get(0));
            for (int i = 1; i < all.size(); i++) {
                int minute = all.get(i).getAsJsonArray().get(0).getAsInt();
                if (minute >= from && (to <= 0 || to >= 1440 || minute <= to)) cut.add(all.get(i));
            }
            o.add("trend", cut);
        }
        return o;
    }

    private JsonElement fiveDays(Params p) {
        Sym s = stock(p);
        int days = Math.max(1, p.integer(5, "days", "dayCount", "count"));
        LocalDate last = GatewayServer.parseDay(p.str(null, "dayLimit", "day", "tradeDay"));
        QuoteData d = engine.data();
        JsonArray a = new JsonArray();
        if (last == null || !last.isBefore(d.day)) a.add(trendDay(s, d.day, s.prevClose, engine.minutes(s), true));
        List<Bar> hist = engine.history(s);
        for (int i = hist.size() - 1; i >= 0 && a.size() < days; i--) {
            Bar b = hist.get(i);
            if (last != null && b.day.isAfter(last)) continue;
            a.add(trendDay(s, b.day, b.prevClose, engine.pastMinutes(s, b), true));
        }
        return a;
    }

    /**
     * K-line type codes (RequestUtils.getKlineRequest): 1, 3, 5, 15, 30, 60, 120 minutes; 10 day,
     * 11 week, 20 month, 21 quarter, 22 year (12, 13, 14 month, quarter, year as well); or a period name.
     */
    static String period(String type) {
        switch (type == null ? "10" : type.trim()) {
            case "1": return "min1";
            case "3": return "min3";
            case "5": return "min5";
            case "15": return "min15";
            case "30": return "min30";
            case "60": return "min60";
            case "120": return "min120";
            case "10": case "0": return "day";
            case "11": return "week";
            case "12": case "20": return "month";
            case "13": case "21": return "quarter";
            case "14": case "22": return "year";
            default: return type;
        }
    }

    private JsonElement kline(Params p) {
        Sym s = stock(p);
        String period = period(p.str("10", "klineType", "type", "period", "kType"));
        List<Bar> bars = engine.klines(s, period);
        int count = p.integer(200, COUNT);
        java.time.LocalDateTime end = GatewayServer.parseTime(p.str(null, "end", "time", "endTime", "day"), true);
        int last = bars.size();
        boolean daily = Engine.periodMinutes(period) == 0;
        if (end != null) {
            // a day (week, month) bar counts by its day: today's bar is in before the close
            last = 0;
            while (last < bars.size() && !(daily ? bars.get(last).day.isAfter(end.toLocalDate()) : bars.get(last).time.isAfter(end))) last++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("market", s.market);
        o.addProperty("code", s.code);
        o.addProperty("dec", engine.data().market(s.market).dec);
        o.addProperty("klinetype", p.str("10", "klineType", "type", "period", "kType"));
        o.addProperty("weight", p.integer(0, "weight"));
        JsonArray rows = new JsonArray();
        rows.add(Views.row("time", "open", "high", "low", "close", "volume", "amount"));
        for (Bar b : bars.subList(Math.max(0, last - count), last)) {
            rows.add(Views.row((daily ? b.day.atStartOfDay() : b.time).format(Engine.DATETIME), b.open, b.high, b.low, b.close,
                    Views.whole(b.volume), Engine.round(b.amount, 2)));
        }
        o.add("kline", rows);
        return o;
    }

    /** 0: now; with HHmmss (timeType 12) or a value of 1440 and more: HHmmss; else minutes of the day. */
    static LocalTime timeValue(long v, boolean hhmmss, LocalTime now) {
        if (v <= 0) return now;
        if (!hhmmss && v < 1440) return LocalTime.of((int) (v / 60), (int) (v % 60));
        return LocalTime.of((int) (v / 10000) % 24, (int) (v / 100 % 100) % 60, (int) (v % 100) % 60);
    }

    private JsonElement ticks(Params p) {
        Sym s = stock(p);
        QuoteData d = engine.data();
        int timeType = p.integer(2, "timeType", "type");
        long value = p.lng(0, "timeValue1", "timeValue", "time");
        LocalTime at = timeType == 12 && value > 0 ? LocalTime.ofSecondOfDay(value % 86400).plusHours(ZONE) : timeValue(value, false, engine.time());
        int count = p.integer(50, "timeValue2", "count", "num");
        List<Trade> all = engine.ticks(s);
        int last = 0;
        while (last < all.size() && (timeType == 12 ? all.get(last).time.isBefore(at) : !all.get(last).time.isAfter(at))) last++;
        JsonObject o = new JsonObject();
        o.addProperty("market", s.market);
        o.addProperty("code", s.code);
        o.addProperty("day", d.day.format(Engine.DAY));
        JsonArray rows = new JsonArray();
        rows.add(Views.row("time", "ms", "flag", "price", "volume", "amount", "type"));
        for (Trade t : all.subList(Math.max(0, last - count), last)) {
            rows.add(Views.row(d.day.atTime(t.time).minusHours(ZONE).format(Engine.LOOSE), t.time.getNano() / 1_000_000, t.flag, t.price,
                    Views.whole(t.volume), Engine.round(t.amount, 2), 0));
        }
        o.add("tick", rows);
        return o;
    }

    private JsonElement dealStats(Params p) {
        Sym s = stock(p);
        // timeValue1 and timeValue2 are the first and last minute (0: the whole day).
        int from = p.integer(0, "timeValue1");
        int to = p.integer(0, "timeValue2");
        List<Trade> trades = new ArrayList<>();
        for (Trade t : engine.ticks(s)) {
            int m = minutes(t.time);
            if ((from <= 0 || m >= from) && (to <= 0 || to >= 1440 || m <= to)) trades.add(t);
        }
        JsonArray a = new JsonArray();
        for (double[] v : GatewayServer.dealsByPrice(trades)) {
            JsonObject o = new JsonObject();
            Views.put(o, "price", v[0]);
            o.add("volume", Views.whole(v[1]));
            o.add("buyVolume", Views.whole(v[2]));
            o.add("sellVolume", Views.whole(v[3]));
            o.addProperty("neutralVolume", 0);
            Views.put(o, "amount", Engine.round(v[4], 2));
            o.addProperty("count", (int) v[5]);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("market", s.market);
        o.addProperty("code", s.code);
        o.add("dealcount", a);
        return o;
    }

    private JsonElement brokers(Params p) {
        Sym s = stock(p);
        JsonObject o = new JsonObject();
        o.addProperty("market", s.market);
        o.addProperty("code", s.code);
        o.addProperty("buyCount", 0);
        o.addProperty("sellCount", 0);
        o.add("buy", new JsonArray());
        o.add("sell", new JsonArray());
        return o;
    }

    private JsonElement blocks(Params p) {
        QuoteData d = engine.data();
        int id = p.integer(0, "blockId", "blockID", "id", "category");
        List<JsonObject> rows = new ArrayList<>();
        for (Block b : d.blocks) {
            // 77 is the category of the index blocks the app looks its index blocks up in; it lists all.
            if (id != 0 && id != 77 && b.category != id && b.id != id) continue;
            Snap n = engine.snap(b.sym);
            JsonObject o = new JsonObject();
            o.addProperty("blockId", b.id);
            o.addProperty("parentId", b.category);
            o.addProperty("type", b.category == 54000 ? 1 : b.category == 53000 ? 2 : 3);
            o.addProperty("name", b.name);
            o.addProperty("twName", b.twName);
            o.addProperty("symbolCount", b.stockKeys.size());
            o.addProperty("market", b.market);
            o.addProperty("code", b.code);
            Views.put(o, "price", n.now);
            Views.put(o, "lastClose", n.prevClose);
            Views.put(o, "change", n.change);
            Views.put(o, "changePct", n.pct);
            Views.put(o, "amount", n.amount);
            o.add("volume", Views.whole(n.volume));
            o.addProperty("up", n.up);
            o.addProperty("down", n.down);
            o.addProperty("even", n.even);
            Sym lead = null;
            for (Sym m : d.members(b.sym)) if (lead == null || engine.snap(m).pct > engine.snap(lead).pct) lead = m;
            if (lead != null) {
                o.addProperty("leaderMarket", lead.market);
                o.addProperty("leaderCode", lead.code);
                o.addProperty("leaderName", lead.name);
                Views.put(o, "leaderChangePct", engine.snap(lead).pct);
            }
            rows.add(o);
        }
        Views.sort(rows, sortName(p.str("changePct", SORT)), p.bool(true, "desc", "order"));
        JsonArray a = new JsonArray();
        for (JsonObject r : Views.page(rows, p.integer(0, BEGIN), p.integer(0, COUNT))) a.add(r);
        JsonObject o = new JsonObject();
        o.add("block", a);
        o.addProperty("total", rows.size());
        return o;
    }

    private JsonElement spreadTable(Params p) {
        int market = p.integer(1, "market", "marketId");
        JsonObject o = new JsonObject();
        o.addProperty("market", market);
        JsonObject row = new JsonObject();
        row.addProperty("from", 0);
        row.addProperty("to", 99999999);
        row.addProperty("spread", Math.pow(10, -engine.data().market(market).dec));
        JsonArray a = new JsonArray();
        a.add(row);
        o.add("spreadtabledata", a);
        return o;
    }
    //</editor-fold>

    //<editor-fold desc="selections">
    private JsonArray selectionTitles() {
        JsonArray a = new JsonArray();
        for (Strategy st : engine.data().strategies) {
            int count = 0;
            for (Sym s : engine.data().symbols) if (s.isAShare() && engine.strategyHit(st, s) != null) count++;
            JsonObject o = new JsonObject();
            o.addProperty("type", st.type);
            o.addProperty("id", st.type);
            o.addProperty("name", st.name);
            o.addProperty("twName", st.name);
            o.addProperty("desc", st.rule + " " + st.value);
            o.addProperty("klineCycleId", 0);
            o.add("mainSkills", new JsonArray());
            o.add("subSkills", new JsonArray());
            o.addProperty("count", count);
            a.add(o);
        }
        return a;
    }

    private JsonArray selections(Params p) {
        QuoteData d = engine.data();
        int[] markets = p.ints(MARKETS);
        JsonArray a = new JsonArray();
        long wanted = p.lng(0, "gtCount", "type", "bsType");
        boolean known = d.strategies.stream().anyMatch(x -> x.type == wanted);
        for (Strategy st : d.strategies) {
            if (known && st.type != wanted) continue;
            JsonArray syms = new JsonArray();
            for (Sym s : d.symbols) {
                if (!s.isAShare()) continue;
                if (markets.length > 0 && java.util.Arrays.stream(markets).noneMatch(m -> m == s.market)) continue;
                Trade hit = engine.strategyHit(st, s);
                if (hit == null) continue;
                double max = hit.price;
                for (Trade t : engine.ticks(s)) if (!t.time.isBefore(hit.time)) max = Math.max(max, t.price);
                JsonObject o = new JsonObject();
                o.addProperty("market", s.market);
                o.addProperty("code", s.code);
                Views.put(o, "maxrate", Engine.round((max / hit.price - 1) * 100, 2));
                o.addProperty("time", d.day.atTime(hit.time).toEpochSecond(ZoneOffset.ofHours(8)));
                o.addProperty("optimized", max > hit.price ? 1 : 0);
                syms.add(o);
            }
            JsonObject g = new JsonObject();
            g.addProperty("type", st.type);
            g.addProperty("count", syms.size());
            g.add("symbol", syms);
            a.add(g);
        }
        return a;
    }
    //</editor-fold>

    /** Usage: LegacyQuoteServer [port]; host and port default to standin.host and standin.quote.port. */
    public static void main(String[] args) throws IOException {
        AccountSettings s = AccountSettings.fromSystemProperties();
        start(s.host, args.length > 0 ? Integer.parseInt(args[0]) : s.quotePort);
    }

    static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
