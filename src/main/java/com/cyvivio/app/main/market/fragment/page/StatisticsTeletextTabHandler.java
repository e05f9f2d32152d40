/*
 * A teletext tab that lists deal statistics in a RecyclerView. onUpdateDataList replaces the
 * adapter's rows. updateSymbol passes the symbol's last close, decimals and total volume to the
 * adapter for formatting those rows.
 */
package com.cyvivio.app.main.market.fragment.page;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivio.app.main.market.adapter.DealStatisticsAdapter;
import com.cyvivio.app.main.market.quotation.entity.DealStatistics;
import com.cyvivio.app.main.market.quotation.entity.Symbol;

import dz.astock.huiyangzhg.R;

import java.util.List;

/**
 * 统计Tab
 */
public class StatisticsTeletextTabHandler extends AbsTeletextTabHandler<DealStatistics> {

    private DealStatisticsAdapter mAdapter;

    StatisticsTeletextTabHandler(Context context) {
        super(context);
    }

    @Override
    void initView(View mRoot) {
        // This R is the app package's. The no-data view and tab layout come from com.cyvivio.R.
        RecyclerView recyclerView = mRoot.findViewById(R.id.recycle_view_id);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        // mNoDataView is inherited and is taken from the tab layout returned by getTabResourceId.
        mNoDataView = mRoot.findViewById(com.cyvivio.R.id.stats_no_data_id);

        mAdapter = new DealStatisticsAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    int getTabResourceId() {
        return com.cyvivio.R.layout.fragment_market_stock_detail_teletext_tab4;
    }

    @Override
    public void onUpdateDataList(List<DealStatistics> res, int startIndex, String extra) {
        // mAdapter is set only in initView, so initView must run before any data arrives.
        mAdapter.update(res);
    }

    @Override
    public void updateSymbol(Symbol symbol){
        // Updates arriving before initView, or without a symbol, are skipped.
        if(mAdapter != null && symbol != null){
            mAdapter.setLastClose(symbol.lastClose);
            mAdapter.setDec(symbol.getDec());
            mAdapter.setTotalVolume(symbol.volume);
        }
    }
}
