package com.cyvivio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseContainerActivity;
import com.cyvivio.app.base.BaseFragmentActivity;
import com.cyvivio.app.main.market.entity.LhbStock;
import com.cyvivio.common.SubscribeUtils;
import com.cyvivio.start.AppDriver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J15-J18, J21-J25: the pages of the home menu (and of the H5 commands and market banner) opened as their
 * callers open them, behind their licence checks, each showing what the stand-ins serve.
 */
public class HomePagesJobsTest extends JobWalk {

    @BeforeClass
    public static void servers() throws Exception {
        stillServers();
    }

    /** Opens the page BaseFragmentActivity hosts for the flag, as BaseFragmentActivity.start does; returns its texts. */
    private String page(int flag, Bundle args) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
                .putExtra("fragment_flag", flag).putExtra("fragment_args", args);
        String texts = app.open(intent).steps("wait:1500");
        assertEquals(flag + "\n" + texts, "BaseFragmentActivity", top());
        return texts;
    }

    /* One walk (a second app start in one JVM fails): each page is a section, opened over the home tab and closed again. */
    @Test
    public void homeMenuPages() throws Exception {
        app = new AppDriver();
        app.start().steps(LOGIN);
        assertEquals("MainActivity", top());

        // J15: strongest tuyere (75333): the hot subjects ranked, and the first one's constituents
        Bundle noDivider = new Bundle();
        noDivider.putBoolean("key_hide_title_divider", true);
        String texts = page(75333, noDivider);
        assertTrue(texts, texts.contains("最强风口") && texts.contains("新能源车") && texts.contains("白酒"));
        assertTrue(texts, texts.contains("宁德时代") && texts.contains("比亚迪"));
        app.steps("back");

        // J16: smart review (BaseContainerActivity "redisc_fragment") loads the review H5 page of the stand-in
        texts = app.open(new Intent(RuntimeEnvironment.getApplication(), BaseContainerActivity.class)
                .putExtra("fragment_name", "redisc_fragment").putExtra("fragment_args", new Bundle())).steps("wait:1000");
        assertEquals("BaseContainerActivity", top());
        assertTrue(texts, texts.contains("智盘复盘"));
        assertTrue(lastUrl(), lastUrl().contains("/h5/redisc.html?t="));
        app.steps("back");

        // J17: Jintan (71666): the strategy pool's stocks with their quotes and industries
        texts = page(71666, new Bundle()) + app.steps("show:电池"); // the industry is a column to the right
        assertTrue(texts, texts.contains("金探一号") && texts.contains("宁德时代") && texts.contains("电池") && texts.contains("+13.49%"));
        app.steps("back");

        // J18: investment chances (71111): the early and trading picks of the day at their pick prices,
        // and the three-step dragon pool, each a tab (the test holds their licences)
        grant(SubscribeUtils.FUNC_EARLY_PICKS, SubscribeUtils.FUNC_TRADING_PICKS, SubscribeUtils.FUNC_SWQL);
        texts = page(71111, new Bundle());
        assertTrue(texts, texts.contains("早盘精选") && texts.contains("专题投资"));
        assertTrue(texts, texts.contains("浦发银行") && texts.contains("10.20"));
        texts = app.steps("tap:盘中精选;wait:1000");
        assertTrue(texts, texts.contains("贵州茅台") && texts.contains("1500.00"));
        texts = app.steps("tap:尾盘擒龙;wait:1000;show:汽车整车"); // the industry is a column to the right
        assertTrue(texts, texts.contains("一步擒龙") && texts.contains("比亚迪") && texts.contains("汽车整车"));
        grant();
        app.steps("back");

        // J21: a stock's dragon-tiger seats (70999, as the H5 command "goToLongHu" opens it)
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String today = day.format(new Date());
        Bundle lhb = new Bundle();
        lhb.putParcelable("object", new LhbStock(1, 1001, "002594", 2002594, "", today));
        lhb.putString("arg", today);
        texts = page(70999, lhb);
        assertTrue(texts, texts.contains("个股龙虎榜") && texts.contains("比亚迪") && texts.contains("机构专用")
                && texts.contains("华泰证券股份有限公司上海武定路证券营业部"));
        app.steps("back");

        // J22: limit-up observation (70666): up/down and limit counts of the market
        texts = page(70666, new Bundle());
        assertTrue(texts, texts.contains("涨停观察") && texts.contains("上涨5家") && texts.contains("下跌4家") && texts.contains("涨停 1 家"));
        app.steps("back");

        // J23: north-bound funds (70777): the net inflow through the two connects (their quota used so far)
        texts = page(70777, new Bundle());
        assertTrue(texts, texts.contains("北向资金") && texts.contains("50.86亿") && texts.contains("沪股通") && texts.contains("深股通"));
        // each curve's box is named and checked, so that unchecking it hides the curve
        for (int id : new int[] {R.id.cb_hy_home_chart_north, R.id.cb_hy_home_chart_hgt, R.id.cb_hy_home_chart_sgt}) {
            assertTrue(((CheckBox) app.top().findViewById(id)).isChecked());
        }
        app.steps("back");

        // J24: stock-picking pool (71777): the pattern pool's stocks, and the smart picks' tab
        texts = page(71777, new Bundle());
        assertTrue(texts, texts.contains("形态选股 · 底部放量突破") && texts.contains("招商银行"));
        texts = app.steps("tap:智能选股;wait:1000");
        assertTrue(texts, texts.contains("招商银行") && texts.contains("33.67"));
        app.steps("back");

        // J25: top-buy/bottom-sell signals (72333): the short-period picks with quote and pick price
        texts = page(72333, new Bundle());
        assertTrue(texts, texts.contains("财智投") && texts.contains("平安银行") && texts.contains("10.85"));
        app.steps("back");
    }
}
