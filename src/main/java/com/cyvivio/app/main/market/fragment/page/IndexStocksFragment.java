/*
 * Shows the top constituent stocks of an index, block or market as a list with two sortable column
 * headers for price and change percent. A header click runs sort(), which cycles that header's
 * state, writes the shared sortFieldType and desc fields and calls request(). requestImpl then
 * picks a presenter call based on what kind of stock mStock is. Presenter results come back
 * through onUpdateDataList, onUpdateEmptyList and onUpdateError, which switch the LoadingHelper
 * state on the handler; a data result also registers a push subscription that patches rows in
 * place. Visibility and lifecycle callbacks start, pause and stop PushHelper and reload the list.
 */
package com.cyvivio.app.main.market.fragment.page;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivio.R;
import com.cyvivio.app.base.recycler.SpaceItemDecoration;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.activity.SymbolListActivity;
import com.cyvivio.app.main.market.adapter.IndexStocksAdapter;
import com.cyvivio.app.main.market.presenter.IndexStocksPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.StockType;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.WebSocketContract;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.LoadingHelper;
import com.cyvivio.app.main.market.util.PushHelper;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.SubscribeUtils;
import com.dztech.common.OnItemSelectedListener;
import net.valvarex.toolkit.listener.AvoidDoubleClickListener;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.valvarex.toolkit.listener.IUpdatable;

/**
 * 成份股tab
 */
