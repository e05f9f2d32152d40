/*
 * Drives a stock-detail handicap: a fixed top grid plus an expandable area built from subclass
 * titles in rows of three, shown inline in portrait and inside a dialog in landscape. The Symbol,
 * warrant and Finance updateView overloads, pushes and setWeek52HighLow merge data into mSymbol,
 * mFinance and mStock. They then funnel into updateSymbolFinance, which calls the subclass hooks
 * for the grid and for each row by index. Portrait expand state lives in the shared
 * StatePreference: it is written on every tap and reapplied after layout, on resume and when the
 * fragment is shown. initLayout has to run before any update, because updates touch the views it
 * finds.
 */
package com.cyvivio.app.main.market.fragment.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.cyvivio.R;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.entity.CasStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.Finance;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.SymbolWarrant;
import com.cyvivio.app.main.market.quotation.entity.UpDownNum;
import com.cyvivio.app.main.market.util.IUpdateQuotePushView;
import com.cyvivio.app.main.market.util.IUpdateServerTimePushView;
import com.cyvivio.app.main.market.widget.CommonHandicap;
import com.cyvivio.app.main.market.widget.HandicapLine;
import com.cyvivio.app.main.preference.Preferences;
import com.cyvivio.app.main.preference.StatePreference;
import com.cyvivio.app.widget.dialog.DialogManager;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbsHandicapFragment extends AbsCommonStockFragment
        implements IUpdateQuotePushView, IUpdateServerTimePushView {

    /**
     * These are the values read from the "type" argument: 0 is portrait, 1 is landscape.
     */
    public static final int PORTRAIT = 0, LANDSCAPE = 1;

    protected int orientation = PORTRAIT;

    private AlertDialog mDialog;
    protected View mHandicapRootLayout;
    protected LinearLayout mCasContentLayout;
    protected LinearLayout mMoreContentLayout;
    protected FrameLayout mMoreContentParentLayout;
    protected View mArrowLayout;
    protected ImageView mArrowView;

    protected CommonHandicap mCommonHandicap;

    protected Symbol mSymbol;
    protected SymbolWarrant mWarrant;
    protected Finance mFinance;
    protected UpDownNum mUpDownNum;

    protected String serverTime;

    /**
     * NaN marks the 52-week range as unset until setWeek52HighLow supplies real values; subclasses
     * read these fields.
     */
    protected Double week52High = Double.NaN, week52Low = Double.NaN;

    @Override
    protected final int getLayoutResource() {
        return R.layout.fragment_market_stock_detail_handicap;
    }

    /**
     * 返回屏幕方向
     *
     * @return
     */
    protected int getOrientationMode() {
        return PORTRAIT;
    }

    @Override
    protected final void initLayout(View view) {
        mHandicapRootLayout = view.findViewById(R.id.handicap_root_layout_id);
        mCasContentLayout = view.findViewById(R.id.cas_content_layout_id);
        mMoreContentLayout = view.findViewById(R.id.handicap_content_layout_id);
        mMoreContentParentLayout = view.findViewById(R.id.handicap_content_parent_layout_id);
        mArrowLayout = view.findViewById(R.id.handicap_arrow_layout_id);
        mArrowView = view.findViewById(R.id.handicap_arrow_id);
        mCommonHandicap = new CommonHandicap(mActivity, view);

        // An arguments bundle always wins, and a missing "type" key in it yields 0 (PORTRAIT).
        // getOrientationMode() is consulted only when there is no bundle at all.
        Bundle args = getArguments();
        if (args != null) {
            this.orientation = args.getInt("type", 0);
        } else {
            this.orientation = getOrientationMode();
        }
        String[] titles = getDefaultTitles();
        // Titles are mandatory: a null or empty array fails immediately with NullPointerException
        // instead of leaving a blank grid.
        if (titles == null || titles.length == 0) {
            throw new NullPointerException("handicap title is null or size is 0");
        }
        mArrowLayout.setVisibility((this.orientation == 1) ? View.GONE : View.VISIBLE);
        mCommonHandicap.setTitles(titles);

        //拓展显示
        View.OnClickListener expandClickListener = v -> {
            if (mMoreContentLayout.getChildCount() > 0)
                performClick();
        };
        view.findViewById(R.id.line_layout_id).setOnClickListener(expandClickListener);
        view.findViewById(R.id.line2_layout_id).setOnClickListener(expandClickListener);
        mArrowLayout.setOnClickListener(expandClickListener);
        mArrowView.setOnClickListener(expandClickListener);
        // The parent frame reacts only in portrait, so in landscape only the line rows and the
        // arrows open the dialog.
        mMoreContentParentLayout.setOnClickListener(v -> {
            if (orientation == PORTRAIT && mMoreContentLayout.getChildCount() > 0)
                performClick();
        });

        createMoreHandicap();
        setHandicapDensity();

        if (isAdded()) {
            checkExpandedState();
        } else {
            post(this::checkExpandedState, 500L);
        }

        if (orientation == LANDSCAPE && mHandicapRootLayout != null) {
            mHandicapRootLayout.setBackgroundColor(UIUtils.getColorByAttr(getContext(),
                    R.attr.market_stock_detail_handicap_land_bg));
        }
    }

    private void checkExpandedState() {
        if (orientation != PORTRAIT) {
            return;
        }
        // showMore is posted rather than called directly, so it runs after the current message
        // finishes instead of in the middle of initLayout.
        if (Preferences.get().getStatePreference().isHandicapExpanded()) {
            post(this::showMore);
        }
    }

    @Override
    public void onResume() {
        // The flag is global and may have changed while this fragment was paused. It is reapplied
        // only when the fragment was paused and is currently shown.
        if (isPaused() && isFragmentShown) {
            if (Preferences.get().getStatePreference().isHandicapExpanded()) {
                showMore();
            } else {
                hideMore();
            }
        }
        super.onResume();
    }

    /**
     * 设置默认层间密度
     */
    private void setHandicapDensity() {
        mCommonHandicap.setDensity(UIUtils.getDensity(getContext()));
    }

    /**
     * 点击内容区域方法
     */
    public void performClick() {
        if (!isInitDone()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Portrait toggles on current visibility and stores the new state. The finally block
        // writes the preference even if showing or hiding throws. Landscape never touches the
        // preference and always opens the dialog.
        if (orientation == PORTRAIT) {
            StatePreference statePreference = Preferences.get().getStatePreference();
            try {
                if (mMoreContentLayout.getVisibility() != View.VISIBLE) {
                    statePreference.setHandicapExpanded(true);
                    showMore();
                } else {
                    statePreference.setHandicapExpanded(false);
                    hideMore();
                }
            } finally {
                statePreference.write(getContext());
            }
        } else {
            mMoreContentLayout.setVisibility(View.VISIBLE);
            showMoreArrow();
            show();
        }
    }

    private void showMore() {
        mMoreContentLayout.setVisibility(View.VISIBLE);
        showMoreArrow();
        try {
            // The parent frame wraps its content when expanded and is squeezed to 1 px wide in
            // hideMore. Failures while changing layout params are only printed.
            ViewGroup.LayoutParams lp = mMoreContentParentLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mMoreContentParentLayout.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideMore() {
        mMoreContentLayout.setVisibility(View.GONE);
        hideMoreArrow();
        try {
            ViewGroup.LayoutParams lp = mMoreContentParentLayout.getLayoutParams();
            lp.width = 1;
            mMoreContentParentLayout.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Titles are split into rows of three. For example, 8 titles give subLists [0,3), [3,6) and
     * [6,8): three HandicapLine rows holding 3, 3 and 2 titles, each 25 dp tall. A row's index
     * becomes the position later passed to updateMoreHandicap. Because titles are non-empty here,
     * at least one row is always built.
     */
    private void createMoreHandicap() {
        String[] titles = getMoreTitles();
        if (titles != null && titles.length > 0) {
            mMoreContentLayout.removeAllViews();
            // 拓展刻画
            List<String> titleList = new ArrayList<>(titles.length);
            titleList.addAll(Arrays.asList(titles));
            final int itemSize = 3;
            int titleSize = titleList.size();
            int index = 0;
            do {
                int nextSize = index + itemSize;
                HandicapLine moreLine = new HandicapLine(mActivity);
                List<String> tmpList = titleList.subList(index, nextSize < titleSize ? nextSize : titleSize);
                moreLine.setTitles(tmpList.toArray(new String[tmpList.size()]));

                mMoreContentLayout.addView(moreLine.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BUtils.dp2px(25)));
                index = nextSize;
                if (index >= titleSize) {
                    // In landscape the arrow layout stays hidden as set in initLayout, but the
                    // arrow image is still made visible.
                    if (orientation != LANDSCAPE) {
                        mArrowLayout.setVisibility(View.VISIBLE);
                    }
                    mArrowView.setVisibility(View.VISIBLE);
                    break;
                }
            } while (true);
        } else {
            if (orientation != LANDSCAPE) {
                mArrowLayout.setVisibility(View.GONE);
            }
            mArrowView.setVisibility(View.GONE);
        }

        // Building the dialog now moves mMoreContentLayout out of the fragment layout and into the
        // dialog.
        if (orientation == LANDSCAPE) {
            mDialog = createMoreDialog();
        }
    }

    /**
     * The names are inverted relative to the icon: showMoreArrow hides the arrow for the expanded
     * state, and hideMoreArrow shows it.
     */
    private void showMoreArrow() {
        mArrowView.setVisibility(View.GONE);
    }

    private void hideMoreArrow() {
        mArrowView.setVisibility(View.VISIBLE);
    }

    /**
     * An Android view can have only one parent, and addView throws IllegalStateException
     * otherwise. The layout must therefore be detached before the dialog adopts it.
     */
    private void removeMoreLayoutParent() {
        ViewParent parent = mMoreContentLayout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mMoreContentLayout);
        }
    }

    private void show() {
        mMoreContentLayout.setVisibility(View.VISIBLE);
        mDialog = createMoreDialog();
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Returns null outside landscape. The dialog is built once and cached in mDialog, so the more
     * layout is reparented only on the first call.
     */
    private AlertDialog createMoreDialog() {
        if (orientation != LANDSCAPE) {
            return null;
        }
        if (mDialog == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_landscape_handicap, null);
            View closeView = view.findViewById(R.id.close_id);
            FrameLayout containerLayout = view.findViewById(R.id.dialog_more_layout_id);
            // setCancelable(false) blocks back-press and outside-touch dismissal, so this button
            // is how the dialog gets closed; it also restores the arrow.
            closeView.setOnClickListener(v -> {
                hideMoreArrow();
                if (mDialog != null) {
                    mDialog.cancel();
                }
            });
            removeMoreLayoutParent();
            containerLayout.addView(mMoreContentLayout, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            mDialog = new AlertDialog.Builder(mActivity)
                    .setView(view)
                    .setOnDismissListener(dialog -> {
                        hideMoreArrow();
                        dialog.cancel();
                    })
                    .setCancelable(false)
                    .create();
            DialogManager.setDialogWidth(mActivity, mDialog.getWindow(), 60);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.getDecorView().setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
            }
        }
        return mDialog;
    }

    @Override
    protected void initData() {
        updateView(mStock);
    }

    /**
     * 股票
     *
     * @param stock
     */
    public final void updateView(Symbol stock) {
        // A null stock is ignored. Otherwise the stock becomes mSymbol, is merged into mStock and
        // receives cached finance data before the refresh. HK stocks also feed the CAS panel from
        // their reference prices.
        if (stock == null) {
            return;
        }
        mSymbol = stock;
        if (mStock != null) {
            mStock.copy(stock);
        }
        if (mFinance != null) {
            stock.copy(mFinance);
        }
        updateSymbolFinance(stock, mFinance);

        if (Stocks.isHKStock(stock.market)) {
            updateView(getCasStock(stock));
        }
    }

    private CasStock getCasStock(Symbol stock) {
        // Reference price, upper and lower reference prices, and order-imbalance quantity and
        // direction are remapped onto price, high, low and balance fields.
        CasStock casStock = new CasStock();
        casStock.copyOnly(stock);
        casStock.price = stock.referencePrice;
        casStock.high = stock.referenceUpperPrice;
        casStock.low = stock.referenceLowerPrice;
        casStock.balance = stock.orderImbQuantity;
        casStock.balanceDirection = stock.orderImbDirection;
        return casStock;
    }

    /**
     * 窝轮
     *
     * @param warrant
     */
    public final void updateView(SymbolWarrant warrant) {
        // The warrant is merged into the current symbol. If there is none, the refresh still runs,
        // with an empty Symbol substituted.
        mWarrant = warrant;
        if (mSymbol != null) {
            mSymbol.copy(warrant);
        }
        updateSymbolFinance(mSymbol, mFinance);
    }

    public final void updateView(Finance finance) {
        mFinance = finance;
        if (mFinance != null && mSymbol != null) {
            mSymbol.copy(mFinance);
        }
        updateSymbolFinance(mSymbol, finance);
    }

    /**
     * 盘面显示涨家、平家、跌家
     *
     * @param upDownNum
     */
    public final void updateView(UpDownNum upDownNum) {
        mUpDownNum = upDownNum;
        updateHandicapUpDownNum(upDownNum, mCommonHandicap);
    }

    /**
     * 更新港股参考价、涨跌幅以及买卖方差值
     *
     * @param casStock
     */
    public final void updateView(final CasStock casStock) {
        // The CAS update is posted to the fragment's handler, so updateCasStock runs on that
        // handler's thread, in order with other posted work.
        getHandler().post(() -> {
            updateCasStock(casStock);
        });
    }

    private void updateSymbolFinance(Symbol symbol, Finance finance) {
        // A null symbol is replaced by an empty Symbol, so the hooks never receive null. A null
        // finance falls back to symbol.getFinance(); otherwise mFinance is used.
        if (symbol == null) {
            symbol = new Symbol();
        }
        if (finance == null) {
            finance = symbol.getFinance();
        } else {
            finance = mFinance;
        }
        updateView(mStock);
        updateCommonHandicap(symbol, finance, mCommonHandicap);
        // Each child's tag must be its HandicapLine. Index i matches the row order created in
        // createMoreHandicap.
        int childCount = mMoreContentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            updateMoreHandicap(symbol, finance, (HandicapLine) mMoreContentLayout.getChildAt(i).getTag(), i);
        }
    }

    public void updateView(BaseStock stock) {
        mCommonHandicap.updateView(stock);
    }

    /**
     * 更新港股盘面参考价、涨跌幅以及买卖方差值
     *
     * @param casStock
     */
    protected void updateCasStock(CasStock casStock) {

    }

    protected void updateHandicapUpDownNum(UpDownNum upDownNum, CommonHandicap commonHandicap) {

    }

    protected abstract void updateCommonHandicap(Symbol symbol, Finance finance, CommonHandicap commonHandicap);

    protected abstract void updateMoreHandicap(Symbol symbol, Finance finance, HandicapLine moreHandicapLine, int position);

    protected abstract String[] getDefaultTitles();

    protected abstract String[] getMoreTitles();

    /**
     * Without a symbol, prices are formatted with 2 decimals.
     */
    public final int getDec() {
        if (mSymbol != null) {
            return mSymbol.getDec();
        }
        return 2;
    }

    /**
     * Pushed lists can contain unrelated symbols; only those matching via isSameAs are merged. One
     * UI refresh is posted after the loop and is skipped when isNeedInterceptPush() is true.
     */
    @Override
    public void updatePushList(List<Symbol> list) {
        LogUtils.DEBUG.d("AbsHandicapFragment", "当前股票：" + mStock.toString());
        for (Symbol stock : list) {
            LogUtils.DEBUG.d("AbsHandicapFragment", "推送股票：" + stock.toString());
            if (mStock.isSameAs(stock)) {
                mStock.copyPush(stock);
            }
            if (mSymbol != null && mSymbol.isSameAs(stock)) {
                LogUtils.DEBUG.d("AbsHandicapFragment", "当前商品：" + mSymbol.toString());
                mSymbol.copyPush(stock);
            }
        }
        post(() -> {
            if (!isNeedInterceptPush()) {
                updateSymbolFinance(mSymbol, mFinance);
                if (mSymbol != null && Stocks.isHKStock(mSymbol.market)) {
                    updateView(getCasStock(mSymbol));
                }
            }
        });
    }

    @Override
    public void updateServerTimePush(String serverTime) {
        // The time is only stored here; subclasses can read serverTime.
        this.serverTime = serverTime;
    }

    /**
     * 设置52周新高新低
     *
     * @param week52High - 52周最高价
     * @param week52Low  - 52周最低价
     */
    public void setWeek52HighLow(double week52High, double week52Low) {
        this.week52High = week52High;
        this.week52Low = week52Low;
        // The refresh lets subclass hooks display the new 52-week values straight away.
        updateSymbolFinance(mSymbol, mFinance);
    }

    @Override
    protected void onFragmentShown(boolean isInitDone) {
        super.onFragmentShown(isInitDone);
        // Applies only after init and in portrait; landscape shows the extra rows through the
        // dialog instead.
        if (isInitDone && orientation == PORTRAIT) {
            if (Preferences.get().getStatePreference().isHandicapExpanded()) {
                showMore();
            } else {
                hideMore();
            }
        }
    }
}
