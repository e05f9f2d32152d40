/*
 * Used for A-shares: five sell and five buy levels with the latest trades below, the same layout
 * as the landscape panel.
 */
package com.cyvivio.app.main.market.chart.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvivio.app.entity.BaseStock;

/**
 * A-share five order-book levels with the latest trades.
 */
public class HSFiveBSTickDataWrap extends BSTickDataWrap {

    public HSFiveBSTickDataWrap(Context context, ViewGroup container, BaseStock stock) {
        super(context, container, stock);
    }

    @Override
    protected int getLevelCount() {
        return 5;
    }

    @Override
    protected boolean isShowTicks() {
        return true;
    }
}
