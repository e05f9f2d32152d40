// Stand-in for the app's market-data servers (not the real service): the factor / sort HTTP API
// (channel E, QuoteFactorApi).
package standin.quote;

/*
 * Every reply is {code: 0, msg: "", body}. Requests are the JSON bodies QuoteFactorService builds.
 *
 *  POST dfc/stock/rt       {symbols[{eid, c}], sort_field[{field, desc}], begin, count, fields[],
 *                          filter_st, filter_new}
 *                          body {total, symbols: [[field names], [values]...]}: the listed stocks
 *                          (all stocks when none are listed; ST names left out with filter_st,
 *                          stocks listed for less than a year with filter_new), sorted, paged
 *  POST dfc/market/his     {markets[], fields[], sort_field[{field, desc}], start_date, end_date
 *                          (yyyyMMdd)}
 *                          body {total, symbols: [[field names], one row per trade day]}
 *  POST quote/facade/north_fund/hold_stock   {exchange_id, code, fields[], begin_date, end_date}
 *                          body {exchange_id, market, code, fields[], values[[...] per day]}
 *  POST quote/facade/north_fund/model_kdata  {exchange_id, code, begin_date, end_date}
 *                          body {exchange_id, market, code, <pattern>: [yyyyMMdd...] per pattern}
 *
 * Field names: every snapshot name of the gateway (Views.gateway; "market" is market_id) and these
 * factor names (chosen here where the app shows none):
 *   交易日 trade day yyyyMMdd (number); 涨停原因2 the data file's limitUpReason when at the limit;
 *   可融资融券 margin flag; 陆股通 connect flag; 连板高度 consecutive limit-up days; 上市天数 days listed;
 *   per day (dfc/market/his): 涨停数2 (FactorField), 涨停家数, 跌停家数, 上涨家数, 下跌家数, 平盘家数, 连板高度 (the highest), 炸板家数
 *   (touched the limit, closed below), 成交额 (sum).
 * North-bound holdings (a model, computed from prices): a connect stock's holders hold 3 % of the
 * circulating shares on the first day of its history and each day change their holding by half the
 * day's change in %; 北向_持仓量 (shares), 北向_持仓占比 (%), 北向_持仓市值, 北向_增持量.
 * Patterns (days when): 北向_重仓加码 ratio above 3 % and rising; 北向_拉升抢筹 rise above 2 % and
 * holding up; 北向_打压接筹 fall and holding up; 北向_横盘吸筹 |change| below 1 % and holding up;
 * 北向_深度被套 close 15 % below the holders' average cost; 北向_大幅扫货 holding up more than 2 %;
 * 北向_持续强买 holding up three days running; 北向_顺势走强 rise and holding up two days running.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.account.AccountSettings;
import standin.quote.Engine.Bar;
import standin.quote.Engine.Snap;
import standin.quote.QuoteData.Sym;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FactorServer {

    static final String TRADE_DAY = "交易日";

    private static FactorServer running;

    private final Engine engine = Engine.get();
    private final HttpServer http;
    private final ExecutorService executor;

    private FactorServer(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "factor-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    public static synchronized FactorServer start(String host, int port) throws IOException {
        stop();
        running = new FactorServer(host, port);
        running.http.start();
        Log.log("factor", "listening on http://" + host + ":" + running.port());
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject reply = new JsonObject();
        int code = 0;
        String msg = "";
        JsonElement body;
        try {
            Params p = Params.parse(text.isEmpty() ? "{}" : text);
            switch (path) {
                case "dfc/stock/rt": body = stockRealTime(p); break;
                case "dfc/market/his": body = marketHistory(p); break;
                case "quote/facade/north_fund/hold_stock": body = northHold(p); break;
                case "quote/facade/north_fund/model_kdata": body = northModel(p); break;
                default:
                    code = 404;
                    msg = "no such path: /" + path;
                    body = JsonNull.INSTANCE;
            }
        } catch (RuntimeException e) {
            code = 500;
            msg = String.valueOf(e);
            body = JsonNull.INSTANCE;
        }
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("body", body);
        String json = GatewayServer.GSON.toJson(reply);
        Log.log("factor", "/" + path + " " + GatewayServer.abbreviate(text) + " -> " + GatewayServer.abbreviate(json));
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code == 404 ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    //<editor-fold desc="dfc/stock/rt">
    /** A stock's values under gateway and factor names. */
    private JsonObject values(Sym s) {
        Snap n = engine.snap(s);
        JsonObject o = Views.gateway(engine, n);
        o.addProperty("market", s.market);
        o.addProperty(TRADE_DAY, Long.parseLong(engine.data().day.format(Engine.DAY8)));
        boolean atLimit = n.traded && n.now >= n.riseLimit;
        o.addProperty("涨停原因2", atLimit ? s.limitUpReason : "");
        o.addProperty("可融资融券", s.margin);
        o.addProperty("陆股通", s.connect);
        o.addProperty("连板高度", n.limitUpDays);
        o.addProperty("上市天数", s.listDate.isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(s.listDate), engine.data().day));
        return o;
    }

    /** Rows as [[names], [values]...]. */
    private static JsonArray table(List<String> fields, List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        JsonArray names = new JsonArray();
        for (String f : fields) names.add(f);
        a.add(names);
        for (JsonObject r : rows) {
            JsonArray v = new JsonArray();
            for (String f : fields) {
                JsonElement e = r.get(f);
                v.add(e == null ? JsonNull.INSTANCE : e);
            }
            a.add(v);
        }
        return a;
    }

    private static void sortBy(List<JsonObject> rows, Params p) {
        for (JsonElement e : p.list("sort_field")) {
            if (e.isJsonObject()) {
                Params s = new Params(e.getAsJsonObject());
                Views.sort(rows, s.str(null, "field"), s.bool(true, "desc"));
                return;
            }
            if (e.isJsonPrimitive()) {
                Views.sort(rows, e.getAsString(), p.bool(true, "desc"));
                return;
            }
        }
    }

    private JsonObject stockRealTime(Params p) {
        QuoteData d = engine.data();
        List<Sym> syms = new ArrayList<>();
        for (Object[] mc : p.stocks("symbols")) {
            Sym s = d.lookup((Integer) mc[0], (String) mc[1]);
            if (s != null && !syms.contains(s)) syms.add(s);
        }
        boolean listed = !syms.isEmpty();
        if (!listed) {
            for (Sym s : d.symbols) if (s.isAShare()) syms.add(s);
        }
        boolean filterSt = p.bool(false, "filter_st");
        boolean filterNew = p.bool(false, "filter_new");
        List<JsonObject> rows = new ArrayList<>();
        for (Sym s : syms) {
            if (!listed && filterSt && s.name.toUpperCase().contains("ST")) continue;
            if (!listed && filterNew && !s.listDate.isEmpty() && LocalDate.parse(s.listDate).isAfter(d.day.minusYears(1))) continue;
            rows.add(values(s));
        }
        sortBy(rows, p);
        List<String> fields = p.strings("fields");
        if (fields.isEmpty()) fields = List.of("exchange_id", "market", "code", "name", "now", "price_rise_rate");
        List<JsonObject> shown = Views.page(rows, p.integer(0, "begin"), p.integer(rows.size(), "count"));
        JsonObject body = new JsonObject();
        body.addProperty("total", rows.size());
        body.add("symbols", table(fields, shown));
        return body;
    }
    //</editor-fold>

    //<editor-fold desc="dfc/market/his">
    private JsonObject marketHistory(Params p) {
        QuoteData d = engine.data();
        List<Sym> stocks = new ArrayList<>();
        for (Sym s : d.symbols) if (s.isAShare()) stocks.add(s);
        LocalDate start = GatewayServer.parseDay(p.str(null, "start_date", "begin_date"));
        LocalDate end = GatewayServer.parseDay(p.str(null, "end_date"));
        Map<LocalDate, JsonObject> byDay = new LinkedHashMap<>();
        Map<Sym, Integer> streak = new LinkedHashMap<>();
        Map<LocalDate, double[]> counts = new LinkedHashMap<>();
        // Every stock's daily bars (history and today), day by day.
        Map<Sym, List<Bar>> days = new LinkedHashMap<>();
        List<LocalDate> allDays = new ArrayList<>();
        for (Sym s : stocks) {
            List<Bar> bars = engine.days(s);
            days.put(s, bars);
            for (Bar b : bars) if (!allDays.contains(b.day)) allDays.add(b.day);
        }
        allDays.sort(null);
        for (LocalDate day : allDays) {
            double[] c = new double[8];
            for (Sym s : stocks) {
                Bar b = null;
                for (Bar x : days.get(s)) if (x.day.equals(day)) b = x;
                if (b == null) continue;
                double lim = Engine.limitRatio(s);
                double up = Engine.round(b.prevClose * (1 + lim), 2);
                double down = Engine.round(b.prevClose * (1 - lim), 2);
                int st = streak.getOrDefault(s, 0);
                if (b.close >= up) {
                    c[0]++;
                    st++;
                } else {
                    st = 0;
                }
                streak.put(s, st);
                if (b.close <= down) c[1]++;
                if (b.close > b.prevClose) c[2]++;
                else if (b.close < b.prevClose) c[3]++;
                else c[4]++;
                c[5] = Math.max(c[5], st);
                if (b.high >= up && b.close < up) c[6]++;
                c[7] += b.amount;
            }
            counts.put(day, c);
        }
        for (LocalDate day : allDays) {
            if (start != null && day.isBefore(start)) continue;
            if (end != null && day.isAfter(end)) continue;
            double[] c = counts.get(day);
            JsonObject o = new JsonObject();
            o.addProperty(TRADE_DAY, Long.parseLong(day.format(Engine.DAY8)));
            o.addProperty("trade_day", Long.parseLong(day.format(Engine.DAY8)));
            o.addProperty("涨停家数", (int) c[0]);
            o.addProperty("涨停数", (int) c[0]);
            o.addProperty("涨停数2", (int) c[0]);
            o.addProperty("跌停家数", (int) c[1]);
            o.addProperty("跌停数", (int) c[1]);
            o.addProperty("上涨家数", (int) c[2]);
            o.addProperty("下跌家数", (int) c[3]);
            o.addProperty("平盘家数", (int) c[4]);
            o.addProperty("连板高度", (int) c[5]);
            o.addProperty("最高连板", (int) c[5]);
            o.addProperty("炸板家数", (int) c[6]);
            o.addProperty("成交额", Engine.round(c[7], 2));
            byDay.put(day, o);
        }
        List<JsonObject> rows = new ArrayList<>(byDay.values());
        sortBy(rows, p);
        List<String> fields = p.strings("fields");
        if (fields.isEmpty()) fields = List.of(TRADE_DAY, "涨停家数", "连板高度");
        JsonObject body = new JsonObject();
        body.addProperty("total", rows.size());
        body.add("symbols", table(fields, rows));
        return body;
    }
    //</editor-fold>

    //<editor-fold desc="north-bound">
    private Sym northStock(Params p) {
        Sym s = engine.data().lookup(p.integer(-1, "exchange_id", "market", "eid"), p.str("", "code"));
        if (s == null) throw new IllegalArgumentException("no such stock");
        return s;
    }

    private JsonObject northHold(Params p) {
        Sym s = northStock(p);
        long begin = p.lng(0, "begin_date");
        long end = p.lng(99999999, "end_date");
        List<String> fields = p.strings("fields");
        if (fields.isEmpty()) fields = List.of(TRADE_DAY, "北向_持仓量", "北向_持仓占比");
        JsonArray values = new JsonArray();
        for (double[] h : engine.northHoldings(s, engine.days(s))) {
            if (h[0] < begin || h[0] > end) continue;
            JsonArray row = new JsonArray();
            for (String f : fields) {
                switch (f) {
                    case TRADE_DAY: row.add((long) h[0]); break;
                    case "北向_持仓量": row.add(Math.round(h[2])); break;
                    case "北向_持仓占比": row.add(Engine.round(h[1], 4)); break;
                    case "北向_持仓市值": row.add(Engine.round(h[2] * h[4], 2)); break;
                    case "北向_增持量": row.add(Math.round(h[3])); break;
                    default: row.add(JsonNull.INSTANCE);
                }
            }
            values.add(row);
        }
        JsonObject body = new JsonObject();
        body.addProperty("exchange_id", s.exchangeId());
        body.addProperty("market", s.market);
        body.addProperty("code", s.code);
        JsonArray names = new JsonArray();
        for (String f : fields) names.add(f);
        body.add("fields", names);
        body.add("values", values);
        return body;
    }

    private JsonObject northModel(Params p) {
        Sym s = northStock(p);
        long begin = p.lng(0, "begin_date");
        long end = p.lng(99999999, "end_date");
        String[] names = {"北向_重仓加码", "北向_拉升抢筹", "北向_打压接筹", "北向_横盘吸筹", "北向_深度被套", "北向_大幅扫货",
                "北向_持续强买", "北向_顺势走强"};
        Map<String, JsonArray> lists = new LinkedHashMap<>();
        for (String n : names) lists.put(n, new JsonArray());
        List<double[]> hs = engine.northHoldings(s, engine.days(s));
        for (int i = 1; i < hs.size(); i++) {
            double[] h = hs.get(i);
            if (h[0] < begin || h[0] > end) continue;
            JsonPrimitive day = new JsonPrimitive((long) h[0]);
            boolean up = h[3] > 0;
            double pct = h[6];
            if (h[1] > 3 && up) lists.get(names[0]).add(day);
            if (pct > 2 && up) lists.get(names[1]).add(day);
            if (pct < 0 && up) lists.get(names[2]).add(day);
            if (Math.abs(pct) < 1 && up) lists.get(names[3]).add(day);
            if (h[5] > 0 && h[4] < h[5] * 0.85) lists.get(names[4]).add(day);
            if (h[2] > 0 && h[3] / (h[2] - h[3]) > 0.02) lists.get(names[5]).add(day);
            if (i >= 2 && up && hs.get(i - 1)[3] > 0 && hs.get(i - 2)[3] > 0) lists.get(names[6]).add(day);
            if (pct > 0 && up && hs.get(i - 1)[3] > 0 && hs.get(i - 1)[6] > 0) lists.get(names[7]).add(day);
        }
        JsonObject body = new JsonObject();
        body.addProperty("exchange_id", s.exchangeId());
        body.addProperty("market", s.market);
        body.addProperty("code", s.code);
        for (Map.Entry<String, JsonArray> e : lists.entrySet()) body.add(e.getKey(), e.getValue());
        return body;
    }
    //</editor-fold>

    /** Usage: FactorServer [port]; host and port default to standin.host and standin.factor.port. */
    public static void main(String[] args) throws IOException {
        AccountSettings s = AccountSettings.fromSystemProperties();
        start(s.host, args.length > 0 ? Integer.parseInt(args[0]) : s.factorPort);
    }
}
