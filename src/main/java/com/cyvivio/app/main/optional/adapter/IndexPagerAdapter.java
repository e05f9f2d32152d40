package com.cyvivio.app.main.optional.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.app.widget.MarketIndexItem;
import com.cyvivio.app.widget.StockIndexLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pager of index cards: page i shows the indexes the map holds under key i (three a page) in a
 * StockIndexLayout. Pushes are copied into the indexes and redraw their cards. A tap on a card
 * calls onItemSelected, which by default opens the index's detail screen with every index of the
 * pager to swipe through.
 */
public class IndexPagerAdapter extends PagerAdapter {

    protected final Context mContext;
    /** The page views (a container holding the page's StockIndexLayout), by page. */
    public final List<ViewGroup> pagers = new ArrayList<>();
    private SparseArray<List<BaseStock>> mMap = new SparseArray<>();

    public IndexPagerAdapter(Context context) {
        this.mContext = context;
    }

    /** Indexes by page; the pages are redrawn. */
    public void setMap(SparseArray<List<BaseStock>> map) {
        mMap = map == null ? new SparseArray<>() : map;
        notifyDataSetChanged();
        refreshPages();
    }

    public SparseArray<List<BaseStock>> getMap() {
        return mMap;
    }

    /**
     * Lets the page style its cards (colours, margins) when a page is made.
     */
    protected void initStockIndexLayout(StockIndexLayout stockIndexLayout, int position) {
    }

    /**
     * A card was tapped.
     *
     * @param position the card's place on its page (0 to 2).
     */
    protected void onItemSelected(View view, BaseStock stock, int position) {
        if (stock == null) {
            return;
        }
        List<BaseStock> all = getAllStocks();
        int index = Math.max(0, all.indexOf(stock));
        StockDetailActivity.start(mContext, new Bundle(), all, index, "MarketIndex");
    }

    /** @return every index of the pager, page by page. */
    public List<BaseStock> getAllStocks() {
        List<BaseStock> all = new ArrayList<>();
        for (int i = 0; i < mMap.size(); i++) {
            List<BaseStock> page = mMap.get(mMap.keyAt(i));
            if (page != null) all.addAll(page);
        }
        return all;
    }

    /**
     * Copies pushed quotes into the indexes with the same key and redraws the cards.
     *
     * @param startPage first page to redraw.
     */
    public void updateQuotePushing(List<Symbol> list, int startPage) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Map<String, Symbol> map = TransferUtils.newCopyPush(new ArrayList<>(list));
        for (BaseStock stock : getAllStocks()) {
            Symbol push = stock == null ? null : map.get(stock.getKey());
            if (push != null) {
                stock.copyPush(push);
            }
        }
        for (int i = Math.max(0, startPage); i < pagers.size(); i++) {
            StockIndexLayout layout = layoutOf(pagers.get(i));
            if (layout != null) layout.updateView();
        }
    }

    private void refreshPages() {
        for (int i = 0; i < pagers.size(); i++) {
            StockIndexLayout layout = layoutOf(pagers.get(i));
            if (layout != null) layout.setStocks(mMap.get(i));
        }
    }

    private static StockIndexLayout layoutOf(ViewGroup page) {
        if (page != null && page.getChildCount() > 0 && page.getChildAt(0) instanceof StockIndexLayout) {
            return (StockIndexLayout) page.getChildAt(0);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mMap.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        while (pagers.size() <= position) {
            pagers.add(null);
        }
        ViewGroup page = pagers.get(position);
        if (page == null) {
            page = new FrameLayout(mContext);
            StockIndexLayout layout = new StockIndexLayout(mContext);
            page.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOnIndexItemClickListener((MarketIndexItem view, BaseStock stock, int index) ->
                    onItemSelected(view, stock, index));
            pagers.set(position, page);
            initStockIndexLayout(layout, position);
        }
        StockIndexLayout layout = layoutOf(page);
        if (layout != null) {
            layout.setStocks(mMap.get(position));
        }
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
