package net.valvarex.quote.list;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A cell view of a quote list: created once, then filled with the {@link DataCell}s of its column.
 * (Kotlin reads the view as the property {@code cellView}.)
 */
public interface ViewCell {
    void createCellView(Context context);

    View getCellView();

    void handlerCell(List<DataCell> cells);
}
