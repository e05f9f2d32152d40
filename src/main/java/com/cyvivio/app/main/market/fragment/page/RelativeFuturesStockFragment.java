/*
 * Reuses IndexStocksFragment's list, sortable headers, push and loading states to show the related
 * stocks handed in through updateStocks, instead of picking a request from mStock's kind.
 * requestImpl asks the presenter for exactly that list. onUpdateDataList sorts the result locally
 * by the inherited sortFieldType and desc, trims it to the limit and passes it to the parent's
 * handling. onClickMore opens the whole related list.
 */
package com.cyvivio.app.main.market.fragment.page;

import android.content.Context;
import android.os.Bundle;

import com.cyvivio.R;
import com.cyvivio.app.main.market.activity.SymbolListActivity;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 期货关联商品
 */
public class RelativeFuturesStockFragment extends IndexStocksFragment{

    private List<SimpleStock> mStockList;

    @Override
    protected void readBundle(Bundle bundle) {
        super.readBundle(bundle);

        LogUtils.DEBUG.d("期货关联商品："+mStock.marketId +"/"+mStock.code+"/"+mStock.name);
    }

    @Override
    protected void requestImpl() {
        // With no stock list yet, the empty state is posted with a message instead of making a
        // request.
        if(mStockList != null && mStockList.size() > 0) {
            mPresenter.requestSymbolListBy(mStockList, true);
        } else{
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    RelativeFuturesStockFragment.this.onUpdateEmptyList("无此相关期货商品列表");
                }
            } );
        }
    }

    @Override
    protected void onClickMore() {
        Context context = getContext();
        String title = UIUtils.getString(context, R.string.future_relative_stocks);
        SymbolListActivity.start(context, mStockList, mStock.getCurrentName(context)+title);
    }

    /**
     * A null or empty list is ignored and the previous list is kept. A valid list is copied and
     * loaded at once only if the fragment is shown or data is wanted at creation; otherwise it
     * loads later through request().
     */
    public void updateStocks(List<SimpleStock> stockList){
        if(stockList != null && stockList.size() > 0) {
            mStockList = new ArrayList<>(stockList.size());
            mStockList.addAll(stockList);
        }else{
            return;
        }

        if(needGetDataCreating || isFragmentShown) {
            request();
        }
    }

    @Override
    public void onUpdateDataList(List<Symbol> list, int startIndex, String extra) {
        // The list is sorted in place. A NaN price falls back to the real last close, and any
        // value still NaN counts as 0. With desc 1, change percents of 2.5, NaN and -1 sort as
        // 2.5, 0 and -1.
        Collections.sort(list, new Comparator<Symbol>() {
            @Override
            public int compare(Symbol symbol, Symbol t1) {
                double v1 = 0;
                double v2 = 0;
                if(sortFieldType == 1){
                    v1 = symbol.getChangePct(getContext());
                    v2 = t1.getChangePct(getContext());
                }else if(sortFieldType == 3){
                    v1 = Double.isNaN(symbol.price)?symbol.getRealLastClose(getContext()):symbol.price;
                    v2 = Double.isNaN(t1.price)?t1.getRealLastClose(getContext()):t1.price;
                }else if(sortFieldType == 2){
                    v1 = symbol.getChange(getContext());
                    v2 = t1.getChange(getContext());
                }

                v1 = Double.isNaN(v1)?0:v1;
                v2 = Double.isNaN(v2)?0:v2;
                if(desc == 1){
                    return Double.compare(v2, v1);
                }
                return Double.compare(v1, v2);
        }});

        // With the default limit of 10, a result of 15 symbols keeps the first 10 after sorting;
        // the trimmed list is a subList view of the sorted one.
        int back = getLimitedNumber();
        if(hasNumberLimited() && back > 0 && list.size() > back) {
            list = list.subList(0, back);
        }
        super.onUpdateDataList(list, startIndex, extra);
    }

    /**
     * Subclasses can override this to turn trimming off or, through getLimitedNumber, to change
     * the limit; a limit of 0 or below also keeps the whole list.
     */
    protected boolean hasNumberLimited(){
        return true;
    }

    protected int getLimitedNumber(){
        return 10;
    }
}
