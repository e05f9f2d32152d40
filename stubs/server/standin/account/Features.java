// Stand-in for the app's account and config server (not the real service): the analysis features
// served under the same base (APIConfig.getServerPath()): HK broker tracking and AFSA signal records,
// every answer computed from the data file (brokers, brokerStocks, brokerTrades, afsaRecords,
// earlyRefs, fiSignals, aiStrategy).
package standin.account;

/*
 *  method  path                                              params                                         reply
 *  POST    broker_quote/get_broker                           orgCode, content, language                     data [{brokerId, name}] (content: part of the name or id)
 *  POST    broker_calc/get_symbol_count                      brokerId, dayCount                             count: stocks the broker traded
 *  POST    broker_calc/get_symbol_rank                       brokerId, orderKey, ascend, beginPos, count,   data [{market, code, name, counts...}]
 *                                                            dayCount
 *  POST    broker_calc/get_symbol_broker_calc                brokerId, market, code, dayCount               {buy_count, sell_count, buy_high, sell_high,
 *                                                                                                           all_buy_count, all_sell_count} at the top level
 *  POST    broker_calc/get_broker_count                      market, code, dayCount                         count: brokers trading the stock
 *  POST    broker_calc/get_broker_rank                       market, code, orderKey, ascend, beginPos,      data [{brokerid, brokername, counts...}]
 *                                                            count, dayCount, language
 *  POST    broker_calc/get_seat_rank                         brokerId, market, code, (rank params)          data [{seatid, counts...}]
 *  POST    broker_calc/get_symbol_broker_buy_sell_count      brokerId, market, code, dayCount               data [{trade_day, buy_count, sell_count}] oldest first
 *  POST    stock/query_stock                                 code, language                                 data [{market, code, name}]
 *  POST    message/query_msgInfo                             type 1300 (AFSA) | 1100 (early refs), pageNum  1300: averageIncrease, data [AfsaRecord]; 1100: data
 *                                                            (0-based), pageSize, flag (1 superior only)    [{title, pic, createTime (ms), pdfUrl}]
 *                                                            type 1000 | 1500: futures-index | index signals   data [FISignalRecord] newest first
 *  POST    choose_stock/intelligence/get_index_type          language                                       data [{name, index:[{name, type}]}]
 *  POST    choose_stock/intelligence/get_recently_stock      indexType [..]                                 data: the latest pick of each stock of those types
 *  POST    choose_stock/intelligence/get_stock               indexType [..], day (yyyy-MM-dd)               data: picks of that day
 *  POST    choose_stock/intelligence/get_sign                indexType [..], marketId, stockCode            data: picks of that stock
 *  POST    choose_stock/intelligence/get_invest_chance       language                                       data: the latest pick of each type
 *  POST    message/frontChangeStock                          pageNum, pageSize                              as type 1300, newest first
 *
 * "counts..." are buy_count, sell_count, buy_high_price, buy_high_count, buy_weight_price,
 * buy_weight_count and the same for sell. A broker's daily trades (brokerTrades.days, newest first,
 * [buy, sell]) happen around the stock's price: day d (0 = today) at price * (1 + 0.004 * ((d * 7 +
 * broker) % 5 - 2)), the high price 1% above; the first of its seats takes 60% of them, the others
 * share the rest. Days are weekdays counted back from today. An empty list answers code 2018.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import standin.account.AccountServer.Request;

final class Features {

    static final int EMPTY = 2018;
    /** AFSA records with a highest gain from this (percent) are the superior ones. */
    private static final double SUPERIOR_PCT = 5;

    private final AccountServer server;

    Features(AccountServer server) {
        this.server = server;
    }

    void register() {
        server.route("broker_quote/get_broker", this::brokers);
        server.route("broker_calc/get_symbol_count", r -> count(symbolRows(r.str("brokerId"), days(r)).size()));
        server.route("broker_calc/get_symbol_rank", r -> rank(symbolRows(r.str("brokerId"), days(r)), r));
        server.route("broker_calc/get_symbol_broker_calc", this::calc);
        server.route("broker_calc/get_broker_count", r -> count(brokerRows(r, days(r)).size()));
        server.route("broker_calc/get_broker_rank", r -> rank(brokerRows(r, days(r)), r));
        server.route("broker_calc/get_seat_rank", this::seatRank);
        server.route("broker_calc/get_symbol_broker_buy_sell_count", this::buySellCount);
        server.route("stock/query_stock", this::queryStock);
        server.route("message/query_msgInfo", this::messages);
        server.route("message/frontChangeStock", r -> afsa(r, false));
        server.route("choose_stock/intelligence/get_index_type", r -> list(aiTypes()));
        server.route("choose_stock/intelligence/get_invest_chance", r -> list(aiPicks(r, null, null, true)));
        server.route("choose_stock/intelligence/get_recently_stock", r -> list(aiPicks(r, null, null, false)));
        server.route("choose_stock/intelligence/get_stock", r -> list(aiPicks(r, r.str("day"), null, false)));
        server.route("choose_stock/intelligence/get_sign", r -> list(aiPicks(r, null,
                r.str("marketId") + "/" + r.str("stockCode"), false)));
    }

    //<editor-fold desc="broker tracking">
    private static int days(Request r) {
        return Math.max(1, r.integer("dayCount", 1));
    }

    private static boolean traditional(Request r) {
        return r.str("language").toLowerCase(Locale.ROOT).contains("hant") || "1".equals(r.str("language"));
    }

    private JsonObject brokers(Request r) {
        String content = r.str("content").trim();
        JsonArray out = new JsonArray();
        for (JsonElement e : server.content.array("brokers")) {
            JsonObject b = e.getAsJsonObject();
            String name = traditional(r) && b.has("twName") ? Content.str(b, "twName") : Content.str(b, "name");
            if (content.isEmpty() || name.contains(content) || Content.str(b, "name").contains(content)
                    || Content.str(b, "brokerId").startsWith(content)) {
                JsonObject o = new JsonObject();
                o.addProperty("brokerId", Content.str(b, "brokerId"));
                o.addProperty("name", name);
                out.add(o);
            }
        }
        return list(out);
    }

    private JsonObject broker(String id) {
        for (JsonElement e : server.content.array("brokers")) {
            if (Content.str(e.getAsJsonObject(), "brokerId").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject stock(int market, String code) {
        for (JsonElement e : server.content.array("brokerStocks")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("market").getAsInt() == market && Content.str(s, "code").equals(code)) return s;
        }
        return null;
    }

    /** One side of a broker's trading in one stock over the window. */
    private static final class Side {
        int count;
        double highPrice;
        int highCount;
        double amount;

        void add(int n, double price, double high) {
            if (n <= 0) return;
            count += n;
            amount += n * price;
            if (high > highPrice + 1e-9) {
                highPrice = high;
                highCount = n;
            } else if (Math.abs(high - highPrice) < 1e-9) {
                highCount += n;
            }
        }

        void add(Side other) {
            count += other.count;
            amount += other.amount;
            if (other.highPrice > highPrice + 1e-9) {
                highPrice = other.highPrice;
                highCount = other.highCount;
            } else if (Math.abs(other.highPrice - highPrice) < 1e-9) {
                highCount += other.highCount;
            }
        }

        double weight() {
            return count == 0 ? 0 : Math.round(amount / count * 1000) / 1000.0;
        }
    }

    /** A row of a rank list: buy and sell side plus the identifying fields. */
    private static final class Row {
        final JsonObject id = new JsonObject();
        final Side buy = new Side();
        final Side sell = new Side();

        JsonObject json() {
            JsonObject o = id.deepCopy();
            o.addProperty("buy_count", buy.count);
            o.addProperty("sell_count", sell.count);
            o.addProperty("buy_high_price", buy.highPrice);
            o.addProperty("buy_high_count", buy.highCount);
            o.addProperty("buy_weight_price", buy.weight());
            o.addProperty("buy_weight_count", buy.count);
            o.addProperty("sell_high_price", sell.highPrice);
            o.addProperty("sell_high_count", sell.highCount);
            o.addProperty("sell_weight_price", sell.weight());
            o.addProperty("sell_weight_count", sell.count);
            return o;
        }
    }

    private static double dayPrice(JsonObject stock, int day, int brokerIndex) {
        double price = stock.get("price").getAsDouble();
        return Math.round(price * (1 + 0.004 * (((day * 7 + brokerIndex) % 5) - 2)) * 1000) / 1000.0;
    }

    private int brokerIndex(String brokerId) {
        JsonArray brokers = server.content.array("brokers");
        for (int i = 0; i < brokers.size(); i++) {
            if (Content.str(brokers.get(i).getAsJsonObject(), "brokerId").equals(brokerId)) return i;
        }
        return 0;
    }

    /**
     * Adds the trades of one brokerTrades entry over the window to the row; seat -1 takes every
     * seat, otherwise only that seat's share.
     */
    private void addTrades(Row row, JsonObject trades, int dayCount, int seatIndex, int seats) {
        JsonObject stock = stock(trades.get("market").getAsInt(), Content.str(trades, "code"));
        if (stock == null) return;
        int index = brokerIndex(Content.str(trades, "brokerId"));
        JsonArray days = trades.getAsJsonArray("days");
        for (int d = 0; d < Math.min(dayCount, days.size()); d++) {
            JsonArray pair = days.get(d).getAsJsonArray();
            double price = dayPrice(stock, d, index);
            double high = Math.round(price * 1.01 * 1000) / 1000.0;
            row.buy.add(share(pair.get(0).getAsInt(), seatIndex, seats), price, high);
            row.sell.add(share(pair.get(1).getAsInt(), seatIndex, seats), price, high);
        }
    }

    private static int share(int count, int seatIndex, int seats) {
        if (seatIndex < 0 || seats <= 1) return count;
        int first = (int) Math.ceil(count * 0.6);
        if (seatIndex == 0) return first;
        int rest = count - first;
        int others = seats - 1;
        return rest / others + (seatIndex - 1 < rest % others ? 1 : 0);
    }

    private List<JsonObject> trades() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.content.array("brokerTrades")) out.add(e.getAsJsonObject());
        return out;
    }

    private List<Row> symbolRows(String brokerId, int dayCount) {
        List<Row> rows = new ArrayList<>();
        for (JsonObject t : trades()) {
            if (!Content.str(t, "brokerId").equals(brokerId)) continue;
            JsonObject stock = stock(t.get("market").getAsInt(), Content.str(t, "code"));
            if (stock == null) continue;
            Row row = new Row();
            row.id.addProperty("market", t.get("market").getAsInt());
            row.id.addProperty("code", Content.str(t, "code"));
            row.id.addProperty("name", Content.str(stock, "name"));
            addTrades(row, t, dayCount, -1, 1);
            if (row.buy.count + row.sell.count > 0) rows.add(row);
        }
        return rows;
    }

    private List<Row> brokerRows(Request r, int dayCount) {
        int market = r.integer("market", 0);
        String code = r.str("code");
        List<Row> rows = new ArrayList<>();
        for (JsonObject t : trades()) {
            if (t.get("market").getAsInt() != market || !Content.str(t, "code").equals(code)) continue;
            JsonObject b = broker(Content.str(t, "brokerId"));
            if (b == null) continue;
            Row row = new Row();
            row.id.addProperty("brokerid", Integer.parseInt(Content.str(b, "brokerId")));
            row.id.addProperty("brokername",
                    traditional(r) && b.has("twName") ? Content.str(b, "twName") : Content.str(b, "name"));
            addTrades(row, t, dayCount, -1, 1);
            if (row.buy.count + row.sell.count > 0) rows.add(row);
        }
        return rows;
    }

    private JsonObject seatRank(Request r) {
        JsonObject b = broker(r.str("brokerId"));
        List<Row> rows = new ArrayList<>();
        if (b != null) {
            JsonArray seats = b.has("seats") ? b.getAsJsonArray("seats") : new JsonArray();
            for (JsonObject t : trades()) {
                if (!Content.str(t, "brokerId").equals(r.str("brokerId")) || t.get("market").getAsInt() != r.integer("market", 0)
                        || !Content.str(t, "code").equals(r.str("code"))) continue;
                for (int i = 0; i < seats.size(); i++) {
                    Row row = new Row();
                    row.id.addProperty("seatid", seats.get(i).getAsInt());
                    addTrades(row, t, days(r), i, seats.size());
                    if (row.buy.count + row.sell.count > 0) rows.add(row);
                }
            }
        }
        return rank(rows, r);
    }

    private JsonObject calc(Request r) {
        int dayCount = days(r);
        Row mine = new Row();
        Row all = new Row();
        for (JsonObject t : trades()) {
            if (t.get("market").getAsInt() != r.integer("market", 0) || !Content.str(t, "code").equals(r.str("code"))) continue;
            Row row = new Row();
            addTrades(row, t, dayCount, -1, 1);
            all.buy.add(row.buy);
            all.sell.add(row.sell);
            if (Content.str(t, "brokerId").equals(r.str("brokerId"))) {
                mine.buy.add(row.buy);
                mine.sell.add(row.sell);
            }
        }
        JsonObject reply = AccountServer.ok(null);
        reply.addProperty("buy_count", mine.buy.count);
        reply.addProperty("sell_count", mine.sell.count);
        reply.addProperty("buy_high", mine.buy.highPrice);
        reply.addProperty("sell_high", mine.sell.highPrice);
        reply.addProperty("all_buy_count", all.buy.count);
        reply.addProperty("all_sell_count", all.sell.count);
        return reply;
    }

    private JsonObject buySellCount(Request r) {
        JsonArray out = new JsonArray();
        List<String> tradeDays = tradeDays(days(r));
        for (JsonObject t : trades()) {
            if (!Content.str(t, "brokerId").equals(r.str("brokerId")) || t.get("market").getAsInt() != r.integer("market", 0)
                    || !Content.str(t, "code").equals(r.str("code"))) continue;
            JsonArray days = t.getAsJsonArray("days");
            for (int d = tradeDays.size() - 1; d >= 0; d--) {
                JsonArray pair = d < days.size() ? days.get(d).getAsJsonArray() : null;
                JsonObject o = new JsonObject();
                o.addProperty("trade_day", tradeDays.get(d));
                o.addProperty("buy_count", pair == null ? 0 : pair.get(0).getAsInt());
                o.addProperty("sell_count", pair == null ? 0 : pair.get(1).getAsInt());
                out.add(o);
            }
        }
        return list(out);
    }

    /** The last n weekdays up to today, newest first, yyyy-MM-dd. */
    private static List<String> tradeDays(int n) {
        List<String> out = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        while (out.size() < n) {
            int w = c.get(Calendar.DAY_OF_WEEK);
            if (w != Calendar.SATURDAY && w != Calendar.SUNDAY) out.add(f.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return out;
    }

    private JsonObject queryStock(Request r) {
        String input = r.str("code").trim();
        JsonArray out = new JsonArray();
        for (JsonElement e : server.content.array("brokerStocks")) {
            JsonObject s = e.getAsJsonObject();
            String name = traditional(r) && s.has("twName") ? Content.str(s, "twName") : Content.str(s, "name");
            if (input.isEmpty() || Content.str(s, "code").startsWith(input) || name.contains(input)) {
                JsonObject o = new JsonObject();
                o.addProperty("market", s.get("market").getAsInt());
                o.addProperty("code", Content.str(s, "code"));
                o.addProperty("name", name);
                out.add(o);
            }
        }
        return list(out);
    }

    /** Sorted by orderKey (all_count, buy_count, sell_count), then paged by beginPos and count. */
    private static JsonObject rank(List<Row> rows, Request r) {
        String key = r.str("orderKey");
        Comparator<Row> by = Comparator.comparingInt(row ->
                "buy_count".equals(key) ? row.buy.count
                        : "sell_count".equals(key) ? row.sell.count : row.buy.count + row.sell.count);
        rows.sort("true".equals(r.str("ascend")) ? by : by.reversed());
        int begin = Math.max(0, r.integer("beginPos", 0));
        int count = r.integer("count", 50);
        JsonArray out = new JsonArray();
        for (int i = begin; i < rows.size() && out.size() < count; i++) out.add(rows.get(i).json());
        return list(out);
    }

    private static JsonObject count(int count) {
        JsonObject reply = AccountServer.ok(null);
        reply.addProperty("count", count);
        return reply;
    }

    private static JsonObject list(JsonArray data) {
        return data.size() == 0 ? AccountServer.fail(EMPTY, "暂无数据") : AccountServer.ok(data);
    }
    //</editor-fold>

    //<editor-fold desc="AFSA">
    private JsonObject messages(Request r) {
        int type = r.integer("type", 1300);
        if (type == 1100) {
            return earlyRefs(r);
        }
        if (type == 1000 || type == 1500) {
            return signals(r, type);
        }
        return afsa(r, r.integer("flag", 0) == 1);
    }

    /** Futures-index (1000) or index (1500) warning signals, newest first. */
    private JsonObject signals(Request r, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.content.array("fiSignals")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("type") && o.get("type").getAsInt() == type) list.add(o);
        }
        list.sort(Comparator.comparing((JsonObject o) -> Content.str(o, "time")).reversed());
        JsonArray page = page(list, r);
        return page.size() == 0 ? AccountServer.fail(EMPTY, "暂无数据") : AccountServer.ok(page);
    }

    private JsonObject afsa(Request r, boolean superiorOnly) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : server.content.array("afsaRecords")) {
            JsonObject o = e.getAsJsonObject();
            if (!superiorOnly || o.get("maxPct").getAsDouble() >= SUPERIOR_PCT) records.add(o);
        }
        records.sort(Comparator.comparing((JsonObject o) -> Content.str(o, "time")).reversed());
        double sum = 0;
        for (JsonObject o : records) sum += o.get("maxPct").getAsDouble();
        JsonObject reply = AccountServer.ok(page(records, r));
        reply.addProperty("averageIncrease", records.isEmpty() ? 0 : Math.round(sum / records.size() * 100) / 100.0);
        return reply;
    }

    private JsonObject earlyRefs(Request r) {
        List<JsonObject> refs = new ArrayList<>();
        for (JsonElement e : server.content.array("earlyRefs")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("createTime", millis(Content.str(o, "createTime")));
            refs.add(o);
        }
        refs.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        return AccountServer.ok(page(refs, r));
    }

    private static JsonArray page(List<JsonObject> list, Request r) {
        int size = Math.max(1, r.integer("pageSize", 20));
        int begin = Math.max(0, r.integer("pageNum", 0)) * size;
        JsonArray out = new JsonArray();
        for (int i = begin; i < list.size() && out.size() < size; i++) out.add(list.get(i));
        return out;
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime();
        } catch (ParseException e) {
            try {
                return Long.parseLong(time);
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="AI strategies">
    private JsonArray aiTypes() {
        JsonObject ai = server.content.object("aiStrategy");
        return ai.has("types") ? ai.getAsJsonArray("types") : new JsonArray();
    }

    private String aiTypeName(int type) {
        for (JsonElement g : aiTypes()) {
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("index")) {
                JsonObject o = i.getAsJsonObject();
                if (o.get("type").getAsInt() == type) return Content.str(o, "name");
            }
        }
        return "";
    }

    /**
     * Picks of the asked index types (all when none is asked), newest first, with the gain since
     * the pick (newPrice against choosePrice, percent). day keeps that day's picks, stock
     * ("market/code") that stock's; latestOnly keeps one pick per stock (or per type when
     * perType).
     */
    private JsonArray aiPicks(Request r, String day, String stock, boolean perType) {
        List<String> types = new ArrayList<>();
        for (JsonElement e : r.list("indexType")) types.add(e.getAsString().replace(".0", ""));
        JsonObject ai = server.content.object("aiStrategy");
        List<JsonObject> picks = new ArrayList<>();
        for (JsonElement e : ai.has("picks") ? ai.getAsJsonArray("picks") : new JsonArray()) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String type = Content.str(o, "indexType");
            if (!types.isEmpty() && !types.contains(type)) continue;
            if (day != null && !day.isEmpty() && !Content.str(o, "chooseTime").startsWith(day)) continue;
            if (stock != null && !stock.equals(Content.str(o, "marketId") + "/" + Content.str(o, "stockCode"))) continue;
            o.addProperty("indexName", aiTypeName(o.get("indexType").getAsInt()));
            double choose = o.get("choosePrice").getAsDouble();
            double now = o.has("newPrice") ? o.get("newPrice").getAsDouble() : choose;
            o.addProperty("newPrice", now);
            o.addProperty("chooseIncreaseRatio", choose > 0 ? Math.round((now - choose) / choose * 10000) / 100.0 : 0);
            picks.add(o);
        }
        picks.sort(Comparator.comparing((JsonObject o) -> Content.str(o, "chooseTime")).reversed());
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        boolean latestOnly = day == null && stock == null;
        for (JsonObject o : picks) {
            String key = perType ? Content.str(o, "indexType")
                    : Content.str(o, "marketId") + "/" + Content.str(o, "stockCode");
            if (latestOnly && seen.contains(key)) continue;
            seen.add(key);
            out.add(o);
        }
        return out;
    }
    //</editor-fold>
}
