package com.cyvivio.app.main.market.chart.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ReWriteTreeSetTest {

    /** An equal element replaces the stored one, and a vetoed element is not stored. */
    @Test
    public void addReplacesEqualElementAndHonoursVeto() {
        ReWriteTreeSet<String> set = new ReWriteTreeSet<>();
        set.add("a");
        String second = new String("a");
        set.add(second);
        assertEquals(1, set.size());
        assertSame(second, set.first());
        set.setOnAddListener(o -> !o.startsWith("x"));
        assertFalse(set.add("xyz"));
        assertEquals(1, set.size());
    }
}
