/*
 * Shows a two-column list of HotStock rows for one hot block type, read from the "type" argument.
 * Each request builds a Parameter from the current sort field and offset and keys it by that type
 * in a SparseArray. A lazily created HotMorePresenter sends the results back to onUpdateDataList,
 * or to onUpdateEmptyList when the reply holds nothing. The left column shows localized block
 * names. There is no push: createPushStockList returns null and updatePushList ignores updates.
 * The presenter is disconnected on detach.
 */
package com.cyvivio.app.main.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.cyvivio.R;
import com.cyvivio.app.entity.HotStock;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.adapter.MoreHotRightAdapter;
import com.cyvivio.app.main.market.presenter.CompositePresenter;
import com.cyvivio.app.main.market.presenter.HotMorePresenter;
import com.cyvivio.app.main.market.quotation.Parameter;
import com.cyvivio.app.main.market.quotation.SymbolMark;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.app.widget.quote.AbsSimpleLeftAdapter;
import com.cyvivio.app.widget.quote.LeftAdapter;
import com.cyvivio.app.widget.quote.RightAdapter;
import com.cyvivio.common.BUtils;
import com.cyvivio.util.AppManager;

import java.util.List;

public class MoreHotStockQuoteFragment extends AbsListStockQuoteFragment<HotStock> {

    private HotMorePresenter mPresenter;

    /**
     * Block type from the arguments; stays 0 when none are passed. It is also the key used in the
     * request array.
     */
    private int mHotType;
    /**
     * Offset of the last request; getParameter reads it, so request must store it first.
     */
    private int mBegin = 0;

    @Override
    protected int getTitleStringArrayId() {
        return R.array.hot_titles;
    }

    @Override
    protected int getShowOtherColCount() {
        return 3;
    }

    @Override
    protected boolean needFirstTitleSort() {
        return true;
    }

    @Override
    protected void initChildData() {
        // Sort type 201, descending, is stored in mField before the base initialization runs, so
        // the first request's Parameter carries this sort.
        mField.setSortType(201);
        mField.setDesc(1);

        super.initChildData();
    }

    @Override
    protected LeftAdapter<HotStock> createLeftAdapter() {
        return new AbsSimpleLeftAdapter<HotStock>(mActivity, this) {
            @Override
            protected boolean handleConvertItemView(LeftAdapter.LeftViewHold leftHold, HotStock cell) {
                // The name is chosen by TransferUtils from the two block-name fields, and an empty
                // result is shown as "--".
                String name = TransferUtils.transferName(mContext, cell.BlockName, cell.BlockName_T, cell.BlockName);
                name = TextUtils.isEmpty(name) ? "--" : name;

                int dp10 = BUtils.dp2px(10);
                getHelper().setNameCodePadding(leftHold.itemView, dp10, 0, 0, 0);
                getHelper().handleItemView(leftHold.itemView, name, null, null);

                // Row clicks go to firistClick, which does nothing here; it is protected, so a
                // subclass can override it.
                leftHold.itemView.setOnClickListener(view -> {
                    firistClick(cell);
                });

                return true;
            }
        };
    }

    protected void firistClick(HotStock cell) {

    }

    @Override
    protected RightAdapter<HotStock> createRightAdapter() {
        return new MoreHotRightAdapter(mActivity, this);
    }

    @Override
    public void setPresenter() {
        // Despite the name, this only reads the block type; the presenter itself is created on the
        // first request.
        Bundle extras = getArguments();
        if (extras != null) {
            mHotType = extras.getInt("type");
        }
    }

    @Override
    protected void request(int begin, int count) {
        mBegin = begin;

        SparseArray<Parameter> array = new SparseArray<>(1);
        // getParameter fills count from getRequestCount, and that count is then replaced by the
        // one passed in.
        Parameter parameter = getParameter();
        parameter.count = count;
        array.put(mHotType, parameter);

        // Created once. A type that AppManager reports as an HS block id is passed to the
        // constructor; any other type uses the no-argument constructor.
        if (mPresenter == null) {
            if (AppManager.INSTANCE.isHSBlockID(mHotType)) {
                mPresenter = new HotMorePresenter(mHotType);
            } else {
                mPresenter = new HotMorePresenter();
            }
        }

        mPresenter.requestHotSymbolList(array, new CompositePresenter.IHotComposite() {
            @Override
            public void onUpdateHotSymbolList(int blockId, SparseArray<List<HotStock>> update, int hotMode) {
                // Any non-empty update is read at blockId and delivered with code 0; an empty
                // update reports "no data".
                if (update.size() > 0) {
                    List<HotStock> hotMatchList = update.get(blockId);
                    MoreHotStockQuoteFragment.this.onUpdateDataList(hotMatchList, 0, "");
                } else {
                    MoreHotStockQuoteFragment.this.onUpdateEmptyList("no data");
                }
            }

            @Override
            public Context getViewContext() {
                // Falls back to the application context when the fragment has no activity.
                return mActivity != null ? mActivity : BUtils.getApp();
            }

            @Override
            public int getListSize() {
                return MoreHotStockQuoteFragment.this.getCount();
            }

        });
    }

    @Override
    protected int getRequestCount() {
        // Double the base count; for example, a base of 20 asks for 40 rows.
        return super.getRequestCount() * 2;
    }

    @Override
    public void onUpdateDataList(List<HotStock> list, int code, String msg) {
        super.onUpdateDataList(list, code, msg);
    }

    /**
     * A fresh Parameter on each call. Sort and direction are read from mField at call time, so a
     * sort change is picked up by the next request.
     */
    private Parameter getParameter() {
        Parameter parameter = new Parameter();
        parameter.count = getRequestCount();
        parameter.getQuote = 1;
        parameter.begin = mBegin;
        parameter.desc = mField.getDesc();
        parameter.sortFieldType = mField.getSortType();
        return parameter;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        disconnect();
    }

    public void disconnect() {
        if (mPresenter != null) mPresenter.disconnect();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StockDetailActivity.startOneOnly(getContext(), parent, position, "MoreHotIndustry");
    }

    @Override
    protected List<SymbolMark> createPushStockList(List<HotStock> list) {
        return null;
    }

    @Override
    public void updatePushList(List<Symbol> updateList) {}

}
