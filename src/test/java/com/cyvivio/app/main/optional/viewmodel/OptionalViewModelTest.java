package com.cyvivio.app.main.optional.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.cyvivio.app.main.api.entity.MyQuotation;
import com.cyvivio.app.main.optional.entity.NewOptionalGroup;
import com.cyvivio.app.main.optional.entity.OptionalBean;
import com.cyvivio.app.main.optional.presenter.NewOptionalHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;

/** The watchlist page's rules (J26, J28): sorting a group's cached list by a column, and the empty group. */
@RunWith(RobolectricTestRunner.class)
public class OptionalViewModelTest {

    private final OptionalViewModel vm = new OptionalViewModel();

    private static OptionalBean bean(String code, double price, double lastClose) {
        OptionalBean b = new OptionalBean();
        b.marketId = 1;
        b.code = code;
        b.price = price;
        b.lastClose = lastClose;
        return b;
    }

    /** The next value the live data posts (the view model posts from its IO coroutine). */
    private static <T> T next(LiveData<T> data, T old) throws InterruptedException {
        for (int i = 0; i < 300 && data.getValue() == old; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("nothing posted", data.getValue() != old);
        return data.getValue();
    }

    private List<String> page(Runnable action) throws InterruptedException {
        Triple<Integer, List<OptionalBean>, Boolean> old = vm.getResultOptionalList().getValue();
        action.run();
        List<String> codes = new ArrayList<>();
        for (OptionalBean b : next(vm.getResultOptionalList(), old).getSecond()) codes.add(b.code);
        return codes;
    }

    /**
     * The first page keeps the server's order; a sort re-orders the cached group: by change
     * descending (equal ones keep their order), by price where a missing price counts as the last
     * close, ascending, and by code.
     */
    @Test
    public void sortReordersTheCachedGroup() throws Exception {
        List<OptionalBean> group = Arrays.asList(bean("600000", 10, 10), bean("600036", 11, 10), bean("601318", Double.NaN, 50));
        assertEquals(Arrays.asList("600000", "600036", "601318"), page(() -> vm.showOptionalList(7, new ArrayList<>(group), false)));
        assertEquals(Arrays.asList("600036", "600000", "601318"), page(() -> vm.sort(7, 1, "涨幅", 2)));
        assertEquals(Arrays.asList("601318", "600036", "600000"), page(() -> vm.sort(7, 1, "最新", 1)));
        assertEquals(Arrays.asList("600000", "600036", "601318"), page(() -> vm.sort(7, 0, "最新", 1)));
        assertEquals(Arrays.asList("601318", "600036", "600000"), page(() -> vm.sort(7, 1, "名称", 0)));
    }

    /**
     * A group without stocks shows the empty page without asking the server, and the list that
     * follows is a first load again (a whole page), not a refresh of quotes; a missing group is an error.
     */
    @Test
    public void emptyGroupAndMissingGroup() throws Exception {
        vm.init(new com.cyvivio.app.main.optional.presenter.SimpleNewOptionalContract() { });
        new NewOptionalHelper().replace(Collections.singletonList(new NewOptionalGroup(9, "空", 0, 1, 0, new ArrayList<>())));
        assertEquals(Arrays.asList("600000"), page(() -> vm.showOptionalList(9, new ArrayList<>(Arrays.asList(bean("600000", 10, 10))), false)));
        // a second list of a cached group only refreshes the quotes
        Pair<Boolean, List<MyQuotation>> old = vm.getResultPushOptionalList().getValue();
        vm.showOptionalList(9, new ArrayList<>(Arrays.asList(bean("600036", 11, 10))), false);
        assertEquals(Boolean.FALSE, next(vm.getResultPushOptionalList(), old).getFirst());

        assertEquals(Collections.emptyList(), page(() -> vm.requestSymbolListByGroupId(RuntimeEnvironment.getApplication(), 9)));
        assertEquals(Arrays.asList("600036"), page(() -> vm.showOptionalList(9, new ArrayList<>(Arrays.asList(bean("600036", 11, 10))), false)));

        vm.requestSymbolListByGroupId(RuntimeEnvironment.getApplication(), 5);
        assertEquals("分组不存在", next(vm.getResultError(), null).getSecond());
    }
}
