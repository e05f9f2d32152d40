/*
 * Shows a four-tab panel in a ViewFlipper and builds each tab's handler lazily, the first time
 * that tab is shown, swapping it in for a placeholder view. Selecting a tab records mTabIndex,
 * asks the presenter for that tab's data (tabs 1 to 3 only) and logs a statistics event. Presenter
 * results and push updates are posted to the main thread and routed to the handler in a fixed
 * array slot. Empty or error replies show a message only when their command type matches the
 * visible tab, and on error the fragment registers itself so nextStep can retry. The latest Symbol
 * is cached so that handlers created later start with it.
 */
package com.cyvivio.app.main.market.fragment.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvivio.R;
import com.cyvivio.app.main.market.chart.utils.ChartUtils;
import com.cyvivio.app.main.market.presenter.QuotationContract;
import com.cyvivio.app.main.market.presenter.TeletextPresenter;
import com.cyvivio.app.main.market.quotation.MarketUtils;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.BrokerSet;
import com.cyvivio.app.main.market.quotation.entity.DealStatistics;
import com.cyvivio.app.main.market.quotation.entity.Finance;
import com.cyvivio.app.main.market.quotation.entity.MarketInfo;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.TickPush;
import com.cyvivio.app.main.market.quotation.entity.TickSet;
import com.cyvivio.app.main.market.util.IUpdateBrokerPushView;
import com.cyvivio.app.main.market.util.IUpdateQuotePushView;
import com.cyvivio.app.main.market.util.IUpdateTickPushView;
import com.cyvivio.app.main.market.util.IUpdateView;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.app.main.market.util.UnderlineHelper;
import com.cyvivio.app.main.stats.StatisticsPresenter;
import com.cyvivio.app.main.user.activity.LoginActivity;
import com.cyvivio.app.widget.UnderlineTextView;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.SubscribeUtils;
import com.cyvivio.common.ThemeUtil;
import com.cyvivio.common.listener.Callback;
import com.dztech.common.OnItemSelectedListener;
import net.valvarex.toolkit.UIUtils;

import java.util.List;

/**
 * 盘口
 */
