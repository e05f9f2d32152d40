package net.valvarex.toolkit.listener;

import java.util.List;

/**
 * Receives the result of a list request: a non-empty list, an empty answer or an error.
 */
public interface IUpdatable<T> {

    /**
     * @param dataList the items
     * @param code     result code or page number, as the request defines it
     * @param msg      message or request parameters, as the request defines it
     */
    void onUpdateDataList(List<T> dataList, int code, String msg);

    /** The request succeeded but returned no item. */
    void onUpdateEmptyList(String msg);

    /** The request failed. */
    void onUpdateError(int code, String msg);
}
