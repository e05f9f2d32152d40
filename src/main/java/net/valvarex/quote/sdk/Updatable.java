package net.valvarex.quote.sdk;

import java.util.List;

/**
 * Receives the result of a quote request: a list (with the reply's code and message), an empty
 * result, or an error.
 */
public interface Updatable<T> {

    void onUpdateDataList(List<T> dataList, int code, String message);

    default void onUpdateEmptyList(String message) {
    }

    default void onUpdateError(int code, String message) {
    }
}
