package net.valvarex.quote.chart.entity

import net.valvarex.quote.chart.IndexCellBean

/**
 * A row of a text panel: its first line gives the label (DStyle) and colour, subTextLines holds
 * every line of the row (the first one included); a sub line shows its DStyle where it has a value.
 */
class TextIndexCellBeanGroup(
    val line: IndexCellBean,
    val subTextLines: List<IndexCellBean>
)
