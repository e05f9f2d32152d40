package com.cyvivio.jobs;

import static org.hamcrest.CoreMatchers.is;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvivio.R;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.chart.utils.IndexMathTool;
import com.cyvivio.app.main.market.chart.widget.SimpleQuotationChartView;
import com.cyvivio.app.main.market.hkstock.teletext.activity.TeletextActivity;
import com.cyvivio.common.Constant;
import com.cyvivio.start.AppDriver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.util.ArrayDeque;
import java.util.Locale;
import java.util.Collections;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Deque;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J39, J41, J42, J44: the parts of a stock's detail page below and beside the chart (info pages,
 * related blocks, teletext tabs), the full-screen chart, the refused Level-2 teletext screen, and
 * the detail pages of a block and of an index with their stocks, each with the stand-ins' values.
 */
public class DetailPagesJobsTest extends JobWalk {

    @BeforeClass
    public static void servers() throws Exception {
        stillServers();
    }

    /** A stock's price at the market time 14:30 (its last trade before). */
    private static double now(JsonObject s) {
        double now = Double.NaN;
        for (JsonElement t : s.getAsJsonArray("trades")) {
            if (t.getAsJsonArray().get(0).getAsString().compareTo("14:30:00") > 0) break;
            now = t.getAsJsonArray().get(1).getAsDouble();
        }
        return now;
    }

    private static double change(JsonObject s) {
        return (now(s) - s.get("prevClose").getAsDouble()) / s.get("prevClose").getAsDouble() * 100;
    }

    /** A member row as the list shows it at the market time 14:30: change, price, code. */
    private static String row(JsonObject s) {
        String pct = String.format(Locale.US, "%+.2f%%", change(s)).replaceAll("^[+-](0\\.00%)$", "$1"); // no sign on 0.00 %
        return java.util.regex.Pattern.quote(String.format(Locale.US, "  %s\n  %.2f\n  %s\n  ", pct, now(s), s.get("code").getAsString()));
    }

