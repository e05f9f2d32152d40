package com.cyvivio.app.main.market.chart.fragment;

import android.os.Bundle;

import com.cyvivio.common.ext.IndexCacheType;

/**
 * The chart of the market-strategy page (index thermometer): a stock chart with the big-strategy
 * index set (unless the arguments name another cache type) that tells its owner the time of the
 * candle under the cross line (and the last candle's when the cross line goes), so the owner can
 * show that day's strategy.
 */
public class BigStrategyChartFragment extends StockChartFragment {

    /** Told the time (ms) of the candle the cross line is on. */
    public interface CallBack {
        void onMoveKLineData(long time);
    }

    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setOpenFullScreenBtn(boolean open) {
        isOpenFullScreenBtn = open;
    }

    @Override
    protected void readBundle(Bundle args) {
        if (args != null && !(args.getSerializable("msg_type") instanceof IndexCacheType)) {
            args.putSerializable("msg_type", IndexCacheType.BIG_STRATEGY);
        }
        super.readBundle(args);
    }

    @Override
    protected void updateMoveKLineData(long time) {
        super.updateMoveKLineData(time);
        if (mCallBack != null) {
            mCallBack.onMoveKLineData(time);
        }
    }
}
