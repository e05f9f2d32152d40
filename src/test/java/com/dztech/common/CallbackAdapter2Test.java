/*
 * Checks how CallbackAdapter2 routes a list, code and message to one of the three callbacks of the
 * IUpdatable it wraps. Each callback appends a tag to one list, so a single ordered comparison
 * covers all four calls.
 */
package com.dztech.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.valvarex.toolkit.listener.IUpdatable;

import org.junit.Test;

public class CallbackAdapter2Test {

    /** Code 0 with items gives data; 0 without items or 2018 gives empty; other codes errors. */
    @Test
    public void dispatchesByCodeAndList() {
        final List<String> seen = new ArrayList<>();
        CallbackAdapter2<String> adapter = new CallbackAdapter2<>(new IUpdatable<String>() {
            @Override
            public void onUpdateDataList(List<String> dataList, int code, String msg) {
                seen.add("data" + dataList.size());
            }

            @Override
            public void onUpdateEmptyList(String msg) {
                seen.add("empty:" + msg);
            }

            @Override
            public void onUpdateError(int code, String msg) {
                seen.add("error" + code);
            }
        });
        adapter.callback(Arrays.asList("a", "b"), 0, "ok");
        // The list from createList(0) has no items, so code 0 here takes the empty branch rather
        // than the data branch.
        adapter.callback(adapter.createList(0), 0, "none");
        adapter.callback(adapter.createList(0), 2018, "empty");
        // The negated empty code is reported as an error, so only 2018 exactly counts as empty.
        adapter.callback(adapter.createList(0), -2018, "bad");
        assertEquals(Arrays.asList("data2", "empty:none", "empty:empty", "error-2018"), seen);
        // This call has no assertion: the test passes only if a null listener with a null list and
        // message does not throw.
        new CallbackAdapter2<String>(null).callback(null, 0, null);
    }
}
