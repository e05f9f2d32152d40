package com.cyvivio.app.main.optional.entity

import com.cyvivio.app.main.market.quotation.SimpleStock

/**
 * 新自选里的一只股票（市场id + 代码）。The watchlist adds and deletes stocks as the quote layer's
 * SimpleStock (NewOptionalPresenter.addStocks takes a List<SimpleStock>, and callers fill such a
 * list with BaseStock.simpleStock), so this is the same type under the watchlist's name.
 */
typealias SimpleNewOptionalStock = SimpleStock
