/*
 * BasicQuotationFragment calls updateSymbol on its parent fragment when the parent implements this
 * interface.
 */
package com.cyvivio.app.main.market.hkstock.teletext;

import com.cyvivio.app.main.market.quotation.entity.Symbol;

/**
 * 盘口页与其子页之间：子页取到的最新行情交给盘口页（更新标题价格并转给详情页）。
 */
public interface Interaction {
    void updateSymbol(Symbol symbol);
}
