package com.cyvivio.jobs;

import static org.hamcrest.CoreMatchers.is;

import com.cyvivio.start.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J43 and J42 on HK securities found by the search: a stock's fund flow by order size, and a
 * warrant's ticks at the trade times of the stand-in's data (the server sends UTC, the app adds the
 * market's zone).
 */
public class HKDetailJobsTest extends JobWalk {

    /** A size's row of the fund distribution: its name, the buy and the sell amount with their shares. */
    private static final Pattern SIZES = Pattern.compile("(特大单|大单|中单|小单)\n  (\\S+) [\\d.]+%\n  (\\S+) [\\d.]+%\n");

    @BeforeClass
    public static void servers() throws Exception {
        stillServers();
    }

    /** Searches the code and taps the result row named name. */
    private String open(String code, String name) throws Exception {
        return app.steps("tap:search_et_input_id;wait:500;type:search_input_id=" + code + ";wait:500;tap:" + name + ";wait:2500");
    }

    /** The trades of a symbol up to the stand-in's clock (14:30:00): [time, price, volume, flag (1 buy, 2 sell: the tick rule from the previous close)]. */
    private static List<Object[]> trades(String code) throws Exception {
        JsonObject s = symbol(code);
        List<Object[]> out = new ArrayList<>();
        double last = s.get("prevClose").getAsDouble();
        int flag = 1;
        for (JsonElement e : s.getAsJsonArray("trades")) {
            JsonArray t = e.getAsJsonArray();
            if (t.get(0).getAsString().compareTo("14:30:00") > 0) break;
            double price = t.get(1).getAsDouble();
            flag = price > last ? 1 : price < last ? 2 : flag;
            last = price;
            out.add(new Object[]{t.get(0).getAsString(), price, t.get(2).getAsDouble(), flag});
        }
        return out;
    }

    /** An amount as the page shows it (12.34億, 567.8萬 or plain). */
    private static double amount(String text) {
        double unit = text.endsWith("億") || text.endsWith("亿") ? 1e8 : text.endsWith("萬") || text.endsWith("万") ? 1e4 : 1;
        return Double.parseDouble(unit == 1 ? text : text.substring(0, text.length() - 1)) * unit;
    }

    @Test
    public void hkDetail() throws Exception {
        app = new AppDriver();
        app.start().steps(LOGIN + ";tap:以后再说");

        // J43: 腾讯控股's fund tab: today's buy and sell amounts of the four order sizes add up to the
        // data's buy and sell trades (tick rule) up to the market clock; each net is buy less sell
        String s = open("00700", "腾讯控股");
        errors.checkThat("J43 detail", top(), is("StockDetailActivity"));
        // J36: an HK stock's detail opens on its quote page, the handicap with the data's high and low
        double high = 0, low = Double.MAX_VALUE;
        for (Object[] t : trades("00700")) { high = Math.max(high, (double) t[1]); low = Math.min(low, (double) t[1]); }
        check(s.contains("行情\n") && s.contains(String.format(Locale.US, "最高\n  %.3f\n  最低\n  %.3f", high, low)), "J36 HK quote page", s);
        s = app.steps("tap:pager_tab_fund_id;wait:1500"); // the page shows the answer 500 ms after it came
        double[] side = new double[3];
        for (Object[] t : trades("00700")) side[(int) t[3]] += (double) t[1] * (double) t[2];
        Matcher m = SIZES.matcher(s);
        double buy = 0, sell = 0;
        int sizes = 0;
        while (m.find()) {
            buy += amount(m.group(2));
            sell += amount(m.group(3));
            double net = amount(m.group(2)) - amount(m.group(3));
            Matcher n = Pattern.compile("今日净增减(?s).*" + m.group(1) + "\n  (\\S+)\n").matcher(s);
            check(n.find() && Math.abs(amount(n.group(1)) - net) < 0.02 * Math.max(1e8, Math.abs(net)), "J43 net " + m.group(1), s);
            sizes++;
        }
        check(s.contains("今日资金分布") && sizes == 4 && Math.abs(buy - side[1]) < 5e6 && Math.abs(sell - side[2]) < 5e6,
                "J43 amounts " + side[1] + "/" + side[2] + " shown " + buy + "/" + sell, s);
        // the 3-day cycle adds the amounts of the data's last two daily bars
        s = app.steps("tap:3日;wait:1500");
        JsonArray history = symbol("00700").getAsJsonArray("history");
        double total = side[1] + side[2];
        for (int i = 1; i <= 2; i++) total += history.get(history.size() - i).getAsJsonArray().get(5).getAsDouble();
        m = SIZES.matcher(s);
        double days = 0;
        while (m.find()) days += amount(m.group(2)) + amount(m.group(3));
        check(s.contains("3日资金分布") && Math.abs(days - total) < 1e7, "J43 3 days " + total + " shown " + days, s);
        app.steps("back;wait:500;back;wait:500");

        // J42: the HK warrant's tick tab lists its last trades before the clock, newest first, at the data's times
        open("12345", "腾讯摩通购A");
        errors.checkThat("J42 detail", top(), is("StockDetailActivity"));
        app.steps("tap:逐笔;wait:1500");
        s = swipeToTicks();
        List<Object[]> trades = trades("12345");
        StringBuilder expected = new StringBuilder(), shown = new StringBuilder();
        for (int i = trades.size() - 1; i >= trades.size() - 3; i--) expected.append(trades.get(i)[0]).append(' ');
        Matcher t = Pattern.compile("\n  (\\d\\d:\\d\\d:\\d\\d) [AB]?\n").matcher(s);
        for (int i = 0; i < 3 && t.find(); i++) shown.append(t.group(1)).append(' ');
        check(shown.toString().equals(expected.toString()), "J42 HK tick times " + expected + "shown " + shown, s);
    }
}
