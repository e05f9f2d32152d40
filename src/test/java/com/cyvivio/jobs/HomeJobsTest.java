package com.cyvivio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvivio.app.base.BaseFragmentActivity;
import com.cyvivio.app.main.user.bean.BannerInfo;
import com.cyvivio.app.widget.adapter.NewViewPagerAdapter;
import com.cyvivio.start.AppDriver;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J07, J08, J09, J11, J12, J14, J19, J20: the home screen, its menu, message centre, H5 pages, live and recorded classes, the teacher page, and the index thermometer behind its check. */
public class HomeJobsTest extends JobWalk {

    @BeforeClass
    public static void servers() throws Exception {
        stillServers();
    }

    /*
     * One test walks the jobs in turn: a second app start in the same class finds state of the first
     * (the launcher's next screen does not reach the driver), so each job is a section of this test.
     */
    @Test
    public void homeTabJobs() throws Exception {
        app = new AppDriver();
        String home = app.start().steps(LOGIN + ";tap:以后再说");
        assertEquals("MainActivity", top());

        // J07: the home screen shows the stand-in's banners (two on top, one in the centre), the invest-chance
        // list with its quotes and industries, and the live teachers with their live and coming classes
        List<?> top = ((NewViewPagerAdapter<?>) ((ViewPager) app.find("home_hy_banner_pager")).getAdapter()).getDataList();
        assertEquals(2, top.size());
        assertTrue(((BannerInfo) top.get(0)).getImgWhite().endsWith("/img/banner-top-1.png"));
        assertEquals(1, ((NewViewPagerAdapter<?>) ((ViewPager) app.find("vp_center_banner")).getAdapter()).getDataList().size());
        home = app.steps("show:1674.27");
        assertTrue(home, home.contains("投资机会") && home.contains("浦发银行") && home.contains("酿酒行业") && home.contains("1674.27"));
        home = liveShowing("早盘直播：今日市场要点");
        assertTrue(home, home.contains("直播中") && home.contains("早盘直播：今日市场要点"));
        home = liveShowing("收盘复盘预告");
        assertTrue(home, home.contains("收盘复盘预告"));

        // J09: the news feed's tabs below the home page, with the focus news and the 7x24 flash of the stand-in
        home = app.steps("show:今日要闻：央行开展逆回购操作");
        assertTrue(home, home.contains("要闻") && home.contains("视频") && home.contains("7X24快讯") && home.contains("今日要闻：央行开展逆回购操作"));
        home = app.steps("tap:7X24快讯");
        assertTrue(home, home.contains("沪指早盘小幅波动，银行股集体上涨。"));

        // J08: the stand-in grants no rights, so a licensed menu entry shows the subscribe dialog and opens nothing
        for (String entry : new String[] {"指数温度计", "金探"}) {
            String texts = app.steps("tap:" + entry);
            assertEquals(entry, "MainActivity", top());
            assertTrue(entry + "\n" + texts, texts.contains("请联系客服开通该功能"));
            assertFalse(entry, app.steps("tap:我知道了").contains("请联系客服开通该功能"));
        }

        // J20: an H5 page opened from native code: the record reviews' "more" link opens WebActivity
        String texts = app.steps("tap:tv_hy_home_review_more");
        assertEquals("WebActivity", top());
        assertTrue(texts, texts.contains("复盘记录"));
        app.steps("back");
        assertEquals("MainActivity", top());

        // J11: the bell shows the unread count; a tap opens the message centre's H5 page and clears the badge
        TextView badge = (TextView) app.find("msg_badge_id");
        assertEquals("2", badge.getText().toString());
        texts = app.steps("tap:home_hy_msg");
        assertEquals("WebActivity", top());
        assertTrue(texts, texts.contains("消息中心"));
        app.steps("back");
        assertEquals(View.GONE, badge.getVisibility());

        // J14: the index thermometer, opened as the menu opens it (behind its check), shows the indices
        Bundle args = new Bundle();
        args.putBoolean("key_hide_title_divider", true);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
                .putExtra("fragment_flag", 74333).putExtra("fragment_args", args);
        texts = app.open(page).steps("wait:1500");
        assertEquals("BaseFragmentActivity", top());
        assertTrue(texts, texts.contains("指数温度计") && texts.contains("上证指数") && texts.contains("深证成指") && texts.contains("创业板指"));
        // a tap on another index card selects it on the same page: its quote (深证成指's previous close) shows below the cards
        texts = app.steps("tap:深证成指;wait:500");
        assertEquals("BaseFragmentActivity", top());
        assertTrue(texts, texts.contains("9637.10"));
        app.steps("back");

        // J12: a tap on the teacher who is on air opens his live room (live id and room of the stand-in)
        liveShowing("早盘直播：今日市场要点");
        texts = app.steps("tap:早盘直播：今日市场要点");
        assertEquals("LiveClassWebActivity", top());
        assertTrue(texts, texts.contains("早盘直播：今日市场要点"));
        assertTrue(lastUrl(), lastUrl().contains("/h5/liveRoom.html?") && lastUrl().contains("roomType=1&roomId=21&liveId=11"));
        app.steps("back");

        // J19: a teacher card opens the teacher's page (大咖观点, flag 71333) with his recorded videos;
        // J12: a recorded video plays from its address
        liveShowing("每日盘前策略");
        texts = app.steps("tap:每日盘前策略");
        assertEquals("BaseFragmentActivity", top());
        assertTrue(texts, texts.contains("大咖观点") && texts.contains("掘金两点半"));
        app.steps("tap:cl_root");
        assertEquals("SpecialLiveClassWebActivity", top());
        assertTrue(lastUrl(), lastUrl().endsWith("/h5/video.html?id=301"));
    }

    /** The live pager turns a page every 5 s: brought into view, it is watched (two rounds at most: a page turns as the screen is drawn) until the page with the text shows. */
    private String liveShowing(String text) throws Exception {
        String texts = app.steps("show:vp_hy_live_banner");
        for (int i = 0; i < 6 && !texts.contains(text); i++) texts = app.steps("wait:5000");
        return texts;
    }
}
