package com.cyvivio.jobs;

import static org.hamcrest.CoreMatchers.is;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.cyvivio.R;
import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.main.market.chart.widget.SimpleQuotationChartView;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.ext.KlineSettingsType;
import net.valvarex.toolkit.UIUtils;
import com.cyvivio.start.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.valvarex.quote.chart.layer.CandleLine;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J36, J37, J38, J47: a search result opens a stock's detail page with the stand-in's quote, its
 * intraday and day K-line charts are drawn where the prices put them, the index bar's settings and
 * the K-line settings dialog change what the K-line draws, and a price warning is checked and saved. PNGs: target/screens/detail-*.png.
 */
public class DetailJobsTest extends JobWalk {

    /** The stand-in's minute line: minute k's price is the last trade before 09:30 + k (13:00 + k - 120 after the lunch break). */
    private static List<String> standinMinutes(String code, int count) throws Exception {
        List<String> out = new ArrayList<>();
        JsonArray trades = symbol(code).getAsJsonArray("trades");
        for (int k = 0; k < count; k++) {
            int end = k <= 120 ? 9 * 60 + 30 + k : 13 * 60 + k - 120;
            String until = String.format(Locale.US, "%02d:%02d:00", end / 60, end % 60);
            String last = null;
            for (JsonElement t : trades) {
                if (t.getAsJsonArray().get(0).getAsString().compareTo(until) >= 0) break;
                last = price(t.getAsJsonArray().get(1).getAsDouble());
            }
            out.add(last);
        }
        return out;
    }

    /** The stand-in's day of a symbol up to the market time 14:30: {open, high, low, previous close}. */
    private static double[] standinDay(String code) throws Exception {
        JsonObject s = symbol(code);
        double open = Double.NaN, high = -1, low = Double.MAX_VALUE;
        for (JsonElement t : s.getAsJsonArray("trades")) {
            JsonArray trade = t.getAsJsonArray();
            if (trade.get(0).getAsString().compareTo("14:30:00") > 0) break;
            double p = trade.get(1).getAsDouble();
            if (Double.isNaN(open)) open = p;
            high = Math.max(high, p);
            low = Math.min(low, p);
        }
        return new double[] {open, high, low, s.get("prevClose").getAsDouble()};
    }

    private static Bitmap draw(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        v.draw(new Canvas(b));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return b;
    }

    /** Whether c is a shade of target's dominant channel (red for rising, green for falling candles) over white. */
    private static boolean hue(int c, int target) {
        int[] t = {Color.red(target), Color.green(target), Color.blue(target)};
        int[] p = {Color.red(c), Color.green(c), Color.blue(c)};
        int main = t[0] >= t[1] && t[0] >= t[2] ? 0 : t[1] >= t[2] ? 1 : 2;
        int other = 0;
        for (int k = 0; k < 3; k++) if (k != main) other = Math.max(other, p[k]);
        return p[main] - other > 40;
    }