public class IndexStocksFragment extends AbsCommonStockFragment
        implements IUpdatable<Symbol>, OnItemSelectedListener<BaseStock> {

    protected IndexStocksAdapter mAdapter;
    protected LoadingHelper mLoadingHelper;
    protected IndexStocksPresenter mPresenter;

    protected TextView mPriceTitleView;
    protected TextView mChangePctTitleView;

    /**
     * Shared by the headers and every request: 1 sorts by change percent, 2 by change and 3 by
     * latest price; the headers only ever set 1 or 3.
     */
    protected int sortFieldType = 1; //1：涨跌幅 2：涨跌 3：最新价
    /**
     * 1 means descending and 0 ascending, as set by sort(); requestImpl and the websocket requests
     * pass it on unchanged.
     */
    protected int desc = 1;

    protected PushHelper mPushHelper;

    @Override
    protected void initLayout(View root) {
        mPriceTitleView = root.findViewById(R.id.price_id);
        mChangePctTitleView = root.findViewById(R.id.stock_change_pct_id);
        // A tag of -1 means the header has never been clicked; sort() adds 1 to the tag, so the
        // first click on a header gives state 0.
        mPriceTitleView.setTag(-1);
        mChangePctTitleView.setTag(-1);

        root.findViewById(R.id.price_layout_id).setOnClickListener(new AvoidDoubleClickListener() {
            @Override
            public void onAvoidDoubleClick(View view) {
                // Clicking the price header sorts by field 3 and resets the change-percent
                // header's arrow.
                sort(mPriceTitleView, mChangePctTitleView, 3, false);
            }
        });
        root.findViewById(R.id.stock_change_pct_layout_id).setOnClickListener(new AvoidDoubleClickListener() {
            @Override
            public void onAvoidDoubleClick(View view) {
                sort(mChangePctTitleView, mPriceTitleView, 1, false);
            }
        });

        mAdapter = new IndexStocksAdapter(mActivity);
        // This id comes from the app package's R, not the com.cyvivio.R imported above.
        RecyclerView recyclerView = root.findViewById(dz.astock.huiyangzhg.R.id.recycle_view_id);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // Any state other than SUCCESS makes the list INVISIBLE, so old rows don't show behind the
        // loading, empty or error text.
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 1));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setFocusable(false);
        mAdapter.setOnItemSelectedListener(this);

        TextView tvLoading = root.findViewById(R.id.tv_loading_id);
        mLoadingHelper = new LoadingHelper(recyclerView, tvLoading) {
            @Override
            protected void afterSettingState(State state) {
                if(state != State.SUCCESS){
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }
        };
        // Retry reruns request() with the current sortFieldType and desc, then logs the block id
        // it retried.
        mLoadingHelper.setOnRetryListener(() -> {
            request();
            LogUtils.ERROR.i("成份股", "重试：blockId="+ mStock.blockId);
        });

        mPushHelper = new PushHelper("index_stocks", 1);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_index_stocks;
    }

    @Override
    protected void initData() {
        setPresenter(new IndexStocksPresenter(this));

        // If data is wanted at creation, push is started and the default change-percent sort loads
        // the list; otherwise only the header arrows are set, and loading waits for
        // onFragmentShown.
        if(needGetDataCreating){
            mPushHelper.onCreate();
            sort(mChangePctTitleView, mPriceTitleView, sortFieldType, false);
        }else{
            sort(mChangePctTitleView, mPriceTitleView, sortFieldType, true);
        }
    }

    /**
     * 点击排序标题
     * @param sortView
     * @param hideView
     * @param sortFieldType
     * @param onlyChangeUi: 仅仅改变排序相关ui，不需要其它改变（如加载数据）
     */
    private void sort(TextView sortView, TextView hideView, int sortFieldType, boolean onlyChangeUi){
        //sort: -1: 未设置, 0: 没有排序,1: 减, 2: 增
        Integer sort = (Integer) sortView.getTag();
        // The state cycles 0, 1, 2, then wraps back to 0. Both 0 and 1 sort descending, and 2
        // sorts ascending. For example, the first click moves the tag from -1 to 0 and sorts
        // descending, and a later click that moves the tag from 1 to 2 switches to ascending.
        int newSort = sort + 1;
        if(newSort > 2){
            newSort = 0;
        }
        int attrId;
        if(newSort == 1){
            attrId = R.attr.sort_down;
            this.sortFieldType = sortFieldType;
            this.desc = 1;
        }else if(newSort == 2){
            attrId = R.attr.sort_up;
            this.sortFieldType = sortFieldType;
            this.desc = 0;
        }else{
            attrId = R.attr.sort_down;
            this.sortFieldType = sortFieldType;
            this.desc = 1;
        }
        Drawable drawable = UIUtils.getDrawableByAttr(getContext(), attrId);
        // The new state is kept in the tag for the next click. The other header is set to 0 with a
        // sort_none icon, so its next click gives state 1 (descending).
        sortView.setTag(newSort);
        sortView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        hideView.setTag(0);
        hideView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                UIUtils.getDrawableByAttr(getContext(), R.attr.sort_none),
                null);

        // Callers pass true when only the arrows should change, as initData does when loading
        // waits until the fragment is shown.
        if(!onlyChangeUi) {
            request();
        }
    }

    @Override
    public void onUpdateDataList(final List<Symbol> list, int startIndex, String extra) {
        // The symbols are converted on the calling thread; only the loading state and the adapter
        // are touched on the handler.
        List<BaseStock> stocks = TransferUtils.transferSymbol(list);

        getHandler().post(()->{
            mLoadingHelper.setSuccessState();
            mAdapter.update(stocks);
        } );

        // clearAndRegister subscribes to pushes for the stocks just received. Each push is matched
        // to adapter rows by key and merged with copyPush, and rows missing from the push keep
        // their values.
        mPushHelper.clearAndRegister(new WebSocketContract.PushParameter(stocks, 1, new WebSocketContract.SimplePushAdapter() {
            @Override
            public void onQuoteListPush(List<Symbol> res, int startIndex) {
                try {
                    if (isNeedInterceptPush()) {
                        return;
                    }
                    Map<String, Symbol> sparseArray = TransferUtils.newCopyPush(res);
                    for (BaseStock item : mAdapter.getList()) {
                        Symbol symbol = sparseArray.get(item.getKey());
                        if (symbol != null) {
                            item.copyPush(symbol);
                        }
                    }

                    post(() -> mAdapter.notifyDataSetChanged());
                } finally {
                    // The push list is cleaned in finally, so this also happens when the push is
                    // intercepted and the method returns early.
                    TransferUtils.cleanSymbolPushList(res);
                }
            }
        }));
    }

    @Override
    public void onUpdateEmptyList(String extra) {
        getHandler().post(()->{
            mLoadingHelper.setEmptyState();
        } );
    }

    @Override
    public void onUpdateError(int startIndex, String extra) {
        getHandler().post(()->{
            mLoadingHelper.setErrorState();
        } );
    }

    public void setPresenter(IndexStocksPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Final so that subclasses change only requestImpl. The loading state is posted to the UI
     * before requestImpl runs on the caller's thread.
     */
    final public void request(){
        post(()-> mLoadingHelper.setLoadingState());

        requestImpl();
    }

    protected void requestImpl() {
        // HS300 and KCB50 go through websocket index requests. A block market asks for a ranking
        // under its block id. A special or HS market asks for a ranking of a market id. Anything
        // else asks for the index's top stocks with a quote market id from SubscribeUtils. All
        // requests carry the current sortFieldType and desc.
        int specialMarketId = Stocks.getSpecialMarketIdBy(mStock.getSimpleStock());
        if(StockType.HS_SZHS300.marketId == mStock.marketId && StockType.HS_SZHS300.code.equals(mStock.code)){
            //沪深300单独处理
            requestHS300Stocks();
        }else if(StockType.HS_KCB50.marketId == mStock.marketId && StockType.HS_KCB50.code.equals(mStock.code)){
            // 科创板50
            requestKCB50Stocks();
        }else if(Stocks.isBlockMarket(mStock.marketId)){//板块的成份股
            // The block id falls back to tradeCode when blockId is 0; for example, blockId 0 with
            // tradeCode "123" gives 123.
            int blockId = mStock.blockId != 0?mStock.blockId:NumberUtils.toInt(mStock.tradeCode);
            SimpleStock simpleStock = new SimpleStock(blockId, mStock.code, 3);
            List<SimpleStock> stocks = new ArrayList<>(1);
            stocks.add(simpleStock);
            mPresenter.requestSymbolRankingList(stocks, sortFieldType, 0, 10, desc, 1);
        }else if(specialMarketId != -1 || Stocks.isHSMarket(mStock.marketId)){
            List<SimpleStock> stocks = new ArrayList<>(1);
            // When there is no special market id, the HS market id is mapped by getHSStockMarket
            // before the ranking request.
            if(specialMarketId == -1){
                specialMarketId = getHSStockMarket(mStock.marketId, mStock.code);
            }
            stocks.add(new SimpleStock(specialMarketId, 1));
            mPresenter.requestSymbolRankingList(stocks, sortFieldType, 0, 10, desc, 1);
        }else{//其它非沪深市场的成份股
            int quoteMarketId = SubscribeUtils.getQuote(mActivity, mStock.marketId);
            SimpleStock simpleStock = new SimpleStock(mStock.marketId, mStock.code, 3);
            mPresenter.requestIndexStocksListTop10(simpleStock, sortFieldType, desc, quoteMarketId);
        }

    }

    @Override
    public void onItemSelected(View view, final BaseStock item, final int index) {
        // A row whose marketId is -1 opens the full list; any other row opens the detail page at
        // its index.
        if(item.marketId == -1){
            getHandler().post(this::onClickMore);
        }else{
            List<BaseStock> list = mAdapter.getList();
            // The detail page gets a copy of the adapter list with the last entry removed, so the
            // adapter's own list is left untouched.
            ArrayList<BaseStock> list2 = new ArrayList<>(list.size());
            list2.addAll(list);
            list2.remove(list.size()-1);
            StockDetailActivity.start(mActivity, new Bundle(), list2, index, "IndexStocks");
        }
    }

    /**
     * Uses the same branches as requestImpl to open the full constituent list. The title is the
     * stock name followed by the index_stocks string.
     */
    protected void onClickMore(){
        String title = mStock.name + BUtils.getString(R.string.index_stocks);
        int specialMarketId = Stocks.getSpecialMarketIdBy(mStock.getSimpleStock());
        if(StockType.HS_SZHS300.marketId == mStock.marketId && StockType.HS_SZHS300.code.equals(mStock.code)){
            //沪深300单独处理
            SymbolListActivity.start(mActivity, StockType.HS_INDEX_STOCKS_HS300, title, 6);
        }else if(StockType.HS_KCB50.marketId == mStock.marketId && StockType.HS_KCB50.code.equals(mStock.code)){
            // 科创板50
            SymbolListActivity.start(mActivity, StockType.HS_KCB50, title, 6);
        }else if(Stocks.isBlockMarket(mStock.marketId)){//板块的成份股
            int blockId = mStock.blockId != 0?mStock.blockId:NumberUtils.toInt(mStock.tradeCode);
            SimpleStock simpleStock = new SimpleStock(blockId, mStock.code, 3);
            SymbolListActivity.start(mActivity, simpleStock, title, 3);
        }else if(specialMarketId != -1 || Stocks.isHSMarket(mStock.marketId)){
            if(specialMarketId == -1){
                specialMarketId = getHSStockMarket(mStock.marketId, mStock.code);
            }
            SimpleStock simpleStock = new SimpleStock(specialMarketId, "");
            SymbolListActivity.start(mActivity, simpleStock, title, 3);
        }else{//其它非沪深市场的成份股
            SimpleStock simpleStock = new SimpleStock(mStock.marketId, mStock.code);
            SymbolListActivity.start(mActivity, simpleStock, title);
        }
    }

    /**
     * Maps an HS index to the market id used in ranking requests. The branches are checked in
     * order and the first match wins: marketId 0 gives 1 for any code; GEM gives 1008; ZXB gives
     * 1004; 1000 gives 1001 unless GEM or ZXB matched first; 5000 with the BZ50 code gives 5001.
     * Any other id is returned as is, so 2000 stays 2000.
     */
    private int getHSStockMarket(int marketId, String code){
        if (marketId == 0){
            return 1;
        }else if(StockType.HS_SZGEM.marketId == marketId && StockType.HS_SZGEM.code.equals(code)){
            //創業板
            return 1008;
        }else if(StockType.HS_SZZXB.marketId == marketId && StockType.HS_SZZXB.code.equals(code)){
            //中小板
            return 1004;
        }else if(1000 == marketId){
            return 1001;
        }else if (marketId == 0 && StockType.HS_KCB50.code.equals(code)) {
            return 7;
        }else if (5000 == marketId && StockType.HS_BZ50.code.equals(code)) {
            return 5001;
        }
        return marketId;
    }

    @Override
    protected void onFragmentHidden(boolean isInitDone) {
        super.onFragmentHidden(isInitDone);

        // PushHelper is created in initLayout, so lifecycle callbacks that fire before it is
        // created skip it.
        if (mPushHelper != null) {
            mPushHelper.onFragmentHidden();
        }
    }

    @Override
    protected void onFragmentShown(boolean isInitDone) {
        super.onFragmentShown(isInitDone);

        // After creation, every show restarts push and reloads. Clearing the flag makes this apply
        // even when the creation pass already loaded. A show before init sets the flag instead, so
        // initData does the loading.
        boolean ready = mPushHelper != null && mPresenter != null;
        if(!needGetDataCreating && ready){
            mPushHelper.onCreate();
            request();
        }
        needGetDataCreating = !ready;
    }

    @Override
    public void onPause() {
        super.onPause();

        // PushHelper is paused and resumed with the fragment and destroyed with it.
        if(mPushHelper != null){
            mPushHelper.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mPushHelper != null){
            mPushHelper.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mPushHelper != null){
            mPushHelper.onDestroy();
        }
    }

    private void requestHS300Stocks(){
        // Uses the HS_INDEX_STOCKS_HS300 market and code rather than mStock's own ids.
        mPresenter.requestWebSocketIndexStocksTop10(StockType.HS_INDEX_STOCKS_HS300.marketId,
                StockType.HS_INDEX_STOCKS_HS300.code, desc, getNewSortTypeForWS());
    }

    private void requestKCB50Stocks() {
        mPresenter.requestWebSocketIndexStocksTop10(StockType.HS_KCB50.marketId,
                StockType.HS_KCB50.code, desc, getNewSortTypeForWS());
    }

    /**
     * Converts sortFieldType to the websocket's sort type: 1 (change percent) becomes 4, 3 (price)
     * becomes 2, and every other value, 2 included, becomes 1.
     */
    private int getNewSortTypeForWS(){
        //sortFieldType:0: 无含义， 1：涨跌幅 2: 涨跌额, 3: 最新价
        int sortType = 1;
        switch (sortFieldType) {
            case 1:
                sortType = 4;
                break;
            case 3:
                sortType = 2;
                break;
        }
        return sortType;
    }
}
