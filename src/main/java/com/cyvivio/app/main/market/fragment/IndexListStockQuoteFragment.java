package com.cyvivio.app.main.market.fragment;

/**
 * The symbol list of an index field (IndexSymbolListActivity): the constituents of the index or
 * market its Field names ("object" argument; type 1 asks the constituents of the first security),
 * with the ranking columns, sorting, paging and pushes of every symbol list.
 */
public class IndexListStockQuoteFragment extends SymbolListStockQuoteFragment {
}
