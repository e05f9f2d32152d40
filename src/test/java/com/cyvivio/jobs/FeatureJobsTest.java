package com.cyvivio.jobs;

import static org.hamcrest.CoreMatchers.is;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cyvivio.R;
import com.cyvivio.app.main.market.activity.ContentGuideActivity;
import com.cyvivio.app.main.market.feature.ABHandicapAnalysisActivity;
import com.cyvivio.app.main.market.feature.AfsaRecordActivity;
import com.cyvivio.app.main.market.feature.BigOrderAnalysisActivity;
import com.cyvivio.app.main.market.feature.BrokerTrackingActivity;
import com.cyvivio.app.main.market.feature.FinancePickingStockResultActivity;
import com.cyvivio.app.main.market.feature.FutureIndexWarningActivity;
import com.cyvivio.app.widget.quote.QuoteRowTableView;
import com.cyvivio.start.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.valvarex.toolkit.UIUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J46, J48-J53: the analysis features that no screen of the tree opens; after the login walk each is
 * opened directly, as its start method would (behind its licence check where it has one).
 */
public class FeatureJobsTest extends JobWalk {

    @BeforeClass
    public static void servers() throws Exception {
        stillServers();
    }

    private String open(Class<?> screen, Intent extras) throws Exception {
        ShadowToast.reset();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) i.putExtras(extras);
        return app.open(i).steps("wait:1500");
    }

    /** A tap on a list row, as the list view hands it to its item listener. */
    private String tapRow(String text) throws Exception {
        return tapRow(app.find(text));
    }

    private String tapRow(View v) throws Exception {
        while (v != null && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v == null) return "no row";
        app.itemClick(v);
        app.steps("wait:1000");
        idle(600); // the page fills itself 500 ms after a too-early update
        return app.steps("wait:1000");
    }

    /** A stock's turnover (%) over all its trades of the day in the data file. */
    private static double turnover(String code) throws Exception {
        JsonArray symbols = JsonParser.parseReader(new FileReader("stubs/data/quote.json")).getAsJsonObject().getAsJsonArray("symbols");
        for (JsonElement e : symbols) {
            JsonObject o = e.getAsJsonObject();
            if (!code.equals(o.get("code").getAsString()) || !"stock".equals(o.get("type").getAsString())) continue;
            double volume = 0;
            for (JsonElement t : o.getAsJsonArray("trades")) volume += t.getAsJsonArray().get(2).getAsDouble();
            return volume / o.get("circShares").getAsDouble() * 100;
        }
        return Double.NaN;
    }

    /** The first view of that class in the top screen. */
    private static View first(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = first(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }

    /** Pixels of a colour the view draws (none without the view). */
    private static int pixels(View v, int color) {
        if (v == null) return 0;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == color) n++;
        return n;
    }

    /** The account stand-in's records of that kind, their days ("${date-1}") written out, newest first. */
    private static List<JsonObject> records(String kind) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseReader(new FileReader("stubs/data/account.json")).getAsJsonObject().getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            Matcher day = Pattern.compile("\\$\\{date(-\\d+)?}").matcher(o.get("time").getAsString());
            int back = day.find() && day.group(1) != null ? -Integer.parseInt(day.group(1)) : 0;
            o.addProperty("time", day.replaceFirst(java.time.LocalDate.now().minusDays(back).toString()));
            out.add(o);
        }
        out.sort(java.util.Comparator.comparing((JsonObject o) -> o.get("time").getAsString()).reversed());
        return out;
    }

    @Test
    public void featureScreens() throws Exception {
        app = new AppDriver();
        app.start().steps(LOGIN);

        // J49: big-order statistics of the stand-in's A-shares; a row opens that stock's fund flow
        String s = open(BigOrderAnalysisActivity.class, null);
        // 贵州茅台 stands below the screen's rows: the list is scrolled to it
        String below = app.steps("show:贵州茅台");
        check("BigOrderAnalysisActivity".equals(top()) && s.contains("大单统计") && s.contains("特大单额(万)")
                && s.contains("宁德时代") && below.contains("贵州茅台"), "J49 statistics " + top(), s + below);
        app.steps("show:宁德时代");
        s = tapRow("宁德时代");
        String[] rows = s.split("\n");
        int exBig = java.util.Arrays.asList(rows).indexOf("  特大单");
        check("BigOrderFundFlowActivity".equals(top()) && s.contains("宁德时代") && s.contains("今日资金分布")
                && exBig > 0 && !rows[exBig + 1].trim().equals("0"), "J49 fund flow " + top(), s);
        // an A-share's amounts take the mainland units (亿, not the Hong Kong 億)
        check(s.contains("亿") && !s.contains("億"), "J49 fund flow units", s);
        app.steps("back;wait:300");
        // J49 ranking: the top ten by extra-large-order turnover (%), each within the stock's whole turnover of the day
        s = app.steps("tap:大单排名;wait:1500");
        Matcher top10 = Pattern.compile("\n  (\\d{6})\n  [^\n]+\n  (\\d+\\.\\d\\d)(?=\n)").matcher(s);
        int ranked = 0;
        boolean within = true;
        while (top10.find()) {
            ranked++;
            within &= Double.parseDouble(top10.group(2)) <= turnover(top10.group(1));
        }
        check(ranked > 0 && within, "J49 ranking", s);
        app.steps("back;wait:300");

        // J50: broker tracking by stock (the brokers of 长和), by broker (the stocks of 高盛), broker search
        s = open(BrokerTrackingActivity.class, null);
        check("BrokerTrackingActivity".equals(top()) && s.contains("长和") && s.contains("高盛(亚洲)证券")
                && s.contains("汇丰证券经纪") && s.contains("今日经纪商数4"), "J50 by stock " + top(), s);
        // the trend cell (first column) of a broker's row opens its buy/sell chart: the stand-in's daily counts drawn as lines
        View row = first(app.top().getWindow().getDecorView(), QuoteRowTableView.class);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        s = tapRow(row);
        View chart = app.top().findViewById(R.id.buySellViewId);
        int buy = pixels(chart, UIUtils.getColorByAttr(app.top(), R.attr.broker_tracking_line_buy));
        int sell = pixels(chart, UIUtils.getColorByAttr(app.top(), R.attr.broker_tracking_line_sell));
        check("BtEntrustBuySellLandscapeActivity".equals(top()) && s.contains("长和") && buy > 100 && sell > 100,
                "J50 buy/sell chart " + top() + " " + buy + "/" + sell, s);
        app.steps("back;wait:300");
        s = app.steps("tap:bt_broker_tab_id;wait:1500");
        check(s.contains("腾讯控股") && s.contains("00700") && s.contains("汇丰控股") && s.contains("今日股票数3"), "J50 by broker", s);
        app.steps("tap:高盛(亚洲)证券;wait:500;type:et=汇丰");
        idle(900); // the search waits 800 ms for more typing
        s = app.steps("wait:1500");
        check("BrokerSearchActivity".equals(top()) && s.contains("汇丰证券经纪") && !s.contains("摩根士丹利香港证券"), "J50 search " + top(), s);
        app.steps("back;wait:300;back;wait:300");

        // J52: finance stock picking: the stand-in's stocks with a PE up to 20, with the PE column
        s = open(FinancePickingStockResultActivity.class,
                new Intent().putExtra("params", "{\"conditions\":[{\"key\":\"pe\",\"max\":20}]}").putExtra("title", "低市盈率"));
        check("FinancePickingStockResultActivity".equals(top()) && s.contains("低市盈率") && s.contains("只股票符合条件")
                && s.contains("市盈率") && s.contains("浦发银行") && !s.contains("宁德时代"), "J52 " + top(), s);
        app.steps("back;wait:300");

        // J46, J48: without their licence (the stand-in grants none) the screens close on resume with the contact-us toast
        open(FutureIndexWarningActivity.class, new Intent().putExtra("type", 1));
        check("MainActivity".equals(top()) && "请联系客服开通该功能".equals(ShadowToast.getTextOfLatestToast()), "J46 refused " + top(), "");
        open(ABHandicapAnalysisActivity.class, null);
        check("MainActivity".equals(top()) && "请联系客服开通该功能".equals(ShadowToast.getTextOfLatestToast()), "J48 refused " + top(), "");
        // J51: the AFSA records close without zjsd
        open(AfsaRecordActivity.class, null);
        check("MainActivity".equals(top()), "J51 refused " + top(), "");

        // behind the checks: the test's own call puts the code into the user's rights in memory, then opens the screen
        // J46: the futures-index and index signals of the stand-in, newest first, each with its warning price
        grant("QZYJ");
        s = open(FutureIndexWarningActivity.class, new Intent().putExtra("type", 1));
        StringBuilder signals = new StringBuilder("(?s)");
        for (JsonObject r : records("fiSignals")) {
            signals.append(".*\n  ").append(Pattern.quote(r.get("name").getAsString() + " " + r.get("code").getAsString())).append("\n  ")
                    .append(r.get("time").getAsString(), 0, 16).append("\n.*?预警价：").append(price(r.get("price").getAsDouble()));
        }
        check("FutureIndexWarningActivity".equals(top()) && s.matches(signals + "\n.*"), "J46 signals " + top(), s);
        app.steps("back;wait:300");

        // J48: 长和's volume at each price of the day, the price traded most first (the stand-in's trades up to 14:30)
        grant("abpfx");
        open(ABHandicapAnalysisActivity.class, null);
        s = app.steps("tap:1日;wait:2000");
        java.util.Map<Long, Double> levels = new java.util.HashMap<>();
        for (JsonElement t : symbol("00001").getAsJsonArray("trades")) {
            JsonArray trade = t.getAsJsonArray();
            if (trade.get(0).getAsString().compareTo("14:30:00") <= 0) {
                levels.merge(Math.round(trade.get(1).getAsDouble() * 100), trade.get(2).getAsDouble(), Double::sum);
            }
        }
        long most = java.util.Collections.max(levels.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        check("ABHandicapAnalysisActivity".equals(top()) && s.contains("长和\n  00001") && s.matches("(?s).*价格\n  总量\n  买盘\n  卖盘\n  " + price(most / 100.0) + "\n.*"),
                "J48 volume at " + price(most / 100.0) + " " + top(), s);
        // J48: the abnormal funds of the Hang Seng Index's members (the HK main board of the data file)
        s = app.steps("tap:feature_ab_tab2_id;wait:2000");
        boolean members = !s.contains("贵州茅台");
        for (JsonElement e : JsonParser.parseReader(new FileReader("stubs/data/quote.json")).getAsJsonObject().getAsJsonArray("symbols")) {
            if (e.getAsJsonObject().get("market").getAsInt() == 2002) members &= s.contains(e.getAsJsonObject().get("name").getAsString());
        }
        check(members, "J48 abnormal funds", s);
        app.steps("back;wait:300");

        // J51: the superior AFSA records (the page asks for them; the stand-in keeps a highest rise of 5% and up), newest
        // first, each with its highest rise
        grant("zjsd");
        s = open(AfsaRecordActivity.class, null);
        StringBuilder afsa = new StringBuilder("(?s)");
        boolean others = false;
        for (JsonObject r : records("afsaRecords")) {
            double rise = r.get("maxPct").getAsDouble();
            if (rise < 5) others |= s.contains(r.get("name").getAsString());
            else afsa.append(".*\n  ").append(r.get("name").getAsString()).append("\n  ").append(r.get("code").getAsString())
                    .append("\n.*?最高涨幅\n  ").append(String.format(java.util.Locale.US, "%.2f%%", rise));
        }
        check("AfsaRecordActivity".equals(top()) && s.matches(afsa + "\n.*") && !others, "J51 records " + top(), s);
        app.steps("back;wait:300");

        // J53: the guide puts its mark 26dp above and left of the point and closes at a tap
        open(ContentGuideActivity.class, new Intent().putExtra("point", new Point(300, 500)));
        check("ContentGuideActivity".equals(top()), "J53 " + top(), "");
        View mark = ((ViewGroup) ((ViewGroup) app.top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mark.getLayoutParams();
        check(lp.leftMargin == 300 - 78 && lp.topMargin == 500 - 78, "J53 margins " + lp.leftMargin + "," + lp.topMargin, "");
        mark.performClick();
        app.steps("wait:300");
        check("MainActivity".equals(top()), "J53 closed " + top(), "");
    }
}
