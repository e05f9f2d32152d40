package com.cyvivio.app.main.market.chart.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyvivio.R;
import com.cyvivio.app.main.market.chart.entity.CandleLineSet;
import com.cyvivio.app.main.market.chart.entity.TParameter;
import com.cyvivio.app.main.market.chart.helper.AbsCrossLineHelper;
import com.cyvivio.app.main.market.chart.helper.PortraitCrossLineKlineHelper;
import com.cyvivio.app.main.market.chart.helper.PortraitCrossLineTrendHelper;
import com.cyvivio.app.main.market.quotation.entity.TrendData;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen (landscape) chart of a stock. It opens on the cycle, weight and indexes the
 * portrait chart had: the arguments carry the cycle button id ("type"), the weight ("weight"),
 * the sub index ("subSkill") and the main index ("mainSkill").
 */
public class StockChartLandscapeFragment extends AbstractChartFragment {

    private String mainSkillOfArgs;
    private String mCurrentWeight;

    @Override
    protected void readBundle(Bundle args) {
        super.readBundle(args);
        if (args != null) {
            mainSkillOfArgs = args.getString("mainSkill", null);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_market_stock_detail_chart_landscape;
    }

    @Override
    protected int getOrientation() {
        return LANDSCAPE;
    }

    @Override
    protected void initLayoutByChild(View view) {
        super.initLayoutByChild(view);
        mCurrentWeight = mSqc.getWeightNameByType(mWeightType);
        initAllIndexType();
    }

    /**
     * Shows the main index handed over by the portrait chart (the sub index was set from
     * "subSkill" when the chart was laid out).
     */
    protected void initAllIndexType() {
        if (mSqc != null && !TextUtils.isEmpty(mainSkillOfArgs)) {
            mSqc.setMainIndexType(mainSkillOfArgs, true);
        }
    }

    /** The trend indexes the user keeps for the trend chart. */
    @Override
    protected TParameter getTParameter() {
        TParameter parameter = new TParameter();
        if (trendManager != null) {
            Context context = getContext();
            parameter.setMainSkillList(new ArrayList<>(trendManager.readMainChart(context)));
            parameter.setSubSkillList(new ArrayList<>(trendManager.readSubChart(context)));
        }
        return parameter;
    }

    @Override
    protected AbsCrossLineHelper<TrendData> createCrossLineTrendHelper(Context context) {
        return new PortraitCrossLineTrendHelper(context);
    }

    @Override
    protected AbsCrossLineHelper<CandleLineSet> createCrossLineKlineHelper(Context context) {
        return new PortraitCrossLineKlineHelper(context);
    }

    @Override
    public List<String> getMainSkillList() {
        return mSqc == null ? new ArrayList<>() : mSqc.getMainSkillListOnly();
    }

    @Override
    public List<String> getSubSkillList() {
        return mSqc == null ? new ArrayList<>() : mSqc.getSkillListOnly();
    }

    @Override
    public String getCurrentWeight() {
        return mCurrentWeight;
    }

    @Override
    public void setCurrentWeight(String weight) {
        if (!TextUtils.equals(mCurrentWeight, weight)) {
            mCurrentWeight = weight;
            if (mSqc == null) return;
            // A weight applies to K-lines: the trend cycles switch to day K first.
            mWeightType = com.cyvivio.app.main.market.chart.utils.ChartUtils.getWeightType(mActivity, weight);
            if (!isMethodType()) {
                mSqc.writeWeightType(mWeightType);
            }
            int currentId = getCheckedIndexId();
            if (currentId == R.id.chart_one_day || currentId == R.id.chart_five_day) {
                mRadioButtonHandler.setCheckedByIndex(2);
                currentId = R.id.chart_day_k;
            }
            loadData(currentId);
        }
    }
}
