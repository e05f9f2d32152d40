package com.cyvivio.jobs;

import static org.hamcrest.CoreMatchers.is;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseFragmentActivity;
import com.cyvivio.app.main.market.chart.widget.MultipleTrendChartView;
import com.cyvivio.app.main.market.fragment.SouthFundFragment;
import com.cyvivio.app.main.market.widget.HKMarketMenuHandler;
import com.cyvivio.start.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J23's southbound flows and J34's HK market menu. Right after the login the south-north fund page
 * (73333) draws the southbound connects' curves and their net inflow; the HK market menu, hosted on
 * the market tab as a caller hosts it, opens 沪深港通 (the southbound stocks with their quotes), the
 * rankings with their warrants tab, the info list, and for the HK options shows the licence refusal.
 */
public class HKMarketJobsTest extends JobWalk {

    private static final String CLOCK = "14:30:00";

    @BeforeClass
    public static void servers() throws Exception {
        stillServers();
    }

    /** The last trade of a symbol at the stand-in's clock: [price, change % against the previous close]. */
    private static double[] last(String code) throws Exception {
        JsonObject s = symbol(code);
        double price = s.get("prevClose").getAsDouble();
        for (JsonElement t : s.getAsJsonArray("trades")) {
            JsonArray a = t.getAsJsonArray();
            if (a.get(0).getAsString().compareTo(CLOCK) <= 0) price = a.get(1).getAsDouble();
        }
        return new double[] {price, (price / s.get("prevClose").getAsDouble() - 1) * 100};
    }

    @Test
    public void southFlowsAndHKMenu() throws Exception {
        // SouthFundFragment gives the selected top-10 tab's custom view height 0 and text size 0 (setCustomTab(tab, 0, 0f, ...))
        meant.add("tv_custom_tab");
        app = new AppDriver();
        app.start().steps(LOGIN + ";tap:以后再说");

        // J23: the southbound page, before any HK quote was opened: the quota used through both connects
        // (each one's quota less what is left, in 0.01 亿) adds up to the net inflow; three curves drawn
        app.open(new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
                .putExtra("fragment_flag", 73333).putExtra("fragment_args", new Bundle()));
        String s = app.steps("tap:南向资金;wait:2000");
        double net = 0;
        for (String code : new String[] {"GGTH", "GGTS"}) net += symbol(code).get("prevClose").getAsDouble() - last(code)[0];
        MultipleTrendChartView chart = null;
        for (Fragment f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof SouthFundFragment) chart = c.requireView().findViewById(R.id.chart_home_north_fund);
            }
        }
        check(s.contains(String.format(Locale.US, "\n  %.2f亿\n", net / 100)) && chart != null && chart.getCurveColors().size() == 3,
                "J23 south flows " + net, s);
        app.steps("back;wait:300;tap:行情;wait:1000");

        // J34: the HK menu on the market tab
        app.top().addContentView(new HKMarketMenuHandler(app.top()).inflate(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 沪深港通: the southbound block's members, by change % (highest first), with their price and change
        s = app.steps("wait:300;tap:沪深港通;wait:2000");
        List<String[]> rows = new ArrayList<>();
        for (JsonElement m : symbol("GGTH").getAsJsonArray("members")) {
            String code = m.getAsString().split("/")[1];
            double[] q = last(code);
            rows.add(new String[] {String.format(Locale.US, "%+.2f", q[1]),
                    symbol(code).get("name").getAsString() + "\n  " + code + String.format(Locale.US, "\n  %+.2f%%\n  %.2f\n", q[1], q[0])});
        }
        rows.sort((a, b) -> Double.compare(Double.parseDouble(b[0]), Double.parseDouble(a[0])));
        int at = 0;
        for (String[] r : rows) at = at < 0 ? -1 : s.indexOf(r[1], at);
        check("HSHKStockActivity".equals(top()) && at >= 0, "J34 沪深港通 " + top(), s);

        s = app.steps("back;wait:300;tap:排行榜;wait:1500");
        check("RankingListActivity".equals(top()) && s.contains("腾讯控股"), "J34 ranking " + top(), s);
        s = app.steps("tap:warrant_rb_rise_id;wait:1500");
        check(s.contains("腾讯摩通购A"), "J34 warrants", s);
        s = app.steps("back;wait:300;tap:资讯;wait:1500");
        check("InfoActivity".equals(top()) && s.contains("沪指早盘小幅波动"), "J34 info " + top(), s);
        // the option codes need the licence xgqq: without it the subscribe refusal, no option page
        s = app.steps("back;wait:300;tap:港股期权;wait:500");
        errors.checkThat("J34 option refused", top() + s.contains("请联系客服开通该功能"), is("MainActivitytrue"));
    }
}
