package com.cyvivio.app.main.market.hkstock.hkhs.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cyvivio.R;
import com.cyvivio.app.base.AppBaseActivity;
import com.cyvivio.app.main.market.fragment.page.NewIndexStocksListFragment;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.Stocks;

/**
 * 沪深港通: the HK stocks of the southbound connect (港股通), listed as the constituents of its
 * block, opened from the HK market menu.
 */
public class HSHKStockActivity extends AppBaseActivity {

    public static void start(Context context) {
        start(context, false, new Bundle(), HSHKStockActivity.class);
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.activity_empty;
    }

    @Override
    protected void initContentView(View contentView) {
        // 港股通（沪）; the southbound blocks are listed in Stocks.getSouthFlowInStocks.
        SimpleStock block = Stocks.getSouthFlowInStocks().get(0);
        NewIndexStocksListFragment fragment = NewIndexStocksListFragment.Companion
                .create(block.marketId, block.code, 0, true);
        if (getSupportFragmentManager().findFragmentById(R.id.empty_root_layout_id) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.empty_root_layout_id, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void initContentData() {
        setTitle(R.string.nav_hk_menu_hshk);
        showSearchButton();
    }
}
