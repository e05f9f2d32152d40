/*
 * Shows big-order rankings as an expandable list with one group per ranking type and requests each
 * group's top rows through a web socket manager. Types in mTypes pair by index with titles in
 * mTypeNames, and mChildMap holds each title's rows and is handed to the adapter. Expanding a
 * group sets mType and sends a request; update, as an Observer, takes JSONObject responses whose
 * request id equals mType, rebuilds that group's rows and, under the TW theme, fetches symbol
 * details to refresh stock names. nextStep changes the time base and re-requests the current type.
 */
package com.cyvivio.app.main.market.feature.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseFragment;
import com.cyvivio.app.main.market.feature.adapter.BigOrderRankingAdapter;
import com.cyvivio.app.main.market.feature.entity.BigOrderRanking;
import com.cyvivio.app.main.market.feature.entity.StockFundBlock;
import com.cyvivio.app.main.market.feature.interfaces.IGetWebSocketManager;
import com.cyvivio.app.main.market.feature.presenter.ResponseUtils;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.RequestUtils;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.common.ThemeUtil;
import com.cyvivio.common.listener.Callback;
import com.dztech.http.JSONObjectWebSocketManager;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import net.valvarex.toolkit.listener.UpdatableAdapter;

import org.json.JSONObject;

public class BigOrderRankingFragment extends BaseFragment implements
        Callback, Observer {

    private ExpandableListView mExpandableListView;
    /**
     * Time base sent with each request; set from the "what" argument (0 if absent) and by
     * nextStep.
     */
    private int mTimeBase = 1;
    /**
     * Ranking type of the open group; responses count only when their ReqID equals it, so replies
     * for a group the user has left are dropped.
     */
    private int mType = 125;

    private BigOrderRankingAdapter mAdapter;

    private String mBlockIds;
    /**
     * Per-group open state, "1" when expanded and "-1" when collapsed, indexed like mTypes.
     */
    private SparseArray<String> collapseMap;

    private static final int DESC = 1;
    private static final int COUNT = 10;

    /**
     * Ranking type codes, index-matched to mTypeNames; only the first min of both lengths become
     * groups.
     */
    private final int[] mTypes = {
            125,
            126,
            111,
            113,
            128,
            129,
            130,
            131
    };

    private final int[] mTypeNames = {
            R.string.big_order_super_hsl_top10,
            R.string.big_order_big_hsl_top10,
            R.string.big_order_super_amount_top10,
            R.string.big_order_big_amount_top10,
            R.string.big_order_deal_volume_top10,
            R.string.big_order_each_amount_top10,
            R.string.big_order_each_volume_top10,
            R.string.big_order_buy_rate_top10
    };

    private List<String> mTitleList;
    private Map<String, List<BigOrderRanking>> mChildMap;

    private JSONObjectWebSocketManager mAnalysisManager;

    /**
     * The host must implement IGetWebSocketManager; if it does not, the cast throws, the manager
     * stays null and every later sendTextMessage call is skipped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            IGetWebSocketManager manager = (IGetWebSocketManager) context;
            if (manager != null) {
                mAnalysisManager = manager.getWebSocketManager();
            } else {
                mAnalysisManager = null;
            }
        } catch (Exception e) {
            mAnalysisManager = null;
        }
    }

    @Override
    protected void readBundle(Bundle bundle) {
        super.readBundle(bundle);
        mBlockIds = "1999,2040";
        if (bundle != null) {
            mTimeBase = bundle.getInt("what");
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_big_order_ranking;
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds one group per type, each seeded with a single BigOrderRanking of that type, marks
     * every group collapsed, sends the first request for the default type and then expands group 0
     * because none is open. Expanding fires the expand listener too, so a second request for
     * mTypes[0] follows.
     */
    @Override
    protected void initLayout(View view) {
        ExpandableListView child = (ExpandableListView) view.findViewById(R.id.expandable_list_view_id);
        child.setOnGroupExpandListener(index -> {
            collapseMap.put(index, "1");
            mType = mTypes[index];
            sendTextMessage(getRequest());
        });
        child.setOnGroupCollapseListener(groupPosition -> collapseMap.put(groupPosition, "-1"));
        mExpandableListView = child;

        final int min = Math.min(mTypes.length, mTypeNames.length);
        collapseMap = new SparseArray<>(min);
        for (int i = 0; i < min; i++) {
            collapseMap.put(i, "-1");
        }

        List<String> titles = new ArrayList<>(min);
        Map<String, List<BigOrderRanking>> child1 = new HashMap<>(min);

        String title;
        for (int i = 0; i < min; i++) {
            title = getString(mTypeNames[i]);
            titles.add(title);
            // Capacity 11 fits the leading type-only entry plus COUNT rows.
            List<BigOrderRanking> value = new ArrayList<>(11);
            value.add(new BigOrderRanking(mTypes[i]));
            child1.put(title, value);
        }
        mTitleList = titles;
        mChildMap = child1;

        mAdapter = new BigOrderRankingAdapter(getContext(), titles, child1);
        child.setAdapter(mAdapter);
        sendTextMessage(getRequest());
        checkCollapseState(0);
    }

    /**
     * Expands the given group only when no entry in collapseMap reads as 1, so at least one group
     * is open; if any group is already open the state is left alone.
     */
    private void checkCollapseState(int position) {
        final int min = Math.min(mTypes.length, mTypeNames.length);
        boolean expand = true;
        int status;
        for (int i = 0; i < min; i++) {
            status = NumberUtils.toInt(collapseMap.get(i));
            if (status == 1) {
                expand = false;
            }
        }

        //all collapsed, need expand some one.
        if (expand) {
            mExpandableListView.expandGroup(position, true);
            collapseMap.put(position, "1");
        }
    }

    private void sendTextMessage(final String message) {
        if (mAnalysisManager != null) {
            mAnalysisManager.sendRequest(message);
        }
    }

    @Override
    public void nextStep(int step, String action) {
        mTimeBase = step;
        sendTextMessage(getRequest());
    }

    /**
     * Built from the fixed block ids, the current mType, COUNT and mTimeBase, so every request
     * targets the currently open group.
     */
    private String getRequest() {
        String request = RequestUtils.getBlockSymbolRankingByCycle(mBlockIds, mType, 1, 0,
                COUNT, mTimeBase);
        LogUtils.DEBUG.i("ranking", "request>>" + request);
        return request;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof JSONObject) {
            JSONObject json = (JSONObject) arg;
            int reqType = json.optInt("ReqType");
            final int reqid = json.optInt("ReqID");

            // The request id doubles as the ranking type, which is how the matching group is found
            // in mChildMap through getTitleBy.
            if (reqType == 1225 && reqid == mType) {
                List<StockFundBlock> rankingList = ResponseUtils.handleBlockSymbolRankingByCycle2(json);

                List<SimpleStock> list = new ArrayList<>(rankingList.size());
                String title = getTitleBy(reqid);
                List<BigOrderRanking> bigOrderRankings = mChildMap.get(title);
                StringBuilder logBuilder = new StringBuilder();
                if (bigOrderRankings != null) {
                    // The group is rebuilt in place: cleared, given the same leading type-only
                    // entry initLayout seeds, then one row per block in response order.
                    bigOrderRankings.clear();
                    bigOrderRankings.add(new BigOrderRanking(reqid));
                    for (StockFundBlock block : rankingList) {
                        bigOrderRankings.add(block.toBigOrderRanking(reqid));
                        list.add(new SimpleStock(block.maket, block.code));
                        logBuilder.append(block.name).append(", ");
                    }
                    LogUtils.DEBUG.i("ranking", Thread.currentThread().getName() + ", " + logBuilder.toString());
                }

                post(() -> {
                    mAdapter.replace(mTitleList, mChildMap);
                });

                //update tw stock name
                if (ThemeUtil.isTW(getContext())) {
                    // Under the TW theme the listed stocks' details are fetched and
                    // updateRankingName rewrites names in that group; reqid is captured as a final
                    // local, so a later change of mType does not send the names to another group.
                    ThreadUtils.requestSync(() -> {
                        new QuotationPresenter().requestSymbolDetail(list, false, new UpdatableAdapter<Symbol>() {
                            @Override
                            public void onUpdateDataList(List<Symbol> list, int resultCode, String action) {
                                updateRankingName(list, reqid);
                            }
                        });
                    });
                }
            }
            LogUtils.DEBUG.i("ranking", ">>" + arg.toString());
        }
    }

    /**
     * Indexes the returned symbols by key, copies detail into every row of the group whose key
     * matches, and leaves unmatched rows untouched, then notifies the adapter through the
     * fragment's handler.
     */
    private void updateRankingName(List<Symbol> list, int reqid) {
        Map<String, Symbol> map = new HashMap<>(list.size());
        for (Symbol symbol : list) {
            map.put(symbol.getKey(), symbol);
        }
        List<BigOrderRanking> bigOrderRankings = mChildMap.get(getTitleBy(reqid));
        if (bigOrderRankings != null && bigOrderRankings.size() > 0) {
            Symbol symbol;
            for (BigOrderRanking bigOrderRanking : bigOrderRankings) {
                symbol = map.get(bigOrderRanking.getKey());
                if (symbol != null) {
                    bigOrderRanking.copySymbolDetail(symbol);
                }
            }
            getHandler().post(() -> mAdapter.notifyDataSetChanged());
        }
    }

    /**
     * Linear search of mTypes for reqid; callers pass mType or a captured copy of it, which comes
     * from mTypes or the default 125, so a title is found. An id outside mTypes would keep index 0
     * and return the first title.
     */
    private String getTitleBy(int reqid) {
        int min = mTypes.length;
        int index = 0;
        for (int i = 0; i < min; i++) {
            if (mTypes[i] == reqid) {
                index = i;
                break;
            }
        }
        if (index < mTypeNames.length) {
            return getString(mTypeNames[index]);
        }
        return null;
    }
}
