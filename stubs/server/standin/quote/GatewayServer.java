// Stand-in for the app's market-data servers (not the real service): the quote gateway, WebSocket
// (channel B, the QuoteClient's frames) and HTTP plug-in calls (channel D) on one port.
package standin.quote;

/*
 * WebSocket frames (dz.app.quote.DZRequest / DZResponse):
 *   request {"mf", "sf", "req_id", "body"}; reply {"mf", "sf", "req_id", "code" (0 ok), "message", "body"}.
 * Any path and query are accepted (the app's address is ws://host:port, a token may follow).
 *
 *  mf/sf   request (app class)                body of the request                        body of the reply
 *  10/1    connection (DZConnectionReq)       {}                                         {} ; then mf 10/sf 3 {} code 0 (permission granted:
 *                                                                                        market data is not a licence, see SubscribeUtils)
 *  10/2    server time (DZServerTimeReq)      {}                                         {time: yyyy-MM-dd HH:mm:ss}
 *  11/1    subscribe (DZSubscribePushReq)     {type set|add|remove, items[{market_id,     {} ; then pushes mf 11/sf 2 (below)
 *                                             code, types[quote, tick, bq, ...]}]}
 *  20/1    markets (DZMarketInfoReq)          {fields, exchanges[], markets[]}           {markets[DZMarketInfo]}
 *  20/2    trade times (DZTradeTimeReq)       {markets[], trade_time_id}                 {trade_times[{market_id, trade_time_id, time_zone,
 *                                                                                        dataList[{day yyyyMMdd, sections[{open, close}]}]}]}
 *  20/3    trade days (DZTradeDayReq)         {market_id, begin_day, end_day}            {days[yyyyMMdd]}
 *  20/4    brokers (DZBrokerInfoReq)          {}                                         {brokers[{bid, name, short_name, tr_name, en_name}]}
 *  30/1    minute lines (DZQuoteTrendReq)     {fields, market_id, code, last_day,         {market_id, code, prev_close, prev_settle, prev_refer_price,
 *                                             day_count}                                  time, dataList[{day, prev_close, dataList[minute]}]} oldest day first
 *  30/2    US minute line (DZQuoteUSTrendReq) {fields, market_id, code, range}           as 30/1, today only
 *  31/1    K-lines (DZQuoteKlineReq)          {fields, market_id, code, period, weight,   {market_id, code, klines[{time yyyyMMdd HH:mm:ss, open, high,
 *                                             combine, range{begin,end}|{time,count,after}} low, close, volume, amount, trade_day, avg, hold, trade_rate,
 *                                                                                        circ_capital}]}; weight is ignored (the data has no dividends)
 *  32/1    ticks (DZQuoteTickReq)             {fields, market_id, code, tick_type, range}  {market_id, code, tick_type, dataList[{time yyyy-MM-dd
 *                                             range {begin,end} | {time,count,after} |     HH:mm:ss.SSS, flag, price, volume, amount, hold, index,
 *                                             {mode loop_prev|loop_next, index, count}     trade_day, trade_type}]}
 *  33/1    deal statistics (DZDealStatsReq)   {market_id, code}                          {market_id, code, trade_day, dataList[{price, volume, buy_volume,
 *                                                                                        sell_volume, amount, count}]}
 *  34/1    broker queues (DZBrokerQueueReq)   {symbols[]}                                {queues[{market_id, code, time, buy_list[], sell_list[]}]} (empty:
 *                                                                                        A-shares have none)
 *  40/1-4  A+H, A/H/ADR, stock of a           ...                                        {list[]}, {a[self], h[], adr[]}, {symbols[]}, {quotes[]} (the data
 *          derivative, warrants                                                          has no H shares, ADRs or warrants)
 *  50/1    search (DZSearchReq)               {content, markets[], excluded_blocks[],     {symbols[DZSymbolEx]}: code prefix, name part or initials
 *                                             limit, category}
 *  104/1   sort service (DZIndexReq,          {fields[], sort_field, desc, begin, count,  {total, quotes[{field: value}]}: the selection (markets, the
 *          DZSortServiceReq)                  markets[] | blocks[] | symbols[{eid, c}] |   stocks of blocks, the listed stocks, the members of an index or
 *                                             indexs[{eid, c}]}                            block) sorted by sort_field and paged; fields as Views.gateway
 *  100/0   plug-in (PluginRequest)            {ReqType, ReqID, ...}                       Plugins: code = Status, message = Msg, body = the object or
 *                                                                                        {array: [...]}, with ReqType and ReqID
 *
 * Pushes (mf 11/sf 2, req_id null), checked every second for each subscription:
 *   quotes[{market_id, code, time, quote_push_id, ...every snapshot field that changed}] (the first
 *   push after subscribing holds every field), ticks[{market_id, code, tick_type 0, dataList[new ticks]}].
 *
 * HTTP (QuoteGatewayApi, POST / with a plug-in body {ReqType, ReqID, ...}): the plug-in answer as
 * QuotePluginResult {code, msg, reqId, data}. Any other path or a body without ReqType: code 404.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.account.AccountSettings;
import standin.quote.Engine.Bar;
import standin.quote.Engine.Snap;
import standin.quote.QuoteData.Block;
import standin.quote.QuoteData.MarketDef;
import standin.quote.QuoteData.Seat;
import standin.quote.QuoteData.Sym;
import standin.quote.QuoteData.Trade;
import standin.quote.QuoteData.TradeTime;
import standin.quote.WsServer.HttpReply;
import standin.quote.WsServer.Session;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class GatewayServer implements WsServer.Listener {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String SUBS = "subscriptions";

    private static GatewayServer running;

    private final Engine engine;
    private final Plugins plugins;
    private final WsServer server;
    private final ScheduledExecutorService pusher;
    private final AtomicLong pushIds = new AtomicLong();

    /** One subscription of a session: the types and what was pushed last. */
    private static final class Sub {
        final Sym sym;
        final Set<String> types = new LinkedHashSet<>();
        JsonObject lastQuote;
        int lastTick = -1;

        Sub(Sym sym) {
            this.sym = sym;
        }
    }

    private GatewayServer(String host, int port) throws IOException {
        engine = Engine.get();
        plugins = new Plugins(engine);
        server = new WsServer("gateway", host, port, this, this::http);
        pusher = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "gateway-push");
            t.setDaemon(true);
            return t;
        });
        pusher.scheduleWithFixedDelay(this::pushAll, 1, 1, TimeUnit.SECONDS);
    }

    public static synchronized GatewayServer start(String host, int port) throws IOException {
        stop();
        running = new GatewayServer(host, port);
        Log.log("gateway", "listening on ws://" + host + ":" + running.port() + " and http://" + host + ":" + running.port());
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.pusher.shutdownNow();
            running.server.stop();
            running = null;
        }
    }

    public static synchronized GatewayServer get() {
        return running;
    }

    public int port() {
        return server.port();
    }

    //<editor-fold desc="WebSocket">
    @Override
    public void onOpen(Session session) {
        session.attributes.put(SUBS, new LinkedHashMap<String, Sub>());
    }

    @Override
    public void onClose(Session session) {
        session.attributes.clear();
    }

    @Override
    public void onText(Session session, String text) {
        JsonObject frame;
        try {
            frame = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            Log.log("gateway", "not a JSON frame: " + abbreviate(text));
            return;
        }
        int mf = frame.has("mf") ? frame.get("mf").getAsInt() : 0;
        int sf = frame.has("sf") ? frame.get("sf").getAsInt() : 0;
        JsonElement reqId = frame.has("req_id") ? frame.get("req_id") : JsonNull.INSTANCE;
        JsonObject body = frame.has("body") && frame.get("body").isJsonObject() ? frame.getAsJsonObject("body") : new JsonObject();
        if (frame.has("body") && frame.get("body").isJsonArray()) body.add("array", frame.get("body"));
        Params p = new Params(body);
        JsonObject reply;
        int code = 0;
        String message = "";
        JsonObject out;
        try {
            switch (mf * 1000 + sf) {
                case 10001: out = new JsonObject(); break;
                case 10002: out = serverTime(); break;
                case 11001: out = subscribe(session, p); break;
                case 20001: out = marketInfo(p); break;
                case 20002: out = tradeTimes(p); break;
                case 20003: out = tradeDays(p); break;
                case 20004: out = brokers(); break;
                case 30001: out = trend(p, Math.max(1, p.integer(1, "day_count"))); break;
                case 30002: out = trend(p, 1); break;
                case 31001: out = klines(p); break;
                case 32001: out = ticks(p); break;
                case 33001: out = dealStats(p); break;
                case 34001: out = brokerQueues(p); break;
                case 40001: out = one("list", new JsonArray()); break;
                case 40002: out = ahAdr(p); break;
                case 40003: out = one("symbols", new JsonArray()); break;
                case 40004: out = one("quotes", new JsonArray()); break;
                case 50001: out = search(p); break;
                case 104001: out = sortService(p); break;
                case 100000: {
                    Plugins.Result r = plugins.handle(p, "gateway");
                    code = r.status;
                    message = r.msg;
                    out = r.toGatewayBody();
                    break;
                }
                default:
                    code = 404;
                    message = "unknown function " + mf + "/" + sf;
                    out = new JsonObject();
            }
        } catch (RuntimeException e) {
            code = 500;
            message = String.valueOf(e);
            out = new JsonObject();
            Log.log("gateway", "error on " + mf + "/" + sf + " " + abbreviate(body.toString()) + ": " + e);
        }
        reply = frame(mf, sf, reqId, code, message, out);
        String json = GSON.toJson(reply);
        Log.log("gateway", session + " " + mf + "/" + sf + " " + abbreviate(body.toString()) + " -> " + abbreviate(json));
        session.send(json);
        if (mf == 10 && sf == 1) {
            session.send(GSON.toJson(frame(10, 3, JsonNull.INSTANCE, 0, "ok", new JsonObject())));
        }
        if (mf == 11 && sf == 1) {
            pushSession(session);
        }
    }

    private static JsonObject frame(int mf, int sf, JsonElement reqId, int code, String message, JsonObject body) {
        JsonObject o = new JsonObject();
        o.addProperty("mf", mf);
        o.addProperty("sf", sf);
        o.add("req_id", reqId);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("body", body);
        return o;
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }
    //</editor-fold>

    //<editor-fold desc="subscriptions and pushes">
    @SuppressWarnings("unchecked")
    private static Map<String, Sub> subs(Session session) {
        Object o = session.attributes.get(SUBS);
        if (o == null) {
            o = new LinkedHashMap<String, Sub>();
            session.attributes.put(SUBS, o);
        }
        return (Map<String, Sub>) o;
    }

    private JsonObject subscribe(Session session, Params p) {
        String type = p.str("set", "type").toLowerCase(Locale.ROOT);
        Map<String, Sub> subs = subs(session);
        synchronized (subs) {
            if (type.equals("set")) subs.clear();
            for (JsonElement e : p.list("items")) {
                if (!e.isJsonObject()) continue;
                Params item = new Params(e.getAsJsonObject());
                Sym s = engine.data().lookup(item.integer(-1, "market_id", "market"), item.str("", "code"));
                if (s == null) continue;
                List<String> types = item.strings("types");
                if (type.equals("remove")) {
                    Sub sub = subs.get(s.key());
                    if (sub != null) {
                        sub.types.removeAll(types);
                        if (sub.types.isEmpty() || types.isEmpty()) subs.remove(s.key());
                    }
                } else {
                    Sub sub = subs.computeIfAbsent(s.key(), k -> new Sub(s));
                    sub.types.addAll(types.isEmpty() ? List.of("quote") : types);
                }
            }
        }
        return new JsonObject();
    }

    private void pushAll() {
        try {
            for (Session s : server.sessions()) pushSession(s);
        } catch (RuntimeException e) {
            Log.log("gateway", "push failed: " + e);
        }
    }

    /** Pushes what changed for every subscription of the session. */
    private void pushSession(Session session) {
        if (!session.isOpen()) return;
        Map<String, Sub> subs = subs(session);
        JsonArray quotes = new JsonArray();
        JsonArray ticks = new JsonArray();
        synchronized (subs) {
            for (Sub sub : subs.values()) {
                if (sub.types.contains("quote")) {
                    JsonObject now = Views.gateway(engine, engine.snap(sub.sym));
                    JsonObject changed = new JsonObject();
                    for (Map.Entry<String, JsonElement> e : now.entrySet()) {
                        if (sub.lastQuote == null || !e.getValue().equals(sub.lastQuote.get(e.getKey()))) {
                            changed.add(e.getKey(), e.getValue());
                        }
                    }
                    changed.remove("time");
                    if (changed.size() > 0) {
                        changed.add("market_id", now.get("market_id"));
                        changed.add("code", now.get("code"));
                        changed.add("time", now.get("time"));
                        changed.addProperty("quote_push_id", pushIds.incrementAndGet());
                        quotes.add(changed);
                    }
                    sub.lastQuote = now;
                }
                if (sub.types.contains("tick") && !sub.sym.isBlock()) {
                    List<Trade> visible = engine.ticks(sub.sym);
                    if (sub.lastTick < 0) {
                        sub.lastTick = visible.size();
                    } else if (visible.size() > sub.lastTick) {
                        JsonObject t = new JsonObject();
                        t.addProperty("market_id", sub.sym.market);
                        t.addProperty("code", sub.sym.code);
                        t.addProperty("tick_type", 0);
                        JsonArray list = new JsonArray();
                        for (Trade tr : visible.subList(sub.lastTick, visible.size())) list.add(tickItem(tr));
                        t.add("dataList", list);
                        ticks.add(t);
                        sub.lastTick = visible.size();
                    }
                }
            }
        }
        if (quotes.size() == 0 && ticks.size() == 0) return;
        JsonObject body = new JsonObject();
        if (quotes.size() > 0) body.add("quotes", quotes);
        if (ticks.size() > 0) body.add("ticks", ticks);
        session.send(GSON.toJson(frame(11, 2, JsonNull.INSTANCE, 0, "", body)));
    }
    //</editor-fold>

    //<editor-fold desc="requests">
    private JsonObject serverTime() {
        return one("time", new com.google.gson.JsonPrimitive(engine.now().format(Engine.DATETIME)));
    }

    private JsonObject marketInfo(Params p) {
        QuoteData d = engine.data();
        int[] exchanges = p.ints("exchanges");
        int[] markets = p.ints("markets");
        JsonArray list = new JsonArray();
        for (MarketDef m : d.markets.values()) {
            boolean wanted = exchanges.length == 0 && markets.length == 0;
            for (int e : exchanges) wanted |= m.exchangeId() == e;
            for (int x : markets) wanted |= m.id == x;
            if (!wanted) continue;
            JsonObject o = new JsonObject();
            o.addProperty("exchange_id", m.exchangeId());
            o.addProperty("market_id", m.id);
            o.addProperty("sym_type", "index".equals(m.kind) ? 2 : "block".equals(m.kind) ? 11 : 1);
            o.addProperty("show_volume_unit", m.volumeUnit);
            o.addProperty("market_name", m.name);
            o.addProperty("use_settle", false);
            o.addProperty("trade_time_id", m.tradeTimeId);
            list.add(o);
        }
        return one("markets", list);
    }

    /** A trade time's sessions on a day, as DZTradeTime.DZTradeDay. */
    static JsonObject tradeDay(TradeTime tt, LocalDate day) {
        JsonObject o = new JsonObject();
        o.addProperty("day", day.format(Engine.DAY8));
        JsonArray sections = new JsonArray();
        for (LocalTime[] s : tt.sessions) {
            JsonObject sec = new JsonObject();
            sec.addProperty("open", day.atTime(s[0]).format(Engine.DATETIME));
            sec.addProperty("close", day.atTime(s[1]).format(Engine.DATETIME));
            sections.add(sec);
        }
        o.add("sections", sections);
        return o;
    }

    private JsonObject tradeTimes(Params p) {
        QuoteData d = engine.data();
        int[] markets = p.ints("markets");
        int id = p.integer(0, "trade_time_id");
        List<LocalDate> prev = QuoteData.tradeDaysBefore(d.day, 1);
        JsonArray list = new JsonArray();
        List<Integer> ids = new ArrayList<>();
        for (int m : markets) ids.add(m);
        if (ids.isEmpty()) ids.addAll(d.markets.keySet());
        for (int m : ids) {
            MarketDef md = d.market(m);
            if (id > 0 && md.tradeTimeId != id && markets.length == 0) continue;
            TradeTime tt = d.tradeTime(id > 0 ? id : md.tradeTimeId);
            JsonObject o = new JsonObject();
            o.addProperty("market_id", m);
            o.addProperty("trade_time_id", tt.id);
            o.addProperty("time_zone", tt.timeZone);
            JsonArray days = new JsonArray();
            days.add(tradeDay(tt, prev.get(0)));
            days.add(tradeDay(tt, d.day));
            o.add("dataList", days);
            list.add(o);
        }
        return one("trade_times", list);
    }

    private JsonObject tradeDays(Params p) {
        QuoteData d = engine.data();
        LocalDate begin = parseDay(p.str(null, "begin_day"));
        LocalDate end = parseDay(p.str(null, "end_day"));
        if (end == null || end.isAfter(d.day)) end = d.day;
        if (begin == null) begin = end.minusYears(1);
        JsonArray days = new JsonArray();
        for (LocalDate x = begin; !x.isAfter(end); x = x.plusDays(1)) {
            if (x.getDayOfWeek().getValue() <= 5) days.add(x.format(Engine.DAY8));
        }
        return one("days", days);
    }

    private JsonObject brokers() {
        JsonArray list = new JsonArray();
        for (Seat s : engine.data().seats) {
            JsonObject o = new JsonObject();
            o.addProperty("bid", s.id);
            o.addProperty("name", s.name);
            o.addProperty("short_name", s.name);
            o.addProperty("tr_name", s.name);
            o.addProperty("en_name", "");
            list.add(o);
        }
        return one("brokers", list);
    }

    private Sym sym(Params p) {
        Sym s = engine.data().lookup(p.integer(-1, "market_id", "market"), p.str("", "code"));
        if (s == null) throw new IllegalArgumentException("no such stock " + p.integer(-1, "market_id", "market") + "/" + p.str("", "code"));
        return s;
    }

    static JsonObject barItem(Sym s, Bar b, String timeFormat, boolean kline) {
        JsonObject o = new JsonObject();
        o.addProperty("time", b.time.format(timeFormat.equals("k") ? java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss") : Engine.DATETIME));
        o.addProperty("trade_day", b.day.format(Engine.DAY8));
        Views.put(o, "open", b.open);
        Views.put(o, "high", b.high);
        Views.put(o, "low", b.low);
        Views.put(o, "close", b.close);
        o.add("volume", Views.whole(b.volume));
        Views.put(o, "amount", Engine.round(b.amount, 2));
        Views.put(o, "avg", Engine.round(b.avg, 4));
        Views.put(o, "hold", 0);
        Views.put(o, "trade_rate", s.circShares > 0 ? Engine.round(b.volume / s.circShares * 100, 4) : Double.NaN);
        Views.put(o, "circ_capital", s.circShares > 0 ? Engine.round(s.circShares / 10000, 2) : Double.NaN);
        return o;
    }

    private JsonObject trend(Params p, int dayCount) {
        Sym s = sym(p);
        QuoteData d = engine.data();
        LocalDate last = parseDay(p.str(null, "last_day"));
        List<Bar> hist = engine.history(s);
        List<JsonObject> days = new ArrayList<>();
        if (last == null || !last.isBefore(d.day)) {
            days.add(trendDay(s, d.day, s.prevClose, engine.minutes(s)));
        }
        for (int i = hist.size() - 1; i >= 0 && days.size() < dayCount; i--) {
            Bar b = hist.get(i);
            if (last != null && b.day.isAfter(last)) continue;
            days.add(0, trendDay(s, b.day, b.prevClose, engine.pastMinutes(s, b)));
        }
        if (days.size() > dayCount) days = days.subList(days.size() - dayCount, days.size());
        JsonObject o = new JsonObject();
        o.addProperty("market_id", s.market);
        o.addProperty("code", s.code);
        Views.put(o, "prev_close", s.prevClose);
        Views.put(o, "prev_settle", Double.NaN);
        Views.put(o, "prev_refer_price", s.prevClose);
        o.addProperty("time", engine.now().format(Engine.DATETIME));
        JsonArray list = new JsonArray();
        for (JsonObject day : days) list.add(day);
        o.add("dataList", list);
        return o;
    }

    private static JsonObject trendDay(Sym s, LocalDate day, double prevClose, List<Bar> mins) {
        JsonObject o = new JsonObject();
        o.addProperty("day", day.format(Engine.DAY8));
        Views.put(o, "prev_close", prevClose);
        JsonArray list = new JsonArray();
        for (Bar b : mins) list.add(barItem(s, b, "t", false));
        o.add("dataList", list);
        return o;
    }

    private JsonObject klines(Params p) {
        Sym s = sym(p);
        List<Bar> bars = engine.klines(s, p.str("day", "period"));
        Params range = p.obj("range");
        List<Bar> out = select(bars, range);
        JsonObject o = new JsonObject();
        o.addProperty("market_id", s.market);
        o.addProperty("code", s.code);
        JsonArray list = new JsonArray();
        for (Bar b : out) list.add(barItem(s, b, "k", true));
        o.add("klines", list);
        return o;
    }

    /** The bars a range names: {begin, end}, or count bars up to (or, with after, from) time. */
    static List<Bar> select(List<Bar> bars, Params range) {
        LocalDateTime begin = parseTime(range.str(null, "begin"), false);
        LocalDateTime end = parseTime(range.str(null, "end"), true);
        List<Bar> out = new ArrayList<>();
        if (range.has("begin") || range.has("end")) {
            for (Bar b : bars) {
                if (begin != null && b.time.isBefore(begin)) continue;
                if (end != null && b.time.isAfter(end)) continue;
                out.add(b);
            }
            if (range.has("count")) out = Views.page(out, Math.max(0, out.size() - range.integer(out.size(), "count")), 0);
            return out;
        }
        int count = range.integer(bars.size(), "count");
        boolean after = range.bool(false, "after");
        LocalDateTime time = parseTime(range.str(null, "time"), !after);
        if (after && time != null) {
            for (Bar b : bars) {
                if (!b.time.isBefore(time) && out.size() < count) out.add(b);
            }
            return out;
        }
        int last = bars.size();
        if (time != null) {
            last = 0;
            while (last < bars.size() && !bars.get(last).time.isAfter(time)) last++;
        }
        return new ArrayList<>(bars.subList(Math.max(0, last - count), last));
    }

    /**
     * yyyy-MM-dd, yyyy-M-d or yyyyMMdd, with an optional time (H:m:s, HH:mm:ss, HHmmss; milliseconds
     * ignored), or epoch seconds or milliseconds. With endOfDay a bare day (or its midnight) is its end.
     */
    static LocalDateTime parseTime(String text, boolean endOfDay) {
        if (text == null || text.trim().isEmpty()) return null;
        String t = text.trim();
        try {
            if (t.matches("\\d{10}")) return LocalDateTime.ofEpochSecond(Long.parseLong(t), 0, java.time.ZoneOffset.ofHours(8));
            if (t.matches("\\d{13}")) return LocalDateTime.ofEpochSecond(Long.parseLong(t) / 1000, 0, java.time.ZoneOffset.ofHours(8));
            int[] f = new int[6];
            int n;
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})(?:\\D+(\\d{1,2})\\D(\\d{1,2})(?:\\D(\\d{1,2}))?)?.*").matcher(t);
            if (m.matches()) {
                n = 0;
                for (int i = 0; i < 6; i++) {
                    if (m.group(i + 1) != null) {
                        f[i] = Integer.parseInt(m.group(i + 1));
                        n = i + 1;
                    }
                }
            } else {
                String digits = t.replaceAll("[^0-9]", "");
                if (digits.length() < 8) return null;
                int[] cuts = {0, 4, 6, 8, 10, 12, 14};
                n = 0;
                for (int i = 0; i < 6 && cuts[i + 1] <= digits.length(); i++) {
                    f[i] = Integer.parseInt(digits.substring(cuts[i], cuts[i + 1]));
                    n = i + 1;
                }
            }
            LocalDate day = LocalDate.of(f[0], f[1], f[2]);
            if (n <= 3) return endOfDay ? day.atTime(23, 59, 59) : day.atStartOfDay();
            LocalDateTime at = day.atTime(f[3], f[4], f[5]);
            // A day written as its midnight ("yyyy-MM-dd 00:00:00") means the whole day.
            return endOfDay && at.toLocalTime().equals(LocalTime.MIDNIGHT) ? day.atTime(23, 59, 59) : at;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate parseDay(String text) {
        LocalDateTime t = parseTime(text, false);
        return t == null ? null : t.toLocalDate();
    }

    static JsonObject tickItem(Trade t) {
        QuoteData d = Engine.get().data();
        JsonObject o = new JsonObject();
        o.addProperty("time", d.day.atTime(t.time).format(Engine.DATETIME_MS));
        o.addProperty("flag", t.flag);
        Views.put(o, "price", t.price);
        o.add("volume", Views.whole(t.volume));
        Views.put(o, "amount", Engine.round(t.amount, 2));
        Views.put(o, "hold", 0);
        o.addProperty("index", t.index);
        o.addProperty("trade_day", d.day.format(Engine.DAY8));
        o.addProperty("trade_type", 0);
        return o;
    }

    private JsonObject ticks(Params p) {
        Sym s = sym(p);
        int tickType = p.integer(0, "tick_type");
        List<Trade> all = tickType == 0 ? engine.ticks(s) : new ArrayList<>();
        Params range = p.obj("range");
        List<Trade> out;
        String mode = range.str("", "mode");
        if (mode.startsWith("loop")) {
            int index = range.integer(0, "index");
            int count = range.integer(50, "count");
            if (mode.equals("loop_next")) {
                out = new ArrayList<>();
                for (Trade t : all) if (t.index > index && out.size() < count) out.add(t);
            } else {
                int last = all.size();
                if (index > 0) {
                    last = 0;
                    while (last < all.size() && all.get(last).index < index) last++;
                }
                out = new ArrayList<>(all.subList(Math.max(0, last - count), last));
            }
        } else {
            List<Bar> asBars = new ArrayList<>();
            QuoteData d = engine.data();
            for (Trade t : all) {
                Bar b = new Bar();
                b.time = d.day.atTime(t.time);
                asBars.add(b);
            }
            List<Bar> picked = select(asBars, range.has("count") || range.has("begin") || range.has("end") ? range
                    : new Params(JsonParser.parseString("{\"count\":50}").getAsJsonObject()));
            out = new ArrayList<>();
            int first = picked.isEmpty() ? 0 : asBars.indexOf(picked.get(0));
            for (int i = 0; i < picked.size(); i++) out.add(all.get(first + i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("market_id", s.market);
        o.addProperty("code", s.code);
        o.addProperty("tick_type", tickType);
        JsonArray list = new JsonArray();
        for (Trade t : out) list.add(tickItem(t));
        o.add("dataList", list);
        return o;
    }

    /** Volume per price: total, bought, sold, amount and number of trades. */
    static List<double[]> dealsByPrice(List<Trade> trades) {
        Map<Double, double[]> byPrice = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        for (Trade t : trades) {
            double[] v = byPrice.computeIfAbsent(t.price, k -> new double[6]);
            v[0] = t.price;
            v[1] += t.volume;
            if (t.flag == 2) v[3] += t.volume;
            else v[2] += t.volume;
            v[4] += t.amount;
            v[5]++;
        }
        return new ArrayList<>(byPrice.values());
    }

    private JsonObject dealStats(Params p) {
        Sym s = sym(p);
        JsonArray list = new JsonArray();
        for (double[] v : dealsByPrice(engine.ticks(s))) {
            JsonObject o = new JsonObject();
            Views.put(o, "price", v[0]);
            o.add("volume", Views.whole(v[1]));
            o.add("buy_volume", Views.whole(v[2]));
            o.add("sell_volume", Views.whole(v[3]));
            Views.put(o, "amount", Engine.round(v[4], 2));
            o.addProperty("count", (int) v[5]);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("market_id", s.market);
        o.addProperty("code", s.code);
        o.addProperty("trade_day", engine.data().day.format(Engine.DAY8));
        o.add("dataList", list);
        return o;
    }

    private JsonObject brokerQueues(Params p) {
        JsonArray list = new JsonArray();
        for (Object[] mc : p.stocks("symbols")) {
            Sym s = engine.data().lookup((Integer) mc[0], (String) mc[1]);
            if (s == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("market_id", s.market);
            o.addProperty("code", s.code);
            o.addProperty("time", engine.now().format(Engine.DATETIME_MS));
            o.add("buy_list", new JsonArray());
            o.add("sell_list", new JsonArray());
            list.add(o);
        }
        return one("queues", list);
    }

    static JsonObject symbolEx(Engine e, Sym s) {
        JsonObject all = Views.gateway(e, e.snap(s));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"exchange_id", "market_id", "code", "trade_code", "name", "short_name", "tr_name",
                "short_tr_name", "en_name", "short_en_name", "dec", "sym_flag", "trade_time_id", "trade_time_type", "lot_size",
                "round_lot_size", "min_price_diff", "currency_code", "listing_date"}) {
            o.add(k, all.get(k));
        }
        o.addProperty("sub_type", 0);
        o.addProperty("other_type", 0);
        return o;
    }

    private JsonObject ahAdr(Params p) {
        Sym s = sym(p);
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        if (s.isStock()) a.add(symbolEx(engine, s));
        o.add("a", a);
        o.add("h", new JsonArray());
        o.add("adr", new JsonArray());
        return o;
    }

    /** Symbols whose code starts with, whose name contains, or whose initials start with the text. */
    static List<Sym> search(Engine e, String content, int[] markets, int[] excludedBlocks, int limit) {
        QuoteData d = e.data();
        String c = content == null ? "" : content.trim().toUpperCase(Locale.ROOT);
        List<Sym> exact = new ArrayList<>();
        List<Sym> other = new ArrayList<>();
        Set<String> excluded = new LinkedHashSet<>();
        for (int id : excludedBlocks) {
            Block b = d.blocksById.get(id);
            if (b != null) excluded.addAll(b.stockKeys);
        }
        if (c.isEmpty()) return exact;
        for (Sym s : d.symbols) {
            if (markets.length > 0) {
                boolean in = false;
                for (int m : markets) in |= s.market == m;
                if (!in) continue;
            }
            if (excluded.contains(s.key())) continue;
            if (s.code.equalsIgnoreCase(c)) exact.add(s);
            else if (s.code.toUpperCase(Locale.ROOT).startsWith(c) || s.name.contains(content.trim())
                    || s.twName.contains(content.trim()) || (!s.py.isEmpty() && s.py.startsWith(c))) other.add(s);
        }
        exact.addAll(other);
        return Views.page(exact, 0, limit <= 0 ? 100 : limit);
    }

    private JsonObject search(Params p) {
        JsonArray list = new JsonArray();
        for (Sym s : search(engine, p.str("", "content", "key", "keyword"), p.ints("markets"), p.ints("excluded_blocks"),
                p.integer(100, "limit"))) {
            list.add(symbolEx(engine, s));
        }
        return one("symbols", list);
    }

    private JsonObject sortService(Params p) {
        QuoteData d = engine.data();
        List<Sym> selection = new ArrayList<>();
        int[] markets = p.ints("markets");
        List<String> blocks = p.strings("blocks");
        if (markets.length > 0) {
            selection.addAll(engine.ofMarkets(markets));
        } else if (!blocks.isEmpty()) {
            for (String id : blocks) {
                Block b = null;
                try {
                    b = d.blocksById.get((int) Double.parseDouble(id));
                } catch (NumberFormatException ignored) {
                    for (Block x : d.blocks) if (x.code.equalsIgnoreCase(id)) b = x;
                }
                if (b == null) continue;
                for (Sym m : d.members(b.sym)) if (!selection.contains(m)) selection.add(m);
            }
        } else if (p.has("indexs")) {
            for (Object[] mc : p.stocks("indexs")) {
                Sym index = d.lookup((Integer) mc[0], (String) mc[1]);
                if (index != null) for (Sym m : d.members(index)) if (!selection.contains(m)) selection.add(m);
            }
        } else {
            for (Object[] mc : p.stocks("symbols")) {
                Sym s = d.lookup((Integer) mc[0], (String) mc[1]);
                if (s != null && !selection.contains(s)) selection.add(s);
            }
        }
        List<String> fields = p.strings("fields");
        List<JsonObject> rows = new ArrayList<>();
        for (Sym s : selection) rows.add(Views.gateway(engine, engine.snap(s)));
        String sortField = p.str(null, "sort_field");
        Views.sort(rows, sortField, p.bool(true, "desc"));
        List<JsonObject> shown = Views.page(rows, p.integer(0, "begin"), p.integer(rows.size(), "count"));
        JsonArray quotes = new JsonArray();
        for (JsonObject r : shown) {
            // each row names its stock whatever fields were asked: the app opens the row's stock,
            // and the watchlist keys its rows by it
            JsonObject q = Views.pick(r, fields);
            for (String id : new String[] {"exchange_id", "market_id", "code", "name"}) {
                if (!q.has(id) && r.has(id)) q.add(id, r.get(id));
            }
            quotes.add(q);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", rows.size());
        o.add("quotes", quotes);
        return o;
    }
    //</editor-fold>

    //<editor-fold desc="HTTP plug-in calls (channel D)">
    private HttpReply http(String method, String path, Map<String, String> headers, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject reply = new JsonObject();
        Params p;
        try {
            p = Params.parse(text);
        } catch (RuntimeException e) {
            p = new Params(new JsonObject());
        }
        String clean = path.contains("?") ? path.substring(0, path.indexOf('?')) : path;
        if (!clean.equals("/") && !clean.isEmpty() || !p.has("ReqType")) {
            reply.addProperty("code", 404);
            reply.addProperty("msg", "POST / with a plug-in body {ReqType, ReqID, ...}");
            reply.addProperty("reqId", 0);
            reply.add("data", JsonNull.INSTANCE);
        } else {
            Plugins.Result r = plugins.handle(p, "http");
            reply.addProperty("code", r.status);
            reply.addProperty("msg", r.msg);
            reply.addProperty("reqId", r.reqId);
            reply.add("data", r.data);
        }
        String json = GSON.toJson(reply);
        Log.log("gateway", method + " " + clean + " " + abbreviate(text) + " -> " + abbreviate(json));
        return HttpReply.json(200, json);
    }
    //</editor-fold>

    static String abbreviate(String text) {
        return text.length() <= 300 ? text : text.substring(0, 300) + "...";
    }

    /** Usage: GatewayServer [port]; host and port default to standin.host and standin.gateway.port. */
    public static void main(String[] args) throws IOException {
        AccountSettings s = AccountSettings.fromSystemProperties();
        start(s.host, args.length > 0 ? Integer.parseInt(args[0]) : s.gatewayPort);
    }
}
