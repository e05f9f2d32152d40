/*
 * Drives SearchPresenter's history through saveHistory, readHistory and clearHistory on the test
 * application's preferences, comparing entries as market/code/name keys.
 */
package com.cyvivio.app.main.search.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.common.PreferencesConfig;

import net.valvarex.toolkit.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The search page's history rules (J10): newest first, one entry a stock, at most 20, old formats dropped. */
@RunWith(RobolectricTestRunner.class)
public class SearchPresenterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SearchPresenter presenter = new SearchPresenter(null);

    private static BaseStock stock(int market, String code) {
        BaseStock s = new BaseStock(market, code);
        s.name = "n" + code;
        return s;
    }

    private List<String> history() {
        List<String> keys = new ArrayList<>();
        // The market id is part of the key, so one code in two markets gives two entries.
        for (BaseStock s : presenter.readHistory(context)) keys.add(s.marketId + "/" + s.code + "/" + s.name);
        return keys;
    }

    @Test
    public void historyKeepsTheNewestOfEachStockUpToTwenty() {
        // what an older version stored is dropped on the first read
        PreferencesUtils.putString(context, PreferencesConfig.PREFERENCE_NAME_DATA, PreferencesConfig.SEARCH_HISTORY, "600000,600036");
        // A plain comma-separated string under the history key reads as no entries.
        assertTrue(history().isEmpty());

        presenter.saveHistory(context, stock(1, "600000"));
        presenter.saveHistory(context, stock(1, "600036"));
        presenter.saveHistory(context, stock(1001, "600000"));
        presenter.saveHistory(context, stock(1, "600000"));
        // Saving 1/600000 again moves it to the front instead of adding a second entry, while
        // 1001/600000 stays a separate entry.
        assertEquals(List.of("1/600000/n600000", "1001/600000/n600000", "1/600036/n600036"), history());

        for (int i = 0; i < 25; i++) presenter.saveHistory(context, stock(1, String.valueOf(300000 + i)));
        List<String> all = history();
        assertEquals(SearchPresenter.MAX_HISTORY, all.size());
        // Twenty-five more codes on top of the three entries push the oldest out, and the last one
        // saved, 300024, comes first.
        assertEquals("1/300024/n300024", all.get(0));

        presenter.clearHistory(context);
        assertTrue(history().isEmpty());
    }
}
