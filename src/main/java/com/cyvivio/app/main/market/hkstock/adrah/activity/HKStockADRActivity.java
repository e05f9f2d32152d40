/*
 * Shows a list of Hong Kong stocks paired with their ADR quotes, with a header above the list and
 * a full-screen loading text that stands in for it while loading. initContentView builds the
 * header, loading view and LoadingHelper, and initContentData then creates the presenter, whose
 * setPresenter call starts the first fetch. Refresh, retry and setPresenter all go through
 * request, and the base class callbacks onUpdateChanged, onEmptyList and onError switch
 * LoadingHelper to success, empty or error. mLoadingHelper is used by every request, so the
 * content view must be set up before any fetch starts.
 */
package com.cyvivio.app.main.market.hkstock.adrah.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvivio.R;
import com.cyvivio.app.base.recycler.AbsRecyclerViewActivity;
import com.cyvivio.app.base.recycler.AbsRecyclerViewAdapter;
import com.cyvivio.app.base.recycler.SpaceItemDecoration;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.hkstock.adrah.adapter.HKStockADRAdapter;
import com.cyvivio.app.main.market.hkstock.adrah.entity.AHADRStock;
import com.cyvivio.app.main.market.hkstock.adrah.presenter.AHADRPresenter;
import com.cyvivio.app.main.market.hkstock.adrah.presenter.Contract;
import com.cyvivio.app.main.market.util.LoadingHelper;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 香港ADR.
 * <p>
 */
public class HKStockADRActivity extends AbsRecyclerViewActivity<AHADRStock> implements Contract.BaseAHADRView, OnItemClickListener<AHADRStock> {

    /**
     * Set only through setPresenter; while it is null, request shows the loading state but sends
     * nothing.
     */
    private Contract.BaseAHADRPresenter mPresenter;
    private LoadingHelper mLoadingHelper;

    public static void start(Context context) {
        start(context, true, new Bundle(), HKStockADRActivity.class);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpaceItemDecoration(0, 0, 0, 1);
    }

    @Override
    protected AbsRecyclerViewAdapter<AHADRStock, ? extends RecyclerView.ViewHolder> createRecyclerViewAdapter() {
        HKStockADRAdapter adapter = new HKStockADRAdapter(this, null);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    /**
     * Shared by pull-to-refresh, the retry button and setPresenter, so each of these shows the
     * loading state before asking the presenter for the symbol list.
     */
    private void request() {
        mLoadingHelper.setLoadingState();
        if(mPresenter != null){
            mPresenter.requestADRSymbolList();
        }
    }

    @Override
    protected void onUpdateChanged(List<AHADRStock> curList, int total, boolean flag) {
        super.onUpdateChanged(curList, total, flag);
        mLoadingHelper.setSuccessState();
    }

    @Override
    protected void onEmptyList(String errMsg, boolean isLoadMore) {
        super.onEmptyList(errMsg, isLoadMore);
        // Only a first-page failure replaces the page with the empty text; a failed load-more
        // would keep the rows already shown.
        if(!isLoadMore){
            mLoadingHelper.setEmptyState();
        }
    }

    @Override
    protected void requestMoreData(AHADRStock data) {
    }

    @Override
    public void onRefresh() {
        request();
    }

    @Override
    public void setPresenter(Contract.BaseAHADRPresenter presenter) {
        mLoadingHelper.setLoadingState();
        mPresenter = presenter;
        request();
    }


    @Override
    protected void onError(int errCode, String errMsg, boolean isLoadMore) {
        super.onError(errCode, errMsg, isLoadMore);
        // As with empty results, only a first-page error shows the error state, which offers retry
        // through LoadingHelper.
        if(!isLoadMore){
            mLoadingHelper.setErrorState();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, AHADRStock item, int pos) {
        // Builds a detail list parallel to the adapter list, one BaseStock copied from each row's
        // first symbol, so the clicked position pos points at the same stock in baseList.
        List<AHADRStock> list = mAdapter.getList();
        List<BaseStock> baseList = new ArrayList<>(list.size());
        for(AHADRStock ah : list){
            BaseStock base = new BaseStock();
            base.copyOnly(ah.mFirstStock);
            baseList.add(base);
        }
        StockDetailActivity.start(mActivity, new Bundle(),
                baseList, pos, "ADR");
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);

        // Inserted at index 0 so the header sits above the list; the loading view added next goes
        // to the end of the same container.
        View contentIntroduce = LayoutInflater.from(this)
                .inflate(R.layout.activity_market_hk_adr_header, null);
        getChildContentView().addView(contentIntroduce, 0);

        //loading页面
        TextView loadingView = createLoadingView();
        getChildContentView().addView(loadingView);
        // LoadingHelper switches between the swipe-refresh list and this text view; its retry
        // callback simply runs request again.
        mLoadingHelper = new LoadingHelper(mSwipeRefreshLayout, loadingView);
        mLoadingHelper.setOnRetryListener(new LoadingHelper.OnRetryListener() {
            @Override
            public void onRetry() {
                request();
            }
        });

        showQuestionButton();
        setTitle(R.string.adr_hk);
    }

    private TextView createLoadingView(){
        TextView textView = new TextView(this);
        textView.setTextSize(16);
        textView.setTextColor(BUtils.getColor(this, R.attr.market_list_loading_text));
        textView.setBackgroundColor(BUtils.getColor(this, R.attr.market_list_loading_bg1));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    @Override
    protected void initContentData() {
        // Creating the presenter here also starts the first load, because setPresenter calls
        // request.
        setPresenter(new AHADRPresenter(this));
    }
}
