/*
 * Reuses the index stock list and only changes its starting sort state after the base layout is
 * built.
 */
package com.cyvivio.app.main.market.fragment.page;

import android.view.View;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.dztech.common.OnItemSelectedListener;

import net.valvarex.toolkit.listener.IUpdatable;

public class HotStocksFragment extends IndexStocksFragment implements IUpdatable<Symbol>, OnItemSelectedListener<BaseStock>{

    @Override
    protected void initLayout(View v) {
        super.initLayout(v);
        // Set after super.initLayout, which creates mChangePctTitleView, so these values replace
        // whatever the base chose.
        sortFieldType = 1;
        mChangePctTitleView.setTag(0);
    }

}
