/*
 * Runs a rotating quote display over the three indexes in INDEX_STOCKS and keeps an index panel of
 * three cells in step with it. After lazyLoad, startLoop requests quotes at once and schedules
 * mLoopTask, which moves mCurrentIndex on, tells the subclass, requests quotes again and
 * reschedules itself. Quotes come back through requestIndexes into onIndexesReceived, which stores
 * them in mIndexSymbols by position and redraws the panel. Showing the panel schedules mCloseTask,
 * which hides and collapses it. Visibility and lifecycle callbacks start and cancel the loop, and
 * isLoopStarted keeps it off until the first load.
 */
package com.cyvivio.app.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.common.BUtils;

import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;
import net.valvarex.toolkit.listener.UpdatableAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A page that loops over the three main indexes (SSE Composite, SZSE Component, ChiNext). While
 * the page is shown and resumed, every {@link #LOOP_TIME} ms the quotes are requested again, the
 * subclass switches its index view to the next index (switchIndexChild) and gets that index's
 * quote (updateIndexQuteChild).
 * <p>
 * The subclass layout (getChildLayoutResource) is put into this page's layout, above the index
 * panel R.id.ll_hy_home_index, which shows all three indexes. The panel is shown by
 * setIsIndexChartShow(true) and switchBottomIndexExpandOrCollapse(); {@link #CLOSE_TIME} ms later
 * the subclass is told through closeTimeChild().
 */
public abstract class BaseIndexLoopFragment extends BaseLazyFragment {

    /** 指数轮播间隔（毫秒）。 */
    private static final long LOOP_TIME = 3000L;
    /** 指数面板自动关闭时间（毫秒）。 */
    private static final long CLOSE_TIME = 5000L;

    /**
     * The order here fixes the slot of each index in mIndexSymbols, in mIndexCells and in
     * mCurrentIndex. Incoming quotes are matched to it by market and code.
     */
    private static final List<SimpleStock> INDEX_STOCKS = Arrays.asList(
            new SimpleStock(0, "000001"),      // 上证指数
            new SimpleStock(1000, "399001"),   // 深证成指
            new SimpleStock(1000, "399006"));  // 创业板指

    private final QuotationPresenter mPresenter = new QuotationPresenter();
    /**
     * Each slot stays null until a quote for that index arrives, and readers skip null slots.
     */
    private final Symbol[] mIndexSymbols = new Symbol[INDEX_STOCKS.size()];
    /**
     * Each cell holds three TextViews in this order: name, price, then change and percentage.
     * updateIndexPanel reads them by child position.
     */
    private final List<View> mIndexCells = new ArrayList<>();
    /**
     * Always in 0..INDEX_STOCKS.size()-1, because mLoopTask wraps it with a modulo.
     */
    private int mCurrentIndex = 0;
    /**
     * Set only in lazyLoad and cleared in onDestroyView. Until it is set, startLoop does nothing,
     * so visibility changes before the first load start no loop.
     */
    private boolean isLoopStarted = false;
    private boolean isIndexChartShow = false;
    private boolean isIndexChartExpanded = false;
    private LinearLayout mIndexLayout;

    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            // Wraps around, for example (2 + 1) % 3 = 0, which returns to the first index.
            mCurrentIndex = (mCurrentIndex + 1) % INDEX_STOCKS.size();
            switchIndexChild();
            // When no quote has arrived for the new index yet, the subclass switches its view but
            // gets no quote this round.
            Symbol symbol = mIndexSymbols[mCurrentIndex];
            if (symbol != null) {
                updateIndexQuteChild(symbol);
            }
            // Each tick also requests fresh quotes, then reschedules itself. Only stopLoop, by
            // cancelling it, ends the cycle.
            requestIndexes();
            post(this, LOOP_TIME);
        }
    };

    /**
     * Collapses the panel as well as hiding it, so the next show starts with only the current cell
     * visible.
     */
    private final Runnable mCloseTask = () -> {
        isIndexChartShow = false;
        isIndexChartExpanded = false;
        updateIndexPanel();
        closeTimeChild();
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_base_index_loop;
    }

    /**
     * @return the layout of the subclass's content.
     */
    public abstract int getChildLayoutResource();

    /**
     * @param view the inflated child layout.
     */
    public abstract void initChildLayout(View view);

    /**
     * Called once the page is first shown (or at once when lazy loading is off).
     */
    public abstract void initChildData();

    /**
     * 切换到下一个指数的视图。
     */
    public abstract void switchIndexChild();

    /**
     * @param symbol the quote of the index now current (homeViewModelCurrentIndex()).
     */
    public abstract void updateIndexQuteChild(Symbol symbol);

    /**
     * 指数面板显示时间到。
     */
    public abstract void closeTimeChild();

    @Override
    protected void initLayout(View view) {
        ViewGroup content = view.findViewById(R.id.base_index_loop_content_id);
        // Inflates with the content container as parent but not attached, so the child gets that
        // container's layout params, then adds it explicitly.
        View child = LayoutInflater.from(view.getContext()).inflate(getChildLayoutResource(), content, false);
        content.addView(child);
        mIndexLayout = view.findViewById(R.id.base_index_loop_cells_id);
        // The panel cells are built before initChildLayout runs.
        initIndexPanel(view.getContext());
        initChildLayout(child);
    }

    @Override
    protected void lazyLoad() {
        initChildData();
        // The flag must be set before startLoop, which returns early while it is false.
        isLoopStarted = true;
        startLoop();
    }

    /**
     * @return position (0-2) of the index now shown.
     */
    protected int homeViewModelCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Shows or hides the index panel state; showing it arms the close timer.
     */
    protected void setIsIndexChartShow(boolean show) {
        isIndexChartShow = show;
        // Any pending close is cancelled first, so each show restarts the CLOSE_TIME countdown
        // from now and hiding leaves no close pending.
        cancel(mCloseTask);
        if (show) {
            post(mCloseTask, CLOSE_TIME);
        }
        updateIndexPanel();
    }

    /**
     * Expands the index panel to all three indexes, or collapses it to the current one.
     */
    protected void switchBottomIndexExpandOrCollapse() {
        // When collapsed, updateIndexPanel shows only the cell at mCurrentIndex.
        isIndexChartExpanded = !isIndexChartExpanded;
        updateIndexPanel();
    }

    @Override
    protected void onFragmentShown(boolean isInitDone) {
        super.onFragmentShown(isInitDone);
        if (isInitDone) {
            startLoop();
        }
    }

    @Override
    protected void onFragmentHidden(boolean isInitDone) {
        super.onFragmentHidden(isInitDone);
        stopLoop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts the loop only for a page that is currently shown; onPause cancels it
        // unconditionally.
        if (isFragmentShown) {
            startLoop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopLoop();
    }

    @Override
    public void onDestroyView() {
        // Both timers are cancelled before the views go. The cells are dropped because they belong
        // to the destroyed views, and the loop waits for the next lazyLoad.
        stopLoop();
        cancel(mCloseTask);
        isLoopStarted = false;
        mIndexCells.clear();
        super.onDestroyView();
    }

    private void startLoop() {
        if (!isLoopStarted || !isInitDone) {
            return;
        }
        // The first quote request happens immediately, while the first switch to the next index
        // comes LOOP_TIME ms later.
        requestIndexes();
        post(mLoopTask, LOOP_TIME);
    }

    private void stopLoop() {
        cancel(mLoopTask);
    }

    private void requestIndexes() {
        // Passes a fresh copy of the index list for each request.
        mPresenter.requestSymbolQuotation(new ArrayList<>(INDEX_STOCKS), new UpdatableAdapter<Symbol>() {
            @Override
            public void onUpdateDataList(List<Symbol> list, int code, String msg) {
                // A null list is ignored, and code and msg are not used, so a failed request
                // leaves the stored quotes as they were.
                if (list == null) {
                    return;
                }
                // The result is handed on through post rather than handled inside the callback.
                post(() -> onIndexesReceived(list));
            }
        });
    }

    /**
     * Each non-null symbol is compared with every entry of INDEX_STOCKS. Symbols that match none
     * are dropped, a later duplicate overwrites an earlier one, and indexes missing from the list
     * keep their previous quote.
     */
    private void onIndexesReceived(List<Symbol> list) {
        for (Symbol symbol : list) {
            if (symbol == null) {
                continue;
            }
            for (int i = 0; i < INDEX_STOCKS.size(); i++) {
                SimpleStock stock = INDEX_STOCKS.get(i);
                if (stock.getMarket() == symbol.market && stock.code.equals(symbol.code)) {
                    mIndexSymbols[i] = symbol;
                }
            }
        }
        // Quotes are stored even before initialisation ends, but the views are updated only
        // afterwards.
        if (!isInitDone) {
            return;
        }
        Symbol current = mIndexSymbols[mCurrentIndex];
        if (current != null) {
            updateIndexQuteChild(current);
        }
        updateIndexPanel();
    }

    private void initIndexPanel(Context context) {
        if (mIndexLayout == null) {
            return;
        }
        mIndexLayout.removeAllViews();
        mIndexCells.clear();
        mIndexLayout.setBackgroundColor(UIUtils.getColorByAttr(context, R.attr.app_background));
        for (int i = 0; i < INDEX_STOCKS.size(); i++) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // Three lines per cell. The middle line (j == 1, the price) uses 16 and the others 12.
            // All show "--" until a quote arrives.
            for (int j = 0; j < 3; j++) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(j == 1 ? 16 : 12);
                tv.setText("--");
                cell.addView(tv);
            }
            // Zero width with weight 1 splits the row evenly, so each of the three cells takes a
            // third when expanded.
            mIndexLayout.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mIndexCells.add(cell);
        }
        updateIndexPanel();
    }

    private void updateIndexPanel() {
        Context context = getContext();
        // Does nothing when the page is detached or the panel has not been looked up yet.
        if (context == null || mIndexLayout == null) {
            return;
        }
        mIndexLayout.setVisibility(isIndexChartShow ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mIndexCells.size(); i++) {
            LinearLayout cell = (LinearLayout) mIndexCells.get(i);
            // For example, collapsed with mCurrentIndex 1, only the second cell is visible;
            // expanded, all three are.
            cell.setVisibility(isIndexChartExpanded || i == mCurrentIndex ? View.VISIBLE : View.GONE);
            Symbol symbol = mIndexSymbols[i];
            // Cells without a quote keep their current text.
            if (symbol == null) {
                continue;
            }
            double change = symbol.getChange(context);
            // One colour derived from the change is applied to both the price and the change line.
            int color = BUtils.getColor(context, change);
            ((TextView) cell.getChildAt(0)).setText(TransferUtils.transferName(context, symbol.name, symbol.twName, symbol.enName));
            TextView priceView = (TextView) cell.getChildAt(1);
            priceView.setText(QuoteUtils.getPrice(symbol.price, symbol.dec));
            priceView.setTextColor(color);
            TextView pctView = (TextView) cell.getChildAt(2);
            // Shows the signed change and the signed percentage, separated by two spaces, both
            // formatted with the symbol's decimals.
            pctView.setText(QuoteUtils.getWithSign(change, symbol.dec) + "  "
                    + QuoteUtils.getPercentWithSign(symbol.getChangePct(context), symbol.dec));
            pctView.setTextColor(color);
        }
    }
}