    /** The texts of every row of the first filled list whose adapter is of the named class and that shows the given text, laid out at full height (the page shows the first rows only). */
    private String rows(String adapter, String showing) {
        Deque<View> views = new ArrayDeque<>();
        views.add(app.top().getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof RecyclerView && v.getVisibility() == View.VISIBLE && ((RecyclerView) v).getAdapter() != null
                        && ((RecyclerView) v).getAdapter().getClass().getSimpleName().equals(adapter) && ((RecyclerView) v).getAdapter().getItemCount() > 0) {
                v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getTop() + v.getMeasuredHeight());
                String texts = texts(v);
                if (texts.contains(showing)) return texts;
            }
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        return "";
    }

    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append("  ").append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void detailPages() throws Exception {
        app = new AppDriver();
        app.start().steps(LOGIN + ";tap:以后再说");
        String s = app.steps("tap:search_et_input_id;wait:500;type:search_input_id=600519;wait:500;tap:贵州茅台;wait:3000");
        errors.checkThat("detail", top(), is("StockDetailActivity"));

        // J41: the A-share info pages open on the stock's brief; a tab loads its page for the stock;
        // the related blocks (subjects) of the stock are listed with their changes
        check(s.contains("简况") && s.contains("公告") && s.contains("研报") && s.contains("财务"), "J41 info tabs: " + s);
        check(lastUrl().contains("/h5/brief.html?code=600519"), "J41 brief: " + lastUrl());
        app.steps("tap:公告");
        check(lastUrl().contains("/h5/announcement.html?code=600519"), "J41 announcement: " + lastUrl());
        check(s.matches("(?s).*白酒\n  [+-]\\d+\\.\\d\\d%.*") && s.matches("(?s).*沪股通\n  [+-]\\d+\\.\\d\\d%.*"), "J41 related blocks: " + s);

        // J42 (in the detail pager): the order book, ticks and deal statistics without Level-2
        String tabs = app.steps("show:逐笔"); // the teletext stands at the page's foot
        check(tabs.contains("买卖盘") && tabs.contains("逐笔") && tabs.contains("统计"), "J42 teletext tabs: " + tabs);
        // ticks: the stand-in's last trades before 14:30, newest first, volumes in lots
        app.steps("tap:逐笔;wait:1500");
        String t = swipeToTicks();
        StringBuilder ticks = new StringBuilder();
        JsonArray trades = symbol("600519").getAsJsonArray("trades");
        int last = 0;
        while (last + 1 < trades.size() && trades.get(last + 1).getAsJsonArray().get(0).getAsString().compareTo("14:30:00") <= 0) last++;
        for (int i = last; i > last - 3; i--) {
            JsonArray trade = trades.get(i).getAsJsonArray();
            ticks.append(price(trade.get(1).getAsDouble())).append("\n  ").append(trade.get(2).getAsLong() / 100).append("\n  ");
        }
        check(t.contains("成交价") && t.replaceAll("\\d\\d:\\d\\d:\\d\\d [AB]\n  ", "").contains(ticks), "J42 ticks " + ticks + ": " + t);
        // deal statistics: a row a price, the day's high first with the lots traded at it
        double high = 0;
        long atHigh = 0;
        for (int i = 0; i <= last; i++) {
            JsonArray trade = trades.get(i).getAsJsonArray();
            double p = trade.get(1).getAsDouble();
            if (p > high) { high = p; atHigh = 0; }
            if (p == high) atHigh += trade.get(2).getAsLong();
        }
        t = app.steps("tap:统计;wait:1500");
        String stats = rows("DealStatisticsAdapter", "");
        check(t.contains("统计\n") && stats.startsWith("  " + price(high) + "\n  " + atHigh / 100 + "\n"), "J42 statistics " + price(high) + " " + atHigh / 100 + ": " + stats);

        // J39: the chart's full-screen button opens the landscape chart of the same stock
        t = app.steps("tap:chart_landscape_id;wait:2000");
        errors.checkThat("J39 screen", top(), is("StockDetailLandscapeActivity"));
        double now = trades.get(last).getAsJsonArray().get(1).getAsDouble(), close = symbol("600519").get("prevClose").getAsDouble();
        check(t.contains("贵州茅台\n  600519\n  " + price(now) + "\n  " + String.format(Locale.US, "%+.2f%%", (now - close) / close * 100))
                && t.contains("分时\n  日K\n  周K\n  月K\n"), "J39 landscape with its periods: " + t);
        app.steps("back;wait:1000");
        errors.checkThat("J39 back", top(), is("StockDetailActivity"));

        // J44 (hot stocks): the related block 白酒 opens the block's page with its stocks
        // (the block's stocks stand below its chart: a swipe brings each row in)
        t = app.steps("tap:白酒;wait:3000") + app.steps("show:贵州茅台") + app.steps("show:五粮液");
        errors.checkThat("J44 block screen", top(), is("StockDetailActivity"));
        check(t.contains("白酒") && t.contains(price(now) + "\n  600519\n  贵州茅台") && t.contains("000858\n  五粮液"), "J44 block stocks: " + t);
        app.steps("back;wait:1000");
        app.steps("back;wait:1000");

        // J44 (constituents): the index, found by its initials, opens the index page with its members
        t = app.steps("type:search_input_id=SZZS;wait:500;tap:上证指数;wait:3000");
        errors.checkThat("J44 index screen", top(), is("StockDetailActivity"));
        // the members of the index's markets (Shanghai A and STAR) only, by change from the highest
        JsonObject data = JsonParser.parseReader(new FileReader("stubs/data/quote.json")).getAsJsonObject();
        List<String> markets = new ArrayList<>();
        List<JsonObject> stocks = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("symbols")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("market").getAsInt() == 0 && o.get("code").getAsString().equals("000001")) {
                for (JsonElement m : o.getAsJsonArray("members")) markets.add(m.getAsString());
            }
        }
        for (JsonElement e : data.getAsJsonArray("symbols")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("type").getAsString().equals("stock") && markets.contains(o.get("market").getAsString())) stocks.add(o);
        }
        stocks.sort(Comparator.comparingDouble(o -> -change(o)));
        // the first page (10 rows) of the index's member stocks, STAR ones too, each with the stand-in's change and price, highest change first
        String members = rows("IndexStocksAdapter", stocks.get(0).get("name").getAsString());
        StringBuilder expected = new StringBuilder("(?s)");
        int up = 0, down = 0;
        for (JsonObject o : stocks) {
            if (stocks.indexOf(o) < 10) expected.append(row(o)).append(o.get("name").getAsString()).append("\n");
            if (change(o) > 0) up++;
            if (change(o) < 0) down++;
        }
        check(t.contains("上证指数") && members.matches(expected + ".*"), "J44 index members " + expected + ": " + members);
        // the index handicap counts the rising and falling stocks of its exchange
        check(t.contains("上涨家数\n  " + up + "\n  下跌家数\n  " + down + "\n"), "J44 index up " + up + ", down " + down, t);
        app.steps("back;wait:1000");

        // J40: a strategy method's chart (startMethod, from "Methods") opens the stock's K-line with the method
        StockDetailActivity.startMethod(app.top(), new BaseStock(1, "600519"), 524288L);
        t = app.steps("wait:3000");
        errors.checkThat("J40 screen", top(), is("StockDetailActivity"));
        SimpleQuotationChartView method = (SimpleQuotationChartView) app.find("chart_view_id");
        check(!method.isTrendShown(), "J40 K-line shown");
        // the method 超跌反弹 (524288) sets its own indicators on the K-line: 短线操盘 over the candles, 超跌反弹 below
        errors.checkThat("J40 method's main indicator", method.getMainSkillListOnly(), is(java.util.Arrays.asList(IndexMathTool.SKILL_DXCP)));
        errors.checkThat("J40 method's sub indicator", method.getSkillListOnly(), is(java.util.Arrays.asList("超跌反弹")));
        app.steps("back;wait:1000");

        // J42 (screen): without Level-2 the teletext screen refuses with its toast and closes
        Constant.STOCKS_CACHE.set(new java.util.ArrayList<>(Collections.singletonList(new BaseStock(1, "600519"))));
        Intent teletext = new Intent(RuntimeEnvironment.getApplication(), TeletextActivity.class).putExtra("arg", 0);
        app.open(teletext).steps("wait:500");
        errors.checkThat("J42 refused", ShadowToast.getTextOfLatestToast(), is(app.top().getString(R.string.hk_no_level2_permission)));
        errors.checkThat("J42 closed", top().equals("TeletextActivity"), is(false));
    }
}
