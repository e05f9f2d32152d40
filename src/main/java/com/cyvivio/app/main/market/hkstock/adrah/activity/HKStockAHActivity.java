/*
 * Hosts a single AHStockQuoteFragment in an otherwise empty layout and adds the title and a search
 * button. The fragment is added only when none is already attached to the container, so recreating
 * the activity does not stack a second copy.
 */
package com.cyvivio.app.main.market.hkstock.adrah.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cyvivio.R;
import com.cyvivio.app.base.AppBaseActivity;
import com.cyvivio.app.main.market.hkstock.adrah.fragment.AHStockQuoteFragment;

/**
 * 香港AH.
 * <p>
 */
public class HKStockAHActivity extends AppBaseActivity {

    public static void start(Context context) {
        start(context, true, new Bundle(), HKStockAHActivity.class);
    }

    @Override
    protected void initContentView(View contentView) {
        // After recreation the fragment manager has already restored the fragment into this
        // container, so adding again would put two copies on screen.
        if (getSupportFragmentManager().findFragmentById(R.id.empty_root_layout_id) == null) {
            // commitAllowingStateLoss does not throw if state was already saved, at the cost that
            // the add may be lost in that case.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.empty_root_layout_id, new AHStockQuoteFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void initContentData() {
        setTitle(R.string.ah_hk);
        showSearchButton();
    }

    @Override
    protected void onSearchClicked() {
        super.onSearchClicked();
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.activity_empty;
    }
}
