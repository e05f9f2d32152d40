/*
 * Builds and refreshes two grids of text cells that list the brokers on the buy side and the sell
 * side of a stock, grouped by level. initLayout must run first, then initData, which creates the
 * presenter and the per-level view maps that every later update uses. Broker data arrives in two
 * ways: the presenter callback posts it to the UI thread through the proportion bar, and
 * updateBrokerPush applies it directly. Both paths rebuild the per-level cell lists and then lay
 * them out again into fixed-width columns. Clicking any cell flips one shared flag that switches
 * every broker cell between code and name.
 */
package com.cyvivio.app.main.market.hkstock.teletext;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.presenter.QuotationContract;
import com.cyvivio.app.main.market.presenter.TeletextPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Broker;
import com.cyvivio.app.main.market.quotation.entity.BrokerList;
import com.cyvivio.app.main.market.quotation.entity.BrokerSet;
import com.cyvivio.app.main.market.util.IUpdateBrokerPushView;
import com.cyvivio.app.main.market.widget.ProportionLayout;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.ThemeUtil;
import net.valvarex.toolkit.listener.AvoidDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class BusinessBrokerHelper implements IUpdateBrokerPushView {
    private final Context mContext;

    /**
     * Proportion bar kept at a fixed 50/0/50 split; it is also the view through which presenter
     * results are posted onto the UI thread.
     */
    private ProportionLayout mProportionBroker;
    private LinearLayout mBuyBrokerLayout,mSellBrokerLayout;
    /**
     * For each side, maps a level to that level's cells: the broker cells in order, then one level
     * label cell. The maps persist across updates, so a level missing from a new update keeps
     * showing its old cells.
     */
    private SparseArray<List<View>> mBuyLevelMap,mSellLevelMap;
    private TeletextPresenter mPresenter;
    private static final int MAX_ROW = 5;
    /**
     * Shared by all cells. New cells read it when they are built, so the code/name choice survives
     * rebuilds.
     */
    private boolean isCodeShown = false;
    private final boolean isHideScrollBar;

    public BusinessBrokerHelper(Context context, boolean isHideScrollBar) {
        this.mContext = context;
        this.isHideScrollBar = isHideScrollBar;
    }

    public BusinessBrokerHelper(Context context) {
        this(context, false);
    }

    /**
     * Returns half the item count, rounded up, so appendView fills columns of this height and
     * normally gets two of them. For example, 7 cells give 3 plus 1 for the remainder, which makes
     * 4 rows: columns of 4 and 3.
     */
    protected int getMaxRow(int itemNum) {
        int num = itemNum / 2;
        if (itemNum % 2 > 0) {
            num++;
        }
        return num;
    }

    public int getLayoutResource() {
        return R.layout.activity_market_teletext_bottom;
    }

    public void initLayout(View contentView) {
        mProportionBroker = contentView.findViewById(R.id.proportion_broker);
        mBuyBrokerLayout = contentView.findViewById(R.id.buy_broker_container_id);
        mSellBrokerLayout = contentView.findViewById(R.id.sell_broker_container_id);
        HorizontalScrollView buyContainer = contentView.findViewById(R.id.buy_broker_container_parent_id);
        HorizontalScrollView sellContainer = contentView.findViewById(R.id.sell_broker_container_parent_id);
        // Only fades the scrollbars of both horizontal containers when asked; otherwise the
        // default scrollbar behaviour stays.
        if(isHideScrollBar){
            buyContainer.setScrollbarFadingEnabled(true);
            sellContainer.setScrollbarFadingEnabled(true);
        }
        setProportion(mProportionBroker);
    }

    private void setProportion(ProportionLayout layout) {
        int[] colors = BUtils.getColorsByAttr(mContext, new int[]{
                R.attr.market_stock_detail_teletext_broker_buy,
                R.attr.market_stock_detail_teletext_broker_other,
                R.attr.market_stock_detail_teletext_broker_sell});
        // The bar starts as an even split with an empty middle segment. The colors follow the
        // attribute order buy, other, sell.
        layout.setProportion(50, 0, 50);
        layout.setLeftRightViewEnable(false);
        layout.setRoundRect(false);
        layout.setColors(colors[0], colors[1], colors[2]);
    }

    /**
     * Needs initLayout first, because it configures mProportionBroker. Until it runs, mPresenter
     * is null and requestBrokerData does nothing.
     */
    public void initData() {
        mProportionBroker.setTextViewDrawableDisable();
        mProportionBroker.setLeftRightViewEnable(false);
        mProportionBroker.setRoundRect(false);

        mPresenter = new TeletextPresenter(new QuotationContract.SimpleTeletextView() {
            @Override
            public void onUpdateBrokerDataList(final BrokerSet brokers) {
                createBrokerDataList(brokers);
            }
        });

        mBuyLevelMap = new SparseArray<>(10);
        mSellLevelMap = new SparseArray<>(10);
    }

    public void requestBrokerData(SimpleStock stock) {
        if (mPresenter != null) {
            // The language derived from the theme settings is sent with the request, presumably so
            // that broker names come back in that language.
            final int language = ThemeUtil.getLanguageForRequest(mContext);
            mPresenter.requestBrokerList(stock, language);
        }
    }

    protected LinearLayout createColumnLayout() {
        LinearLayout columnLayout = new LinearLayout(mContext);
        columnLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getItemWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        columnLayout.setLayoutParams(layoutParams);
        return columnLayout;
    }

    protected TextView createItemView(int width, int height) {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.topMargin = BUtils.dp2px(1);
        layoutParams.bottomMargin = BUtils.dp2px(1);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(BUtils.getColorByAttr(mContext, R.attr.market_stock_detail_teletext_broker_text));
        textView.setTextSize(14);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private void createBrokerDataList(final BrokerSet data) {
        // Posting through a view runs the rebuild on the UI thread's message queue, not on the
        // thread that delivered the callback.
        mProportionBroker.post(() -> createAndAppendBrokerDataList(data));
    }

    /**
     * Both maps are rebuilt before either container is laid out again, because appendView reads
     * the views from the maps.
     */
    private void createAndAppendBrokerDataList(BrokerSet data){
         createBrokerItemView(data.buyList, mBuyLevelMap, true);
         createBrokerItemView(data.sellList, mSellLevelMap, false);

        appendView(mBuyBrokerLayout, mBuyLevelMap);
        appendView(mSellBrokerLayout, mSellLevelMap);
    }

    private void createBrokerItemView(List<BrokerList> list, SparseArray<List<View>> map, boolean isBuy) {
        // An empty or null side leaves that side's map unchanged, but its container is still
        // cleared and refilled from the old cells.
        if (list == null || list.size() == 0) {
            return;
        }

        List<View> levelList = null;
        for (BrokerList brokerList : list) {
            List<Broker> brokers= brokerList.list;
            levelList = map.get(brokerList.level);
            if (levelList == null) {
                levelList = new ArrayList<>();
                map.put(brokerList.level, levelList);
            }
            // Skipped before clear(), so a level that arrives without brokers keeps the cells from
            // an earlier update.
            if (brokers == null || brokers.size() <= 0) {
                continue;
            }
            levelList.clear();
            for (int i = 0, count = brokers.size(); i < count; i++) {
                View itemView = createItemView(brokers.get(i), isBuy);
                levelList.add(itemView);
            }

            // The label is added after the brokers, so it appears below them in column order.
            View levelView = createItemView(brokerList.level, isBuy);
            levelList.add(levelView);
        }

    }

    // 将可见条目按列排布
    private void appendView(LinearLayout layout, SparseArray<List<View>> map) {
        LinearLayout columnLayout = null;
        layout.removeAllViews();
        List<View> viewList = getVisibleView(map);
        // A new column starts whenever i is a multiple of maxRow. For example, 5 cells give maxRow
        // 3: cells 0 to 2 go in the first column and cells 3 and 4 in the second.
        for (int i = 0, count = viewList.size(); i < count; i++) {
            int maxRow = getMaxRow(count);
            // Only reached if an override of getMaxRow returns 0; then columns hold MAX_ROW cells.
            if (maxRow == 0) {
                maxRow = MAX_ROW;
            }
            if (i % maxRow == 0) {
                columnLayout = createColumnLayout();
                layout.addView(columnLayout);
            }
            if (columnLayout == null) {
                continue;
            }
            columnLayout.addView(viewList.get(i));
        }

    }

    private List<View> getVisibleView(SparseArray<List<View>> map) {
        // The order of the keys returned here decides the order in which levels appear on screen.
        int[] keys = BUtils.keys(map);
        List<View> list = new ArrayList<>();
        for (int key : keys) {
            List<View> viewList = map.get(key);
            if (viewList == null) {
                continue;
            }

            for (View view : viewList) {
                // Each cell may still sit in a column from the previous layout. Android refuses to
                // add a view that already has a parent, so it is detached first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Only cells with a tag are shown. The tag is null only when the broker entry
                // itself was null.
                if (view.getTag() != null) {
                    list.add(view);
                }

            }
        }
        return list;
    }

    protected int getItemWidth() {
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Each cell and column is a quarter of the screen width. For example, 1080 px gives 270
        // px.
        int width =  screenWidth / 4;
        return width;
    }

    protected int getItemHeight() {
        return BUtils.dp2px(25) ;
    }

    /**
     * Builds either a broker cell (Broker data) or a level label (Integer data).
     */
    protected View createItemView(Object data, boolean isBuy) {
        TextView itemView = createItemView(getItemWidth(), getItemHeight());
        if (data instanceof Broker) {
            Broker broker = (Broker) data;
            // In name mode, an empty name falls back to the code.
            itemView.setText(isCodeShown ? String.valueOf(broker.code) :
                    TextUtils.isEmpty(broker.name)? String.valueOf(broker.code): broker.name);
            itemView.setBackgroundColor(BUtils.getColorByAttr(mContext,
                    R.attr.market_stock_detail_teletext_broker_text_none));
        } else if (data instanceof Integer) {
            Integer level = (Integer) data;
            if (isBuy) {
                // Level 3 reads "-3s" on the buy side and "+3s" on the sell side, each colored by
                // side.
                itemView.setText("-" + level + "s");
                itemView.setTextColor(BUtils.getColorByAttr(mContext,
                        R.attr.market_stock_detail_teletext_broker_buy));
                itemView.setBackgroundColor(BUtils.getColorByAttr(mContext,
                        R.attr.market_stock_detail_teletext_broker_buy_bg));
            } else {
                itemView.setText("+" + level + "s");
                itemView.setTextColor(BUtils.getColorByAttr(mContext,
                        R.attr.market_stock_detail_teletext_broker_sell));
                itemView.setBackgroundColor(BUtils.getColorByAttr(mContext,
                        R.attr.market_stock_detail_teletext_broker_sell_bg));
            }
        }
        // The tag feeds both the visibility filter in getVisibleView and the relabelling in
        // handlerItemView.
        itemView.setTag(data);
        // Every cell, level labels included, toggles the code/name mode for the whole grid.
        itemView.setOnClickListener(new AvoidDoubleClickListener() {
            @Override
            public void onAvoidDoubleClick(View v) {
                changeBrokerCodeName();
            }
        });
        return itemView;
    }
    /**
     * 改变经纪商编号和经纪商名称
     */
    private void changeBrokerCodeName() {
        // The flag is flipped before the walk, so handlerItemView reads the new mode.
        this.isCodeShown = !this.isCodeShown;
        changeBrokerCodeName(mBuyBrokerLayout);
        changeBrokerCodeName(mSellBrokerLayout);
    }

    private void changeBrokerCodeName(LinearLayout layout){
        int columnLayoutCount = layout.getChildCount();
        for (int i = 0; i < columnLayoutCount; i++) {
            // The cast relies on each child of the container being a column made by
            // createColumnLayout.
            LinearLayout columnLayout = (LinearLayout) layout.getChildAt(i);
            int childCount = columnLayout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                handlerItemView(columnLayout, j);
            }
        }
    }

    protected void handlerItemView(LinearLayout columnLayout, int j) {
        View childView = columnLayout.getChildAt(j);
        if (!(childView instanceof TextView)) {
            return;
        }
        TextView itemView = (TextView) childView;
        Object tag = itemView.getTag();
        // Level labels carry Integer tags and are skipped, so only broker cells change text.
        if (!(tag instanceof Broker)) {
            return;
        }
        Broker broker = (Broker) tag;
        itemView.setText(this.isCodeShown ? String.valueOf(broker.code)
                : (TextUtils.isEmpty(broker.name)
                ? String.valueOf(broker.code) : broker.name));
    }

    @Override
    public void updateBrokerPush(BrokerSet data) {
        // Unlike the presenter path, this rebuild is not posted; it runs on the caller's thread.
        createAndAppendBrokerDataList(data);
    }




}
