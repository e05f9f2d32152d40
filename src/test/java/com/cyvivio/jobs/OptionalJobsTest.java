package com.cyvivio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvivio.start.AppDriver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** J26, J28, J10: the watchlist tab (after consent and login), its item editor and its search page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OptionalJobsTest {

    private static final String LOGIN = "tap:同意;type:et_account=13800000001;type:et_pwd=demo1234;"
            + "tap:cb_login_protocol;tap:btn_pwd_login;wait:1500;tap:开始使用;tap:自选;wait:1500";

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    @AfterClass
    public static void stopServers() {
        AppDriver.stopServers();
    }

    /**
     * One run from the start (a second start in the same JVM finds the launcher gone): J26 the
     * default group, the index card and a seeded stock with its quote; J28 the edit button opens
     * the item editor with the group's stocks; J10 the add button opens the search page.
     */
    @Test
    public void watchlistEditorAndSearch() throws Exception {
        AppDriver app = new AppDriver();
        String texts = app.start().steps(LOGIN);
        assertTrue(texts, texts.contains("自选股") && texts.contains("上证指数") && texts.contains("3113.72"));
        // the list's rows: name, code, last price of each seeded stock, in the group's order
        assertTrue(texts, texts.contains("涨幅") && texts.contains("浦发银行\n  600000\n  10.35")
                && texts.contains("贵州茅台\n  600519\n  1676.22"));

        texts = app.steps("tap:optional_editor_id;wait:1000");
        assertEquals("OptionalEditActivity", app.top().getClass().getSimpleName());
        assertTrue(texts, texts.contains("600000") && texts.contains("600519"));

        texts = app.steps("back;wait:500;tap:optional_addition_id;wait:500");
        assertEquals("SearchActivity", app.top().getClass().getSimpleName());
        assertTrue(texts, texts.contains("搜索历史"));
    }
}
