package com.cyvivio.jobs;

import static org.hamcrest.CoreMatchers.is;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyvivio.app.main.market.activity.FuturesListActivity;
import com.cyvivio.app.main.market.activity.IndexSymbolListActivity;
import com.cyvivio.app.main.market.activity.RankingListActivity;
import com.cyvivio.app.main.market.entity.Field;
import com.cyvivio.app.main.market.fragment.FuturesStockQuoteFragment;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.hkstock.adrah.activity.HKStockADRActivity;
import com.cyvivio.app.main.market.hkstock.adrah.activity.HKStockAHActivity;
import com.cyvivio.start.AppDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J31 the ChiNext, STAR and Beijing tabs of the market tab; J34 HK lists and J35 futures and field lists (orphans, opened directly). */
public class MarketBoardsJobsTest extends JobWalk {

    private String open(Intent i) throws Exception {
        return app.open(i).steps("wait:1500");
    }

    private Intent screen(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** Taps a tab of the market tab and lets its pager finish the page change (it animates on the clock). */
    private String tab(String name) throws Exception {
        app.steps("tap:" + name);
        idle(1000);
        return app.steps("wait:1500");
    }

    /** Taps the last shown view with this text (a sub-market tab whose name is also the screen's title). */
    private String tapLast(String text) throws Exception {
        List<View> found = new ArrayList<>();
        collect(app.top().getWindow().getDecorView(), text, found);
        View v = found.isEmpty() ? null : found.get(found.size() - 1);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v != null) v.performClick();
        return app.steps("wait:1500");
    }

    private static void collect(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
    }

    private String text(String id) {
        View v = app.find(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    @Test
    public void boardTabsAndMarketLists() throws Exception {
        app = new AppDriver();
        app.start().steps(LOGIN);
        app.steps("tap:行情;wait:1000");

        // J31: ChiNext counts its one stock (宁德时代, up); STAR shows 科创50 and its two stocks flat since 13:00;
        // the Beijing tab puts 北证50 first among its indices
        String s = tab("创业板");
        check(s.contains("上涨1家") && s.contains("创业板指"), "J31 ChiNext", s);
        s = tab("科创板");
        check("科创50".equals(text("kc_name_id")) && "平盘2家".equals(text("kc_even_title_id"))
                && "上涨0家".equals(text("kc_up_title_id")) && !text("kc_price_id").isEmpty(), "J31 STAR", s);
        // the STAR header opens the 科创50 detail page
        s = app.steps("tap:kc_name_id;wait:1500");
        check("StockDetailActivity".equals(top()) && s.contains("科创50"), "J31 STAR index detail " + top(), s);
        app.steps("back;wait:500");
        s = tab("北交所");
        check(s.contains("北证50"), "J31 Beijing", s);

        // J34: AH pairs with both legs' quotes and the premium, the ADR pair, HK rankings and warrants
        s = open(screen(HKStockAHActivity.class));
        check("HKStockAHActivity".equals(top()) && s.contains("中国平安") && s.contains("601318") && s.contains("02318")
                && s.contains("招商银行") && s.contains("03968") && s.contains("溢价"), "J34 AH " + top(), s);
        app.steps("back;wait:300");
        s = open(screen(HKStockADRActivity.class));
        check("HKStockADRActivity".equals(top()) && s.contains("阿里巴巴") && s.contains("09988") && !s.contains("加载失败"),
                "J34 ADR " + top(), s);
        app.steps("back;wait:300");
        s = open(screen(RankingListActivity.class)) + app.steps("show:腾讯控股");
        check("RankingListActivity".equals(top()) && s.contains("腾讯控股") && s.contains("洪桥集团") && s.contains("08137")
                && !s.contains("腾讯摩通购A"), "J34 ranking " + top(), s);
        s = app.steps("tap:warrant_rb_rise_id;wait:1500");
        check(s.contains("腾讯摩通购A") && s.contains("汇丰法兴购B") && s.contains("杠杆比率"), "J34 warrants", s);
        app.steps("back;wait:300");

        // J35: the futures list with its exchanges as sub-market tabs; the 上期所 tab keeps only its contracts
        s = open(screen(FuturesListActivity.class));
        check("FuturesListActivity".equals(top()) && s.contains("中金所") && s.contains("沪深300主连") && s.contains("沪金2602"),
                "J35 futures " + top(), s);
        // its first order is by open interest (sort field 54, ascending), which every contract has
        List<Symbol> rows = ((FuturesStockQuoteFragment) ((FragmentActivity) app.top()).getSupportFragmentManager()
                .findFragmentById(com.cyvivio.R.id.futures_container_id)).getRightAdapter().getList();
        boolean byHold = rows.size() == 4;
        String holds = "";
        for (int k = 0; k < rows.size(); k++) {
            byHold &= rows.get(k).hold > 0 && (k == 0 || rows.get(k - 1).hold <= rows.get(k).hold);
            holds += " " + rows.get(k).code + " " + rows.get(k).hold;
        }
        check(byHold, "J35 open-interest order" + holds, s);
        s = tapLast("上期所");
        check(s.contains("沪金2602") && s.contains("沪铜2601") && !s.contains("沪深300主连"), "J35 sub-market", s);
        app.steps("back;wait:300");
        // J35: an index field's symbol list (the Beijing stocks)
        s = open(screen(IndexSymbolListActivity.class).putExtra("title", "北证A股")
                .putExtra("object", new Field(0, 1, 1, new int[] {5001})));
        check("IndexSymbolListActivity".equals(top()) && s.contains("诺思兰德") && s.contains("纳科诺尔") && !s.contains("贵州茅台"),
                "J35 field list " + top(), s);
    }
}