    @Test
    public void stockDetailJobs() throws Exception {
        app = new AppDriver();
        app.start().steps(LOGIN + ";tap:以后再说");

        // J36: a search result opens the stock's detail page with the stand-in's quote in the handicap
        double[] day = standinDay("600519");
        String s = app.steps("tap:search_et_input_id;wait:500;type:search_input_id=600519;wait:500;tap:贵州茅台;wait:3000");
        errors.checkThat("J36 screen", top(), is("StockDetailActivity"));
        check(s.contains("贵州茅台") && s.contains("600519"), "J36 title: " + s);
        check(s.contains("开盘\n  " + price(day[0])) && s.contains("最高\n  " + price(day[1])) && s.contains("最低\n  " + price(day[2])),
                "J36 handicap open/high/low " + price(day[0]) + "/" + price(day[1]) + "/" + price(day[2]) + ": " + s);
        // an A-share: a tap on the handicap unfolds its more rows, with the previous close and the 10 % limits
        s = app.steps("tap:line_layout_id;wait:500");
        check(s.contains("昨收\n  " + price(day[3])) && s.contains("涨停\n  " + price(day[3] * 1.1)) && s.contains("跌停\n  " + price(day[3] * 0.9)),
                "J36 A-share handicap: " + s);
        SimpleQuotationChartView chart = (SimpleQuotationChartView) app.find("chart_view_id");

        // J37 intraday: the minute line is the stand-in's; drawn, its highest point stands at the
        // minute of the day's highest price, the previous close's dashed line sits between its
        // highest and lowest point as the prices put it, and the line ends at the current minute
        app.steps("tap:chart_one_day;wait:2000");
        check(chart.isTrendShown(), "J37 intraday shown");
        List<String> minutes = chart.getTrendHelper().getPriceList();
        double max = -1, min = Double.MAX_VALUE;
        int maxAt = 0;
        for (int i = 0; i < minutes.size(); i++) {
            double p = Double.parseDouble(minutes.get(i));
            if (p > max) { max = p; maxAt = i; }
            min = Math.min(min, p);
        }
        List<String> line = new ArrayList<>();
        for (String m : minutes.subList(0, minutes.size() - 1)) line.add(price(Double.parseDouble(m)));
        errors.checkThat("J37 minutes from the stand-in", line, is(standinMinutes("600519", minutes.size() - 1)));
        Bitmap trend = draw(chart.getTrendChartView().getChartViewImp(), "detail-intraday");
        int top = Integer.MAX_VALUE, topX = -1, bottom = -1, lastX = -1;
        for (int x = 0; x < trend.getWidth(); x++) {
            for (int y = 0; y < trend.getHeight(); y++) {
                int c = trend.getPixel(x, y);
                if (Color.blue(c) - Color.red(c) > 100) {
                    if (y < top) { top = y; topX = x; }
                    bottom = Math.max(bottom, y);
                    lastX = x;
                    break;
                }
            }
        }
        int bestRow = -1, bestCount = 0;
        for (int y = 0; y < trend.getHeight(); y++) {
            int n = 0;
            for (int x = 0; x < trend.getWidth(); x++) {
                int c = trend.getPixel(x, y);
                if (Color.red(c) < 170 && Color.red(c) > 90 && Math.abs(Color.red(c) - Color.blue(c)) < 12) n++;
            }
            if (n > bestCount) { bestCount = n; bestRow = y; }
        }
        double lcY = top + (max - day[3]) / (max - min) * (bottom - top);
        check(top >= 0 && Math.abs(bestRow - lcY) <= 4, "J37 previous close line at " + bestRow + ", prices put it at " + lcY);
        double w = trend.getWidth();
        check(Math.abs(topX / w - maxAt / 240.0) < 0.02 && Math.abs(lastX / w - (minutes.size() - 1) / 240.0) < 0.02,
                "J37 high at x " + topX + " (minute " + maxAt + "), line ends at x " + lastX + " (" + minutes.size() + " minutes) of " + w);

        // J37 K-line: the day period draws a candle a day, today's last; each candle spans its high
        // and low where the window's extremes put them, in the up or down colour of its day
        idle(1000); // the period buttons take one tap in 500 ms
        app.steps("tap:chart_day_k;wait:2000");
        check(!chart.isTrendShown(), "J37 K-line shown");
        List<CandleLine.CandleLineBean> candles = chart.getKlineData();
        CandleLine.CandleLineBean today = candles.get(candles.size() - 1);
        check(price(today.getOpenPrice()).equals(price(day[0])) && price(today.getHeightPrice()).equals(price(day[1]))
                && price(today.getLowPrice()).equals(price(day[2])), "J37 today's candle " + today);
        int[] window = chart.getDrawCandleIndexAndScreenCount();
        CandleLine candleLine = chart.getKlineChartView().getCandleLine();
        Bitmap kline = draw(chart.getKlineChartView().getChartViewImp(), "detail-kline");
        // candles stand in equal slots, as many as the window shows: slot i spans [i, i + 1) * width / window
        double pitch = kline.getWidth() / (double) window[1];
        int onScreen = Math.min(candles.size() - window[0], window[1]);
        List<int[]> drawn = new ArrayList<>(); // {top y, bottom y, up pixels, down pixels} a slot
        for (int i = 0; i < window[1]; i++) {
            int[] slot = {Integer.MAX_VALUE, -1, 0, 0};
            for (int x = (int) Math.ceil(i * pitch) + 1; x < (int) ((i + 1) * pitch) - 1 && x < kline.getWidth(); x++) {
                for (int y = 0; y < kline.getHeight(); y++) {
                    // a wick between two pixel columns is drawn half-tone: the hue decides
                    int c = kline.getPixel(x, y);
                    boolean up = hue(c, candleLine.getUpColor());
                    if (!up && !hue(c, candleLine.getDownColor())) continue;
                    slot[0] = Math.min(slot[0], y);
                    slot[1] = Math.max(slot[1], y);
                    slot[up ? 2 : 3]++;
                }
            }
            drawn.add(slot);
        }
        int filled = 0;
        for (int[] slot : drawn) if (slot[1] >= 0) filled++;
        check(filled == onScreen && drawn.get(onScreen - 1)[1] >= 0, "J37 " + filled + " slots drawn, " + onScreen + " candles on screen");
        float hi = -1, lo = Float.MAX_VALUE;
        int yTop = Integer.MAX_VALUE, yBottom = -1;
        for (int i = 0; i < onScreen; i++) {
            hi = Math.max(hi, candles.get(window[0] + i).getHeightPrice());
            lo = Math.min(lo, candles.get(window[0] + i).getLowPrice());
            yTop = Math.min(yTop, drawn.get(i)[0]);
            yBottom = Math.max(yBottom, drawn.get(i)[1]);
        }
        for (int i = 0; i < onScreen; i++) {
            CandleLine.CandleLineBean c = candles.get(window[0] + i);
            int[] slot = drawn.get(i);
            double yHigh = yTop + (hi - c.getHeightPrice()) / (hi - lo) * (yBottom - yTop);
            double yLow = yTop + (hi - c.getLowPrice()) / (hi - lo) * (yBottom - yTop);
            boolean upDrawn = slot[2] > slot[3];
            if (Math.abs(slot[0] - yHigh) > 3 || Math.abs(slot[1] - yLow) > 3 || (c.getClosePrice() != c.getOpenPrice() && upDrawn != c.getClosePrice() > c.getOpenPrice())) {
                check(false, "J37 candle " + c + " drawn at y " + slot[0] + ".." + slot[1] + (upDrawn ? " rising" : " falling")
                        + ", prices put it at " + yHigh + ".." + yLow);
                break;
            }
        }
        // J38: a licensed indicator of the bar is refused with the subscribe popup and changes nothing;
        // the bar manager adds a free one (BOLL) to the bar, and tapping it draws BOLL over the candles
        String t = app.steps("tap:三线扭转");
        check(t.contains("请联系客服开通该功能") && !chart.getKlineChartView().getMainIndexNames().contains("三线扭转"), "J38 licensed indicator: " + t);
        app.steps("tap:我知道了");
        idle(1000);
        t = app.steps("tap:chart_index_setting_id");
        check(t.contains("BOLL\n  未显示"), "J38 bar manager: " + t);
        t = app.steps("tap:BOLL;back;show:BOLL"); // the bar scrolls sideways: a swipe brings the added one in
        check(t.contains("BOLL") && top().equals("StockDetailActivity"), "J38 BOLL in the bar: " + t);
        idle(1000);
        t = app.steps("tap:BOLL;wait:1500");
        errors.checkThat("J38 main indicator", chart.getKlineChartView().getMainIndexNames(), is(java.util.Arrays.asList("BOLL")));
        check(t.contains("BOLL  MID:"), "J38 BOLL title: " + t);
        Bitmap boll = draw(chart.getKlineChartView().getChartViewImp(), "detail-kline-boll");
        int added = 0;
        for (int x = 0; x < boll.getWidth(); x++) {
            for (int y = 0; y < boll.getHeight(); y++) {
                if (boll.getPixel(x, y) != kline.getPixel(x, y)) added++;
            }
        }
        check(added > 2000, "J38 BOLL lines drawn: " + added + " pixels changed");

        // J37 period switch: the week K-line folds the day candles by calendar week, each week opening
        // with its first day, the last one spanning today's high and low
        List<CandleLine.CandleLineBean> days = new ArrayList<>(chart.getKlineData());
        idle(1000);
        app.steps("tap:chart_week_k;wait:2000");
        List<CandleLine.CandleLineBean> weeks = chart.getKlineData();
        java.util.Map<Long, CandleLine.CandleLineBean> firstDayOfWeek = new java.util.LinkedHashMap<>();
        for (CandleLine.CandleLineBean d : days) {
            java.time.LocalDate date = java.time.LocalDate.parse(d.getTime().substring(0, 10));
            firstDayOfWeek.putIfAbsent(date.with(java.time.DayOfWeek.MONDAY).toEpochDay(), d);
        }
        List<CandleLine.CandleLineBean> mondays = new ArrayList<>(firstDayOfWeek.values());
        CandleLine.CandleLineBean lastWeek = weeks.get(weeks.size() - 1);
        check(weeks.size() == mondays.size() && weeks.get(0).getOpenPrice() == days.get(0).getOpenPrice()
                && lastWeek.getOpenPrice() == mondays.get(mondays.size() - 1).getOpenPrice()
                && lastWeek.getHeightPrice() + 0.005 >= day[1] && lastWeek.getLowPrice() - 0.005 <= day[2],
                "J37 week K-line: " + weeks + "\nfirst days of the weeks: " + mondays);

        // J47: the bottom menu's warning opens the stock's warning page; an upper price below the
        // latest is refused (nothing to save), one above it is saved on the account server
        idle(1000);
        s = app.steps("tap:预警;wait:1500");
        errors.checkThat("J47 screen", top(), is("WAdditionActivity"));
        check(s.contains("贵州茅台"), "J47 stock: " + s);
        app.steps("tap:stock_max_price_switch_id;type:stock_max_price_id=1000.00");
        s = app.steps("tap:save_id");
        errors.checkThat("J47 impossible price", ShadowToast.getTextOfLatestToast(), is(app.top().getString(R.string.warning_none_checked)));
        errors.checkThat("J47 stays", top(), is("WAdditionActivity"));
        idle(1000);
        app.steps("tap:stock_max_price_switch_id;type:stock_max_price_id=1800.00");
        s = app.steps("tap:save_id;wait:1500");
        errors.checkThat("J47 saved", ShadowToast.getTextOfLatestToast(), is(app.top().getString(R.string.add_warning_ok)));
        errors.checkThat("J47 back on the detail", top(), is("StockDetailActivity"));
        okhttp3.Request query = new okhttp3.Request.Builder().url(APIConfig.getServerPath() + "/warning/query")
                .header("sessionCode", AccountUtil.getSessionCode(app.top()))
                .post(new okhttp3.FormBody.Builder().add("code", "600519").build()).build();
        try (okhttp3.Response listed = new okhttp3.OkHttpClient().newCall(query).execute()) {
            String body = listed.body().string();
            check(body.contains("\"upPrice\":1800") && body.contains("\"upPriceSwitch\":true"), "J47 listed: " + body);
        }

        // J38 K-line settings: on a stock with an open gap (浦发银行) the chart's settings entry opens the
        // dialog with the weights and the K-line marks; unchecking 显示缺口 takes the gaps' bands off
        // the K-line and is kept for the account
        app.steps("back;wait:1000");
        idle(1000);
        app.steps("type:search_input_id=600000;wait:500;tap:浦发银行;wait:3000");
        idle(1000);
        app.steps("tap:chart_day_k;wait:2000");
        chart = (SimpleQuotationChartView) app.find("chart_view_id");
        int bandsOn = gapTint(draw(chart.getKlineChartView().getChartViewImp(), "detail-kline-gaps"));
        t = app.steps("tap:indexes_layout_id;wait:500");
        check(t.contains("前复权") && t.contains("不复权") && t.contains("显示龙虎榜") && t.contains("显示缺口"), "J38 K-line settings: " + t);
        ((View) app.find("显示缺口").getParent()).findViewById(R.id.cb).performClick();
        app.steps("tap:确定;wait:1000");
        int bandsOff = gapTint(draw(chart.getKlineChartView().getChartViewImp(), "detail-kline-no-gaps"));
        check(bandsOn - bandsOff > 2000 && !KlineSettingsType.GAP.getLocalData(app.top(), true),
                "J38 gap band pixels " + bandsOn + ", " + bandsOff + " after 显示缺口 is unchecked");
    }

    /** Pixels of the gaps' bands: the theme's up or down colour at alpha 48 over white. */
    private int gapTint(Bitmap b) {
        int[] colors = {UIUtils.getColorByAttr(app.top(), R.attr.up_color), UIUtils.getColorByAttr(app.top(), R.attr.down_color)};
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                for (int base : colors) {
                    if (Math.abs(Color.red(c) - (255 + (Color.red(base) - 255) * 48 / 255)) <= 6
                            && Math.abs(Color.green(c) - (255 + (Color.green(base) - 255) * 48 / 255)) <= 6
                            && Math.abs(Color.blue(c) - (255 + (Color.blue(base) - 255) * 48 / 255)) <= 6) {
                        n++;
                        break;
                    }
                }
            }
        }
        return n;
    }
}
