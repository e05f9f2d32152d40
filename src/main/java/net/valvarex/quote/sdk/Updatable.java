package net.valvarex.quote.sdk;

import net.valvarex.toolkit.listener.IUpdatable;

import java.util.List;

/**
 * Receives the result of a quote request: a list (with the reply's code and message), an empty
 * result, or an error.
 */
public interface Updatable<T> extends IUpdatable<T> {

    @Override
    void onUpdateDataList(List<T> dataList, int code, String message);

    @Override
    default void onUpdateEmptyList(String message) {
    }

    @Override
    default void onUpdateError(int code, String message) {
    }
}
