/*
 * Shows the pair list as a two-column quote table and keeps both columns sorted by premium.
 * setPresenter creates the link to AHADRPresenter and starts the first load. Presenter callbacks
 * are posted to the handler, where a snapshot is sorted with the current mDesc and passed to
 * updateList. Tapping the title cell of sort type 33 re-sorts the left and right adapter lists
 * with the same comparator, so their rows stay in step. mDesc is shared between onSort and
 * incoming data, so a chosen order survives refreshes.
 */
package com.cyvivio.app.main.market.hkstock.adrah.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.fragment.AbsBaseStockQuoteFragment;
import com.cyvivio.app.main.market.hkstock.adrah.adapter.AHDoubleCellRightAdapter;
import com.cyvivio.app.main.market.hkstock.adrah.entity.AHADRStock;
import com.cyvivio.app.main.market.hkstock.adrah.presenter.AHADRPresenter;
import com.cyvivio.app.main.market.hkstock.adrah.presenter.Contract;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.app.widget.RefreshAndLoadView;
import com.cyvivio.app.widget.quote.AbsSimpleLeftAdapter;
import com.cyvivio.app.widget.quote.LeftAdapter;
import com.cyvivio.app.widget.quote.RightAdapter;
import com.cyvivio.app.widget.quote.TitleCell;
import com.cyvivio.common.BUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.valvarex.toolkit.listener.IUpdatable;

public class AHStockQuoteFragment extends AbsBaseStockQuoteFragment<AHADRStock>
        implements Contract.BaseAHADRView , IUpdatable<AHADRStock> {
    private Contract.BaseAHADRPresenter mPresenter;
    /**
     * 1 means descending, 0 ascending. The table starts descending.
     */
    private int mDesc = 1;


    @Override
    protected void initChildData() {
        setLoadMoreEnable(false);

        // setPresenter also fires the first request, so data starts loading as soon as the
        // fragment initialises.
        setPresenter(new AHADRPresenter(this));

        // 33 is the only sort type onSort handles, so this title cell drives premium sorting.
        setTitleCellBySortType(33, mDesc);
    }

    @Override
    protected LeftAdapter<AHADRStock> createLeftAdapter() {
        return new AbsSimpleLeftAdapter<AHADRStock>(mActivity, this) {

            @Override
            protected boolean handleConvertItemView(LeftAdapter.LeftViewHold leftHold, AHADRStock cell) {
                // The left column shows only the second stock's name; a null second leg is passed
                // straight to transferName.
                String name = TransferUtils.transferName(mContext, cell.mSecondStock);
                getHelper().handleItemView(leftHold.itemView, name, null,null);
                getHelper().setNameCodePadding(leftHold.itemView,BUtils.dp2px(10),0,0,0);
                return true;
            }
        };
    }

    @Override
    protected RightAdapter<AHADRStock> createRightAdapter() {
        return new AHDoubleCellRightAdapter(mActivity, this);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        int flp = getFirstVisiblePosition();
        // The visible range, ending one past the last visible row, is passed with the tapped
        // position so the detail screen knows the neighbouring rows.
        int llp = flp + getVisibleCount();
        StockDetailActivity.start(mActivity, parent, flp, llp, position,"AH");
    }

    @Override
    public void onSort(TitleCell titleCell, String sortValue, int sortType) {
        switch (sortType) {
            case 33:
                // Only "D" means descending; any other value, including null, sorts ascending.
                mDesc = "D".equals(sortValue) ? 1 : 0;
                // Collections.sort is stable and both lists get the same comparator, so lists that
                // start in the same order end in the same order. Sorting only one would misalign
                // names and values.
                sort(getRightAdapter().getList(), mDesc);
                sort(getLeftAdapter().getList(), mDesc);

                getLeftAdapter().notifyDataSetChanged();
                getRightAdapter().notifyDataSetChanged();
                break;
        }
    }

    private void sort(List<AHADRStock> list, int desc) {
        Collections.sort(list, getComparator(desc));
    }

    private Comparator<AHADRStock> getComparator(final int desc) {
        return (c1, c2) -> {
            // NaN premiums count as 0, because Double.compare would otherwise put NaN above every
            // number. Example: premiums 0.1, NaN and -0.05, sorted descending, give 0.1, NaN,
            // -0.05.
            double t1 = Double.isNaN(c1.getPremium()) ? 0 : c1.getPremium();
            double t2 = Double.isNaN(c2.getPremium()) ? 0 : c2.getPremium();
            if (1 == desc) {
                return Double.compare(t2,t1);
            } else {
                return Double.compare(t1,t2);
            }
        };
    }

    @Override
    protected int getTitleStringArrayId() {
        return R.array.ahstock_titles;
    }

    @Override
    protected void afterCreatingTitleCell(TitleCell titleCell, int index, int columnType) {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh(RefreshAndLoadView refreshView) {
        setLoadingState();
        // A pull-to-refresh reloads the whole list, not just the quotes.
        mPresenter.requestAHSymbolList();
    }

    @Override
    public void setPresenter(Contract.BaseAHADRPresenter presenter) {
        this.mPresenter = presenter;
        this.mPresenter.requestAHSymbolList();
        setLoadingState();
    }

    @Override
    public void onUpdateDataList(final List<AHADRStock> list, final int code, final String msg) {
        // Presenter callbacks may arrive on a worker thread. Posting keeps state and list changes
        // on the handler's thread. A snapshot is taken so the presenter's list is never sorted here.
        final List<AHADRStock> snapshot = new ArrayList<>(list);
        getHandler().post(() -> {
            setSuccessState();
            finishRefreshing();
            // Sorting with the current mDesc keeps the user's chosen direction when new data
            // arrives.
            sort(snapshot, mDesc);
            updateList(snapshot, false);
        });
    }

    @Override
    public void onUpdateEmptyList(String msg) {
        // Posted for the same reason as data updates; each outcome also stops the refresh
        // indicator.
        getHandler().post(() -> {
            setEmptyState();
            finishRefreshing();
        });
    }

    @Override
    public void onUpdateError(int code, String msg) {
        getHandler().post(() -> {
            setErrorState();
            finishRefreshing();
        });
    }
}
