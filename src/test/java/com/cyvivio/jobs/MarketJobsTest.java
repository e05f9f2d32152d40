package com.cyvivio.jobs;

import static org.hamcrest.CoreMatchers.is;

import android.content.Intent;

import com.cyvivio.app.main.market.activity.MoreHotListActivity;
import com.cyvivio.app.main.market.activity.MoreIndexStocksActivity;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.start.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.util.Locale;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J30, J32, J33: the market tab (SH/SZ overview, rankings, sector blocks). */
public class MarketJobsTest extends JobWalk {

    @BeforeClass
    public static void servers() throws Exception {
        stillServers();
    }

    /** The price of the last trade at or before the time (HH:mm:ss), else the previous close. */
    private static double priceAt(JsonObject stock, String time) {
        double p = stock.get("prevClose").getAsDouble();
        for (JsonElement t : stock.getAsJsonArray("trades")) {
            if (t.getAsJsonArray().get(0).getAsString().compareTo(time) > 0) break;
            p = t.getAsJsonArray().get(1).getAsDouble();
        }
        return p;
    }

    /**
     * One walk (the app starts once a test class): J30 the SH/SZ overview, J32 the ranking's "more",
     * J33 the blocks tab. (J36/J37, a ranking row opening the detail page, is not in yet: see the report.)
     */
    @Test
    public void marketTabAndStockDetail() throws Exception {
        app = new AppDriver();
        app.start().steps(LOGIN);
        String s = app.steps("tap:行情;wait:1500");
        // J30: index cards with the stand-in's quotes, the up/even/down counts and the gainers ranking
        check(s.contains("上证指数") && s.contains("3113.72") && s.contains("深证成指") && s.contains("创业板指"), "J30 indexes", s);
        check(s.contains("上涨5家") && s.contains("下跌4家"), "J30 up/down", s);
        // the rankings stand below the cards: their tabs, then the gainers down to their "more" (贵州茅台 ninth)
        s = app.steps("show:abs_market_item_tab1_pct_id") + app.steps("show:tv_bottom_more");
        check(s.contains("涨幅榜") && s.contains("跌幅榜") && s.contains("贵州茅台"), "J30 ranking", s);

        // J32: the ranking's "more" opens StockRankingActivity with its lists
        s = app.steps("tap:tv_bottom_more;wait:1500");
        check("StockRankingActivity".equals(top()), "J32 ranking screen " + app.top(), s);
        check(s.contains("涨幅榜") && s.contains("贵州茅台"), "J32 list", s);
        if (!"MainActivity".equals(top())) app.steps("back;wait:500");
        // J32: the 3-minute gainers (MoreHotListActivity as NewIndexStocksFragment's "more" opens it) lead with the
        // A-share that rose most in the last five minute bars at 14:30, by that rise: the price at 14:30 against 14:25
        JsonObject quote = JsonParser.parseReader(new FileReader("stubs/data/quote.json")).getAsJsonObject();
        JsonArray symbols = quote.getAsJsonArray("symbols");
        double best = Double.NEGATIVE_INFINITY;
        String bestCode = "";
        for (JsonElement e : symbols) {
            JsonObject o = e.getAsJsonObject();
            int exchange = o.get("market").getAsInt() / 1000;
            if (!"stock".equals(o.get("type").getAsString()) || exchange > 1) continue;
            double rise = priceAt(o, "14:30:00") / priceAt(o, "14:25:00") - 1;
            if (rise > best) {
                best = rise;
                bestCode = o.get("code").getAsString();
            }
        }
        s = app.open(new Intent(RuntimeEnvironment.getApplication(), MoreHotListActivity.class)
                .putExtra("object", (java.io.Serializable) new SimpleStock(999, "")).putExtra("what", 2)).steps("wait:1500");
        String shown = String.format(Locale.US, "+%.2f%%", best * 100);
        check(s.contains("3分钟涨幅") && s.matches("(?s).*\n  " + Pattern.quote(shown) + "\n  [0-9.]+\n  " + bestCode + "\n.*"),
                "J32 3-minute gainers " + bestCode + " " + shown, s);
        app.steps("back;wait:300");

        // J32: the Shanghai index's gainers on their list page (MoreIndexStocksActivity: no screen of the tree opens it,
        // so the walk calls its start as a "more" would), led by the Shanghai A-share that rose most by 14:30
        JsonObject top = null;
        for (JsonElement e : symbols) {
            JsonObject o = e.getAsJsonObject();
            if (!"stock".equals(o.get("type").getAsString()) || o.get("market").getAsInt() / 1000 != 0) continue;
            if (top == null || priceAt(o, "14:30:00") / o.get("prevClose").getAsDouble()
                    > priceAt(top, "14:30:00") / top.get("prevClose").getAsDouble()) top = o;
        }
        MoreIndexStocksActivity.Companion.start(app.top(), "上证-涨幅榜", false, new SimpleStock(0, "000001"), 1);
        s = app.steps("wait:1500");
        double rise = (priceAt(top, "14:30:00") / top.get("prevClose").getAsDouble() - 1) * 100;
        check("MoreIndexStocksActivity".equals(top()) && s.contains("上证-涨幅榜") && s.matches("(?s).*涨幅\n  "
                + Pattern.quote(String.format(Locale.US, "%+.2f%%", rise)) + "\n  " + price(priceAt(top, "14:30:00")) + "\n  "
                + top.get("code").getAsString() + "\n  " + top.get("name").getAsString() + "\n.*"), "J32 list page " + top(), s);
        app.steps("back;wait:300");

        // J33: the blocks tab shows sector blocks, each category's from its top-ranked one (all of the stand-in's)
        s = app.steps("tap:板块;wait:1500");
        boolean blocks = true;
        for (JsonElement e : quote.getAsJsonArray("blocks")) blocks &= s.contains(e.getAsJsonObject().get("name").getAsString());
        check(blocks, "J33 blocks", s);
        // J33: each "more" opens its category's full list (AllHSBlockFragment), with every block of the stand-in's category
        String[][] links = {{"tv_hs_industry_more", "54000"}, {"tv_hs_concept_more", "53000"}, {"tv_hs_area_more", "52000"}};
        for (String[] link : links) {
            s = app.steps("tap:" + link[0] + ";wait:1500");
            boolean all = "MoreHotListActivity".equals(top());
            for (JsonElement e : quote.getAsJsonArray("blocks")) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("category").getAsString().equals(link[1])) all &= s.contains("\n  " + b.get("name").getAsString() + "\n");
            }
            check(all, "J33 " + link[0] + " " + top(), s);
            app.steps("back;wait:500");
        }
    }
}
