/*
 * Writes price, change and change percent into up to three text views; any view may be null and is
 * then skipped. Both update methods pass through show. show picks one colour from the sign of the
 * change, counting an illegal change as 0, and formats all three values with the stock's decimal
 * count.
 */
package com.cyvivio.app.main.market.util;

import android.content.Context;
import android.widget.TextView;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.common.BUtils;

import net.valvarex.toolkit.QuoteUtils;

/**
 * 详情页标题下的最新价、涨跌、涨跌幅三个文字：按品种的小数位显示，颜色随涨跌（涨、跌、平）。
 */
public class BaseStockHelper {

    private final Context mContext;
    private final TextView mPriceView;
    private final TextView mChangeView;
    private final TextView mChangePctView;

    public BaseStockHelper(Context context, TextView priceView, TextView changeView, TextView changePctView) {
        mContext = context;
        mPriceView = priceView;
        mChangeView = changeView;
        mChangePctView = changePctView;
    }

    /** 最新价、涨跌、涨跌幅；没有成交时显示 "--"。 */
    public void updateView(BaseStock stock) {
        // A null stock leaves the views as they were.
        if (stock == null) return;
        show(stock.price, stock.getChange(), stock.getChangePct(), stock.dec);
    }

    /**
     * 期权：没有成交价时以昨结（昨收）作价格显示，涨跌与涨跌幅仍为 "--"。涨跌幅由这里的价格与昨收算出
     * （期权页只换价格与昨收，stock 上留着的涨跌幅属于别的品种或别的月份）。
     */
    public void updateViewForOption(BaseStock stock) {
        if (stock == null) return;
        // With an illegal trade price, the last close is shown as the price. For example, an
        // illegal price and a last close of 12.50 show 12.50.
        double price = QuoteUtils.illegal(stock.price) ? stock.lastClose : stock.price;
        // The percent is computed from the raw stock.price, not the substituted price.
        show(price, stock.getChange(), QuoteUtils.getChangePercent(stock.price, stock.lastClose), stock.dec);
    }

    private void show(double price, double change, double changePct, int dec) {
        int color = BUtils.getColor(mContext, QuoteUtils.illegal(change) ? 0 : change);
        if (mPriceView != null) {
            mPriceView.setText(QuoteUtils.getPrice(price, dec));
            mPriceView.setTextColor(color);
        }
        if (mChangeView != null) {
            mChangeView.setText(QuoteUtils.getWithSign(change, dec));
            mChangeView.setTextColor(color);
        }
        if (mChangePctView != null) {
            mChangePctView.setText(QuoteUtils.getPercentWithSign(changePct, dec));
            mChangePctView.setTextColor(color);
        }
    }
}
