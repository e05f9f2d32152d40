// Stand-in for the app's market-data servers (not the real service): the data file they compute every
// answer from (stubs/data/quote.json), read into plain objects.
package standin.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data file as objects. Nothing here is an answer: the servers compute snapshots, minute lines,
 * K-lines, ticks, money flow, rankings and pushes from these symbols, previous closes, daily bars
 * and trades (see {@link Engine}). The file's own "_comment" describes every member.
 */
final class QuoteData {

    static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");

    /** The trade day served as today. */
    final LocalDate day;
    /** Market time at server start; null = the wall clock. */
    final LocalTime clockStart;
    final double clockSpeed;

    final Map<Integer, TradeTime> tradeTimes = new LinkedHashMap<>();
    final Map<Integer, MarketDef> markets = new LinkedHashMap<>();
    final List<Sym> symbols = new ArrayList<>();
    final Map<String, Sym> byKey = new LinkedHashMap<>();
    final List<Block> blocks = new ArrayList<>();
    final Map<Integer, Block> blocksById = new LinkedHashMap<>();
    final List<Seat> seats = new ArrayList<>();
    final List<Strategy> strategies = new ArrayList<>();
    /** HK option classes (the option groups): their futures and option contracts are in symbols. */
    final List<OptionClass> optionClasses = new ArrayList<>();
    /** Linked listings: "AH" pairs [A share, H share], "ADR" [H share, ADR, shares per ADR]. */
    final Map<String, List<JsonArray>> pairs = new LinkedHashMap<>();
    /** Money-flow class limits are multiples of a stock's average trade amount (else amounts). */
    final boolean moneyFlowRelative;
    final double superAmount;
    final double bigAmount;
    final double midAmount;
    final double lhbMinChangePct;
    final double lhbMinAmplitudePct;

    static final class TradeTime {
        int id;
        String name;
        String timeZone;
        /** Start of the opening auction; the day changes (the app clears its data) then. */
        LocalTime auction;
        LocalTime auctionEnd;
        /** Days without trading besides weekends, yyyyMMdd. */
        final List<String> holidays = new ArrayList<>();
        /** [open, close] pairs. */
        final List<LocalTime[]> sessions = new ArrayList<>();

        LocalTime open() {
            return sessions.get(0)[0];
        }

        LocalTime close() {
            return sessions.get(sessions.size() - 1)[1];
        }
    }

    static final class MarketDef {
        int id;
        String name;
        String twName;
        /** index, stock or block. */
        String kind;
        int dec;
        int volumeUnit;
        int tradeTimeId;
        /** The market this one is a sub-market of (futures exchanges under 3000), 0 for none. */
        int parent;
        /**
         * The exchange's A-share market whose whole listing (asked for with idtype 1) takes this
         * board's stocks too (STAR under Shanghai A, ChiNext under Shenzhen A), 0 for none.
         */
        int listing;

        int exchangeId() {
            return id / 1000;
        }
    }

    /** One daily bar. */
    static final class DayBar {
        LocalDate day;
        double open;
        double high;
        double low;
        double close;
        double volume;
        double amount;
    }

    /** One trade; flag and index are worked out at load (tick rule, 1-based position). */
    static final class Trade {
        LocalTime time;
        double price;
        double volume;
        double amount;
        /** 1 buy (at or above the last price going up), 2 sell. */
        int flag;
        int index;
    }

    /** A stock, an index or a block (type stock, index, block). */
    static final class Sym {
        int market;
        String code;
        String name;
        String twName;
        String py;
        String type;
        double prevClose;
        double totalShares;
        double circShares;
        double eps = Double.NaN;
        double bps = Double.NaN;
        String listDate = "";
        boolean margin;
        boolean connect;
        String limitUpReason = "";
        /** Index members as written (market id, *, market/code). */
        final List<String> members = new ArrayList<>();
        final List<DayBar> history = new ArrayList<>();
        final List<Trade> trades = new ArrayList<>();
        /** Average amount of the day's trades (all of them, visible or not). */
        double avgTradeAmount = 1;
        /** The block this symbol stands for, when type is block. */
        Block block;
        /** Futures and options: the option class (its code) and the underlying (market/code). */
        String optionClass;
        String underlying;
        /** Options: strike, contract type (6 call, 7 put) and expiry month (yyyyMM). */
        double strike = Double.NaN;
        int right;
        int yearMonth;

