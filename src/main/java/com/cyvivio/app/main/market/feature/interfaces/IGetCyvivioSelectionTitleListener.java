package com.cyvivio.app.main.market.feature.interfaces;

import com.cyvivio.app.main.market.quotation.entity.BSTitle;

/**
 * Gives the title (method name) of a smart-selection type, or null when it has none.
 */
public interface IGetCyvivioSelectionTitleListener {
    BSTitle getTitleBy(int bsType);
}
