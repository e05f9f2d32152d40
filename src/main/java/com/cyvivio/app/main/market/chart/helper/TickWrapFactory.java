/*
 * Chooses which tick-data wrapper to build for a stock, based on the stock type derived from its
 * market id.
 */
package com.cyvivio.app.main.market.chart.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.quotation.Stocks;

public class TickWrapFactory {

    public BSTickDataWrap createTickWrap(Context context, ViewGroup viewGroup, BaseStock baseStock, int orientation){
        int stockType = Stocks.getStockType(baseStock.marketId);
        // 美股
        if(stockType == 9 || stockType == 19){
            return new USBSTickDataWrap(context, viewGroup, baseStock);
        }else if(stockType == 6){
            return new HSFiveBSTickDataWrap(context, viewGroup, baseStock);
        }else if(stockType == 3){ //港股期权
            return new HKOptionFiveBSTickDataWrap(context, viewGroup, baseStock);
        }else{
            if(orientation == 1){
                return new HKLandscapeBSTickDataWrap(context, viewGroup, baseStock);
            }else{
                return new EmptyBSTickDataWrap(context, viewGroup, baseStock);
            }
        }
    }
}