        String key() {
            return market + "/" + code;
        }

        boolean isIndex() {
            return "index".equals(type);
        }

        boolean isBlock() {
            return "block".equals(type);
        }

        boolean isStock() {
            return "stock".equals(type);
        }

        /** A stock of Shanghai or Shenzhen (exchange 0 or 1), what the A-share services cover. */
        boolean isAShare() {
            return isStock() && (exchangeId() == 0 || exchangeId() == 1);
        }

        int exchangeId() {
            return market / 1000;
        }
    }

    static final class Block {
        int id;
        int category;
        int market;
        String code;
        String name;
        String twName;
        double base;
        final List<String> stockKeys = new ArrayList<>();
        Sym sym;
    }

    /** An HK option class on one underlying stock (what the app lists as an option group). */
    static final class OptionClass {
        String code;
        String underlying;
        String name;
        String twName;
    }

    static final class Seat {
        int id;
        String name;
    }

    static final class Strategy {
        long type;
        String name;
        String rule;
        double value;
    }

    private QuoteData(JsonObject root) {
        String dayText = str(root, "day", "auto");
        day = "auto".equalsIgnoreCase(dayText) ? autoDay() : LocalDate.parse(dayText);
        JsonObject clock = root.has("clock") ? root.getAsJsonObject("clock") : new JsonObject();
        String start = System.getProperty("standin.quote.time", str(clock, "start", "14:30:00"));
        clockStart = "real".equalsIgnoreCase(start) ? null : LocalTime.parse(start);
        clockSpeed = Double.parseDouble(System.getProperty("standin.quote.speed", str(clock, "speed", "1")));

        for (JsonElement e : arr(root, "tradeTimes")) {
            JsonObject o = e.getAsJsonObject();
            TradeTime t = new TradeTime();
            t.id = o.get("id").getAsInt();
            t.name = str(o, "name", "");
            t.timeZone = str(o, "timeZone", "GMT+08:00");
            for (JsonElement s : arr(o, "sessions")) {
                JsonArray pair = s.getAsJsonArray();
                t.sessions.add(new LocalTime[]{LocalTime.parse(pair.get(0).getAsString()),
                        LocalTime.parse(pair.get(1).getAsString())});
            }
            t.auction = LocalTime.parse(str(o, "auction", t.open().minusMinutes(15).toString()));
            t.auctionEnd = LocalTime.parse(str(o, "auctionEnd", t.open().minusMinutes(5).toString()));
            for (JsonElement h : arr(o, "holidays")) t.holidays.add(h.getAsString());
            tradeTimes.put(t.id, t);
        }
        for (JsonElement e : arr(root, "markets")) {
            JsonObject o = e.getAsJsonObject();
            MarketDef m = new MarketDef();
            m.id = o.get("market").getAsInt();
            m.name = str(o, "name", "");
            m.twName = str(o, "twName", m.name);
            m.kind = str(o, "kind", "stock");
            m.dec = num(o, "dec", 2).intValue();
            m.volumeUnit = num(o, "volumeUnit", 100).intValue();
            m.tradeTimeId = num(o, "tradeTimeId", 1).intValue();
            m.parent = num(o, "parent", 0).intValue();
            m.listing = num(o, "listing", 0).intValue();
            markets.put(m.id, m);
        }
        JsonObject flow = root.has("moneyFlow") ? root.getAsJsonObject("moneyFlow") : new JsonObject();
        moneyFlowRelative = !"absolute".equalsIgnoreCase(str(flow, "mode", "relative"));
        superAmount = num(flow, "super", moneyFlowRelative ? 3 : 1_000_000).doubleValue();
        bigAmount = num(flow, "big", moneyFlowRelative ? 1.5 : 200_000).doubleValue();
        midAmount = num(flow, "mid", moneyFlowRelative ? 0.6 : 40_000).doubleValue();
        JsonObject lhb = root.has("lhb") ? root.getAsJsonObject("lhb") : new JsonObject();
        lhbMinChangePct = num(lhb, "minChangePct", 7).doubleValue();
        lhbMinAmplitudePct = num(lhb, "minAmplitudePct", 15).doubleValue();
        for (JsonElement e : arr(root, "seats")) {
            Seat s = new Seat();
            s.id = e.getAsJsonObject().get("id").getAsInt();
            s.name = str(e.getAsJsonObject(), "name", "");
            seats.add(s);
        }
        for (JsonElement e : arr(root, "strategies")) {
            JsonObject o = e.getAsJsonObject();
            Strategy s = new Strategy();
            s.type = o.get("type").getAsLong();
            s.name = str(o, "name", "");
            s.rule = str(o, "rule", "rise");
            s.value = num(o, "value", 0).doubleValue();
            strategies.add(s);
        }

        JsonObject pairList = root.has("pairs") ? root.getAsJsonObject("pairs") : new JsonObject();
        for (String kind : pairList.keySet()) {
            List<JsonArray> list = new ArrayList<>();
            for (JsonElement e : arr(pairList, kind)) list.add(e.getAsJsonArray());
            pairs.put(kind, list);
        }
        for (JsonElement e : arr(root, "symbols")) {
            Sym s = readSymbol(e.getAsJsonObject());
            symbols.add(s);
            byKey.put(s.key(), s);
        }
        for (JsonElement e : arr(root, "options")) readOptionClass(e.getAsJsonObject());
        for (JsonElement e : arr(root, "blocks")) {
            JsonObject o = e.getAsJsonObject();
            Block b = new Block();
            b.id = o.get("id").getAsInt();
            b.category = num(o, "category", 54000).intValue();
            b.market = num(o, "market", 3).intValue();
            b.code = str(o, "code", "BK" + b.id);
            b.name = str(o, "name", "");
            b.twName = str(o, "twName", b.name);
            b.base = num(o, "base", 1000).doubleValue();
            for (JsonElement k : arr(o, "stocks")) {
                if (byKey.containsKey(k.getAsString())) b.stockKeys.add(k.getAsString());
            }
            Sym s = new Sym();
            s.market = b.market;
            s.code = b.code;
            s.name = b.name;
            s.twName = b.twName;
            s.py = "";
            s.type = "block";
            s.prevClose = b.base;
            s.block = b;
            b.sym = s;
            for (String k : b.stockKeys) {
                Sym m = byKey.get(k);
                s.totalShares += m.totalShares;
                s.circShares += m.circShares;
            }
            blocks.add(b);
            blocksById.put(b.id, b);
            symbols.add(s);
            byKey.put(s.key(), s);
        }
    }

