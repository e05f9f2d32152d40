package com.cyvivio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvivio.app.entity.BaseStock;

import java.util.List;

/**
 * A row of three index cards (MarketIndexItem) sharing the width. The styles and margins set here
 * go to all (or the first, second, third) cards; with setHideEmptyItem(true) cards without a stock
 * are made invisible. A tap on a card reports its stock and position.
 */
public class StockIndexLayout extends LinearLayout {

    /** 指数卡片数量。 */
    public static final int ITEM_COUNT = 3;

    /**
     * A card was tapped.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(View view, BaseStock stock, int position);
    }

    private final MarketIndexItem[] mItems = new MarketIndexItem[ITEM_COUNT];
    private boolean isHideEmptyItem = false;
    private OnItemSelectedListener mListener;
    private int mPositionOffset = 0;

    public StockIndexLayout(Context context) {
        this(context, null);
    }

    public StockIndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < ITEM_COUNT; i++) {
            final int index = i;
            MarketIndexItem item = new MarketIndexItem(context);
            item.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemSelected(v, mItems[index].getStock(), mPositionOffset + index);
                }
            });
            mItems[i] = item;
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * @param stocks     up to three stocks, one per card.
     * @param firstIndex position of the first card in the whole index list (reported on taps).
     */
    public void setData(List<BaseStock> stocks, int firstIndex) {
        mPositionOffset = firstIndex;
        for (int i = 0; i < ITEM_COUNT; i++) {
            BaseStock stock = stocks != null && i < stocks.size() ? stocks.get(i) : null;
            mItems[i].setStock(stock);
            mItems[i].setVisibility(isHideEmptyItem && stock == null ? INVISIBLE : VISIBLE);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mListener = listener;
    }

    public MarketIndexItem getIndexItem(int index) {
        return index >= 0 && index < ITEM_COUNT ? mItems[index] : null;
    }

    public void setChangePctRed(int nameColor, int color, int backgroundRes) {
        for (MarketIndexItem item : mItems) {
            item.setChangePctRed(nameColor, color, backgroundRes);
        }
    }

    public void setChangePctDown(int nameColor, int color, int backgroundRes) {
        for (MarketIndexItem item : mItems) {
            item.setChangePctDown(nameColor, color, backgroundRes);
        }
    }

    public void setChangePctEven(int nameColor, int color, int backgroundRes) {
        for (MarketIndexItem item : mItems) {
            item.setChangePctEven(nameColor, color, backgroundRes);
        }
    }

    /** Draws every card again with its current style. */
    public void resetViewStyle() {
        for (MarketIndexItem item : mItems) {
            item.updateView();
        }
    }

    /** @param hide true to make cards without a stock invisible. */
    public void setHideEmptyItem(boolean hide) {
        isHideEmptyItem = hide;
        for (MarketIndexItem item : mItems) {
            item.setVisibility(hide && item.getStock() == null ? INVISIBLE : VISIBLE);
        }
    }

    public void setFirstItemLayoutParams(int left, int top, int right, int bottom) {
        setMargins(0, left, top, right, bottom);
    }

    public void setSecondItemLayoutParams(int left, int top, int right, int bottom) {
        setMargins(1, left, top, right, bottom);
    }

    public void setThirdItemLayoutParams(int left, int top, int right, int bottom) {
        setMargins(2, left, top, right, bottom);
    }

    private void setMargins(int index, int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) mItems[index].getLayoutParams();
        params.setMargins(left, top, right, bottom);
        mItems[index].setLayoutParams(params);
    }
}
