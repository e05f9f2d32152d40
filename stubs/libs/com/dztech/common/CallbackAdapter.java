// Stands in for the maker's library class com.dztech.common.CallbackAdapter (not served), written from its callers.
package com.dztech.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the result of a model request: the items, a code (0 success, 2018 empty, others
 * errors) and a message. The model builds the result list with createList.
 */
public class CallbackAdapter<T> {

    public CallbackAdapter() {
    }

    /** The result; does nothing unless overridden. */
    public void callback(List<T> list, int code, String msg) {
    }

    /** A new, empty, mutable list for up to size items. */
    public List<T> createList(int size) {
        return new ArrayList<>(Math.max(0, size));
    }
}
