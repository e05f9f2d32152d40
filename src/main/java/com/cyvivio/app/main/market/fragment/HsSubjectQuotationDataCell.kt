package com.cyvivio.app.main.market.fragment

import com.cyvivio.app.main.api.entity.MyQuotation
import net.valvarex.quote.list.DataCell

/**
 * Fills a cell of a Shanghai/Shenzhen ranking row (the column named by [title]) from [data]; the
 * whole list [allData] is passed on for columns that compare rows.
 */
fun AbsBasicListStockQuoteFragment<MyQuotation>.handleHsSubjectQuotationDataCell(
    targetDataCell: DataCell,
    title: String?,
    data: MyQuotation,
    allData: List<MyQuotation>
) {
    val context = context ?: return
    DataCellHelper.handleHsRankingSubjectQuotationDataCell(context, getIndexByTitle(title), targetDataCell, data, allData)
}
