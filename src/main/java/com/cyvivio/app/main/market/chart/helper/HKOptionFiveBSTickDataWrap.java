/*
 * Used for Hong Kong options: five order-book levels on each side, with no trade list, so
 * updateTickPushList returns early for this panel.
 */
package com.cyvivio.app.main.market.chart.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvivio.app.entity.BaseStock;

/**
 * Hong Kong options: five order-book levels.
 */
public class HKOptionFiveBSTickDataWrap extends BSTickDataWrap {

    public HKOptionFiveBSTickDataWrap(Context context, ViewGroup container, BaseStock stock) {
        super(context, container, stock);
    }

    @Override
    protected int getLevelCount() {
        return 5;
    }

    @Override
    protected boolean isShowTicks() {
        return false;
    }
}
