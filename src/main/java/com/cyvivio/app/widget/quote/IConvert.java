package com.cyvivio.app.widget.quote;

import android.content.Context;

/**
 * What the left and right adapters of a quote table ask of the page that shows the table: its
 * context, the size of the cells and the columns of the right (scrollable) part.
 * <p>
 * Column titles come from the page's title array: item 0 names the left column, the others name
 * the right columns as "text|code" (the code is what getIndexByTitle returns).
 *
 * @param <T> type of one row.
 */
public interface IConvert<T> {

    Context getViewContext();

    /** @return width (px) of the left (name) column. */
    int getFirstColumnWidth();

    /** @return width (px) of one right column. */
    int getItemWidth();

    /** @return height (px) of one row. */
    int getItemHeight();

    /** @return number of right (scrollable) columns. */
    int getRightColumnCount();

    /**
     * @param columnPosition right column, from 0.
     * @return its title as given in the title array ("text|code"), or null.
     */
    String findTitleBy(int columnPosition);

    /** @return attribute of the default text colour of the cells. */
    int getDefaultItemColorAttr();
}
