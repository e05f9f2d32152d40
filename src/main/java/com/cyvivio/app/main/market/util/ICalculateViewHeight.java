package com.cyvivio.app.main.market.util;

/**
 * A host told how tall a list it holds turned out once its rows are laid out.
 */
public interface ICalculateViewHeight {

    /**
     * @param count      rows in the list
     * @param listHeight height of the list in pixels
     */
    void onCalculated(int count, int listHeight);
}
