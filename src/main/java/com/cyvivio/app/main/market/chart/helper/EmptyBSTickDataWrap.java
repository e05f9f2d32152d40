package com.cyvivio.app.main.market.chart.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvivio.app.entity.BaseStock;

/**
 * No panel (markets without an order book here); it shows nothing.
 */
public class EmptyBSTickDataWrap extends BSTickDataWrap {

    public EmptyBSTickDataWrap(Context context, ViewGroup container, BaseStock stock) {
        super(context, container, stock);
    }

    @Override
    protected int getLevelCount() {
        return 0;
    }

    @Override
    protected boolean isShowTicks() {
        return false;
    }
}
