/*
 * Used for landscape charts: inflate builds five sell and five buy rows plus the latest-trades
 * list under them.
 */
package com.cyvivio.app.main.market.chart.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvivio.app.entity.BaseStock;

/**
 * The landscape panel: five order-book levels with the latest trades.
 */
public class HKLandscapeBSTickDataWrap extends BSTickDataWrap {

    public HKLandscapeBSTickDataWrap(Context context, ViewGroup container, BaseStock stock) {
        super(context, container, stock);
    }

    @Override
    protected int getLevelCount() {
        // This gives rows 卖5 to 卖1 and 买1 to 买5, filled from quote levels 0 to 4.
        return 5;
    }

    @Override
    protected boolean isShowTicks() {
        return true;
    }
}