    /** Futures letters of the months 1 to 12. */
    static final String MONTH_LETTERS = "FGHJKMNQUVXZ";

    /**
     * One option class: per month offset (0 = this calendar month, from which the app names the
     * month's futures; a weekend's trade day may lie in the month before) its futures, market 2010, code
     * class + month letter, and its calls and puts, market 2016, code class + yyMM + C|P + strike.
     */
    private void readOptionClass(JsonObject o) {
        OptionClass c = new OptionClass();
        c.code = o.get("class").getAsString();
        c.underlying = o.get("underlying").getAsString();
        c.name = str(o, "name", c.code);
        c.twName = str(o, "twName", c.name);
        optionClasses.add(c);
        for (JsonElement me : arr(o, "months")) {
            JsonObject m = me.getAsJsonObject();
            LocalDate month = LocalDate.now().withDayOfMonth(1).plusMonths(num(m, "month", 0).intValue());
            int yearMonth = month.getYear() * 100 + month.getMonthValue();
            String label = month.getMonthValue() + "月";
            if (m.has("futures")) {
                JsonObject f = m.getAsJsonObject("futures").deepCopy();
                f.addProperty("market", 2010);
                f.addProperty("code", c.code + MONTH_LETTERS.charAt(month.getMonthValue() - 1));
                f.addProperty("name", c.name + "期货" + label);
                f.addProperty("twName", c.twName + "期貨" + label);
                addDerivative(readSymbol(f), c, Double.NaN, 0, yearMonth);
            }
            for (JsonElement se : arr(m, "strikes")) {
                JsonObject k = se.getAsJsonObject();
                double strike = k.get("strike").getAsDouble();
                String strikeText = strike == Math.rint(strike) ? String.valueOf((long) strike) : String.valueOf(strike);
                for (String side : new String[]{"call", "put"}) {
                    if (!k.has(side)) continue;
                    boolean call = side.equals("call");
                    JsonObject x = k.getAsJsonObject(side).deepCopy();
                    x.addProperty("market", 2016);
                    x.addProperty("code", c.code + (yearMonth % 10000) + (call ? "C" : "P") + strikeText);
                    x.addProperty("name", c.name + label + strikeText + (call ? "购" : "沽"));
                    x.addProperty("twName", c.twName + label + strikeText + (call ? "購" : "沽"));
                    addDerivative(readSymbol(x), c, strike, call ? 6 : 7, yearMonth);
                }
            }
        }
    }

