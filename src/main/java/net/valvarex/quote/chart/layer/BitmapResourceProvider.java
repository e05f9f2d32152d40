package net.valvarex.quote.chart.layer;

import net.valvarex.quote.chart.IndexCellBean;

/**
 * Chooses the icons of an index's signal lines.
 */
public interface BitmapResourceProvider {
    /** Drawable resource of the line's icon, -1 for none. */
    int getBitmapResource(IconLine il, IndexCellBean bean, String indexName);

    /** Sets index-specific options of an icon line before its data is set. */
    void handleIconLineMessage(IndexCellBean bean, IconLine line, String indexName);
}
