/*
 * Shows fund flow for one stock out of a list handed over through FeatureUtils.BOStatsTl, starting
 * at a given position and cycle. initView reads the list and extras, clamps the position and adds
 * a BigOrderFundsFragment. initData finishes the activity if the list is missing. Otherwise it
 * opens a socket that sends a type-1206 request for the current stock on OPEN and passes each 1206
 * reply to the fragment as a DayBean. The arrow buttons step the position and refresh the title,
 * subtitle and fragment. Back and destroy clear the shared list and disconnect.
 */
package com.cyvivio.app.main.market.feature;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvivio.app.base.BaseActivity;
import com.cyvivio.app.main.info.bean.DayBean;
import com.cyvivio.app.main.market.feature.entity.BigOrderStatistics;
import com.cyvivio.app.main.market.feature.fragment.BigOrderFundsFragment;
import com.cyvivio.app.main.market.feature.interfaces.IGetWebSocketManager;
import com.cyvivio.app.main.market.feature.presenter.BigOrderAnalysisManager;
import com.cyvivio.app.main.market.feature.presenter.ResponseUtils;
import com.cyvivio.app.main.market.quotation.RequestUtils;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.dztech.http.JSONObjectWebSocketManager;
import net.valvarex.toolkit.log.LogUtils;

import dz.astock.huiyangzhg.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * 大单资金流向
 */
public
class BigOrderFundFlowActivity extends BaseActivity
        implements IGetWebSocketManager {
    private static final String TAG = "FundFlow";

    private TextView   mTitleView;
    private TextView   mSubtitleView;
    /**
     * Index into mStocks, kept in range by checkPositionParam; mCycle is the day cycle passed to
     * the fragment as "what".
     */
    private int        mPosition = 0;
    private int        mCycle    = 1;
    private List<BigOrderStatistics>       mStocks;
    private BigOrderFundsFragment          mFragment;
    private BigOrderAnalysisManager        mAnalysisManager;

    public static
    void start(Context context, int position, int cycle){
        Bundle bundle = new Bundle();
        bundle.putInt("arg", position);
        bundle.putInt("what", cycle);
        start(context, true, bundle, BigOrderFundFlowActivity.class);
    }

    @Override
    protected void initView() {
        mTitleView = findViewById(R.id.title_id);
        mSubtitleView = findViewById(com.cyvivio.R.id.sub_title_id);

        /* 返回图标 */
        findViewById(R.id.back_icon_layout_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackIconClicked();
            }
        });

        /* 顶部左右箭头切换 */
        findViewById(com.cyvivio.R.id.left_icon_layout_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPreviousItemClicked();
            }
        });
        findViewById(com.cyvivio.R.id.right_icon_layout_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextItemClicked();
            }
        });
        findViewById(com.cyvivio.R.id.search_layout_id).setVisibility(View.INVISIBLE);

        // 获取大单统计列表/大单排行列表
        readBundle();
        // With no stocks, no fragment is added, and initData then finishes the activity.
        if(checkStocks()) {
            checkPositionParam();

            BigOrderFundsFragment fragment = new BigOrderFundsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("what", mCycle);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(com.cyvivio.R.id.fund_flow_layout_id, fragment)
                    .commitAllowingStateLoss();
            mFragment = fragment;
        }
    }

    private void readBundle() {
        mStocks = FeatureUtils.BOStatsTl.get();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            mPosition = bundle.getInt("arg", 0);
            mCycle = bundle.getInt("what", 1);
        }
    }

    private boolean checkStocks(){
        if(mStocks == null || mStocks.size() == 0){
            toast(com.cyvivio.R.string.param_err);
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        if(!checkStocks()){
            finish();
            return;
        }

        mAnalysisManager = new BigOrderAnalysisManager(TAG);
        mAnalysisManager.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // The history request goes out on each OPEN for the stock at the current position.
                // Arrow moves update the fragment but send no new request.
                if(arg == JSONObjectWebSocketManager.WSCState.OPEN){
                    LogUtils.DEBUG.i(TAG, ">>Open()");
                    BigOrderStatistics stats = mStocks.get(mPosition);
                    SimpleStock ss = new SimpleStock(stats.market, stats.code);
                    requestFundHistoryTick(ss);
                }else if(arg == JSONObjectWebSocketManager.WSCState.CLOSE){
                    LogUtils.DEBUG.i(TAG, ">>close()");
                }else if(arg instanceof  JSONObject){

                    JSONObject object = (JSONObject) arg;
                    int type = object.optInt("ReqType");
                    // Only replies of type 1206 are handled. They are parsed into ticks, then into
                    // a DayBean, and handed to the fragment if it exists.
                    if(type == 1206){
                        LogUtils.DEBUG.d("BigOrder", "资金流向：" + object.toString());
                        DayBean dayBean = ResponseUtils.handleDayBeanBy(ResponseUtils.handleStockListFundHistoryTicks(object));
                        if(mFragment != null){
                            mFragment.handleDayBean(dayBean);
                        }
                    }
                }
            }
        });
        mAnalysisManager.connect();

        updateContent();
    }

    private void requestFundHistoryTick(final SimpleStock stock){
         if(mAnalysisManager != null) {
            final String sql = RequestUtils.getStockFundsHistoryTick(stock, 1206);
            mAnalysisManager.sendRequest(sql);
        }
    }

    /**
     * 刷新数据源
     */
    private
    void updateContent(){
        // Clamping first makes the arrows stop at the ends; for example, with 3 stocks, next from
        // position 2 gives 3, which is clamped back to 2.
        checkPositionParam();

        BigOrderStatistics bostats = mStocks.get(mPosition);
        mTitleView.setText(TransferUtils.transferName(this, bostats));
        mSubtitleView.setText(bostats.code);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mFragment != null){
                    mFragment.update(bostats);
                }
            }
        });
    }

    /**
     * 校验数据
     */
    private
    void checkPositionParam(){
        // The list is known to be non-empty here, so size minus 1 is at least 0.
        if(mPosition >= mStocks.size()){
            mPosition = mStocks.size() - 1;
        }else if(mPosition < 0){
            mPosition = 0;
        }
    }

    private
    void onBackIconClicked(){
        // Clears the shared list so a later launch cannot pick up this one's stocks; onDestroy
        // does the same.
        FeatureUtils.BOStatsTl.set(null);
        disconnect();
        finish();
    }

    private
    void onPreviousItemClicked(){
        mPosition -= 1;
        updateContent();
    }

    private
    void onNextItemClicked(){
        mPosition += 1;
        updateContent();
    }

    @Override
    protected
    void onDestroy(){
        super.onDestroy();
        FeatureUtils.BOStatsTl.set(null);
        disconnect();
    }

    /**
     * The manager stays null when initData finished early, hence the null check.
     */
    private void disconnect(){
        if(mAnalysisManager != null && mAnalysisManager.isConnected()){
            mAnalysisManager.disconnect();
        }
    }

    @Override
    public JSONObjectWebSocketManager getWebSocketManager() {
        return mAnalysisManager;
    }

    @Override
    protected
    int getLayoutResource() {
        return com.cyvivio.R.layout.activity_big_order_fund_flow;
    }
}
