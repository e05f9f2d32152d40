package com.cyvivio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvivio.app.entity.BaseStock;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of three index cards (MarketIndexItem), one page of a market page's index pager. The
 * colours and margins set here go to every card; a tap on a card is passed on with its index.
 */
public class StockIndexLayout extends LinearLayout {

    /**
     * Told when a card is tapped.
     */
    public interface OnIndexItemClickListener {
        void onItemClick(MarketIndexItem view, BaseStock stock, int index);
    }

    public static final int COUNT = 3;

    private final List<MarketIndexItem> mItems = new ArrayList<>(COUNT);
    private boolean isHideEmptyItem = false;
    private OnIndexItemClickListener mListener;

    public StockIndexLayout(Context context) {
        this(context, null);
    }

    public StockIndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < COUNT; i++) {
            MarketIndexItem item = new MarketIndexItem(context);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            addView(item, params);
            mItems.add(item);
            final int index = i;
            item.setOnClickListener(v -> {
                if (mListener != null && !item.isEmptyItem()) {
                    mListener.onItemClick(item, item.getStock(), index);
                }
            });
        }
    }

    public void setOnIndexItemClickListener(OnIndexItemClickListener listener) {
        this.mListener = listener;
    }

    /** Colours of a rising index, for every card. */
    public void setChangePctRed(int nameColor, int color, int backgroundRes) {
        for (MarketIndexItem item : mItems) item.setChangePctRed(nameColor, color, backgroundRes);
    }

    /** Colours of a falling index, for every card. */
    public void setChangePctDown(int nameColor, int color, int backgroundRes) {
        for (MarketIndexItem item : mItems) item.setChangePctDown(nameColor, color, backgroundRes);
    }

    /** Colours of an unchanged index, for every card. */
    public void setChangePctEven(int nameColor, int color, int backgroundRes) {
        for (MarketIndexItem item : mItems) item.setChangePctEven(nameColor, color, backgroundRes);
    }

    public void setFirstItemLayoutParams(int left, int top, int right, int bottom) {
        setItemMargins(0, left, top, right, bottom);
    }

    public void setSecondItemLayoutParams(int left, int top, int right, int bottom) {
        setItemMargins(1, left, top, right, bottom);
    }

    public void setThirdItemLayoutParams(int left, int top, int right, int bottom) {
        setItemMargins(2, left, top, right, bottom);
    }

    private void setItemMargins(int index, int left, int top, int right, int bottom) {
        MarketIndexItem item = mItems.get(index);
        LayoutParams params = (LayoutParams) item.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        item.setLayoutParams(params);
    }

    /** With true, a card without an index is left invisible (its place kept). */
    public void setHideEmptyItem(boolean hide) {
        isHideEmptyItem = hide;
        updateView();
    }

    /** @return the card at index (0 to 2), null past the last. */
    public MarketIndexItem getIndexItem(int index) {
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    /** Shows these indexes, the first three of them. */
    public void setStocks(List<BaseStock> stocks) {
        for (int i = 0; i < mItems.size(); i++) {
            BaseStock stock = stocks != null && i < stocks.size() ? stocks.get(i) : null;
            mItems.get(i).setStock(stock);
        }
        updateView();
    }

    /** Shows every card again with the current colours. */
    public void resetViewStyle() {
        updateView();
    }

    public void updateView() {
        for (MarketIndexItem item : mItems) {
            item.updateView();
            item.setVisibility(isHideEmptyItem && item.isEmptyItem() ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