    private void addDerivative(Sym s, OptionClass c, double strike, int right, int yearMonth) {
        s.optionClass = c.code;
        s.underlying = c.underlying;
        s.strike = strike;
        s.right = right;
        s.yearMonth = yearMonth;
        symbols.add(s);
        byKey.put(s.key(), s);
    }

    /** The option class whose underlying is this stock, or null. */
    OptionClass optionClassOf(Sym s) {
        for (OptionClass c : optionClasses) {
            if (c.underlying.equals(s.key())) return c;
        }
        return null;
    }

    private Sym readSymbol(JsonObject o) {
        Sym s = new Sym();
        s.market = o.get("market").getAsInt();
        s.code = o.get("code").getAsString();
        s.name = str(o, "name", s.code);
        s.twName = str(o, "twName", s.name);
        s.py = str(o, "py", "");
        s.type = str(o, "type", "stock");
        s.prevClose = num(o, "prevClose", 0).doubleValue();
        s.totalShares = num(o, "totalShares", 0).doubleValue();
        s.circShares = num(o, "circShares", s.totalShares).doubleValue();
        s.eps = num(o, "eps", Double.NaN).doubleValue();
        s.bps = num(o, "bps", Double.NaN).doubleValue();
        s.listDate = str(o, "listDate", "");
        s.margin = o.has("margin") && o.get("margin").getAsBoolean();
        s.connect = o.has("connect") && o.get("connect").getAsBoolean();
        s.limitUpReason = str(o, "limitUpReason", "");
        for (JsonElement m : arr(o, "members")) s.members.add(m.getAsString());

        JsonArray history = arr(o, "history");
        List<LocalDate> days = tradeDaysBefore(day, history.size());
        for (int i = 0; i < history.size(); i++) {
            JsonArray r = history.get(i).getAsJsonArray();
            DayBar b = new DayBar();
            b.day = days.get(i);
            b.open = r.get(0).getAsDouble();
            b.high = r.get(1).getAsDouble();
            b.low = r.get(2).getAsDouble();
            b.close = r.get(3).getAsDouble();
            b.volume = r.get(4).getAsDouble();
            b.amount = r.size() > 5 ? r.get(5).getAsDouble() : b.volume * b.close;
            s.history.add(b);
        }
        for (JsonElement e : arr(o, "trades")) {
            JsonArray r = e.getAsJsonArray();
            Trade t = new Trade();
            t.time = LocalTime.parse(r.get(0).getAsString());
            t.price = r.get(1).getAsDouble();
            t.volume = r.get(2).getAsDouble();
            t.amount = r.size() > 3 ? r.get(3).getAsDouble() : t.price * t.volume;
            s.trades.add(t);
        }
        s.trades.sort((a, b) -> a.time.compareTo(b.time));
        double total = 0;
        for (Trade t : s.trades) total += t.amount;
        if (!s.trades.isEmpty() && total > 0) s.avgTradeAmount = total / s.trades.size();
        double last = s.prevClose;
        int lastFlag = 1;
        for (int i = 0; i < s.trades.size(); i++) {
            Trade t = s.trades.get(i);
            t.index = i + 1;
            t.flag = t.price > last ? 1 : t.price < last ? 2 : lastFlag;
            lastFlag = t.flag;
            last = t.price;
        }
        return s;
    }

