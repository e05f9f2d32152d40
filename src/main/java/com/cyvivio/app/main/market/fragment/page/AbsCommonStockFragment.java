package com.cyvivio.app.main.market.fragment.page;

import android.os.Bundle;

import com.cyvivio.app.base.BaseFragment;
import com.cyvivio.app.entity.BaseStock;

/**
 * Base of the pages of one stock (detail pager, chart, handicap, teletext, constituents). The
 * arguments carry the stock under "object", whether to request data while being created under
 * "what", the page's position in the detail pager under "arg" and where the detail screen was
 * opened from under "from".
 */
public abstract class AbsCommonStockFragment extends BaseFragment {

    protected BaseStock mStock;
    protected boolean needGetDataCreating = false;
    protected int mPosition = 0;
    protected String mPageFrom;

    @Override
    protected void readBundle(Bundle bundle) {
        super.readBundle(bundle);
        if (bundle == null) return;
        Object stock = bundle.getParcelable("object");
        if (stock instanceof BaseStock) {
            mStock = (BaseStock) stock;
        }
        needGetDataCreating = bundle.getBoolean("what", needGetDataCreating);
        mPosition = bundle.getInt("arg", mPosition);
        mPageFrom = bundle.getString("from", mPageFrom);
    }
}
