package com.cyvivio.app.main.optional.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.optional.entity.NewOptionalBean;
import com.cyvivio.app.main.optional.entity.NewOptionalGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The watchlist group rules the add, edit and group pages rest on (J27-J29). */
@RunWith(RobolectricTestRunner.class)
public class NewOptionalHelperTest {

    private final NewOptionalHelper helper = new NewOptionalHelper();

    private static NewOptionalBean bean(int groupId, String code) {
        return new NewOptionalBean(0, "1", code, 0, groupId);
    }

    private static NewOptionalGroup group(int id, int isDefault, NewOptionalBean... stocks) {
        return new NewOptionalGroup(id, "g" + id, 0, id, isDefault, new ArrayList<>(Arrays.asList(stocks)));
    }

    private static List<String> codes(NewOptionalGroup group) {
        List<String> codes = new ArrayList<>();
        for (NewOptionalBean b : group.getStocks()) codes.add(b.getStockCode());
        return codes;
    }

    @Before
    public void setUp() {
        helper.replace(Arrays.asList(group(1, 1, bean(1, "600000")), group(2, 0, bean(2, "600000"), bean(2, "000001"))));
    }

    /** New stocks go to the front of the group; one already in it is not added twice. */
    @Test
    public void addPutsNewStocksFirstAndSkipsDuplicates() {
        helper.addStocks(1, Arrays.asList(bean(1, "000002"), bean(1, "600000")));
        assertEquals(Arrays.asList("000002", "600000"), codes(helper.getGroupById(1)));
        assertTrue(helper.exist(1, 1, "000002"));
        assertEquals(3, helper.getAllStocks().size());
    }

    /** Pin moves a stock to the top; move takes the index after removal. */
    @Test
    public void topAndMoveReorderTheGroup() {
        helper.topStocks(2, new SimpleStock(1, "000001"));
        assertEquals(Arrays.asList("000001", "600000"), codes(helper.getGroupById(2)));
        helper.moveStocks(2, 0, 1);
        assertEquals(Arrays.asList("600000", "000001"), codes(helper.getGroupById(2)));
        helper.moveGroup(0, 1);
        assertEquals(2, helper.getGroupId(0));
    }

    /** Deleting with group id 0 removes the stock from every group; a deleted group takes its stocks along. */
    @Test
    public void deleteFromAllGroupsAndDeleteGroup() {
        helper.deleteStocks(0, Arrays.asList(new SimpleStock(1, "600000")));
        assertTrue(helper.getGroupById(1).getStocks().isEmpty());
        assertEquals(Arrays.asList("000001"), codes(helper.getGroupById(2)));
        assertFalse(helper.exist(1, "600000"));
        helper.deleteGroupById(2);
        assertEquals(-1, helper.getGroupId(1));
        assertTrue(helper.getAllStocks().isEmpty());
    }
}
