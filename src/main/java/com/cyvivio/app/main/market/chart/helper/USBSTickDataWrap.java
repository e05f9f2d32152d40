package com.cyvivio.app.main.market.chart.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvivio.app.entity.BaseStock;

/**
 * US stocks: the best bid and ask with the latest trades.
 */
public class USBSTickDataWrap extends BSTickDataWrap {

    public USBSTickDataWrap(Context context, ViewGroup container, BaseStock stock) {
        super(context, container, stock);
    }

    @Override
    protected int getLevelCount() {
        return 1;
    }

    @Override
    protected boolean isShowTicks() {
        return true;
    }
}
