// Stand-in for the app's market-data servers (not the real service): the market they all serve,
// computed from the data file at the current market time.
package standin.quote;

import standin.quote.QuoteData.Block;
import standin.quote.QuoteData.DayBar;
import standin.quote.QuoteData.Sym;
import standin.quote.QuoteData.Trade;
import standin.quote.QuoteData.TradeTime;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every number the stand-ins send is worked out here from the data file ({@link QuoteData}) at the
 * market time {@link #now()}:
 * <ul>
 * <li>visible trades: those at or before the market time;</li>
 * <li>minute bars: one point at the open (it holds the auction), then one per minute labelled with
 *     the minute's end (09:31 holds 09:30:00-09:30:59); a minute without trades repeats the last
 *     price; avg is amount / volume so far;</li>
 * <li>snapshot: last, open, high, low, volume, amount, change and percent, amplitude, a five-level
 *     book around the last price, volume rate, turnover, values, PE/PB, limits, period rises, money
 *     flow, index and block up/down counts;</li>
 * <li>blocks: a level that starts at the block's base and moves with the circulating-value weighted
 *     change of its stocks;</li>
 * <li>K-lines: the daily bars plus today's, folded into weeks, months, quarters and years; minute
 *     K-lines from the minute bars of today and of the last days (drawn from their daily bars);</li>
 * <li>money flow: every trade in its size class (super, big, mid, small) on its side (tick rule).</li>
 * </ul>
 */
public final class Engine {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DAY8 = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATETIME_MS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    /** The old quote server's servertime: no zero padding. */
    static final DateTimeFormatter LOOSE = DateTimeFormatter.ofPattern("yyyy-M-d H:m:s");

    static final String DEFAULT_DATA_FILE = "stubs/data/quote.json";

    private static Engine instance;

    private final Path file;
    private final long startNanos = System.nanoTime();
    private QuoteData data;
    private long stamp = Long.MIN_VALUE;
    /** Snapshots and today's minute bars, kept for the second of market time they were made in. */
    private final Map<Object, Object[]> cache = new java.util.concurrent.ConcurrentHashMap<>();
    private long checkedAt;

    private Engine(Path file) {
        this.file = file;
    }

    /** The engine over standin.quote.data (default stubs/data/quote.json). */
    static synchronized Engine get() {
        if (instance == null) {
            instance = new Engine(Paths.get(System.getProperty("standin.quote.data", DEFAULT_DATA_FILE)));
            instance.data();
        }
        return instance;
    }

    /**
     * Starts the market time again from the data file's clock (and the standin.quote.time and
     * standin.quote.speed properties as they are now); the servers started after this use it.
     */
    public static synchronized void reset() {
        instance = null;
    }

    Path file() {
        return file;
    }

    /** The data, read again when the file changed (checked at most once a second). */
    synchronized QuoteData data() {
        long t = System.currentTimeMillis();
        if (data == null || t - checkedAt > 1000) {
            checkedAt = t;
            try {
                long s = Files.getLastModifiedTime(file).toMillis() ^ Files.size(file);
                if (s != stamp || data == null) {
                    data = QuoteData.read(file);
                    stamp = s;
                    Log.log("quote", "read " + file + " (day " + data.day + ", " + data.symbols.size() + " symbols)");
                }
            } catch (IOException | RuntimeException e) {
                if (data == null) {
                    throw new IllegalStateException("cannot read " + file + ": " + e, e);
                }
                Log.log("quote", "kept the old data, cannot read " + file + ": " + e);
            }
        }
        return data;
    }

    //<editor-fold desc="market time">
    /** The market time: the data file's clock start plus the time since the server started. */
    LocalDateTime now() {
        QuoteData d = data();
        LocalTime time;
        if (d.clockStart == null) {
            time = LocalTime.now(QuoteData.BEIJING);
        } else {
            long nanos = (long) ((System.nanoTime() - startNanos) * d.clockSpeed);
            time = d.clockStart.plusNanos(Math.min(nanos, ChronoUnit.NANOS.between(d.clockStart, LocalTime.MAX)));
        }
        return LocalDateTime.of(d.day, time.truncatedTo(ChronoUnit.MILLIS));
    }

    LocalTime time() {
        return now().toLocalTime();
    }

    /**
     * Market state as the app numbers it (quote_state): 10 waiting for the open, 1 opening auction,
     * 3 trading, 4 noon break, 5 closed.
     */
    int state(TradeTime tt, LocalTime t) {
        if (t.isBefore(tt.auction)) return 10;
        if (t.isBefore(tt.open())) return 1;
        for (LocalTime[] s : tt.sessions) {
            if (!t.isBefore(s[0]) && t.isBefore(s[1])) return 3;
        }
        if (!t.isBefore(tt.close())) return 5;
        return 4;
    }
    //</editor-fold>

    //<editor-fold desc="trades and minute bars">
    /** One bar: a minute, a day or a longer period. */
    static final class Bar {
        LocalDateTime time;
        LocalDate day;
        double open = Double.NaN;
        double high = Double.NaN;
        double low = Double.NaN;
        double close = Double.NaN;
        double volume;
        double amount;
        /** Average price so far today (minute bars) or of the bar. */
        double avg = Double.NaN;
        /** Close of the bar before. */
        double prevClose = Double.NaN;

        Bar copy() {
            Bar b = new Bar();
            b.time = time;
            b.day = day;
            b.open = open;
            b.high = high;
            b.low = low;
            b.close = close;
            b.volume = volume;
            b.amount = amount;
            b.avg = avg;
            b.prevClose = prevClose;
            return b;
        }
    }

    /** The trades at or before the market time. */
    List<Trade> ticks(Sym s) {
        return ticks(s, time());
    }

    List<Trade> ticks(Sym s, LocalTime t) {
        List<Trade> out = new ArrayList<>();
        for (Trade tr : s.trades) {
            if (tr.time.isAfter(t)) break;
            out.add(tr);
        }
        return out;
    }

    /** Minute labels of a day: the open, then the end of every minute of every session. */
    static List<LocalTime> labels(TradeTime tt) {
        List<LocalTime> out = new ArrayList<>();
        out.add(tt.open());
        for (LocalTime[] s : tt.sessions) {
            for (LocalTime m = s[0].plusMinutes(1); !m.isAfter(s[1]); m = m.plusMinutes(1)) {
                out.add(m);
            }
        }
        return out;
    }

    /**
     * The label a trade at t belongs to: the first label at or after the end of t's minute (a trade
     * on a whole minute ends that minute), so trades between sessions go to the next session.
     */
    private static int labelIndex(List<LocalTime> labels, LocalTime t) {
        if (!t.isAfter(labels.get(0))) return 0;
        LocalTime end = t.equals(t.truncatedTo(ChronoUnit.MINUTES)) ? t : t.truncatedTo(ChronoUnit.MINUTES).plusMinutes(1);
        for (int k = 1; k < labels.size(); k++) {
            if (!labels.get(k).isBefore(end)) return k;
        }
        return labels.size() - 1;
    }

    /** Today's minute bars up to the market time (none before the open). */
    List<Bar> minutes(Sym s) {
        return cached(java.util.Arrays.asList("minutes", s), () -> Collections.unmodifiableList(minutes(s, time())));
    }

    List<Bar> minutes(Sym s, LocalTime t) {
        if (s.isBlock()) return blockMinutes(s, t);
        QuoteData d = data();
        TradeTime tt = d.tradeTimeOf(s);
        List<LocalTime> labels = labels(tt);
        List<Trade> trades = ticks(s, t);
        List<Bar> out = new ArrayList<>();
        if (t.isBefore(tt.open()) && (trades.isEmpty())) return out;
        int shown = 0;
        for (int i = 0; i < labels.size(); i++) {
            LocalTime start = i == 0 ? labels.get(0) : labels.get(i).minusMinutes(1);
            if (i > 0 && !t.isAfter(start)) break;
            shown = i + 1;
        }
        if (t.isBefore(tt.open())) shown = 1;
        double last = s.prevClose;
        double cumVol = 0;
        double cumAmt = 0;
        int ti = 0;
        for (int i = 0; i < shown; i++) {
            Bar b = new Bar();
            b.day = d.day;
            b.time = LocalDateTime.of(d.day, labels.get(i));
            b.prevClose = last;
            while (ti < trades.size() && labelIndex(labels, trades.get(ti).time) <= i) {
                Trade tr = trades.get(ti++);
                if (Double.isNaN(b.open)) {
                    b.open = b.high = b.low = tr.price;
                }
                b.high = Math.max(b.high, tr.price);
                b.low = Math.min(b.low, tr.price);
                b.close = tr.price;
                b.volume += tr.volume;
                b.amount += tr.amount;
            }
            if (Double.isNaN(b.open)) {
                b.open = b.high = b.low = b.close = last;
            }
            last = b.close;
            cumVol += b.volume;
            cumAmt += b.amount;
            b.avg = avgPrice(s, cumAmt, cumVol, b.close);
            out.add(b);
        }
        return out;
    }

    /** Average price; an index has none of its own (amount / volume is not a price), so it follows the level. */
    private static double avgPrice(Sym s, double amount, double volume, double fallback) {
        if (!s.isStock() || volume <= 0) return fallback;
        return amount / volume;
    }

    /** The block's weights: each stock's circulating value at its previous close. */
    private Map<Sym, Double> weights(Block b) {
        QuoteData d = data();
        Map<Sym, Double> w = new LinkedHashMap<>();
        double total = 0;
        for (String k : b.stockKeys) {
            Sym m = d.byKey.get(k);
            double v = m.prevClose * Math.max(m.circShares, 1);
            w.put(m, v);
            total += v;
        }
        for (Map.Entry<Sym, Double> e : w.entrySet()) {
            e.setValue(total > 0 ? e.getValue() / total : 1.0 / w.size());
        }
        return w;
    }

    private List<Bar> blockMinutes(Sym s, LocalTime t) {
        Map<Sym, Double> w = weights(s.block);
        Map<Sym, List<Bar>> parts = new LinkedHashMap<>();
        int n = Integer.MAX_VALUE;
        for (Sym m : w.keySet()) {
            List<Bar> bars = minutes(m, t);
            parts.put(m, bars);
            n = Math.min(n, bars.size());
        }
        List<Bar> out = new ArrayList<>();
        if (parts.isEmpty()) return out;
        double last = s.prevClose;
        for (int i = 0; i < n; i++) {
            Bar b = new Bar();
            double ro = 0, rh = 0, rl = 0, rc = 0;
            for (Map.Entry<Sym, List<Bar>> e : parts.entrySet()) {
                Bar mb = e.getValue().get(i);
                double p = e.getKey().prevClose;
                double wt = w.get(e.getKey());
                ro += wt * (mb.open / p - 1);
                rh += wt * (mb.high / p - 1);
                rl += wt * (mb.low / p - 1);
                rc += wt * (mb.close / p - 1);
                b.volume += mb.volume;
                b.amount += mb.amount;
                b.time = mb.time;
                b.day = mb.day;
            }
            b.open = round(s.prevClose * (1 + ro), 2);
            b.high = round(s.prevClose * (1 + rh), 2);
            b.low = round(s.prevClose * (1 + rl), 2);
            b.close = round(s.prevClose * (1 + rc), 2);
            b.high = Math.max(b.high, Math.max(b.open, b.close));
            b.low = Math.min(b.low, Math.min(b.open, b.close));
            b.prevClose = last;
            b.avg = b.close;
            last = b.close;
            out.add(b);
        }
        return out;
    }

    /**
     * Minute bars of a past day drawn from its daily bar: open, then the low and the high (or the
     * high and the low on a falling day) at 20% and 60% of the day, then the close; volume and
     * amount shared out heavier at the open and the close.
     */
    List<Bar> pastMinutes(Sym s, Bar day) {
        TradeTime tt = data().tradeTimeOf(s);
        List<LocalTime> labels = labels(tt);
        int n = labels.size();
        boolean up = day.close >= day.open;
        double first = up ? day.low : day.high;
        double second = up ? day.high : day.low;
        int k1 = (int) (n * 0.2);
        int k2 = (int) (n * 0.6);
        double[] shares = new double[n];
        double total = 0;
        for (int i = 0; i < n; i++) {
            double x = (double) i / (n - 1);
            shares[i] = 1 + 2.5 * (x - 0.5) * (x - 0.5) * 4;
            total += shares[i];
        }
        List<Bar> out = new ArrayList<>(n);
        double last = day.prevClose;
        double cumVol = 0, cumAmt = 0;
        for (int i = 0; i < n; i++) {
            double p;
            if (i <= k1) p = day.open + (first - day.open) * i / k1;
            else if (i <= k2) p = first + (second - first) * (i - k1) / (k2 - k1);
            else p = second + (day.close - second) * (i - k2) / (n - 1 - k2);
            p = round(p, 2);
            Bar b = new Bar();
            b.day = day.day;
            b.time = LocalDateTime.of(day.day, labels.get(i));
            b.open = i == 0 ? day.open : last;
            b.close = p;
            b.high = Math.max(b.open, p);
            b.low = Math.min(b.open, p);
            b.volume = Math.round(day.volume * shares[i] / total / 100) * 100;
            b.amount = day.amount * shares[i] / total;
            b.prevClose = last;
            cumVol += b.volume;
            cumAmt += b.amount;
            b.avg = avgPrice(s, cumAmt, cumVol, p);
            last = p;
            out.add(b);
        }
        return out;
    }
    //</editor-fold>

    //<editor-fold desc="daily bars and K-lines">
    /** The daily bars before today, oldest first, with prevClose set. */
    List<Bar> history(Sym s) {
        if (s.isBlock()) return blockHistory(s);
        List<Bar> out = new ArrayList<>();
        double prev = Double.NaN;
        for (DayBar d : s.history) {
            Bar b = new Bar();
            b.day = d.day;
            b.time = d.day.atTime(15, 0);
            b.open = d.open;
            b.high = d.high;
            b.low = d.low;
            b.close = d.close;
            b.volume = d.volume;
            b.amount = d.amount;
            b.avg = d.volume > 0 && s.isStock() ? d.amount / d.volume : d.close;
            b.prevClose = Double.isNaN(prev) ? d.open : prev;
            prev = d.close;
            out.add(b);
        }
        return out;
    }

    private List<Bar> blockHistory(Sym s) {
        Map<Sym, Double> w = weights(s.block);
        Map<Sym, Map<LocalDate, Bar>> parts = new LinkedHashMap<>();
        List<LocalDate> days = null;
        for (Sym m : w.keySet()) {
            Map<LocalDate, Bar> byDay = new LinkedHashMap<>();
            for (Bar b : history(m)) byDay.put(b.day, b);
            parts.put(m, byDay);
            if (days == null || byDay.size() < days.size()) days = new ArrayList<>(byDay.keySet());
        }
        List<Bar> out = new ArrayList<>();
        if (days == null) return out;
        double close = s.prevClose;
        for (int i = days.size() - 1; i >= 0; i--) {
            LocalDate day = days.get(i);
            double ro = 0, rh = 0, rl = 0, rc = 0;
            Bar b = new Bar();
            for (Map.Entry<Sym, Map<LocalDate, Bar>> e : parts.entrySet()) {
                Bar mb = e.getValue().get(day);
                if (mb == null) continue;
                double wt = w.get(e.getKey());
                ro += wt * (mb.open / mb.prevClose - 1);
                rh += wt * (mb.high / mb.prevClose - 1);
                rl += wt * (mb.low / mb.prevClose - 1);
                rc += wt * (mb.close / mb.prevClose - 1);
                b.volume += mb.volume;
                b.amount += mb.amount;
            }
            double prev = close / (1 + rc);
            b.day = day;
            b.time = day.atTime(15, 0);
            b.close = round(close, 2);
            b.open = round(prev * (1 + ro), 2);
            b.high = Math.max(round(prev * (1 + rh), 2), Math.max(b.open, b.close));
            b.low = Math.min(round(prev * (1 + rl), 2), Math.min(b.open, b.close));
            b.prevClose = round(prev, 2);
            b.avg = b.close;
            out.add(b);
            close = prev;
        }
        Collections.reverse(out);
        return out;
    }

    /** Today's daily bar at the market time, or null before the first trade. */
    Bar today(Sym s) {
        List<Bar> mins = minutes(s);
        if (mins.isEmpty()) return null;
        Snap snap = snap(s);
        if (!snap.traded) return null;
        Bar b = new Bar();
        b.day = data().day;
        b.time = now();
        b.open = snap.open;
        b.high = snap.high;
        b.low = snap.low;
        b.close = snap.now;
        b.volume = snap.volume;
        b.amount = snap.amount;
        b.avg = snap.avg;
        b.prevClose = s.prevClose;
        return b;
    }

    /** History plus today's bar. */
    List<Bar> days(Sym s) {
        List<Bar> out = history(s);
        Bar t = today(s);
        if (t != null) {
            t.time = t.day.atTime(15, 0);
            out.add(t);
        }
        return out;
    }

    /** Minutes of a K-line period; 0 for day and longer. */
    static int periodMinutes(String period) {
        switch (normPeriod(period)) {
            case "min1": return 1;
            case "min3": return 3;
            case "min5": return 5;
            case "min15": return 15;
            case "min30": return 30;
            case "min60": return 60;
            case "min120": return 120;
            default: return 0;
        }
    }

    /** day, week, month, quarter, year or minN. */
    static String normPeriod(String period) {
        String p = period == null ? "day" : period.toLowerCase().replace("_", "").replace("-", "");
        switch (p) {
            case "1min": case "m1": case "minute": case "min": return "min1";
            case "3min": case "m3": return "min3";
            case "5min": case "m5": return "min5";
            case "15min": case "m15": return "min15";
            case "30min": case "m30": return "min30";
            case "60min": case "m60": case "hour": case "h1": return "min60";
            case "120min": case "m120": return "min120";
            case "d": case "d1": case "daily": return "day";
            case "w": case "w1": case "weekly": return "week";
            case "mon": case "month1": case "monthly": return "month";
            case "q": case "season": return "quarter";
            case "y": case "yearly": return "year";
            default: return p;
        }
    }

    /**
     * The K-line bars of a period, oldest first. Day and longer: the daily bars folded per week,
     * month, quarter or year (labelled with the period's last trade day). Minutes: today's minute
     * bars and those of the last five days, folded per n minutes of trading.
     */
    List<Bar> klines(Sym s, String period) {
        String p = normPeriod(period);
        int n = periodMinutes(p);
        if (n > 0) {
            List<Bar> mins = new ArrayList<>();
            List<Bar> hist = history(s);
            for (int i = Math.max(0, hist.size() - 5); i < hist.size(); i++) {
                mins.addAll(pastMinutes(s, hist.get(i)));
            }
            mins.addAll(minutes(s));
            return foldMinutes(mins, n);
        }
        List<Bar> days = days(s);
        if (p.equals("day")) return days;
        List<Bar> out = new ArrayList<>();
        Bar cur = null;
        Object curKey = null;
        for (Bar d : days) {
            Object key;
            switch (p) {
                case "week": key = d.day.get(IsoFields.WEEK_BASED_YEAR) * 100 + d.day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR); break;
                case "month": key = d.day.getYear() * 100 + d.day.getMonthValue(); break;
                case "quarter": key = d.day.getYear() * 10 + d.day.get(IsoFields.QUARTER_OF_YEAR); break;
                case "year": key = d.day.getYear(); break;
                default: key = d.day;
            }
            if (cur == null || !key.equals(curKey)) {
                cur = d.copy();
                curKey = key;
                out.add(cur);
            } else {
                cur.high = Math.max(cur.high, d.high);
                cur.low = Math.min(cur.low, d.low);
                cur.close = d.close;
                cur.volume += d.volume;
                cur.amount += d.amount;
                cur.day = d.day;
                cur.time = d.time;
            }
            cur.avg = cur.volume > 0 && s.isStock() ? cur.amount / cur.volume : cur.close;
        }
        return out;
    }

    private static List<Bar> foldMinutes(List<Bar> mins, int n) {
        if (n == 1) return mins;
        List<Bar> out = new ArrayList<>();
        Bar cur = null;
        int count = 0;
        LocalDate day = null;
        for (Bar m : mins) {
            boolean first = !m.day.equals(day);
            if (first) {
                day = m.day;
                count = 0;
            }
            // The opening point joins the first bar of the day.
            if (cur == null || first || count == n) {
                cur = m.copy();
                out.add(cur);
                count = first ? 0 : 1;
                continue;
            }
            cur.high = Math.max(cur.high, m.high);
            cur.low = Math.min(cur.low, m.low);
            cur.close = m.close;
            cur.volume += m.volume;
            cur.amount += m.amount;
            cur.avg = m.avg;
            cur.time = m.time;
            count++;
        }
        return out;
    }
    //</editor-fold>

    //<editor-fold desc="snapshot">
    /** Money flow: amounts, volumes and counts per size class (0 super, 1 big, 2 mid, 3 small) and side. */
    static final class Flow {
        final double[] buyAmount = new double[4];
        final double[] sellAmount = new double[4];
        final double[] buyVolume = new double[4];
        final double[] sellVolume = new double[4];
        final int[] buyCount = new int[4];
        final int[] sellCount = new int[4];

        double mainBuy() {
            return buyAmount[0] + buyAmount[1];
        }

        double mainSell() {
            return sellAmount[0] + sellAmount[1];
        }

        double mainNet() {
            return mainBuy() - mainSell();
        }

        double retailNet() {
            return buyAmount[2] + buyAmount[3] - sellAmount[2] - sellAmount[3];
        }

        double net(int c) {
            return buyAmount[c] - sellAmount[c];
        }

        double netVolume(int c) {
            return buyVolume[c] - sellVolume[c];
        }

        double totalBuy() {
            return buyAmount[0] + buyAmount[1] + buyAmount[2] + buyAmount[3];
        }

        double totalSell() {
            return sellAmount[0] + sellAmount[1] + sellAmount[2] + sellAmount[3];
        }

        double total() {
            return totalBuy() + totalSell();
        }

        int count() {
            int n = 0;
            for (int i = 0; i < 4; i++) n += buyCount[i] + sellCount[i];
            return n;
        }

        void add(Flow o) {
            for (int i = 0; i < 4; i++) {
                buyAmount[i] += o.buyAmount[i];
                sellAmount[i] += o.sellAmount[i];
                buyVolume[i] += o.buyVolume[i];
                sellVolume[i] += o.sellVolume[i];
                buyCount[i] += o.buyCount[i];
                sellCount[i] += o.sellCount[i];
            }
        }
    }

    /**
     * The size class of a trade: with moneyFlow.mode relative (the default) the limits are multiples
     * of the stock's average trade amount of the whole day (a trade in the data file stands for many
     * real ones), with mode absolute they are amounts.
     */
    int sizeClass(Sym s, double amount) {
        QuoteData d = data();
        double unit = d.moneyFlowRelative ? s.avgTradeAmount : 1;
        if (amount >= d.superAmount * unit) return 0;
        if (amount >= d.bigAmount * unit) return 1;
        if (amount >= d.midAmount * unit) return 2;
        return 3;
    }

    /** Money flow of the given trades of a stock. */
    Flow flow(Sym s, List<Trade> trades) {
        Flow f = new Flow();
        for (Trade t : trades) {
            int c = sizeClass(s, t.amount);
            if (t.flag == 2) {
                f.sellAmount[c] += t.amount;
                f.sellVolume[c] += t.volume;
                f.sellCount[c]++;
            } else {
                f.buyAmount[c] += t.amount;
                f.buyVolume[c] += t.volume;
                f.buyCount[c]++;
            }
        }
        return f;
    }

    /** Today's money flow (a block's or index's is that of its stocks). */
    Flow flow(Sym s) {
        if (s.isStock()) return flow(s, ticks(s));
        Flow f = new Flow();
        for (Sym m : data().members(s)) f.add(flow(m, ticks(m)));
        return f;
    }

    /**
     * Money flow of a past day, drawn from its daily bar: the buy share is half the amount moved by
     * where the close sits in the day's range; the classes take 25/30/25/20 % of each side.
     */
    Flow flow(Sym s, Bar day) {
        Flow f = new Flow();
        double range = day.high - day.low;
        double pos = range > 0 ? (day.close - day.low) / range : 0.5;
        double buyShare = 0.35 + 0.3 * pos;
        double[] cls = {0.25, 0.30, 0.25, 0.20};
        for (int c = 0; c < 4; c++) {
            f.buyAmount[c] = day.amount * buyShare * cls[c];
            f.sellAmount[c] = day.amount * (1 - buyShare) * cls[c];
            f.buyVolume[c] = day.volume * buyShare * cls[c];
            f.sellVolume[c] = day.volume * (1 - buyShare) * cls[c];
            double avgTrade = c == 0 ? 2_000_000 : c == 1 ? 400_000 : c == 2 ? 80_000 : 15_000;
            f.buyCount[c] = (int) (f.buyAmount[c] / avgTrade);
            f.sellCount[c] = (int) (f.sellAmount[c] / avgTrade);
        }
        return f;
    }

    /** Money flow of the last cycle days, today included. */
    Flow flow(Sym s, int cycle) {
        Flow f = flow(s);
        List<Bar> hist = history(s);
        for (int i = hist.size() - 1; i >= 0 && i >= hist.size() - (cycle - 1); i--) {
            f.add(flow(s, hist.get(i)));
        }
        return f;
    }

    /** A symbol's values at the market time. */
    static final class Snap {
        Sym sym;
        LocalDateTime time;
        int dec;
        boolean traded;
        int state;
        double prevClose;
        double now;
        double open = Double.NaN;
        double high = Double.NaN;
        double low = Double.NaN;
        double volume;
        double amount;
        double avg = Double.NaN;
        double change;
        double pct;
        double amplitude;
        double curVolume;
        int tradeCount;
        int lastFlag;
        final double[] bid = new double[5];
        final double[] bidVolume = new double[5];
        final double[] ask = new double[5];
        final double[] askVolume = new double[5];
        double bidSum;
        double askSum;
        double orderRate = Double.NaN;
        double orderDiff = Double.NaN;
        /** Volume and amount of buy-side (outer) and sell-side (inner) trades. */
        double outerVolume;
        double innerVolume;
        double outerAmount;
        double innerAmount;
        double volumeRate = Double.NaN;
        double turnover = Double.NaN;
        double marketValue = Double.NaN;
        double circValue = Double.NaN;
        double pe = Double.NaN;
        double peStatic = Double.NaN;
        double pb = Double.NaN;
        double riseLimit = Double.NaN;
        double fallLimit = Double.NaN;
        double riseSpeed;
        double yearHigh = Double.NaN;
        double yearLow = Double.NaN;
        double week52High = Double.NaN;
        double week52Low = Double.NaN;
        double historyHigh = Double.NaN;
        double historyLow = Double.NaN;
        /** Rise in % against the close n trade days back (key: 3, 5, 10, 20, 60, and week/month/year). */
        final Map<String, Double> rises = new LinkedHashMap<>();
        int up;
        int down;
        int even;
        int limitUps;
        int limitDowns;
        Flow flow;
        /** Consecutive limit-up days ending today (0 when not at the limit now). */
        int limitUpDays;
    }

    /** Limit move of a stock: 20 % for ChiNext and STAR codes, 5 % for ST names, else 10 %. */
    static double limitRatio(Sym s) {
        if (s.optionClass != null) return 1; // futures and options: no limit worth the name
        if (s.code.startsWith("300") || s.code.startsWith("301") || s.code.startsWith("688")) return 0.2;
        if (s.name != null && s.name.toUpperCase().contains("ST")) return 0.05;
        return 0.1;
    }

    /** The value made by make for this key in the current second of market time. */
    @SuppressWarnings("unchecked")
    private <T> T cached(Object key, java.util.function.Supplier<T> make) {
        LocalDateTime second = now().truncatedTo(ChronoUnit.SECONDS);
        Object[] hit = cache.get(key);
        if (hit != null && hit[0].equals(second)) return (T) hit[1];
        T value = make.get();
        if (cache.size() > 5000) cache.clear();
        cache.put(key, new Object[]{second, value});
        return value;
    }

    Snap snap(Sym s) {
        return cached(s, () -> makeSnap(s));
    }

    private Snap makeSnap(Sym s) {
        QuoteData d = data();
        LocalDateTime at = now();
        Snap n = new Snap();
        n.sym = s;
        n.dec = d.market(s.market).dec;
        n.state = state(d.tradeTimeOf(s), at.toLocalTime());
        n.prevClose = s.prevClose;
        n.now = s.prevClose;
        n.time = at;
        List<Bar> mins = minutes(s, at.toLocalTime());
        List<Trade> trades = s.isBlock() ? Collections.emptyList() : ticks(s, at.toLocalTime());
        if (s.isBlock()) {
            for (Bar b : mins) {
                if (Double.isNaN(n.open)) {
                    n.open = b.open;
                    n.high = b.high;
                    n.low = b.low;
                }
                n.high = Math.max(n.high, b.high);
                n.low = Math.min(n.low, b.low);
                n.now = b.close;
                n.volume += b.volume;
                n.amount += b.amount;
            }
            n.traded = n.volume > 0;
            n.avg = n.now;
        } else {
            for (Trade t : trades) {
                if (!n.traded) {
                    n.open = n.high = n.low = t.price;
                    n.traded = true;
                }
                n.high = Math.max(n.high, t.price);
                n.low = Math.min(n.low, t.price);
                n.now = t.price;
                n.volume += t.volume;
                n.amount += t.amount;
                n.curVolume = t.volume;
                n.lastFlag = t.flag;
                n.time = LocalDateTime.of(d.day, t.time);
                if (t.flag == 2) {
                    n.innerVolume += t.volume;
                    n.innerAmount += t.amount;
                } else {
                    n.outerVolume += t.volume;
                    n.outerAmount += t.amount;
                }
            }
            n.tradeCount = trades.size();
            n.avg = avgPrice(s, n.amount, n.volume, n.now);
        }
        n.change = round(n.now - n.prevClose, Math.max(n.dec, 2) + 1);
        n.pct = n.prevClose > 0 ? round(n.change / n.prevClose * 100, 4) : 0;
        n.amplitude = n.traded && n.prevClose > 0 ? round((n.high - n.low) / n.prevClose * 100, 4) : 0;
        // Rise speed: change in % over the last five minute bars.
        if (mins.size() > 1) {
            Bar back = mins.get(Math.max(0, mins.size() - 6));
            n.riseSpeed = back.close > 0 ? round((n.now / back.close - 1) * 100, 4) : 0;
        }

        List<Bar> hist = history(s);
        if (!hist.isEmpty()) {
            int k = Math.min(5, hist.size());
            double v = 0;
            for (int i = hist.size() - k; i < hist.size(); i++) v += hist.get(i).volume;
            int elapsed = Math.max(1, mins.size() - 1);
            double perMinuteBefore = v / k / (labels(d.tradeTimeOf(s)).size() - 1);
            n.volumeRate = n.traded && perMinuteBefore > 0 ? round(n.volume / elapsed / perMinuteBefore, 4) : Double.NaN;
            n.yearHigh = n.traded ? n.high : n.now;
            n.yearLow = n.traded ? n.low : n.now;
            for (Bar b : hist) {
                n.yearHigh = Math.max(n.yearHigh, b.high);
                n.yearLow = Math.min(n.yearLow, b.low);
            }
            n.week52High = n.historyHigh = n.yearHigh;
            n.week52Low = n.historyLow = n.yearLow;
            for (int back : new int[]{3, 5, 10, 20, 60}) {
                Bar b = hist.get(Math.max(0, hist.size() - back));
                n.rises.put(String.valueOf(back), round((n.now / b.close - 1) * 100, 4));
            }
            n.rises.put("week", sinceRise(n.now, hist, d.day.with(DayOfWeek.MONDAY)));
            n.rises.put("month", sinceRise(n.now, hist, d.day.withDayOfMonth(1)));
            n.rises.put("year", sinceRise(n.now, hist, d.day.withDayOfYear(1)));
        }
        if (s.isStock()) {
            double lim = limitRatio(s);
            n.riseLimit = round(s.prevClose * (1 + lim), 2);
            n.fallLimit = round(s.prevClose * (1 - lim), 2);
            n.turnover = s.circShares > 0 ? round(n.volume / s.circShares * 100, 4) : Double.NaN;
            n.marketValue = n.now * s.totalShares;
            n.circValue = n.now * s.circShares;
            if (!Double.isNaN(s.eps) && s.eps != 0) {
                n.pe = round(n.now / s.eps, 2);
                n.peStatic = round(n.now / (s.eps * 0.95), 2);
            }
            if (!Double.isNaN(s.bps) && s.bps != 0) n.pb = round(n.now / s.bps, 2);
            book(n, trades);
            n.flow = flow(s, trades);
            n.limitUpDays = n.traded && n.now >= n.riseLimit ? 1 + limitUpDaysBefore(s, hist) : 0;
        } else {
            n.flow = flow(s);
            n.marketValue = 0;
            n.circValue = 0;
            List<Sym> members = d.members(s);
            for (Sym m : members) {
                Snap ms = snap(m);
                if (ms.change > 0) n.up++;
                else if (ms.change < 0) n.down++;
                else n.even++;
                if (ms.traded && ms.now >= ms.riseLimit) n.limitUps++;
                if (ms.traded && ms.now <= ms.fallLimit) n.limitDowns++;
                n.marketValue += ms.marketValue;
                n.circValue += ms.circValue;
            }
        }
        return n;
    }

    private static double sinceRise(double now, List<Bar> hist, LocalDate from) {
        double base = hist.get(0).prevClose;
        for (Bar b : hist) {
            if (b.day.isBefore(from)) base = b.close;
        }
        return round((now / base - 1) * 100, 4);
    }

    private static int limitUpDaysBefore(Sym s, List<Bar> hist) {
        int n = 0;
        double lim = limitRatio(s);
        for (int i = hist.size() - 1; i >= 0; i--) {
            Bar b = hist.get(i);
            if (b.close >= round(b.prevClose * (1 + lim), 2)) n++;
            else break;
        }
        return n;
    }

    /**
     * The five-level book: the last trade took the best ask (buy) or the best bid (sell); the other
     * levels are one price step apart; the sizes come from the recent trade sizes, varied per level
     * and minute. At the limit one side is empty.
     */
    private void book(Snap n, List<Trade> trades) {
        double step = Math.pow(10, -n.dec);
        double recent = 0;
        int k = 0;
        for (int i = trades.size() - 1; i >= 0 && k < 20; i--, k++) recent += trades.get(i).volume;
        double base = k > 0 ? recent / k : 10_000;
        double bid0 = n.lastFlag == 2 ? n.now : n.now - step;
        double ask0 = bid0 + step;
        int minute = n.time.getHour() * 60 + n.time.getMinute();
        for (int i = 0; i < 5; i++) {
            n.bid[i] = round(bid0 - i * step, n.dec);
            n.ask[i] = round(ask0 + i * step, n.dec);
            n.bidVolume[i] = lots(base * (0.4 + 1.2 * noise(n.sym.code, minute, 1, i)));
            n.askVolume[i] = lots(base * (0.4 + 1.2 * noise(n.sym.code, minute, 2, i)));
            if (!Double.isNaN(n.riseLimit) && n.ask[i] > n.riseLimit + step / 2) {
                n.ask[i] = Double.NaN;
                n.askVolume[i] = 0;
            }
            if (!Double.isNaN(n.fallLimit) && n.bid[i] < n.fallLimit - step / 2) {
                n.bid[i] = Double.NaN;
                n.bidVolume[i] = 0;
            }
        }
        if (n.traded && n.now >= n.riseLimit) {
            n.bid[0] = n.riseLimit;
            n.bidVolume[0] = lots(base * 40);
        }
        for (int i = 0; i < 5; i++) {
            n.bidSum += n.bidVolume[i];
            n.askSum += n.askVolume[i];
        }
        double sum = n.bidSum + n.askSum;
        n.orderDiff = n.bidSum - n.askSum;
        n.orderRate = sum > 0 ? round(n.orderDiff / sum * 100, 4) : 0;
    }

    private static double lots(double v) {
        return Math.max(100, Math.round(v / 100) * 100);
    }

    /** A repeatable number in [0, 1). */
    static double noise(String code, int a, int b, int c) {
        long h = code.hashCode();
        h = h * 6364136223846793005L + a * 1442695040888963407L;
        h = h * 6364136223846793005L + b * 31L + c * 977L;
        h ^= (h >>> 29);
        h *= 0xBF58476D1CE4E5B9L;
        h ^= (h >>> 32);
        return (h >>> 11) / (double) (1L << 53);
    }
    //</editor-fold>

    //<editor-fold desc="lists">
    /** Every symbol of these markets. */
    List<Sym> ofMarkets(int[] markets) {
        List<Sym> out = new ArrayList<>();
        for (Sym s : data().symbols) {
            for (int m : markets) {
                if (s.market == m || data().market(s.market).parent == m) {
                    out.add(s);
                    break;
                }
            }
        }
        return out;
    }

    /** Stocks at or beyond the dragon-tiger thresholds today. */
    List<Sym> lhbStocks() {
        QuoteData d = data();
        List<Sym> out = new ArrayList<>();
        for (Sym s : d.symbols) {
            if (!s.isAShare()) continue;
            Snap n = snap(s);
            if (n.traded && (Math.abs(n.pct) >= d.lhbMinChangePct || n.amplitude >= d.lhbMinAmplitudePct)) out.add(s);
        }
        return out;
    }

    /** When a stock entered a strategy's pool (the first trade where the rule held), or null. */
    Trade strategyHit(QuoteData.Strategy st, Sym s) {
        List<Trade> trades = ticks(s);
        List<Bar> hist = history(s);
        double cum = 0;
        int minutesSeen = 0;
        LocalTime lastMinute = null;
        double perMinute = 0;
        if (!hist.isEmpty()) {
            int k = Math.min(5, hist.size());
            for (int i = hist.size() - k; i < hist.size(); i++) perMinute += hist.get(i).volume;
            perMinute = perMinute / k / 240;
        }
        double highest = Double.NEGATIVE_INFINITY;
        for (int i = Math.max(0, hist.size() - (int) st.value); i < hist.size(); i++) highest = Math.max(highest, hist.get(i).close);
        for (Trade t : trades) {
            cum += t.volume;
            LocalTime m = t.time.truncatedTo(ChronoUnit.MINUTES);
            if (!m.equals(lastMinute)) {
                minutesSeen++;
                lastMinute = m;
            }
            boolean hit;
            switch (st.rule) {
                case "breakout": hit = t.price > highest; break;
                case "volume": hit = minutesSeen >= 5 && perMinute > 0 && cum / minutesSeen / perMinute >= st.value; break;
                default: hit = (t.price / s.prevClose - 1) * 100 >= st.value;
            }
            if (hit) return t;
        }
        return null;
    }
    /**
     * North-bound holdings per day (a model computed from prices): a connect stock's holders hold 3 %
     * of the circulating shares on the first day and each day change their holding by half the day's
     * change in %. Rows: day (yyyyMMdd), ratio (%), shares, change in shares, close, average cost,
     * change %.
     */
    List<double[]> northHoldings(Sym s, List<Bar> bars) {
        List<double[]> out = new ArrayList<>();
        double ratio = s.connect ? 3.0 : 0;
        double shares = s.circShares * ratio / 100;
        double cost = bars.isEmpty() ? 0 : bars.get(0).close;
        for (int i = 0; i < bars.size(); i++) {
            Bar b = bars.get(i);
            double pct = (b.close / b.prevClose - 1) * 100;
            double before = shares;
            if (i > 0 && s.connect) {
                ratio = Math.max(0, ratio * (1 + pct / 200));
                shares = s.circShares * ratio / 100;
            }
            double added = shares - before;
            if (added > 0 && shares > 0) cost = (cost * before + b.close * added) / shares;
            out.add(new double[]{Double.parseDouble(b.day.format(DAY8)), ratio, shares, added, b.close, cost, pct});
        }
        return out;
    }
    //</editor-fold>

    static double round(double v, int dec) {
        if (Double.isNaN(v) || Double.isInfinite(v)) return v;
        double f = Math.pow(10, dec);
        return Math.round(v * f) / f;
    }
}
