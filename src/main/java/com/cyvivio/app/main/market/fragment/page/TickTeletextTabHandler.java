/*
 * Builds the tick tab: a header row from TickItemHandler above a 275dp container that stacks a
 * RecyclerView and a no-data TextView. onUpdateDataList loads the first page and records the
 * market and code, and pushes are filtered by those two values before they are appended. Scrolling
 * to the bottom with at least 250 rows loaded requests older ticks through a new TickSetPresenter,
 * and isGettingMore keeps requests from overlapping.
 */
package com.cyvivio.app.main.market.fragment.page;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.adapter.HKTickAdapter;
import com.cyvivio.app.main.market.chart.presenter.TickSetPresenter;
import com.cyvivio.app.main.market.quotation.PointSupplement;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.Tick;
import com.cyvivio.app.main.market.quotation.entity.TickPush;
import com.cyvivio.app.main.market.quotation.entity.TickSet;
import com.cyvivio.app.main.market.util.IUpdateTickPushView;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.SubscribeUtils;
import net.valvarex.toolkit.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TickTeletextTabHandler extends AbsTeletextTabHandler<TickSet> implements IUpdateTickPushView {

    /**
     * Set by onUpdateDataList; until then code is null, so updateTickPushList drops every push.
     */
    private int marketId;
    private String code;
    private HKTickAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * True while a load-more request is outstanding; each of the three presenter callbacks clears
     * it.
     */
    private boolean isGettingMore = false;
    /**
     * Main-looper handler used to apply load-more results to the adapter and to delay the second
     * broadcast.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TickTeletextTabHandler(Context context) {
        super(context);
    }

    @Override
    void initView(View root) {
        LinearLayout rootLayout = root.findViewById(R.id.tab_root_layout_id);
        TickItemHandler titleItemHandler = new TickItemHandler(mContext);
        int titleColor = BUtils.getColorByAttr(mContext, R.attr.market_stock_detail_teletext_tick_title_value);
        titleItemHandler.setTimeView(BUtils.getString(R.string.hk_deal_time), titleColor, 14);
        titleItemHandler.setPriceView(BUtils.getString(R.string.hk_deal_price), titleColor, 14);
        titleItemHandler.setVolumeView(BUtils.getString(R.string.hk_deal_volume), titleColor, 14);
        titleItemHandler.getView().setBackgroundColor(BUtils.getColorByAttr(mContext, R.attr.market_stock_detail_teletext_tick_title_bg));
        rootLayout.addView(titleItemHandler.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BUtils.dp2px(40)));

        FrameLayout container = new FrameLayout(mContext);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BUtils.dp2px(275)));
        rootLayout.addView(container);

        // RecyclerView
        RecyclerView recyclerView = new RecyclerView(mContext) {
            // Returning true reports the nested scroll as dispatched without forwarding it to the
            // enclosing scrolling parent.
            @Override
            public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
                // 让RecyclerView自己处理，不用传递给ScrollView
                return true;
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        container.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BUtils.dp2px(275)));
        mAdapter = new HKTickAdapter(mContext);
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean totalDistance = AppUtil.isSlideToBottom(recyclerView);
                // Example: at the bottom with 250 rows, a load is requested; with 120 rows, 120 <
                // 250, so nothing is requested however far the user scrolls.
                if (totalDistance && !isGettingMore && mAdapter.getItemCount() >= getEachRequestCount()) {
                    // get more
                    Tick tick = mAdapter.getLastItem();
                    if (tick != null) {
                        requestMoreTickData(tick);
                    }

                    // The disallow broadcast is followed by an allow broadcast 1500 ms later, even
                    // when getLastItem returned null and nothing was requested.
                    AppUtil.sendLocalBroadcast(mContext, "Disallow ScrollView Intercept");
                    mHandler.postDelayed(() -> {
                        AppUtil.sendLocalBroadcast(mContext, "Allow ScrollView Intercept");
                    }, 1500);
                }
            }
        });
        mRecyclerView = recyclerView;

        mNoDataView = new TextView(mContext);
        mNoDataView.setTextColor(BUtils.getColorByAttr(mContext, R.attr.quote_list_loading));
        mNoDataView.setTextSize(16);
        mNoDataView.setText(R.string.loading_data_in_child);
        mNoDataView.setGravity(Gravity.CENTER);
        container.addView(mNoDataView, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BUtils.dp2px(275)));
    }

    @Override
    int getTabResourceId() {
        return R.layout.fragment_market_stock_detail_teletext_tab3;
    }

    @Override
    public void onUpdateDataList(List<TickSet> result, int level, String title) {
        // Expects a non-empty list and reads only the first TickSet.
        TickSet set = result.get(0);
        marketId = set.market;
        code = set.code;

        mAdapter.setMarketId(marketId);

        // Null or empty ticks leave the rows unchanged, but the market id and code are still
        // updated.
        if (set.ticks != null && set.ticks.size() > 0) {
            mAdapter.updateView(set.ticks);

            scroll2Top();
        }
    }

    @Override
    public void updateTickPushList(List<TickPush> result) {
        if (mAdapter != null) {
            List<Tick> newTicks = new ArrayList<>();
            for (TickPush tick : result) {
                // Only pushes for the current market and code are kept, and TickPush entries are
                // added as Tick.
                if (tick.marketId == marketId && !TextUtils.isEmpty(code) && code.equals(tick.code)) {
                    newTicks.add(tick);
                }
            }

            // append is called even when no push matched.
            mAdapter.append(newTicks);
            scroll2Top();
        }
    }

    private void scroll2Top() {
        mRecyclerView.post(()-> {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(mAdapter.getItemCount());
            }
        });
    }

    @Override
    public void updateSymbol(Symbol symbol) {}

    private void requestMoreTickData(Tick tick) {
        // Requests only when needQuote returns true; otherwise isGettingMore stays false and the
        // next scroll checks again.
        boolean needAuth = SubscribeUtils.needQuote(mContext, marketId);
        if (needAuth) {
            isGettingMore = true;

            // second is the offset of the tick from the start of its day, in whole seconds: if the
            // tick time parses 34,200,000 ms after the day value, second is 34200.
            String day = PointSupplement.getInstance().getDayByServerTime(tick.time);
            long currentTime = DateTimeUtils.getTime(day);
            long nextTime = DateTimeUtils.getTime(tick.time);
            int second = (int) ((nextTime - currentTime) / 1000L);

            TickSetPresenter presenter = new TickSetPresenter(new TickSetPresenter.ITickSetView() {
                @Override
                public void onUpdateDataList(List<TickSet> result, int level, String title) {
                    // The flag is cleared on the callback's thread, before the adapter update
                    // posted to the main looper runs.
                    isGettingMore = false;

                    mHandler.post(()-> {
                        mAdapter.appendMore(result.get(0).ticks);
                    });
                }

                @Override
                public void onUpdateEmptyList(String title) {
                    isGettingMore = false;
                }

                @Override
                public void onUpdateError(int errorCode, String err) {
                    isGettingMore = false;
                }

                @Override
                public void setPresenter(TickSetPresenter presenter) {}
            });

            // The number of loaded ticks that share this tick's time is added to the batch size;
            // for example, 3 such ticks give 3 + 250 = 253.
            int sameSecondCount = presenter.getSameSecondDataCount(mAdapter.getList(), tick.time);

            SimpleStock simpleStock = new SimpleStock(marketId, code);
            presenter.requestMoreTickData(simpleStock, day, second, sameSecondCount + getEachRequestCount());
        }
    }

    /**
     * Fixed batch size, also used as the minimum row count that allows loading more.
     */
    private int getEachRequestCount() {
        return 250;
    }
}
