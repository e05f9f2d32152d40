package com.cyvivio.app.main.market.hkstock.teletext.fragment;

import android.view.View;

import com.cyvivio.app.main.market.fragment.page.AbsCommonStockFragment;
import com.cyvivio.app.main.market.hkstock.teletext.BusinessBrokerHelper;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.BrokerSet;
import com.cyvivio.app.main.market.util.IUpdateBrokerPushView;

/**
 * Level-2 teletext, lower part: the HK broker queue of the stock (buyers and sellers per spread
 * level). BusinessBrokerHelper supplies the layout, the request and the view building; broker
 * pushes come from the parent (TeletextPagerFragment).
 */
public class BusinessBrokerFragment extends AbsCommonStockFragment implements IUpdateBrokerPushView {

    private BusinessBrokerHelper mBrokerHelper;
    private boolean isRequested = false;

    @Override
    protected int getLayoutResource() {
        if (mBrokerHelper == null) {
            mBrokerHelper = new BusinessBrokerHelper(getContext());
        }
        return mBrokerHelper.getLayoutResource();
    }

    @Override
    protected void initLayout(View view) {
        mBrokerHelper.initLayout(view);
    }

    @Override
    protected void initData() {
        mBrokerHelper.initData();
        if (needGetDataCreating) {
            refresh();
        }
    }


    /**
     * Requests the broker queue again.
     */
    public void refresh() {
        if (mBrokerHelper == null || mStock == null) return;
        isRequested = true;
        mBrokerHelper.requestBrokerData(new SimpleStock(mStock.marketId, mStock.code));
    }

    @Override
    public void updateBrokerPush(BrokerSet brokerSet) {
        // Pushes before the layout exists are dropped. A page not loaded at creation loads on the
        // first push it gets (or on refresh from the parent's session callbacks).
        if (mBrokerHelper != null && isInitDone && brokerSet != null) {
            if (!isRequested) refresh();
            mBrokerHelper.updateBrokerPush(brokerSet);
        }
    }
}
