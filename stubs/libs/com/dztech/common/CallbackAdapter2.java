// Stands in for the maker's library class com.dztech.common.CallbackAdapter2 (not served), written from its callers.
package com.dztech.common;

import java.util.List;

import net.valvarex.toolkit.listener.IUpdatable;

/**
 * A CallbackAdapter that hands the result on to an IUpdatable (which may be null):
 * <ul>
 * <li>code {@link #SUCCESS} with items: onUpdateDataList(list, code, msg);</li>
 * <li>code {@link #SUCCESS} without items, or code {@link #EMPTY}: onUpdateEmptyList(msg);</li>
 * <li>any other code: onUpdateError(code, msg).</li>
 * </ul>
 * Subclasses may override callbackImpl and call super to keep this.
 */
public class CallbackAdapter2<T> extends CallbackAdapter<T> {

    public static final int SUCCESS = 0;
    public static final int EMPTY = 2018;

    private final IUpdatable<T> updatable;

    public CallbackAdapter2(IUpdatable<T> updatable) {
        this.updatable = updatable;
    }

    @Override
    public void callback(List<T> list, int code, String msg) {
        callbackImpl(list, code, msg);
    }

    protected void callbackImpl(List<T> list, int code, String msg) {
        if (updatable == null) {
            return;
        }
        if (code == SUCCESS && list != null && !list.isEmpty()) {
            updatable.onUpdateDataList(list, code, msg);
        } else if (code == SUCCESS || code == EMPTY) {
            updatable.onUpdateEmptyList(msg);
        } else {
            updatable.onUpdateError(code, msg);
        }
    }
}
