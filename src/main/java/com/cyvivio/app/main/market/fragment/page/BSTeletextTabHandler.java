/*
 * Shows the buy and sell queues for one Symbol as two columns of up to ten rows, plus a bar and
 * two percentages that split total buy volume against sell volume. initView builds every row as a
 * nested BSItemHandler, and updateSymbol later fills them on the view's thread. Data enters
 * through onUpdateDataList, which stores the symbol, and through updatePushList, which merges
 * pushed quotes into that stored symbol and redraws. Pushes are therefore ignored until a first
 * list has arrived.
 */
package com.cyvivio.app.main.market.fragment.page;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.IUpdateQuotePushView;
import com.cyvivio.app.main.market.widget.ProportionLayout;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.QuoteUtils;

import java.util.ArrayList;
import java.util.List;

public class BSTeletextTabHandler extends AbsTeletextTabHandler<Symbol> implements
        IUpdateQuotePushView {

    /**
     * Fixes the row count built per side in createItems and bounds the fill loop in updateSymbol.
     */
    private static final int COUNT = 10;//最多显示几条

    private TextView mBuyRateView;
    private TextView mSellRateView;
    private ProportionLayout mProportionView;
    private LinearLayout mBuyLayout;
    private LinearLayout mSellLayout;
    /**
     * Latest symbol from onUpdateDataList; updatePushList merges pushes into this same object.
     */
    private Symbol mSymbol;

    BSTeletextTabHandler(Context mContext) {
        super(mContext);
    }

    @Override
    int getTabResourceId() {
        return R.layout.fragment_market_stock_detail_teletext_tab1;
    }

    @Override
    void initView(View view) {
        mBuyLayout = view.findViewById(R.id.teletext_tab1_buy_layout_id);
        mSellLayout = view.findViewById(R.id.teletext_tab1_sell_layout_id);
        mBuyRateView = view.findViewById(R.id.teletext_tab1_buy_rate_id);
        mSellRateView = view.findViewById(R.id.teletext_tab1_sell_rate_id);
        mProportionView = view.findViewById(R.id.proportion_id);
        mNoDataView = view.findViewById(R.id.stats_no_data_id);
        // Starts the bar at an even 50/50 split with an empty middle, so it looks balanced until a
        // symbol with nonzero volume arrives.
        mProportionView.setProportion(50, 0, 50);
        mProportionView.setLeftRightViewEnable(false);
        mProportionView.setRoundRect(false);

        Context context = view.getContext();
        int buyColor = BUtils.getColorByAttr(context, R.attr.market_stock_detail_teletext_bs_buy);
        int sellColor = BUtils.getColorByAttr(context, R.attr.market_stock_detail_teletext_bs_sell);
        int defaultColor = BUtils.getColorByAttr(context, R.attr.market_stock_detail_teletext_bs_other);
        mProportionView.setColors(buyColor, defaultColor, sellColor);

        // Buy and sell columns get identical rows and differ only in mark colour.
        createItems(context, mBuyLayout, buyColor);
        createItems(context, mSellLayout, sellColor);
    }

    /**
     * Adds COUNT rows 25dp high, each numbered 1 to COUNT on a mark coloured for its side.
     * updateSymbol later finds the handler for row i through the row view's tag, so row order here
     * must match price-level order.
     */
    private void createItems(Context context, LinearLayout layout, int color) {
        for (int i = 0; i < COUNT; i++) {
            BSItemHandler item = new BSItemHandler(context);
            item.markView.setBackgroundColor(color);
            item.markView.setText(String.valueOf(i + 1));
            layout.addView(item.getView(), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    BUtils.dp2px(25)));
        }
    }

    @Override
    public void onUpdateDataList(List<Symbol> list, int i, String s) {
        // Only the first symbol is used, so the list must be non-empty.
        mSymbol = list.get(0);
        updateSymbol(mSymbol);
    }

    @Override
    public void onUpdateEmptyList(String notice) {

    }

    @Override
    public void onUpdateError(int errorNo, String notice) {
    }

    @Override
    public void updateSymbol(final Symbol symbol) {
        if (mBuyRateView == null || symbol == null) {
            return;
        }
        mBuyRateView.post(() -> {
            //买
            String[] buyPrices = symbol.getBuyPrices();
            String[] buyVolumns = symbol.getBuyVolumes(mContext);
            int[] buyColors = symbol.getBuyColors(mContext);
            //卖
            String[] sellPrices = symbol.getSellPrices();
            String[] sellVolumns = symbol.getSellVolumes(mContext);
            int[] sellColors = symbol.getSellColors(mContext);
            long[] buyBrokers = symbol.getBuyBrokers();
            long[] sellBrokers = symbol.getSellBrokers();
            // One BSItem and one single-element list are reused for every row and side; this works
            // because BSItemHandler copies the fields into its views at once and keeps no
            // reference.
            List<BSItem> list = new ArrayList<>(1);
            BSItem item = new BSItem();
            //占比
            double all = symbol.buyVolume + symbol.sellVolume;
            // Skipped when both volumes are zero, which avoids dividing by zero and leaves the bar
            // and percentages as they were. Example: buy 300 and sell 100 give 0.75 and 0.25 and a
            // 300:0:100 bar.
            if (all != 0) {
                double buyPectent = symbol.buyVolume / all;
                double sellPectent = symbol.sellVolume / all;

                mProportionView.setProportion((int) symbol.buyVolume, 0, (int) symbol.sellVolume);
                mBuyRateView.setText(QuoteUtils.getPercentWithoutSign(buyPectent, symbol.getDec()));
                mSellRateView.setText(QuoteUtils.getPercentWithoutSign(sellPectent, symbol.getDec()));
            }
            for (int i = 0; i < COUNT; i++) {
                // Stops early when the symbol has fewer than COUNT buy levels; rows past that keep
                // their earlier text.
                if (i >= buyPrices.length) {
                    break;
                }
                BSItemHandler buyItem = (BSItemHandler) mBuyLayout.getChildAt(i).getTag();
                BSItemHandler sellItem = (BSItemHandler) mSellLayout.getChildAt(i).getTag();
                //买
                list.clear();
                item.setBSItem(i, buyPrices[i], buyVolumns[i], (int) buyBrokers[i], buyColors[i]);
                list.add(item);
                buyItem.onUpdateDataList(list, 0, "");
                //卖
                list.clear();
                item.setBSItem(i, sellPrices[i], sellVolumns[i], (int) sellBrokers[i], sellColors[i]);
                list.add(item);
                sellItem.onUpdateDataList(list, 0, "");
            }
        });
    }

    @Override
    public void updatePushList(List<Symbol> list) {
        if (mSymbol != null) {
            for (Symbol value : list) {
                if (mSymbol.isSameAs(value)) {
                    mSymbol.copyPush(value);
                }
            }
            updateSymbol(mSymbol);
        }
    }

    /**
     * Plain holder for one queue row: level index, price text, volume text, count and price
     * colour.
     */
    public static class BSItem {
        int index;
        String price;
        String volume;
        int number;
        int color;

        void setBSItem(int i, String p, String v, int n, int c) {
            this.index = i;
            this.price = p;
            this.volume = v;
            this.number = n;
            this.color = c;
        }
    }

    /**
     * Draws a single queue row; it takes data only through onUpdateDataList and ignores symbol
     * updates.
     */
    public static class BSItemHandler extends AbsTeletextTabHandler<BSItem> {

        private TextView markView;
        private TextView priceView;
        private TextView volumeView;

        BSItemHandler(Context context) {
            super(context);
        }

        @Override
        public void onUpdateDataList(List<BSItem> transactionItems, int i, String s) {
            // Reads only the first item and does nothing for an empty list.
            if (transactionItems.size() > 0) {
                BSItem item = transactionItems.get(0);
                priceView.setText(item.price);
                priceView.setTextColor(item.color);
                // Shows "--" when volume is already "--", or is "0" with a count of 0; otherwise
                // joins them, e.g. volume "1200" and count 3 give "1200 (3)".
                if ("--".equals(item.volume) || ("0".equals(item.volume) && item.number == 0)) {
                    volumeView.setText("--");
                } else {
                    volumeView.setText(item.volume + " (" + item.number + ")");
                }
            }
        }

        @Override
        public void updateSymbol(Symbol symbol) {
            //不需要更新
        }

        @Override
        int getTabResourceId() {
            return R.layout.fragment_market_stock_detail_teletext_tab1_item;
        }

        @Override
        void initView(View view) {
            markView = view.findViewById(R.id.mark_id);
            priceView = view.findViewById(R.id.price_id);
            volumeView = view.findViewById(R.id.volume_id);
        }
    }
}
