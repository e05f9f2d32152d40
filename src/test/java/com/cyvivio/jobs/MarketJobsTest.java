package com.cyvivio.jobs;

import static org.hamcrest.CoreMatchers.is;

import com.cyvivio.start.AppDriver;

import org.junit.Test;

/** J30, J32, J33: the market tab (SH/SZ overview, rankings, sector blocks). */
public class MarketJobsTest extends JobWalk {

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
        check(s.contains("涨幅榜") && s.contains("跌幅榜") && s.contains("贵州茅台"), "J30 ranking", s);

        // J32: the ranking's "more" opens StockRankingActivity with its lists
        s = app.steps("tap:tv_bottom_more;wait:1500");
        check("StockRankingActivity".equals(top()), "J32 ranking screen " + app.top(), s);
        check(s.contains("涨幅榜") && s.contains("贵州茅台"), "J32 list", s);
        if (!"MainActivity".equals(top())) app.steps("back;wait:500");

        // J33: the blocks tab shows sector blocks
        s = app.steps("tap:板块;wait:1500");
        check(s.contains("银行"), "J33 blocks", s);
    }
}
