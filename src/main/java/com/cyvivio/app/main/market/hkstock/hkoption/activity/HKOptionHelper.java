/*
 * Builds and drives a three-part option chain table, with call options on the left, put options on
 * the right and a strike-price column between them; their header rows and scroll views are linked
 * so they move together. The constructor looks up the views, builds mirrored header rows and links
 * the four horizontal scroll views. updateOptionList then fills the tables, picks the row whose
 * strike is closest to the reference price and scrolls to it. Push quotes are applied only to rows
 * in firstVisiblePosition..lastVisiblePosition and are dropped while needInterceptPush is set. Any
 * scroll sets that flag, and onScrollStopped or the delayed run() clears it. onScrollStopped also
 * hands the visible calls and puts to Interaction so pushes are registered for them.
 */
package com.cyvivio.app.main.market.hkstock.hkoption.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.hkstock.hkoption.widget.OptionTableView;
import com.cyvivio.app.main.market.hkstock.hkoption.widget.StrikePriceTableView;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Option;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.IUpdateQuotePushView;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.app.widget.quote.LinkageHelper;
import com.cyvivio.app.widget.quote.SyncHorizontalScrollView;
import com.cyvivio.app.widget.quote.SyncScrollView;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.QuoteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

/**
 * Implements Runnable so the helper can post itself as the 100 ms delayed callback that ends the
 * push block after horizontal scrolling.
 */
public class HKOptionHelper implements IUpdateQuotePushView, SyncScrollView.OnScrollBottomListener, Runnable {
    private final SyncHorizontalScrollView leftBottomScrollView;
    private final SyncHorizontalScrollView rightBottomScrollView;
    private final LinearLayout leftTopLayout;
    private final OptionTableView leftBottomTableView;
    private final LinearLayout rightTopLayout;
    private final OptionTableView rightBottomTableView;
    private final StrikePriceTableView centerLayout;
    private final ScrollView allVerScrollView;
    private final Context mContext;
    private final Handler mHandler;
    private final Interaction mInteraction;
    private int columnCount;
    /**
     * Stays true until the first posted layout pass in updateOptionList has moved the left bottom
     * table to its right end; the constructor's post sets it back to true.
     */
    private boolean isFirst = true;
    // 是否截断推送
    private boolean needInterceptPush = false;
    /**
     * NaN or a non-positive value means there is no underlying quote, so getAvgOptionPrice falls
     * back to each option's own price.
     */
    private double mCurrentPrice = Double.NaN;
    private SimpleStock mStock;
    // 请求数据位置
    private int firstVisiblePosition = 0;
    /**
     * Exclusive end of the push window; the default 0..10 covers the first ten rows until the
     * first scroll stop replaces it.
     */
    private int lastVisiblePosition = 10;

