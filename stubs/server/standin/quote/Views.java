// Stand-in for the app's market-data servers (not the real service): the computed values of a
// symbol under the names each channel uses.
package standin.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import standin.quote.Engine.Flow;
import standin.quote.Engine.Snap;
import standin.quote.QuoteData.Block;
import standin.quote.QuoteData.MarketDef;
import standin.quote.QuoteData.Sym;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Names of the computed values.
 *
 * <p>Gateway (channel B) names are the wire keys of the app's Field list and its snapshot beans
 * (dz.app.quote.bean.DZQuoteSnapshots, DZIndexSnapshots; MyQuotation for main_buy_rate, name_tw,
 * industry, block_*). Names chosen here where the app has none:
 * <pre>
 *   sym_flag       1 stock, 2 index, 11 block (net.valvarex.quote.sdk.SymbolFlag)
 *   main_buy       today's main (super + big) net inflow, as DZQuoteSnapshots documents it
 *   main_buy_rate  main net inflow / amount (a ratio, as the other rates)
 *   block_rank     rank of the stock's change in its industry block (1 = best)
 *   link_plate_days consecutive limit-up days
 * </pre>
 * Old quote server (channel A) names are those of the app's Symbol bean
 * (market.quotation.entity.Symbol): market, code, name, twName, enName (the initials), commodityCode,
 * instrumentCode, dec, lotSize, tradeTimeId, symbolType (as sym_flag), time (yyyy-M-d H:m:s), price,
 * lastClose, open, high, low, averagePrice, riseLimit, fallLimit, volume (shares), amount, currVolume,
 * tradeRate, volumeRate, buyVolume (inner: sell-side volume), sellVolume (outer: buy-side volume),
 * hold, pe, buyPrice0-4, buyVolume0-4, sellPrice0-4, sellVolume0-4; added here (not read by the bean):
 * <pre>
 *   tradeDay (yyyy-MM-dd), state (quote_state numbers), change, changePct, amplitude, riseSpeed
 *   (5-minute change %), pb, marketValue, circulationValue, totalShares, circShares, up, down, even
 *   (index and block members), weekRise, monthRise, yearRise, mainNet
 * </pre>
 */
final class Views {

    private Views() {
    }

    static int symFlag(Sym s) {
        return s.isIndex() ? 2 : s.isBlock() ? 11 : 1;
    }

    //<editor-fold desc="JSON helpers">
    static JsonElement num(double v) {
        return Double.isNaN(v) || Double.isInfinite(v) ? JsonNull.INSTANCE : new JsonPrimitive(v);
    }

    /**
     * A percent of the engine as the ratio the gateway sends (1.5 -> 0.015): the app reads its
     * price_rise_rate like QuoteUtils.getChangePercent (Quotation.formatChangePct, OptionalBean) and
     * formats the rates with getPercentWithSign. Turnover (trade_rate) stays a percent, as the app's
     * DZQuoteKline documents it ("换手率，%").
     */
    static double ratio(double percent) {
        return Double.isNaN(percent) ? Double.NaN : Engine.round(percent / 100, 6);
    }

    static void put(JsonObject o, String k, double v) {
        o.add(k, num(v));
    }

    static void put(JsonObject o, String k, long v) {
        o.addProperty(k, v);
    }

    static void put(JsonObject o, String k, String v) {
        o.addProperty(k, v);
    }

    static void put(JsonObject o, String k, boolean v) {
        o.addProperty(k, v);
    }

    /** Whole numbers as integers (volume, counts). */
    static JsonElement whole(double v) {
        return Double.isNaN(v) ? JsonNull.INSTANCE : new JsonPrimitive(Math.round(v));
    }

