/*
 * Reuses the FundsFragment charts to show big-order statistics for one stock and cycle. readBundle
 * takes the stock and cycle from the arguments, then update and handleDayBean feed data in,
 * deferring through posted calls while the base views are not yet initialised.
 */
package com.cyvivio.app.main.market.feature.fragment;

import android.content.Context;
import android.os.Bundle;

import com.cyvivio.R;
import com.cyvivio.app.main.info.bean.DayBean;
import com.cyvivio.app.main.info.bean.FundSnapShotBean;
import com.cyvivio.app.main.info.fragment.FundsFragment;
import com.cyvivio.app.main.market.feature.FeatureUtils;
import com.cyvivio.app.main.market.feature.entity.BigOrderStatistics;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import net.valvarex.toolkit.UIUtils;

public class BigOrderFundsFragment extends FundsFragment {

    protected int mCycle = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    protected SimpleStock mSimpleStock;

    /**
     * Without a stock argument a placeholder SimpleStock(-1, "0") is used so later code never sees
     * null; the cycle defaults to 1.
     */
    @Override
    protected void readBundle(Bundle bundle) {
        if (bundle != null) {
            mSimpleStock = bundle.getParcelable("object");
            mCycle = bundle.getInt("what", 1);
        }

        if (mSimpleStock == null) {
            mSimpleStock = new SimpleStock(-1, "0");
        }
    }

    @Override
    protected void initData() {
        //hide chart 3
        hideChart3();
    }

    /**
     * Until isInitDone is set this re-posts itself every 500 ms, so an early call is applied once
     * the views exist; each pass sends the snapshot and an empty DayBean to onDay.
     */
    public void update(final BigOrderStatistics stats) {
        if (isInitDone) {
            replaceCycleName();
            onFundSnapShotBean(createBy(stats));
            onDay(new DayBean());
        } else {
            post(() -> update(stats), 500);
        }
    }

    private FundSnapShotBean createBy(BigOrderStatistics stats) {
        FundSnapShotBean bean = new FundSnapShotBean();
        if (stats != null) {
            bean.copy(stats);
        }
        return bean;
    }

    /**
     * A cycle below 1 leaves both table titles as they were.
     */
    protected void replaceCycleName() {
        if (mCycle >= 1) {
            String cycle = FeatureUtils.getCycleName(mCycle);
            String zjfb = UIUtils.getString(getContext(), R.string.info_fund_zjfb);
            String jzj = UIUtils.getString(getContext(), R.string.info_fund_jzj);
            mFirstTableTitle.setText(cycle + zjfb);
            mSecondTableTitle.setText(cycle + jzj);
        }
    }

    /**
     * Unlike update this defers only once: if init is still not done after 500 ms, onDay runs
     * anyway.
     */
    public void handleDayBean(final DayBean bean) {
        long delayMillis = isInitDone ? 0 : 500;
        post(() -> onDay(bean), delayMillis);
    }
}