    /**
     * views must contain every id looked up below; the item size comes from leftBottomTableView,
     * so createItem and setup depend on it being found first.
     */
    HKOptionHelper(Context context, View views, Interaction interaction) {
        mContext = context;
        mInteraction = interaction;
        mHandler = new Handler(Looper.getMainLooper());

        final SyncScrollView verticalScrollView = views.findViewById(R.id.strike_price_scroll_layout_id);
        final SyncHorizontalScrollView leftTopHorizontalScrollView = views.findViewById(R.id.left_top_hor_scroll_layout_id);
        final SyncHorizontalScrollView bottomLeftHorizontalScrollView = views.findViewById(R.id.left_bottom_hor_scroll_layout_id);
        final SyncHorizontalScrollView rightTopHorizontalScrollView = views.findViewById(R.id.right_top_hor_scroll_layout_id);
        final SyncHorizontalScrollView bottomRightHorizontalScrollView = views.findViewById(R.id.right_bottom_hor_scroll_layout_id);

        // 设置垂直滚动条滚动距离的监听事件
        verticalScrollView.setOnScrollBottomListener(this);
        leftBottomScrollView = bottomLeftHorizontalScrollView;
        rightBottomScrollView = bottomRightHorizontalScrollView;

        leftTopLayout = views.findViewById(R.id.left_top_layout_id);
        leftBottomTableView = views.findViewById(R.id.left_bottom_table_layout_id);
        rightTopLayout = views.findViewById(R.id.right_top_layout_id);
        rightBottomTableView = views.findViewById(R.id.right_bottom_table_layout_id);
        centerLayout = views.findViewById(R.id.strike_price_layout_id);
        allVerScrollView = verticalScrollView;

        // 创建标题
        String[] titles = context.getResources().getStringArray(R.array.hk_option_titles);
        createTitles(titles);

        // Every linkage, including the vertical one, gets the table's item width and a visible
        // count of 2.
        setup(leftTopHorizontalScrollView.getLinkage());
        setup(leftBottomScrollView.getLinkage());
        setup(rightTopHorizontalScrollView.getLinkage());
        setup(rightBottomScrollView.getLinkage());
        setup(((SyncScrollView) allVerScrollView).getLinkage());

        // Each horizontal scroll view links the other view on its own side as positive and the two
        // views on the opposite side as negative, to match the mirrored column order that
        // createTitles gives the headers.
        addHorizontalLinkageView(leftTopHorizontalScrollView.getLinkage(), leftBottomScrollView, rightTopHorizontalScrollView, rightBottomScrollView);
        addHorizontalLinkageView(leftBottomScrollView.getLinkage(), leftTopHorizontalScrollView, rightTopHorizontalScrollView, rightBottomScrollView);
        addHorizontalLinkageView(rightTopHorizontalScrollView.getLinkage(), rightBottomScrollView, leftTopHorizontalScrollView, leftBottomScrollView);
        addHorizontalLinkageView(rightBottomScrollView.getLinkage(), rightTopHorizontalScrollView, leftTopHorizontalScrollView, leftBottomScrollView);

        // 左侧水平滚动到最右端
        views.post(() -> {
            // Runs after layout, so the max scroll x is known; the left side starts at its right
            // end, next to the strike column. Setting isFirst makes the next updateOptionList move
            // the left bottom table to the same position.
            leftTopHorizontalScrollView.scrollTo(bottomLeftHorizontalScrollView.getLinkage().getMaxScrollX(), 0);
            isFirst = true;
        });

        // Every horizontal change blocks pushes and restarts the 100 ms timer, so pushes resume
        // 100 ms after the last change.
        leftTopHorizontalScrollView.setOnScrollChangeListener2((scrollX, scrollY, oldScrollX, oldScrollY) -> {
            setNeedInterceptPush(true);
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, 100);
        });
    }

    /**
     * The left row adds titles in reverse and the right row adds them in order, so titles[0] sits
     * beside the strike column on both sides. For A,B,C the left row shows C B A and the right row
     * shows A B C. If titles is null, columnCount stays 0 and the tables get zero width.
     */
    private void createTitles(String[] titles) {
        if (titles != null) {
            final int len = titles.length;
            for (int i = 0, x = len - 1; i < len; i++, x--) {
                leftTopLayout.addView(createItem(titles[x]));
                rightTopLayout.addView(createItem(titles[i]));
            }
            columnCount = len;
        }
    }

    private void addHorizontalLinkageView(LinkageHelper.Linkage linkage, View positive, View negativeLeft, View negativeRight) {
        linkage.addPositiveLinkageView(positive);
        linkage.addNegativeLinkageView(negativeLeft);
        linkage.addNegativeLinkageView(negativeRight);
    }

    private void setup(LinkageHelper.Linkage linkage) {
        linkage.setItemWidth(getItemWidth());
        linkage.setVisibleCount(2);
    }

    private TextView createItem(CharSequence title) {
        TextView textView = new AutofitTextView(mContext);
        textView.setText(title);
        textView.setTextSize(14);
        textView.setTextColor(BUtils.getColorByAttr(mContext, R.attr.market_hk_option_list_item_title));
        textView.setGravity(Gravity.CENTER);
        textView.setLines(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getItemWidth(), getItemHeight());
        textView.setLayoutParams(params);
        return textView;
    }

    private int getItemWidth() {
        return leftBottomTableView.getItemWidth();
    }

    private int getItemHeight() {
        return leftBottomTableView.getItemHeight();
    }

    /**
     * Both lists are indexed by row. The strike column gets min(call, put) rows, but both tables
     * are sized by callList.size(). select is the row with the smallest distance between its
     * strike and the reference price. For example, with a price of 100 and strikes 95, 100 and
     * 105, the distances are 5, 0 and 5, so select is 1. It stays -1 if every distance is NaN.
     */
    void updateOptionList(final List<Option> callList, final List<Option> putList) {
        final int len = Math.min(callList.size(), putList.size());
        ArrayList<String> strikePrices = new ArrayList<>(len);
        double nearest = Double.MAX_VALUE;
        int select = -1;

        for (int i = 0; i < len; i++) {
            double strikePrice1 = getStrikePrice(callList, i);
            double strikePrice2 = getStrikePrice(putList, i);
            // Uses the call strike and falls back to the put strike when the call strike is NaN.
            double realPrice = !Double.isNaN(strikePrice1) ? strikePrice1 : strikePrice2;

            double yieldCall = getAvgOptionPrice(callList, i);
            double yieldPut = getAvgOptionPrice(putList, i);
            // Math.min returns NaN if either side is NaN, so such a row can never be selected
            // below.
            double avg = Math.min(yieldCall, yieldPut);

            // 将行权价保存到列表，格式化显示
            strikePrices.add(QuoteUtils.getPrice(realPrice, getDec(callList, putList)));
            if (!Double.isNaN(avg) && avg < nearest) {
                nearest = avg;
                select = i;
            }
        }

        ViewGroup.LayoutParams params = centerLayout.getLayoutParams();
        // The column is sized to show all rows, because scrolling is done by the enclosing
        // vertical scroll view.
        params.height = getItemHeight() * strikePrices.size();
        centerLayout.setLayoutParams(params);
        centerLayout.setNewData(strikePrices, select);
        // Tapping a strike highlights the same row index in the strike column and in both tables.
        centerLayout.setOnItemSelectedListener((v, strikePrice, position) -> {
            centerLayout.setSelectedPosition(position);
            leftBottomTableView.setSelectedPosition(position);
            rightBottomTableView.setSelectedPosition(position);
        });
        // 设置内容
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                getItemWidth() * columnCount, getItemHeight() * callList.size());
        leftBottomTableView.setLayoutParams(contentParams);
        leftBottomTableView.setSimpleStock(mStock);
        // true marks the call side and false the put side; select makes each table highlight the
        // nearest-strike row.
        leftBottomTableView.setData(callList, columnCount, true, select);
        leftBottomTableView.setOnItemSelectedListener((view, item, position) -> {
            // The lambda captures the list passed to this call, so a tap opens that list's option
            // even if the owner later passes new lists.
            StockDetailActivity.start(mContext, transferOption(callList.get(position)));
        });
        rightBottomTableView.setLayoutParams(new LinearLayout.LayoutParams(getItemWidth() * columnCount, getItemHeight() * callList.size()));
        rightBottomTableView.setSimpleStock(mStock);
        rightBottomTableView.setData(putList, columnCount, false, select);
        rightBottomTableView.setOnItemSelectedListener((view, item, position) -> {
            StockDetailActivity.start(mContext, transferOption(putList.get(position)));
        });

        // Leaves the nearest row four rows below the top. For example, select 10 scrolls to row 6,
        // while select -1 or any value below 4 scrolls to row 0.
        int offset = select - 4;
        offset = Math.max(offset, 0);

        final int y = offset;
        // Posted so that scrolling happens after the new layout params take effect.
        rightBottomScrollView.post(() -> {
            if (isFirst) {
                isFirst = false;
                leftBottomScrollView.scrollTo(leftBottomScrollView.getLinkage().getMaxScrollX(), 0);
            }
            int scrollY = y * getItemHeight();
            allVerScrollView.scrollTo(0, scrollY);
        });
    }

    /**
     * Wraps the option as a BaseStock built from its market and code, with the option's fields
     * copied in, for the detail screen.
     */
    private BaseStock transferOption(Option option) {
        BaseStock stock = new BaseStock(option.market, option.code);
        stock.copy(option);
        return stock;
    }

    private double getStrikePrice(List<Option> list, int i) {
        if (list.size() > i && i >= 0) {
            return list.get(i).strikePrice;
        }
        return Double.NaN;
    }

    /**
     * Returns the absolute distance between the strike and the reference price, or 0 for an index
     * out of range.
     */
    private double getAvgOptionPrice(List<Option> list, int i) {
        if (list.size() > i && i >= 0) {
            Option option = list.get(i);
            double price;
            if (Double.isNaN(mCurrentPrice) || mCurrentPrice <= 0) {
                price = option.price;
            } else {
                price = mCurrentPrice;
            }
            return Math.abs(option.strikePrice - price);
        }
        return 0;
    }

    private int getDec(List<Option> call, List<Option> put) {
        if (call.size() > 0) {
            return call.get(0).getDec();
        } else if (put.size() > 0) {
            return put.get(0).getDec();
        } else {
            return 2;
        }
    }

    @Override
    public void updatePushList(final List<Symbol> symbols) {
        // While a scroll is in progress, the whole push batch is dropped rather than queued.
        if (!isNeedInterceptPush()) {
            Map<String, Symbol> quotes = TransferUtils.newCopyPush(symbols);
            // 更新list对应的数据
            updatePushList(quotes, leftBottomTableView);
            updatePushList(quotes, rightBottomTableView);
        }
    }

    private void updatePushList(Map<String, Symbol> quotes, OptionTableView layout) {
        boolean hasUpdate = false;
        // Updates only the rows in the registered window; getItem may return null for a row, and
        // such rows are skipped.
        for (int i = firstVisiblePosition; i < lastVisiblePosition; i++) {
            Option option = layout.getItem(i);

            if (option == null || !quotes.containsKey(option.getKey())) continue;

            Symbol quote = quotes.get(option.getKey());
            if (quote != null) {
                option.copyPush(quote);
                hasUpdate = true;
            }
        }

        // Each table redraws at most once per batch; postInvalidate can be called from a non-UI
        // thread.
        if (hasUpdate) layout.postInvalidate();
    }

    /**
     * 垂直滚动时截断推送
     *
     * @param x    scrollX
     * @param y    scrollY
     * @param oldx oldX
     * @param oldy oldY
     */
    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The block set here is cleared in the finally block of onScrollStopped.
        setNeedInterceptPush(true);
    }

    @Override
    public void onScrollStopped(View view,int y) {
        try {
            if (mInteraction == null) return;
            // 停止滚动时获取列表数据
            int first, last;
            // Turns the scroll offset into the first visible row and fits rows into the screen
            // height minus 150dp. For example, with y=450, row height 45, screen height 1920 and
            // 150dp=450px: first=10, size=32, last=min(42, count).
            int offset = y / getItemHeight();
            int size = (BUtils.getHeight() - BUtils.dp2px(150)) / getItemHeight();
            first = offset;
            last = Math.min(first + size, leftBottomTableView.getCount());

            List<Option> call = getList(first, last, leftBottomTableView);
            List<Option> put = getList(first, last, rightBottomTableView);
            // Registers pushes for the new window before the window fields change, so
            // updatePushList reads the new rows only after this call returns.
            mInteraction.registerPush(call, put);
            firstVisiblePosition = first;
            lastVisiblePosition = last;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Clears the block even when an exception is caught (for example, a zero item height),
            // so pushes cannot stay blocked.
            setNeedInterceptPush(false);
        }
    }

    @Override
    public void onScrollBottom(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    @Override
    public void run() {
        // Called by mHandler 100 ms after the last horizontal scroll change; it ends the block set
        // in that listener.
        LogUtils.DEBUG.i(this.getClass().getSimpleName(), "期权横向滚动结束");
        setNeedInterceptPush(false);
    }

    /**
     * Copies the rows first (inclusive) to last (exclusive) from the table, including any null
     * items that getItem returns.
     */
    private List<Option> getList(int first, int last, OptionTableView layout) {
        List<Option> list = new ArrayList<>(last - first);
        for (; first < last; first++) {
            Option item = layout.getItem(first);
            list.add(item);
        }
        return list;
    }

    private boolean isNeedInterceptPush() {
        return needInterceptPush;
    }

    private void setNeedInterceptPush(boolean needInterceptPush) {
        this.needInterceptPush = needInterceptPush;
    }

    /**
     * The new price is used only by the next updateOptionList call.
     */
    void setCurrentPrice(double mCurrentPrice) {
        this.mCurrentPrice = mCurrentPrice;
    }

    /**
     * Kept in mStock so that updateOptionList hands it to the tables again each time it refills
     * them.
     */
    void setSimpleStock(SimpleStock stock) {
        this.mStock = stock;
        if (leftBottomTableView != null) {
            leftBottomTableView.setSimpleStock(stock);
        }
        if (rightBottomTableView != null) {
            rightBottomTableView.setSimpleStock(stock);
        }
    }

    /**
     * Implemented by the owner, which subscribes to pushes for the call and put rows now visible.
     */
    public interface Interaction {
        void registerPush(List<Option> call, List<Option> put);
    }

}
