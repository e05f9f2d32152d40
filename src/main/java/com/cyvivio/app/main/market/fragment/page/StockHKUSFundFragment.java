/*
 * Shows a stock's fund-flow data, with a selector for 1, 3, 5 or 10 day cycles placed above the
 * inherited funds layout. initData inserts the selector, opens a BigOrderAnalysisManager
 * connection and draws an empty BigOrderStatistics. The request for mSimpleStock with the current
 * mCycle is sent when the connection reports OPEN and again on every cycle change. Replies with
 * ReqType 1224 become a DayBean, and its first FundSnapShotBean is handed to onFundSnapShotBean
 * 500 ms later on the UI queue. The connection is closed in onDestroyView.
 */
package com.cyvivio.app.main.market.fragment.page;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvivio.R;
import com.cyvivio.app.main.info.bean.DayBean;
import com.cyvivio.app.main.info.bean.FundSnapShotBean;
import com.cyvivio.app.main.market.feature.entity.BigOrderStatistics;
import com.cyvivio.app.main.market.feature.fragment.BigOrderFundsFragment;
import com.cyvivio.app.main.market.feature.presenter.BigOrderAnalysisManager;
import com.cyvivio.app.main.market.feature.presenter.ResponseUtils;
import com.cyvivio.app.main.market.quotation.RequestUtils;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.dztech.http.JSONObjectWebSocketManager;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 股票 (详情)的 资金流向界面
 *
 */
public class StockHKUSFundFragment extends BigOrderFundsFragment {

    private static final String TAG = "StockHKUSFundFragment";

    private BigOrderAnalysisManager mAnalysisManager;

    @Override
    protected void initData() {
        super.initData();
        //添加1日，5日这样的控件
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.activity_big_order_cycle_item, null);
        RadioGroup radioGroup = childView.findViewById(R.id.big_order_root_title_layout_id);

        // The buttons are resized in a posted task, so the resizing runs after this method returns
        // and the selector has been added to the root view.
        changeAllRadioButtonWidthHeight(childView);
        // Each selection sets mCycle and then re-requests; for example, picking the 5-day button
        // sends a request with cycle 5. An unrecognised id leaves mCycle as it was but still
        // renames the cycle and re-sends.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.big_order_cycle_1day_id) {
                this.mCycle = 1;
            }else if (checkedId == R.id.big_order_cycle_3day_id) {
                this.mCycle = 3;
            }else if (checkedId == R.id.big_order_cycle_5day_id) {
                this.mCycle = 5;
            }else if (checkedId == R.id.big_order_cycle_10day_id) {
                this.mCycle = 10;
            }
            replaceCycleName();
            requestFundHistoryTick(mSimpleStock);
        });
        // The selector is full width and 44 dp tall with a 10 dp top margin, and index 0 places it
        // before every existing child of mMyRootView.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtils.dp2px(getContext(), 44));
        layoutParams.topMargin = UIUtils.dp2px(getContext(),10);
        this.mMyRootView.addView(childView, 0,layoutParams);

        //连接服务器发送信息
        initAnalysisManager();
        //更新数据
        update(new BigOrderStatistics());
    }

    /**
     * 设置所有的Radio_button的宽和高(today这个key需要特殊处理)
     */
    private void changeAllRadioButtonWidthHeight(final View childView) {
        // The first button's text becomes the "today" string, and all four buttons are set to
        // 70×26 dp.
        post(() -> {
            RadioButton big_order_cycle_1day_id = childView.findViewById(R.id.big_order_cycle_1day_id);
            RadioButton big_order_cycle_3day_id = childView.findViewById(R.id.big_order_cycle_3day_id);
            RadioButton big_order_cycle_5day_id = childView.findViewById(R.id.big_order_cycle_5day_id);
            RadioButton big_order_cycle_10day_id = childView.findViewById(R.id.big_order_cycle_10day_id);
            big_order_cycle_1day_id.setText(R.string.info_fund_today);
            changeRadioButtonWidthHeight(big_order_cycle_1day_id);
            changeRadioButtonWidthHeight(big_order_cycle_3day_id);
            changeRadioButtonWidthHeight(big_order_cycle_5day_id);
            changeRadioButtonWidthHeight(big_order_cycle_10day_id);
        });
    }

    /**
     * 设置Radio_button的宽和高
     */
    private void changeRadioButtonWidthHeight(final RadioButton radioButton) {
        // If the button has no layout params yet, it is left at its inflated size.
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams)radioButton.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = UIUtils.dp2px(getContext(),70);
            layoutParams.height = UIUtils.dp2px(getContext(),26);
            radioButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * 连接服务器并处理返回的数据
     */
    private void initAnalysisManager() {
        mAnalysisManager = new BigOrderAnalysisManager(TAG);
        // One observer receives both connection states and JSON replies, so it dispatches on the
        // argument's type. Because every OPEN triggers a request, a reconnect re-sends the current
        // cycle.
        mAnalysisManager.addObserver((o, arg) -> {
            if (arg == JSONObjectWebSocketManager.WSCState.OPEN) {
                LogUtils.DEBUG.i(TAG, ">>Open()");
                //请求资金流向historyTicks
                requestFundHistoryTick(mSimpleStock);
            } else if (arg == JSONObjectWebSocketManager.WSCState.CLOSE) {
                LogUtils.DEBUG.i(TAG, ">>close()");
            } else if (arg instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) arg;
                // optInt returns 0 when ReqType is absent, so such messages match no case and are
                // ignored.
                int reqType = jsonObject.optInt("ReqType");
                switch (reqType) {
                    case 1224:
                        LogUtils.DEBUG.d(TAG, "资金流向：" + jsonObject.toString());
                        // Parsing runs on the observer's thread, and only the hand-off to the view
                        // is posted.
                        final DayBean dayBean = ResponseUtils.handleDayBeanBy(ResponseUtils.handleStockListFundHistoryTicks(jsonObject));
                        {
                            // After the 500 ms delay, a null or empty result list leaves the view
                            // unchanged. Otherwise only the first element is used, cast to
                            // FundSnapShotBean.
                            post(() -> {
                                if (dayBean.getResult() != null && dayBean.getResult().size() > 0) {
                                    onFundSnapShotBean((FundSnapShotBean) dayBean.getResult().get(0));
                                }
                            }, 500);
                        }
                        break;
                }
            }
        });

        mAnalysisManager.connect();
    }

    /**
     * 请求资金流向historyTicks
     */
    private void requestFundHistoryTick(final SimpleStock simpleStock) {
        // Before initAnalysisManager has run, mAnalysisManager is null and the request is skipped.
        if (mAnalysisManager != null) {
            ArrayList<SimpleStock> param = new ArrayList<>(1);
            param.add(simpleStock);
            // The request holds a one-stock list, request type 1224 (the type the observer matches
            // on replies) and the current mCycle.
            String req = RequestUtils.getStockListFundsTick(param, 1224, mCycle);
            mAnalysisManager.sendRequest(req);
        }
    }

    private void disconnect() {
        // Disconnect is called only on a manager that exists and reports being connected.
        if (mAnalysisManager != null
                && mAnalysisManager.isConnected()) {
            mAnalysisManager.disconnect();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing here stops replies that arrive after the view is gone from posting updates to
        // it.
        disconnect();
    }
}