public class TeletextFragment extends AbsCommonStockFragment
        implements OnItemSelectedListener<Integer>, QuotationContract.ITeletextView,
        IUpdateView<Symbol>, IUpdateTickPushView, IUpdateQuotePushView, IUpdateBrokerPushView,
        Callback {

    /**
     * Tab count: it sizes the underline views, the flipper placeholders and the handler array, and
     * TabFactory and onTabClicked both cover indices 0 to 3.
     */
    private static final int SIZE = 4;

    /**
     * Switcher
     */
    private UnderlineHelper mUnderlineHelper;
    private ViewFlipper mFlipper;
    /**
     * Slot i holds tab i's handler and stays null until that tab is first shown; callbacks read
     * fixed slots and cast them, so the slot order must match TabFactory.
     */
    private final AbsTeletextTabHandler[] mTabHandlerArray = new AbsTeletextTabHandler[SIZE];

    private QuotationContract.ITeletextPresenter mPresenter;
    private TextView mBuyLevel2View;
    /**
     * Last symbol received by updateView; initTabHandler hands it to handlers created after it
     * arrived.
     */
    private Symbol mSymbol;
    /**
     * Set only in onTabClicked, so opening the default tab through initTabHandler leaves it at 0;
     * it gates which no-data messages are shown and what nextStep retries.
     */
    private int mTabIndex = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_market_stock_detail_teletext;
    }

    @Override
    protected void initLayout(View view) {
        // Array order decides the tab index reported to onItemSelected, so item1 to item4 map to
        // indices 0 to 3.
        UnderlineTextView[] textViews = new UnderlineTextView[SIZE];
        textViews[0] = view.findViewById(R.id.item1_id);
        textViews[1] = view.findViewById(R.id.item2_id);
        textViews[2] = view.findViewById(R.id.item3_id);
        textViews[3] = view.findViewById(R.id.item4_id);
        mUnderlineHelper = new UnderlineHelper(textViews);
        mUnderlineHelper.setOnItemSelectedListener(this);

        int normalColor = BUtils.getColorByAttr(getContext(), R.attr.market_stock_detail_teletext_menu_normal);
        int checkedColor = BUtils.getColorByAttr(getContext(), R.attr.market_stock_detail_teletext_menu_checked);
        mUnderlineHelper.setTextColor(checkedColor, normalColor);

        mFlipper = view.findViewById(R.id.view_flipper_id);

        mBuyLevel2View = view.findViewById(R.id.teletext_buy_level2_id);
        // One placeholder per tab keeps flipper child positions equal to tab indices, which
        // initTabHandler relies on when it replaces the child at the same index.
        for (int i = 0; i < SIZE; i++) {
            View child = createEmptyChildView();
            mFlipper.addView(child);
        }

        setPresenter(new TeletextPresenter(this));

        // 默认
        post(() -> {
            // Runs later on the message queue and opens tab 0 without calling onTabClicked, so no
            // statistics event is logged for the default tab.
            setCurrentItem(0);

            initTabHandler(0);
        });
    }

    @Override
    protected void initData() {
        // True when SubscribeUtils.isLevel2 returns false; only then is the subscribe prompt
        // visible.
        boolean hkL2 = !SubscribeUtils.isLevel2(mActivity);
        // hk level2
        String addBuyLevel2 = getString(R.string.hk_buy_level2);
        String buyLevelNow = getString(R.string.hk_buy_level2_now);
        String toStringBuyLockColor = ChartUtils.toStringColor(ChartUtils.getColorByAttr(getContext(), R.attr.market_stock_detail_tick_hk_buy_level2_lock));
        String toStringBuyTextColor = ChartUtils.toStringColor(ChartUtils.getColorByAttr(getContext(), R.attr.market_stock_detail_tick_hk_buy_level2_text));
        // Two font spans colored from theme attributes, which ChartUtils.toStringColor converts
        // into strings for the HTML; the second span is underlined.
        mBuyLevel2View.setText(UIUtils.fromHtml("<font color="+toStringBuyTextColor+">"+
                addBuyLevel2+"</font><font color="+toStringBuyLockColor+"><u>"+ buyLevelNow +"</u></font>"));
        mBuyLevel2View.setVisibility(hkL2 ? View.VISIBLE : View.GONE);
        // Guests are sent to login first; other users get the subscribe dialog anchored to the
        // clicked view.
        mBuyLevel2View.setOnClickListener(v -> {
            if (AccountUtil.isGuest(mActivity)) {
                LoginActivity.startActivity(mActivity);
            } else {
                AppUtil.showSubscribeDialog(mActivity, v);
            }
        });
    }

    /**
     * Placeholder using the panel background color, kept until the real tab view replaces it.
     */
    private View createEmptyChildView() {
        View view = new View(mActivity);
        view.setBackgroundColor(ChartUtils.getColorByAttr(mActivity, R.attr.market_stock_detail_teletext_bg));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void setCurrentItem(int position) {
        mUnderlineHelper.setCurrentItem(position);
    }

    @Override
    public void onItemSelected(View view, Integer t, int index) {
        // Building and showing the handler first means that results from the request sent by
        // onTabClicked have a handler to receive them.
        initTabHandler(index);

        // clicked
        onTabClicked(index, false);
    }

    private void initTabHandler(int index) {
        // Each handler is built once; later selections only flip to it. If the factory returns
        // null, the placeholder stays in place.
        if (mTabHandlerArray[index] == null) {
            AbsTeletextTabHandler temp = TabFactory.create(mActivity, index);
            if (temp != null) {
                mFlipper.removeViewAt(index);
                // Removing and adding at the same index keeps the flipper's child order aligned
                // with the handler array.
                mFlipper.addView(temp.getView(), index);

                mTabHandlerArray[index] = temp;

                // 避免切换tab之后，代码变了
                temp.updateSymbol(mSymbol);
            }
        }
        // Runs on every call, whether the handler was just created or already existed.
        mFlipper.setDisplayedChild(index);
        setCurrentItem(index);
    }

    /**
     * reQuest is true for retries from nextStep: the request repeats but no statistics event is
     * logged. Tab 0 sends no request here; its data arrives through updatePushList.
     */
    private void onTabClicked(int index, boolean reQuest) {
        switch (index) {
            case 0:
                mTabIndex = 0;
                if (!reQuest) {
                    StatisticsPresenter.statisticsBehavior(getContext(), R.string.stat_detail_bs_handicap);
                }
                break;
            case 1:
                mTabIndex = 1;
                SimpleStock broker = new SimpleStock(mStock.marketId, mStock.code);
                mPresenter.requestBrokerList(broker, ThemeUtil.getLanguageForRequest(mActivity));
                if (!reQuest) {
                    StatisticsPresenter.statisticsBehavior(getContext(), R.string.stat_detail_bs_broker);
                }
                break;
            case 2:
                mTabIndex = 2;
                SimpleStock tick = new SimpleStock(mStock.marketId, mStock.code);
                mPresenter.requestTickData(tick, mStock.tradeTimeId);
                if (!reQuest) {
                    StatisticsPresenter.statisticsBehavior(getContext(), R.string.stat_detail_tick_deal);
                }
                break;
            case 3:
                mTabIndex = 3;
                SimpleStock statistics = new SimpleStock(mStock.marketId, mStock.code);
                // Market info is looked up by the stock's market id and sent along with the stock.
                MarketInfo info = MarketUtils.get(mStock.marketId);
                mPresenter.requestDealStatisticsData(info, statistics);
                if (!reQuest) {
                    StatisticsPresenter.statisticsBehavior(getContext(), R.string.stat_detail_deal_stat);
                }
                break;
        }
    }

    @Override
    public void onUpdateTickDataList(final List<TickSet> tickSetList) {
        // Command types pair with tabs as 0 to 0, 2 to 1, 3 to 2 and 4 to 3; passing -1 with
        // loadError false also clears the handler's retry callback.
        if (mTabIndex == 2) {
            showNoDataView(-1, 3, false);
        }
        // The slot is read inside the posted task, so a handler created before the task runs still
        // gets the data. The cast holds because TabFactory puts a TickTeletextTabHandler at index
        // 2.
        getHandler().post(() -> {
            AbsTeletextTabHandler temp = mTabHandlerArray[2];
            if (temp != null) {
                TickTeletextTabHandler tickTeletextTabHandler = (TickTeletextTabHandler) temp;
                tickTeletextTabHandler.onUpdateDataList(tickSetList, 0, "");
            }
        });
    }

    @Override
    public void onUpdateMoreTickDataList(List<TickSet> tickSetList) {

    }

    @Override
    public void onUpdateDealStatisticsDataList(final List<DealStatistics> dealStatisticsList) {
        // Same flow as the tick result, using command type 4 and slot 3.
        if (mTabIndex == 3) {
            showNoDataView(-1, 4, false);
        }
        getHandler().post(() -> {
            AbsTeletextTabHandler temp = mTabHandlerArray[3];
            if (temp != null) {
                StatisticsTeletextTabHandler statisticsTeletextTabHandler = (StatisticsTeletextTabHandler) temp;
                statisticsTeletextTabHandler.onUpdateDataList(dealStatisticsList, 0, "");
            }
        });
    }

    @Override
    public void onUpdateFinanceData(Finance finance) {

    }

    @Override
    public void onUpdateSymbolQuotation(Symbol symbol) {

    }

    @Override
    public void updateView(Symbol symbol) {
        // Cached before the loop so that handlers not yet created receive it later in
        // initTabHandler.
        mSymbol = symbol;
        for (AbsTeletextTabHandler abs : mTabHandlerArray) {
            if (abs != null) {
                abs.updateSymbol(symbol);
            }
        }
    }
    @Override
    public void setPresenter(QuotationContract.ITeletextPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onUpdateBrokerDataList(BrokerSet brokerSet) {
        // Broker data clears the no-data state here, and the set is passed to the broker handler
        // once it exists.
        if (mTabIndex == 1) {
            showNoDataView(-1, 2, false);
        }
        getHandler().post(() -> {
            AbsTeletextTabHandler handler = mTabHandlerArray[1];
            // The instanceof check also skips an empty slot, so broker data arriving before tab 1
            // exists is dropped.
            if (handler instanceof IUpdateBrokerPushView) {
                ((IUpdateBrokerPushView) handler).updateBrokerPush(brokerSet);
            }
        });
    }

    @Override
    public void updateTickPushList(final List<TickPush> tickPushList) {
        post(() -> {
            // Pushes reach only the slot-2 handler; if it has not been created yet, the list is
            // discarded.
            AbsTeletextTabHandler handler = mTabHandlerArray[2];
            if (handler instanceof IUpdateTickPushView) {
                ((IUpdateTickPushView) handler).updateTickPushList(tickPushList);
            }
        });
    }

    @Override
    public void updatePushList(final List<Symbol> symbols) {
        post(() -> {
            // The finally block runs cleanSymbolPushList after the handler has used the list, or
            // when the slot is empty or the handler throws.
            try {
                AbsTeletextTabHandler handler = mTabHandlerArray[0];
                if (handler instanceof IUpdateQuotePushView) {
                    ((IUpdateQuotePushView) handler).updatePushList(symbols);
                }
            } finally {
                TransferUtils.cleanSymbolPushList(symbols);
            }
        });
    }

    @Override
    public void updateBrokerPush(final BrokerSet brokerSet) {
        post(() -> {
            AbsTeletextTabHandler handler = mTabHandlerArray[1];
            if (handler instanceof IUpdateBrokerPushView) {
                ((IUpdateBrokerPushView) handler).updateBrokerPush(brokerSet);
            }
        });
    }

    @Override
    public void onUpdateError(final int cmdType, int errCode, String msg) {
        // loadError true makes showNoDataView register this fragment as the retry callback.
        showNoDataView(R.string.loading_fail_in_child, cmdType, true);
    }

    @Override
    public void onUpdateEmpty(final int cmdType) {
        showNoDataView(R.string.no_data_req, cmdType, false);
    }

    private void showNoDataView(final int stringResId, final int cmdType, final boolean loadError) {
        // Empty replies and clears pass null, which removes a retry callback left by an earlier
        // error.
        Callback callback = loadError ? this : null;
        getHandler().post(() -> {
            // A message is applied only if its command type matches the visible tab. For example,
            // a broker error (type 2) that arrives after the user has switched to tab 2 is
            // ignored.
            if (cmdType == 4 && mTabIndex == 3) {
                AbsTeletextTabHandler temp = mTabHandlerArray[3];
                if (temp != null) {
                    temp.showNoDataView(stringResId);
                    mTabHandlerArray[3].setCallback(callback);
                }
            } else if (cmdType == 3 && mTabIndex == 2) {
                AbsTeletextTabHandler temp = mTabHandlerArray[2];
                if (temp != null) {
                    temp.showNoDataView(stringResId);
                    mTabHandlerArray[2].setCallback(callback);
                }
            } else if (cmdType == 2 && mTabIndex == 1) {
                AbsTeletextTabHandler temp = mTabHandlerArray[1];
                if (temp != null) {
                    temp.showNoDataView(stringResId);
                    mTabHandlerArray[1].setCallback(callback);
                }
            } else if (cmdType == 0 && mTabIndex == 0) {
                AbsTeletextTabHandler temp = mTabHandlerArray[0];
                if (temp != null) {
                    temp.showNoDataView(stringResId);
                    mTabHandlerArray[0].setCallback(callback);
                }
            }
        });
    }

    /**
     * level and desc are ignored; the request for the current tab is repeated with reQuest true,
     * so no statistics event is logged.
     */
    @Override
    public void nextStep(int level, String desc) {
        // 重试
        onTabClicked(mTabIndex, true);
    }

    private static class TabFactory {
        /**
         * Indices outside 0 to 3 return null, and initTabHandler then keeps the placeholder.
         */
        static AbsTeletextTabHandler create(Context context, int index) {
            switch (index) {
                case 0: {
                    return new BSTeletextTabHandler(context);
                }
                case 1: {
                    return new BrokerTeletextTabHandler(context);
                }
                case 2: {
                    return new TickTeletextTabHandler(context);
                }
                case 3: {
                    return new StatisticsTeletextTabHandler(context);
                }
            }
            return null;
        }
    }
}
