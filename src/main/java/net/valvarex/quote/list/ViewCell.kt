package net.valvarex.quote.list

import android.content.Context
import android.view.View

/**
 * A cell view of a quote list: created once, then filled with the [DataCell]s of its column.
 */
interface ViewCell {
    fun createCellView(context: Context?)

    fun getCellView(): View?

    fun handlerCell(cells: List<DataCell>)
}