    static JsonArray row(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            if (v == null) a.add(JsonNull.INSTANCE);
            else if (v instanceof JsonElement) a.add((JsonElement) v);
            else if (v instanceof Double) a.add(num((Double) v));
            else if (v instanceof Number) a.add((Number) v);
            else if (v instanceof Boolean) a.add((Boolean) v);
            else a.add(String.valueOf(v));
        }
        return a;
    }
    //</editor-fold>

    //<editor-fold desc="gateway (B) and factor (E) names">
    /** Every snapshot value under its gateway name. */
    static JsonObject gateway(Engine e, Snap n) {
        QuoteData d = e.data();
        Sym s = n.sym;
        MarketDef m = d.market(s.market);
        JsonObject o = new JsonObject();
        put(o, "exchange_id", s.exchangeId());
        put(o, "market_id", s.market);
        put(o, "code", s.code);
        put(o, "trade_code", s.code);
        put(o, "name", s.name);
        put(o, "short_name", s.name);
        put(o, "tr_name", s.twName);
        put(o, "short_tr_name", s.twName);
        put(o, "name_tw", s.twName);
        put(o, "en_name", s.py);
        put(o, "short_en_name", s.py);
        put(o, "dec", n.dec);
        put(o, "sym_flag", symFlag(s));
        put(o, "sym_type", symFlag(s));
        put(o, "trade_time_id", m.tradeTimeId);
        put(o, "trade_time_type", 0);
        put(o, "lot_size", s.isStock() ? 100 : 1);
        put(o, "round_lot_size", s.isStock() ? 100 : 1);
        put(o, "min_price_diff", Math.pow(10, -n.dec));
        put(o, "currency_code", "CNY");
        put(o, "trade_cur_code", "CNY");
        put(o, "listing_date", s.listDate);
        put(o, "lists_date", s.listDate.isEmpty() ? 0 : LocalDate.parse(s.listDate).atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8)));
        put(o, "time", n.time.format(Engine.DATETIME_MS));
        put(o, "trade_day", d.day.format(Engine.DAY8));
        put(o, "prev_trade_day", s.history.isEmpty() ? "" : s.history.get(s.history.size() - 1).day.format(Engine.DAY8));
        put(o, "quote_state", n.state);
        put(o, "quote_state_index", n.state);
        put(o, "trade_state", 0);
        put(o, "now", n.now);
        put(o, "open", n.open);
        put(o, "close", n.state == 5 ? n.now : Double.NaN);
        put(o, "high", n.high);
        put(o, "low", n.low);
        put(o, "avg", n.avg);
        put(o, "prev_close", n.prevClose);
        put(o, "prev_refer_price", n.prevClose);
        put(o, "price_rise", n.change);
        put(o, "price_rise_rate", ratio(n.pct));
        put(o, "price_amplitude", ratio(n.amplitude));
        o.add("volume", whole(n.volume));
        o.add("cur_volume", whole(n.curVolume));
        put(o, "amount", n.amount);
        put(o, "trade_count", n.tradeCount);
        put(o, "market_value", n.marketValue);
        put(o, "circ_market_value", n.circValue);
        put(o, "volume_rate", n.volumeRate);
        put(o, "trade_rate", n.turnover);
        put(o, "turnover", n.turnover);
        put(o, "strong_rate", ratio(n.orderRate));
        put(o, "order_rate", ratio(n.orderRate));
        put(o, "order_diff", n.orderDiff);
        put(o, "buy_volume", n.bidSum);
        put(o, "sell_volume", n.askSum);
        double bidAmount = 0, askAmount = 0;
        for (int i = 0; i < 5; i++) {
            if (!Double.isNaN(n.bid[i])) bidAmount += n.bid[i] * n.bidVolume[i];
            if (!Double.isNaN(n.ask[i])) askAmount += n.ask[i] * n.askVolume[i];
        }
        put(o, "buy_amount", s.isStock() ? bidAmount : Double.NaN);
        put(o, "sell_amount", s.isStock() ? askAmount : Double.NaN);
        put(o, "money_in", n.innerAmount);
        if (s.isStock()) {
            for (int i = 0; i < 5; i++) {
                put(o, "buy_price_" + i, n.bid[i]);
                o.add("buy_volume_" + i, whole(n.bidVolume[i]));
                put(o, "sell_price_" + i, n.ask[i]);
                o.add("sell_volume_" + i, whole(n.askVolume[i]));
            }
        }
        put(o, "rise_limit", n.riseLimit);
        put(o, "fall_limit", n.fallLimit);
        put(o, "history_high", n.historyHigh);
        put(o, "history_low", n.historyLow);
        put(o, "year_high", n.yearHigh);
        put(o, "year_low", n.yearLow);
        put(o, "week52_high", n.week52High);
        put(o, "week52_low", n.week52Low);
        put(o, "index_up_count", n.up);
        put(o, "index_down_count", n.down);
        put(o, "index_equ_count", n.even);
        // a stock's rise speed (Quotation.riseRate "涨速", shown as a percent by the rankings), an index's or block's up/down ratio
        put(o, "rise_rate", s.isStock() ? ratio(n.riseSpeed) : n.down > 0 ? Engine.round((double) n.up / n.down, 4) : n.up);
        Map<String, Double> r = n.rises;
        put(o, "week_rise", ratio(r.getOrDefault("week", Double.NaN)));
        put(o, "month_rise", ratio(r.getOrDefault("month", Double.NaN)));
        put(o, "year_rise", ratio(r.getOrDefault("year", Double.NaN)));
        put(o, "last_week_rise", ratio(r.getOrDefault("5", Double.NaN)));
        put(o, "last_month_rise", ratio(r.getOrDefault("20", Double.NaN)));
        put(o, "last_year_rise", ratio(r.getOrDefault("60", Double.NaN)));
        put(o, "last_3day_rise", ratio(r.getOrDefault("3", Double.NaN)));
        put(o, "last_5day_rise", ratio(r.getOrDefault("5", Double.NaN)));
        put(o, "last_20day_rise", ratio(r.getOrDefault("20", Double.NaN)));
        put(o, "last_60day_rise", ratio(r.getOrDefault("60", Double.NaN)));
        Flow f = n.flow;
        put(o, "main_buy", f.mainNet());
        put(o, "main_buy_rate", n.amount > 0 ? Engine.round(f.mainNet() / n.amount, 6) : 0);
        put(o, "main_net_amount", f.mainNet());
        put(o, "main_buy_amount", f.mainBuy());
        put(o, "main_sell_amount", f.mainSell());
        put(o, "pe_ttm", n.pe);
        put(o, "c_pe_ttm", n.pe);
        put(o, "pe_static", n.peStatic);
        put(o, "c_pe_static", n.peStatic);
        put(o, "pe_g", Double.NaN);
        put(o, "pb", n.pb);
        put(o, "epsned", s.eps);
        put(o, "bps", s.bps);
        put(o, "all_share", String.valueOf(Math.round(s.totalShares)));
        put(o, "circ_share", String.valueOf(Math.round(s.circShares)));
        put(o, "market_cap", String.valueOf(Math.round(n.marketValue)));
        put(o, "is_credit", s.margin);
        put(o, "hk_stock_connect", false);
        put(o, "sh_hk_connect", s.connect && s.exchangeId() == 0);
        put(o, "sz_hk_connect", s.connect && s.exchangeId() == 1);
        boolean atLimit = n.traded && !Double.isNaN(n.riseLimit) && n.now >= n.riseLimit;
        put(o, "lim_up_state_show", atLimit ? 1 : 0);
        put(o, "lim_up_shape", atLimit ? 1 : 0);
        put(o, "lim_up_cause", atLimit ? s.limitUpReason : "");
        put(o, "lim_up_ob_amount", atLimit ? n.bid[0] * n.bidVolume[0] : 0);
        put(o, "cm_tag", n.limitUpDays);
        put(o, "link_plate_days", n.limitUpDays);
        List<Block> blocks = d.blocksOf(s);
        StringBuilder names = new StringBuilder();
        for (Block b : blocks) {
            if (b.category == 53000) names.append(names.length() == 0 ? "" : ",").append(b.name);
        }
        put(o, "block_names", names.toString());
        Block industry = d.industryOf(s);
        put(o, "industry", industry == null ? "" : industry.name);
        put(o, "block_id", industry == null ? 0 : industry.id);
        put(o, "block_market", industry == null ? 0 : industry.market);
        put(o, "block_code", industry == null ? "" : industry.code);
        put(o, "block_rank", industry == null ? 0 : rankIn(e, industry, s));
        put(o, "show_unit", String.valueOf(m.volumeUnit));
        put(o, "show_volume_unit", m.volumeUnit);
        return o;
    }

    /** Rank (1 = best) of the stock's change among the block's stocks. */
    static int rankIn(Engine e, Block b, Sym s) {
        QuoteData d = e.data();
        double own = e.snap(s).pct;
        int rank = 1;
        for (String k : b.stockKeys) {
            Sym m = d.byKey.get(k);
            if (m != s && e.snap(m).pct > own) rank++;
        }
        return rank;
    }

    /** Only the requested fields (all when none are named). Unknown names are sent as null. */
    static JsonObject pick(JsonObject all, List<String> fields) {
        if (fields == null || fields.isEmpty() || fields.contains("#all")) return all;
        JsonObject o = new JsonObject();
        for (String f : fields) {
            JsonElement v = all.get(f);
            o.add(f, v == null ? JsonNull.INSTANCE : v);
        }
        return o;
    }

    /** Sorts rows by a field (numbers by value, else by text; missing values last), stable. */
    static void sort(List<JsonObject> rows, String field, boolean desc) {
        if (field == null || field.isEmpty()) return;
        Comparator<JsonObject> c = (a, b) -> {
            JsonElement x = a.get(field);
            JsonElement y = b.get(field);
            boolean xn = x == null || x.isJsonNull();
            boolean yn = y == null || y.isJsonNull();
            if (xn || yn) return xn == yn ? 0 : xn ? 1 : -1;
            int r;
            if (x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber() && y.isJsonPrimitive() && y.getAsJsonPrimitive().isNumber()) {
                r = Double.compare(x.getAsDouble(), y.getAsDouble());
            } else if (x.isJsonPrimitive() && x.getAsJsonPrimitive().isBoolean()) {
                r = Boolean.compare(x.getAsBoolean(), y.isJsonPrimitive() && y.getAsBoolean());
            } else {
                r = x.getAsString().compareTo(y.getAsString());
            }
            return desc ? -r : r;
        };
        rows.sort(c);
    }

    /** rows[begin, begin + count); count <= 0 means all. */
    static <T> List<T> page(List<T> rows, int begin, int count) {
        int b = Math.max(0, Math.min(begin, rows.size()));
        int end = count <= 0 ? rows.size() : Math.min(rows.size(), b + count);
        return new ArrayList<>(rows.subList(b, end));
    }
    //</editor-fold>

    //<editor-fold desc="old quote server (A) names">
    static JsonObject legacy(Engine e, Snap n) {
        QuoteData d = e.data();
        Sym s = n.sym;
        MarketDef m = d.market(s.market);
        JsonObject o = new JsonObject();
        put(o, "market", s.market);
        put(o, "code", s.code);
        put(o, "name", s.name);
        put(o, "twName", s.twName);
        put(o, "enName", s.py);
        // A futures or option contract names its option class; an underlying stock its option class too.
        QuoteData.OptionClass oc = s.optionClass == null ? d.optionClassOf(s) : null;
        put(o, "commodityCode", s.optionClass != null ? s.optionClass : oc != null ? oc.code : s.code);
        // The app reads instrumentCode as the contract type (options: 6/22 call, 7/23 put).
        put(o, "instrumentCode", s.right);
        if (s.right != 0) {
            put(o, "strikePrice", s.strike);
            put(o, "optionType", s.right == 6 ? 1 : 2);
            put(o, "yearMonth", s.yearMonth);
        }
        put(o, "dec", n.dec);
        put(o, "lotSize", s.isStock() ? 100 : 1);
        put(o, "tradeTimeId", m.tradeTimeId);
        put(o, "symbolType", symFlag(s));
        put(o, "time", n.time.format(Engine.LOOSE));
        put(o, "tradeDay", d.day.format(Engine.DAY));
        put(o, "state", n.state);
        put(o, "price", n.now);
        put(o, "lastClose", n.prevClose);
        put(o, "open", n.traded ? n.open : Double.NaN);
        put(o, "high", n.traded ? n.high : Double.NaN);
        put(o, "low", n.traded ? n.low : Double.NaN);
        put(o, "averagePrice", n.avg);
        put(o, "riseLimit", n.riseLimit);
        put(o, "fallLimit", n.fallLimit);
        o.add("volume", whole(n.volume));
        put(o, "amount", n.amount);
        o.add("currVolume", whole(n.curVolume));
        put(o, "tradeRate", n.turnover);
        put(o, "volumeRate", n.volumeRate);
        // The app's Symbol: buyVolume is the inner (sell-side) volume, sellVolume the outer one.
        o.add("buyVolume", whole(n.innerVolume));
        o.add("sellVolume", whole(n.outerVolume));
        put(o, "hold", 0);
        put(o, "pe", n.pe);
        for (int i = 0; i < 5; i++) {
            put(o, "buyPrice" + i, s.isStock() ? n.bid[i] : Double.NaN);
            o.add("buyVolume" + i, s.isStock() ? whole(n.bidVolume[i]) : JsonNull.INSTANCE);
            put(o, "sellPrice" + i, s.isStock() ? n.ask[i] : Double.NaN);
            o.add("sellVolume" + i, s.isStock() ? whole(n.askVolume[i]) : JsonNull.INSTANCE);
        }
        put(o, "change", n.change);
        put(o, "changePct", n.pct);
        put(o, "amplitude", n.amplitude);
        put(o, "riseSpeed", n.riseSpeed);
        put(o, "pb", n.pb);
        put(o, "marketValue", n.marketValue);
        put(o, "circulationValue", n.circValue);
        put(o, "totalShares", s.totalShares);
        put(o, "circShares", s.circShares);
        put(o, "up", n.up);
        put(o, "down", n.down);
        put(o, "even", n.even);
        put(o, "weekRise", n.rises.getOrDefault("week", Double.NaN));
        put(o, "monthRise", n.rises.getOrDefault("month", Double.NaN));
        put(o, "yearRise", n.rises.getOrDefault("year", Double.NaN));
        put(o, "mainNet", n.flow.mainNet());
        return o;
    }
    //</editor-fold>
}