    /** The trade day of "auto": today in Beijing, the Friday before on a weekend. */
    static LocalDate autoDay() {
        LocalDate d = LocalDate.now(BEIJING);
        while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
            d = d.minusDays(1);
        }
        return d;
    }

    /** The count weekdays before day, oldest first. */
    static List<LocalDate> tradeDaysBefore(LocalDate day, int count) {
        List<LocalDate> out = new ArrayList<>(count);
        LocalDate d = day;
        while (out.size() < count) {
            d = d.minusDays(1);
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) {
                out.add(d);
            }
        }
        Collections.reverse(out);
        return out;
    }

    MarketDef market(int id) {
        MarketDef m = markets.get(id);
        if (m == null) {
            m = new MarketDef();
            m.id = id;
            m.name = String.valueOf(id);
            m.twName = m.name;
            m.kind = "stock";
            m.dec = 2;
            m.volumeUnit = 100;
            m.tradeTimeId = tradeTimes.isEmpty() ? 1 : tradeTimes.keySet().iterator().next();
        }
        return m;
    }

    TradeTime tradeTime(int id) {
        TradeTime t = tradeTimes.get(id);
        return t != null ? t : tradeTimes.values().iterator().next();
    }

    TradeTime tradeTimeOf(Sym s) {
        return tradeTime(market(s.market).tradeTimeId);
    }

    Sym find(int market, String code) {
        return code == null ? null : byKey.get(market + "/" + code);
    }

    /** The symbol of exchange eid with this code (the sort service sends exchange ids). */
    Sym findByExchange(int eid, String code) {
        if (code == null) return null;
        for (Sym s : symbols) {
            if (s.exchangeId() == eid && code.equals(s.code)) return s;
        }
        // Some callers send the market id under the exchange key.
        return find(eid, code);
    }

    /**
     * A symbol by market (or exchange) and code; failing both, the only symbol with that code whose
     * market is of the same kind (index, stock, block), so a caller numbering markets otherwise
     * (one market for all indices, say) still finds it.
     */
    Sym lookup(int marketOrExchange, String code) {
        Sym s = find(marketOrExchange, code);
        if (s == null) s = findByExchange(marketOrExchange, code);
        if (s != null || code == null) return s;
        MarketDef asked = markets.get(marketOrExchange);
        Sym only = null;
        for (Sym x : symbols) {
            if (!code.equals(x.code)) continue;
            if (asked != null && !asked.kind.equals(market(x.market).kind)) continue;
            if (only != null) return null;
            only = x;
        }
        return only;
    }

    /** Every stock (type stock) of the index's members: the A-shares of a market id or *, any stock named market/code. */
    List<Sym> members(Sym index) {
        List<Sym> out = new ArrayList<>();
        if (index.block != null) {
            for (String k : index.block.stockKeys) out.add(byKey.get(k));
            return out;
        }
        for (String m : index.members) {
            for (Sym s : symbols) {
                if (!s.isStock() || out.contains(s)) continue;
                if (m.equals(s.key()) || s.isAShare() && (m.equals("*") || m.equals(String.valueOf(s.market)))) out.add(s);
            }
        }
        return out;
    }

    /** The blocks a stock belongs to. */
    List<Block> blocksOf(Sym s) {
        List<Block> out = new ArrayList<>();
        for (Block b : blocks) {
            if (b.stockKeys.contains(s.key())) out.add(b);
        }
        return out;
    }

    /** The stock's industry block (category 54000), or null. */
    Block industryOf(Sym s) {
        for (Block b : blocksOf(s)) {
            if (b.category == 54000) return b;
        }
        return null;
    }

    static QuoteData read(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return new QuoteData(JsonParser.parseString(text).getAsJsonObject());
    }

    private static JsonArray arr(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String name, String fallback) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static Number num(JsonObject o, String name, double fallback) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsDouble();
    }
}
