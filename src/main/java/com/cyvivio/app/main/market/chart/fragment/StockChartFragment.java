/*
 * Drives a portrait stock chart screen by wiring two indicator tab bars, one for K-line and one
 * for intraday, to the chart controller mSqc and its presenter, and showing one bar or the other
 * as the cycle buttons change. Indicator choices arrive from the tab bars through nextStep, from
 * template selection through invoke, and from other chart instances through local broadcasts
 * handled in onReceive. Each route toggles main or sub indicators on mSqc and asks mPresenter to
 * fetch or update data. Weight, landscape hand-off and the saved default cycle share state through
 * mWeightType, mCurrentWeight, currentCheckedIndex and mCurrentSelectId. initLayoutByChild must
 * run first, because it creates the tab helpers and registers the receiver that onDestroyView
 * unregisters.
 */
package com.cyvivio.app.main.market.chart.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.cyvivio.R;
import com.cyvivio.app.base.wrap.StockDetailWrapData;
import com.cyvivio.app.main.index.IndexCacheUtils;
import com.cyvivio.app.main.index.IndexPermissionUtils;
import com.cyvivio.app.main.market.chart.entity.CandleLineSet;
import com.cyvivio.app.main.market.chart.entity.TParameter;
import com.cyvivio.app.main.market.chart.helper.AbsCrossLineHelper;
import com.cyvivio.app.main.market.chart.helper.IndexInChartHandler;
import com.cyvivio.app.main.market.chart.helper.PortraitCrossLineKlineHelper;
import com.cyvivio.app.main.market.chart.helper.PortraitCrossLineTrendHelper;
import com.cyvivio.app.main.market.chart.utils.ChartUtils;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.BSTitle;
import com.cyvivio.app.main.market.quotation.entity.TrendData;
import com.cyvivio.app.main.market.template.activity.IndexBarManagerActivity;
import com.cyvivio.app.main.market.template.activity.IndexTemplateBarManagerActivity;
import com.cyvivio.app.main.market.template.helper.AbsIndexScrollTabHelper;
import com.cyvivio.app.main.market.template.helper.IndexTemplateScrollTabHelper;
import com.cyvivio.app.main.market.template.helper.TrendIndexScrollTabHelper;
import com.cyvivio.app.main.market.template.viewmodel.IndexTemplateCacheViewModel;
import com.cyvivio.app.main.preference.Preferences;
import com.cyvivio.app.main.preference.ValuePreference;
import com.cyvivio.app.main.stats.BuriedPointManager;
import com.cyvivio.common.BUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import net.valvarex.quote.chart.entity.IndexCacheData;
import net.valvarex.toolkit.BroadcastRegister;
import net.valvarex.toolkit.CommonUtils;
import net.valvarex.toolkit.listener.AvoidDoubleClickListener;
import net.valvarex.toolkit.listener.TCallback;
import net.valvarex.toolkit.log.LogUtils;

/**
 * Implements the tab-bar item callback, the local broadcast callback, the TCallback that nextStep
 * fulfils and the Kotlin Function2 that invoke fulfils, so one instance serves as the listener for
 * all of them.
 */
public class StockChartFragment extends AbstractChartFragment
        implements IndexInChartHandler.OnItemCheckListener,
        BroadcastRegister.Callback, TCallback<IndexCacheData>, Function2<List<String>,List<String>,Unit> {
    private View mDrawerLayout;
    private BroadcastRegister mIndexChangeRegister;
    /**
     * Starts from a string resource, but initLayoutByChild replaces it with the name of the saved
     * weight type; loadMainSkillWeightData and setCurrentWeight later keep it in step with
     * mWeightType.
     */
    private String mCurrentWeight = BUtils.getString(R.string.chart_weight);
    /**
     * Holds DEFAULT_INDEX until onLandscapeInvoked stores the checked cycle id; onResume uses that
     * value to tell whether the landscape screen chose a different cycle.
     */
    protected int currentCheckedIndex = DEFAULT_INDEX;
    private static final int DEFAULT_INDEX = -800;
    /**
     * Set when a refresh broadcast comes from another chart instance, and consumed in onResume so
     * that the data reload is deferred until this fragment is resumed.
     */
    private boolean isChangeSkills = false;
    private View mIndexParentLayout;//技术指标区域容器
    private View mTrendIndexParentLayout;//分时指标区域容器
    private IndexTemplateScrollTabHelper mScrollTabHelper;
    private AbsIndexScrollTabHelper mTrendScrollTabHelper;

    @Override
    protected void initLayoutByChild(final View root) {
        super.initLayoutByChild(root);
        //获取指标区域容器
        mIndexParentLayout = root.findViewById(R.id.market_stock_detail_chart_top_layout_id);
        mTrendIndexParentLayout = root.findViewById(R.id.trend_index_layout);

        // Weight is read before initIndexBar so that the tab helpers and the first load see the
        // saved weight type and its name.
        mWeightType = mSqc.readWeightType();
        mCurrentWeight = mSqc.getWeightNameByType(mWeightType);
        mDrawerLayout = root.findViewById(R.id.chart_five_data_layout_parent);

        initIndexBar(mIndexParentLayout,mTrendIndexParentLayout);
        mSqc.showIndexInChartHandlerView();
        mSqc.setOnItemCheckListener(this);
        // A no-op listener is installed on both the main and sub chart views, so taps on them are
        // consumed without any action.
        View.OnClickListener listener = v -> {};
        mSqc.setMainViewOnClickListener(listener);
        mSqc.setSubViewOnClickListener(listener);
        // Posted so it runs after the current layout pass. Only the four listed stock-type codes,
        // or international indexes, qualify, and HK futures and HK funds are then excluded. For
        // those stocks the chart, the drawer container and the tick list are all set to the screen
        // height minus dp2px(315).
        getHandler().post(() -> {
            int marketId = mStock.marketId;
            int stockType = Stocks.getStockType(marketId);
            int height = BUtils.getHeight() - BUtils.dp2px(315);
            boolean isHKOrUSFutures = stockType == 3 ||
                    stockType == 9 ||
                    stockType == 19 ||
                    stockType == 11;
            if (isHKOrUSFutures || Stocks.isInternationalIndex(marketId)) {
                if (!Stocks.isHKFutures(marketId) &&  !Stocks.isHKFund(getContext(), marketId) ) {
                    mSqc.changeChartViewHeight(height,0);
                    changeViewHeight(mDrawerLayout, height);
                    changeDrawerPosition();
                    //设置tick的高度
                    if(mBSTickDataWrap != null){
                        mBSTickDataWrap.setTickAdapterHeight(height);
                    }
                }
            }
        });

        // These six actions are the ones dispatched in onReceive; the registration is kept so that
        // onDestroyView can unregister it.
        String[] actions = {"chart.view.change_weight", "chart.view.change_skill",
                "chart.view.remove_skill", "chart.view.refresh", "template_update_status",
                "index_template_unselect"};
        mIndexChangeRegister = BroadcastRegister.registerLocal(getContext(), this, actions);

        // Posted so the subclass hooks run after mScrollTabHelper has been built by initIndexBar
        // and after the layout pass; in this class both hooks are empty.
        post(() ->{
            initIndexParentLayout(root, mIndexParentLayout);
            initFillIndexScrollTabHelper(mScrollTabHelper);
        });
        if(mSqc != null && !isOpenFullScreenBtn) {
            hideFullScreenBtn();
        }
        // The one-day cycle is skipped here; any other saved cycle triggers onRefresh, which
        // refreshes both bars and possibly the data.
        if (getCheckedIndexId() != R.id.chart_one_day) {
            onRefresh();
        }
    }

    /**
     * Sets only the height on the existing LayoutParams and does nothing when the view or its
     * params are null.
     */
    private void changeViewHeight(View view,int height) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Places the five-data drawer a third of the way down the resized chart. If dp2px returned
     * 945, 135 and 27 on a 2000 px screen, height = 1055 and topMargin = (1055 − 135) / 3 − 27 =
     * 306 − 27 = 279 (integer division). A failed cast of the params to RelativeLayout params is
     * caught and only logged.
     */
    private void changeDrawerPosition() {
        try {
            int height = BUtils.getHeight() - BUtils.dp2px(315);
            int marginTop = (height - BUtils.dp2px(45)) / 3 - BUtils.dp2px(9);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mFiveDataDrawer.getLayoutParams();
            layoutParams.topMargin = marginTop;
            mFiveDataDrawer.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps tab-bar positions to chart actions: 0 and 4 zoom, 1 and 2 pan, 3 opens landscape in
     * K-line mode and 5 opens it in minute mode; any other position is ignored.
     */
    @Override
    public void onItemChecked(int position) {
        switch (position){
            case 0:
                mSqc.zoomOut();
                break;
            case 1:
                mSqc.move2Left();
                break;
            case 2:
                mSqc.move2Right();
                break;
            case 3:
                boolean isMinute = false;
                onLandscapeInvoked(isMinute);
                break;
            case 4:
                mSqc.zoomIn();
                break;
            case 5:
                isMinute = true;
                onLandscapeInvoked(isMinute);
                break;
        }
    }

    /**
     * Returns early unless the host activity implements OnChildInvokeListener. methodType falls
     * back to 0 when the wrap data is missing or cannot be read, and only a non-zero value stores
     * a BSTitle built from the current main and sub lists in METHOD_THL.
     */
    private void onLandscapeInvoked(boolean isMinute){
        if(mActivity == null || !(mActivity instanceof OnChildInvokeListener)) {
            return;
        }
        long methodType = 0;
        try{
            StockDetailWrapData wrapData = (StockDetailWrapData) mActivity.getWrapData(StockDetailWrapData.class);
            if(wrapData != null){
                methodType = wrapData.getMethodType();
            }
        }catch (Exception e){
            e.printStackTrace();
            methodType = 0;
        }
        if(methodType != 0){
            BSTitle BSTitle = new BSTitle("--", methodType, mSqc.getMainSkillListOnly(), mSqc.getSkillListOnly());
            METHOD_THL.set(BSTitle);
        }

        // Records the cycle in use, so that onResume can detect a different cycle chosen in
        // landscape.
        currentCheckedIndex = getCheckedIndexId();
        String skill = null;
        // getMainSkillList returns null in this class, so skill stays null here unless a subclass
        // overrides it.
        List<String> mainSkillList = getMainSkillList();
        if (mainSkillList != null && mainSkillList.size() != 0) {
            skill = mainSkillList.get(0);
        }
        ((OnChildInvokeListener) mActivity).onLandscapeInvoked(currentCheckedIndex, skill, skillOfSub, mWeightType, methodType, isMinute);
    }

    /**
     * 展示对应的指标数据
     * 指标按钮分两种，一种是主图指标，另一种是副图指标
     * 分类不同，展示方式不同
     * @param title 指标名称
     * @param indexName 指标名称
     */
    protected void setupIndexName2Field(String title, Object indexName) {
        // Weight names return early, so the skill-count check and the switch to day K further down
        // run only for indicator names.
        if(indexName != null) {
            String name = indexName.toString();
            // Taken before the lookup; if the count from getSkillListOnly grows during the lookup,
            // the K-line tab bar is shown again through onKlineClicked.
            int initMainSkillSize = mSqc.getSkillListOnly().size();
            boolean kline = isKlineButtonChecked();
            if (!TextUtils.isEmpty(name)) {
                String forwardWeight = ChartUtils.getString(getContext(), R.string.forward_weight);
                String noneWeight = ChartUtils.getString(getContext(), R.string.none_weight);
                if (name.equals(forwardWeight) || name.equals(noneWeight)) {
                    int weightType = ChartUtils.getWeightType(mActivity, title);
                    loadMainSkillWeightData(title, weightType);
                    return;
                }else {
                    List<IndexCacheData> dataList;
                    // The manager's list is preferred over the cached enabled list; both are
                    // searched only by display name.
                    if(manager!=null){
                        dataList = manager.readAllSkillList(getContext());
                    }else{
                        dataList = IndexCacheUtils.getEnableSkillList(getContext());
                    }
                    boolean needSaveIndexTypeCache = needSaveIndexTypeCache();
                    // Stops at the first entry whose name matches, even when the permission check
                    // fails, so duplicate names are never tried.
                    l0:for(IndexCacheData itemIndexData : dataList){
                        if(TextUtils.isEmpty(itemIndexData.name) || !itemIndexData.name.equals(name)){
                            continue l0;
                        }
                        if (IndexPermissionUtils.checkIndexPermission(getContext(), mSqc, itemIndexData.id)) {
                            boolean success = false;
                            if (itemIndexData.isMainSkill) {//主图
                                if (kline) {
                                    // isAddAllow only gates the analytics event; the indicator
                                    // load below runs regardless of its result.
                                    if (isAddAllow(itemIndexData.id, true)) {
                                        BuriedPointManager.INSTANCE.submitIndexChanged(itemIndexData.id, "");
                                    }
                                    success = loadMainSkillData(title, itemIndexData.id, false, needSaveIndexTypeCache);
                                    // The indicator with this exact name gets an extra onRefresh
                                    // one second after it is loaded.
                                    if("四季牛熊".equals(name)){
                                        this.post(this::onRefresh, 1 * 1000);
                                    }
                                } else {
                                    // Outside K-line cycles only the checked state changes, with
                                    // no data fetch, because the code below switches to day K
                                    // anyway.
                                    success = checkMainSkill(itemIndexData.id, false, needSaveIndexTypeCache);
                                }
                                if(success) {
                                    notifySkillChanged(title, itemIndexData, "chart.view.change_skill");
                                }
                                LogUtils.DEBUG.e("IndexCacheUtils","1>>setupIndexName2Field() "
                                        + itemIndexData.id+", "+itemIndexData.name+", "+success);
                            } else {//副图
                                if (kline) {
                                    if (isAddAllow(itemIndexData.id, false)) {
                                        BuriedPointManager.INSTANCE.submitIndexChanged("", itemIndexData.id);
                                    }
                                    // Passing the kline flag makes loadSubSkillData also call
                                    // loadSkillData for a newly added sub indicator.
                                    success = loadSubSkillData(title, itemIndexData.id, true, needSaveIndexTypeCache);
                                } else {
                                    success = loadSubSkillData(title, itemIndexData.id, false, needSaveIndexTypeCache);
                                }
                                LogUtils.DEBUG.e("IndexCacheUtils","2>>setupIndexName2Field() "
                                        + itemIndexData.id+", "+itemIndexData.name+", "+success);
                                if(success) {
                                    notifySkillChanged(title, itemIndexData, "chart.view.change_skill");
                                }
                            }
                        }
                        break l0;
                    }
                }
            }
            int afterMainSkillSize = mSqc.getSkillListOnly().size();
            if (afterMainSkillSize - initMainSkillSize > 0) {
                onKlineClicked(mCurrentId);
            }
            //当前不是K线，则切到日k
            if (!kline) {
                mRadioButtonHandler.setCheckedByIndex(2);
                loadData(R.id.chart_day_k);
            }
        }
    }

    /**
     * Returns true only when the name is not yet shown and the list has room. Main chart: list
     * ["MA"] and name "BOLL" gives false, because a single-entry list blocks additions;
     * ["MA","BOLL"] and "KDJ" gives true; a name already in the list gives false. Sub chart: five
     * sub indicators plus a new name gives false.
     */
    private boolean isAddAllow(String name, boolean isMainChart) {
        boolean result;
        if (isMainChart) {
            List<String> skillList;
            // In method-type mode only the main-only list counts; otherwise getMainSkillList is
            // used.
            if (isMethodType()) {
                skillList = mSqc.getMainSkillListOnly();
            } else {
                skillList = mSqc.getMainSkillList();
            }
            int size = skillList.size();
            boolean fromDb = skillList.contains(name);
            if (size == 1 && !fromDb) {
                result =  false;
            } else {
                result = !fromDb;
            }
        } else {
            boolean contains = mSqc.contains(name);
            if (mSqc.getSubSkillCount() == 5 && !contains) {
                result = false;
            } else {
                result = !contains;
            }
        }

        return result;
    }

    //true表明需要存储指标缓存
    protected boolean needSaveIndexTypeCache() {
        return !isMethodType();
    }

    /**
     * Index type -1 is passed on to mSqc.add for the default position.
     */
    private boolean loadSubSkillData(String title, String indexName, boolean kline, boolean isCache) {
        return loadSubSkillData(-1, title, indexName, kline, isCache);
    }

    /**
     * Toggles one sub indicator. If it is present and the skill list is not empty, it is removed
     * and true is returned. If it is absent, it is added at indexType and remembered as
     * skillOfSub. When the add fails at five sub indicators, a toast explains the limit. Every
     * other case returns false.
     */
    private boolean loadSubSkillData(int indexType, String title, String indexName, boolean kline, boolean isCache) {
        LogUtils.DEBUG.i("StockChartFragment", "加载副图指标："+title+", isKline="+kline+", saveIndexType="+isCache);
       if(mSqc.contains(indexName)) {
            if(mSqc.getSkillListOnly().size() >= 1){
                //移除副视图指标
                mSqc.remove(indexName, isCache);
                return true;
            }
        }else {
            if (mSqc.add(indexType, indexName, isCache)) {
                skillOfSub = indexName;
                if (kline){
                    loadSkillData(indexName);
                }
                return true;
            }else if (mSqc.getSubSkillCount() == 5) {
                CommonUtils.toast(getContext(), R.string.chart_max_sub_skill_tips);
            }
        }
        return false;
    }

    protected void removeAllSkillData() {
        mSqc.removeCacheSkillsAndAddingSaveSkills();
    }

    /**
     * Returns true only when checkMainSkill accepts the name and the presenter already holds
     * K-line data. Otherwise the check state may still change, but no fetch is made.
     */
    protected boolean loadMainSkillData(String title, String indexName, boolean keepTheOnlyChecked, boolean isCache) {
        LogUtils.DEBUG.i("StockChartFragment", "加载主图指标："+title+", "+indexName+", fromLandscape="+keepTheOnlyChecked+", isWriteSp="+isCache);
        boolean success = checkMainSkill(indexName, keepTheOnlyChecked, isCache);
        boolean result = false;
        if (success && mPresenter.hasKlineData()) {
            List<String> skillList;
            if (isMethodType()) {
                skillList = mSqc.getMainSkillListOnly();
            } else {
                skillList = mSqc.getMainSkillList();
            }
            // Computed after checkMainSkill, so isAdd reflects the list as that call left it.
            boolean isAdd = !skillList.contains(indexName);
            mPresenter.fetchMainSkillIndexInThread(indexName, skillList, isAdd);
            notifyKLineScale(skillList);
            result = true;
        }
        return result;
    }

    /**
     * Weight changes are saved only outside method-type mode. Intraday cycles switch to day K
     * before reloading, because weight applies only to K-line data.
     */
    private void loadMainSkillWeightData(String weightName, int weightType) {
        mCurrentWeight = weightName;
        mWeightType = weightType;
        //存入sp作为下次启动默认的权重类型
        if (needSaveIndexTypeCache()) {
            mSqc.writeWeightType(mWeightType);
        }
        int currentId = getCheckedIndexId();
        //当前是分时，则切到日k
        if(currentId == R.id.chart_one_day || currentId == R.id.chart_five_day) {
            mRadioButtonHandler.setCheckedByIndex(2);
            currentId = R.id.chart_day_k;
        }
        loadData(currentId);
    }

    @Override
    protected void loadData(int id) {
        super.loadData(id);
    }

    /**
     * Every cycle id other than one-day and five-day counts as K-line.
     */
    private boolean isKlineButtonChecked() {
        int checkedId = getCheckedIndexId();
        return (checkedId != R.id.chart_one_day && checkedId != R.id.chart_five_day);
    }

    /**
     * Only one tab bar is visible at a time: intraday cycles show the trend bar, and
     * onKlineClicked does the reverse.
     */
    @Override
    protected void onTrendClicked(int id) {
        super.onTrendClicked(id);
        if(mScrollTabHelper != null){
            mScrollTabHelper.setVisibility(View.GONE);
        }
        if(mTrendScrollTabHelper != null){
            mTrendScrollTabHelper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onKlineClicked(int id) {
        super.onKlineClicked(id);
        if(mScrollTabHelper != null){
            mScrollTabHelper.setVisibility(View.VISIBLE);
        }
        if(mTrendScrollTabHelper != null){
            mTrendScrollTabHelper.setVisibility(View.GONE);
        }
    }

    /**
     * When no tab is checked, the stored main and sub lists are appended into the lists returned
     * by the helper. Without a trend helper, an empty TParameter is returned.
     */
    @Override
    protected TParameter getTParameter() {
        TParameter parameter = new TParameter();
        if(mTrendScrollTabHelper != null){
            List<String> checkedMainSkillList = mTrendScrollTabHelper.getCheckedMainSkillList();
            List<String> checkedSubSkillList = mTrendScrollTabHelper.getCheckedSubSkillList();
            if (checkedMainSkillList.isEmpty()) {
                checkedMainSkillList.addAll(mTrendScrollTabHelper.readMainChart());
            }
            if (checkedSubSkillList.isEmpty()) {
                checkedSubSkillList.addAll(mTrendScrollTabHelper.readSubChart());
            }
            parameter.setMainSkillList(checkedMainSkillList);
            parameter.setSubSkillList(checkedSubSkillList);
        }

        return parameter;
    }

    @Override
    public void onResume() {
        // Read before super.onResume, so that the pause flag is still the one from the pause being
        // left.
        boolean paused = isPaused();
        if(paused) {
            if(mSqc != null) {
                // The trend and K-line managers are consulted only when they report a
                // modification, so an unchanged list does not rebuild the chart indicators.
                if(trendManager != null) {
                    Boolean allSkillListModifyState = trendManager.getAllSkillListModifyState();
                    if(Boolean.TRUE.equals(allSkillListModifyState)){
                        mSqc.refreshTrendIndex();
                    }
                }
                if(manager != null) {
                    Boolean allSkillListModifyState = manager.getAllSkillListModifyState();
                    if(Boolean.TRUE.equals(allSkillListModifyState)){
                        mSqc.removeCacheKlineSkillsAndAddingSaveSkills();
                    }
                }
            }
            if(mScrollTabHelper != null){
                mScrollTabHelper.refresh();
            }
            if(mTrendScrollTabHelper != null){
                mTrendScrollTabHelper.refresh();
            }
        }
        super.onResume();
        // Compares the static selected cycle with the cycle recorded before landscape.
        // DEFAULT_INDEX means landscape was never opened, so no reload happens on that path.
        int mCurrentId = StockChartFragment.mCurrentSelectId;
        if((mCurrentId != currentCheckedIndex) && currentCheckedIndex != DEFAULT_INDEX) {
            loadData(mCurrentId);
            mRadioButtonHandler.setCheckedById(mCurrentId);
            changeMinuteText(mCurrentId);
            isChangeSkills = false;
            LogUtils.DEBUG.i("StockChartFragment", "onResume()");
        }else if(isChangeSkills) {
            isChangeSkills = false;
            // When resuming from a pause the bar was already refreshed above, so it is only
            // refreshed here when the fragment was not paused.
            if(!paused) {
                mScrollTabHelper.refresh();
            }
            loadData(mCurrentId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initLayoutByChild, so broadcasts stop reaching a fragment
        // whose view is gone.
        if(mIndexChangeRegister != null){
            mIndexChangeRegister.unregisterLocal();
        }
        if(mIndexParentLayout != null){
            mIndexParentLayout = null;
        }
        if(mTrendIndexParentLayout != null){
            mTrendIndexParentLayout = null;
        }
    }

    @Override
    protected AbsCrossLineHelper<TrendData> createCrossLineTrendHelper(Context context) {
        return new PortraitCrossLineTrendHelper(context);
    }

    @Override
    protected AbsCrossLineHelper<CandleLineSet> createCrossLineKlineHelper(Context context) {
        return new PortraitCrossLineKlineHelper(context);
    }

    /**
     * Empty hook that subclasses may override; initLayoutByChild calls it in a post with
     * mScrollTabHelper.
     */
    protected void initFillIndexScrollTabHelper(AbsIndexScrollTabHelper helper) {

    }

    /**
     * Empty hook that subclasses may override, called in the same post before
     * initFillIndexScrollTabHelper.
     */
    protected void initIndexParentLayout(View root, View indexLayout) {}

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_market_stock_detail_chart;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ObjectMark objectMark;
        String title = intent.getStringExtra("title");
        // In method-type mode every registered action only pushes the current main and sub lists
        // to the presenter; none of the branches below run.
        if(isMethodType() ) {
            if(mPresenter != null){
                mPresenter.updateKlineParameter(mSqc.getMainSkillListOnly(), mSqc.getSkillListOnly());
            }
            return;
        }
        if("chart.view.change_skill".equals(action)) {//切换指标
            IndexCacheData data = intent.getParcelableExtra("mainSkill");
            objectMark = (ObjectMark) intent.getSerializableExtra("object");
            // The change is skipped when the sender's mark is this fragment's own mObjectMark.
            // isCache is false, so applying a broadcast change does not write the cache again.
            if (mObjectMark != objectMark && data != null) {
                String indexName = data.id;
                boolean isMainChart = data.isMainSkill;
                if(isMainChart) {
                    loadMainSkillData(title, indexName, true, false);
                }else {
                    LogUtils.DEBUG.e("IndexCacheUtils","StockChartFragment.onReceive() "
                            +title+"/"+indexName+", this="+this);
                    loadSubSkillData(title, indexName, true, false);
                }
                //更新指标栏
                mScrollTabHelper.refresh(true);
            }

            if(mPresenter != null){
                mPresenter.updateKlineParameter(mSqc.getMainSkillListOnly(), mSqc.getSkillListOnly());
            }
        } else if("chart.view.remove_skill".equals(action)) {//移除指标
            IndexCacheData data = intent.getParcelableExtra("mainSkill");
            objectMark = (ObjectMark) intent.getSerializableExtra("object");
            if(data != null) {
                String removeName = data.id;
                boolean isMainChart = data.isMainSkill;
                if (mObjectMark != objectMark) {
                    if(isMainChart){
                        removeMainSkill(removeName);
                    }else {
                        removeSubSkillData(removeName);
                    }
                    //更新指标栏
                    mScrollTabHelper.refresh(true);
                }

                // The presenter's main-chart removal runs even when the mark matches, unlike the
                // chart and bar updates above.
                if(isMainChart){
                    mPresenter.removeMainSkill(removeName);
                }
            }

            if(mPresenter != null){
                mPresenter.updateKlineParameter(mSqc.getMainSkillListOnly(), mSqc.getSkillListOnly());
            }
        }else if("chart.view.change_weight".equals(action)) {//切换权重
            // When the intent carries no weight, type 1 is used.
            int weight = intent.getIntExtra("weight", 1);
            String weightName = mSqc.getWeightNameByType(weight);
            loadMainSkillWeightData(weightName, weight);
        }else if("chart.view.refresh".equals(action)) {
            objectMark = (ObjectMark) intent.getSerializableExtra("object");
            // A refresh from this same instance reloads now; one from another instance re-reads
            // the skills and defers the reload to onResume through isChangeSkills.
            if(objectMark == mObjectMark) {
                onRefresh();
            }else{
                isChangeSkills = true;
                if(mScrollTabHelper != null){
                    mScrollTabHelper.readSkills();
                }
            }
        }else if("template_update_status".equals(action)){
            if(mScrollTabHelper != null){
                mScrollTabHelper.setNeedUpdateCurrentTemplateCheckedIndex(true);
            }
        }else if("index_template_unselect".equals(action)){
            // Posted so the template is unselected after the current message finishes.
            post(()->{
                if(mScrollTabHelper != null){
                    mScrollTabHelper.unSelectTemplate();
                }
            });
        }
    }

    @Override
    public void nextStep(IndexCacheData indexCacheData, int resultCode, String errorMsg) {
        if (indexCacheData!=null) {
            if(resultCode != 1000) {
                if(resultCode == 1) {
                    loadTrendIndex(indexCacheData);
                    return;
                }
                setupIndexName2Field(indexCacheData.name, indexCacheData.name);
            }
        }
    }

    @Override
    public void onMinimumHeightChanged(int height) {
        super.onMinimumHeightChanged(height);
        // Passes the new minimum height to the drawer, the chart container and the first switcher
        // child, so all three keep the same floor.
        mDrawerLayout.setMinimumHeight(height);
        mChartViewLayout.setMinimumHeight(height);
        mSwitcherFirstChildLayout.setMinimumHeight(height);
    }

    @Override
    protected void onFragmentShown(boolean init) {
        // Both bars are filled before any refresh, so the tabs exist when the selection is
        // restored.
        if (mScrollTabHelper != null) {
            mScrollTabHelper.fill();
            mScrollTabHelper.initSelectedTabView();
        }
        if (mTrendScrollTabHelper != null) {
            mTrendScrollTabHelper.fill();
        }
        if(init) {
            doRefreshIndexWhileFragmentShown();
        }
        // When the saved cycle differs, isCycleIdChanged already posted a loadData, so the base
        // handling is skipped to avoid a second load.
        if(!isCycleIdChanged()) {
            super.onFragmentShown(init);
        }
    }

    protected void doRefreshIndexWhileFragmentShown(){
        if(mSqc != null && !needGetDataCreating) {//创建请求的期间这个不能动
            LogUtils.DEBUG.d(getClass().getSimpleName(),"onFragmentShown() mSqc.removeCacheSkills()");
            mSqc.removeCacheSkillsAndAddingSaveSkills();
        }
    }

    @Override
    public void onRefresh() {
        if (mScrollTabHelper!=null) {
            mScrollTabHelper.refresh();
        }
        if(mTrendScrollTabHelper != null){
            mTrendScrollTabHelper.refresh();
        }
        if(!isCycleIdChanged()) {
            super.onRefresh();
        }
    }

    /**
     * Has side effects: when the saved default cycle differs from mCurrentId, it updates
     * mCurrentId, the static mCurrentSelectId and the minute label, then posts the button check
     * and loadData. It returns true exactly in that case.
     */
    private boolean isCycleIdChanged(){
        ValuePreference valuePreference = Preferences.get().getValuePreference();
        if(valuePreference.getDefaultCheckedCycleId() != mCurrentId){
            mCurrentId = valuePreference.getDefaultCheckedCycleId();
            mCurrentSelectId = mCurrentId;
            changeMinuteText(mCurrentId);
            //设置选中值
            int position = valuePreference.getDefaultCheckedPosition();
            // Posted so the radio button and the load run after the current callback; the position
            // comes from the same preference as the cycle id.
            this.post(new Runnable() {
                @Override
                public void run() {
                    mRadioButtonHandler.setCheckedByIndex(position);
                    loadData(mCurrentId);
                }
            });
            LogUtils.DEBUG.e("StockChartFragment", "isCycleIdChanged()");
            return true;
        }
        return false;
    }

    /**
     * Returns null here; callers such as onLandscapeInvoked check for null before using the list.
     */
    @Override
    public List<String> getMainSkillList() {
        return null;
    }

    @Override
    public List<String> getSubSkillList() {
        return null;
    }

    /**
     * The flag is cleared only when the go2Landscape view exists; otherwise the call has no
     * effect.
     */
    public void hideFullScreenBtn() {
        if(mSqc.mIndexInChartHandler.go2Landscape != null){
            mSqc.mIndexInChartHandler.isOpenFullScreen = false;
        }
    }

    @Override
    public void onSuccess(int tag, String resultMsg, Object... args) {
        // After the base handling, if the saved main-chart list contains the literal name checked
        // below, that list is refreshed again 1500 ms later.
        super.onSuccess(tag, resultMsg, args);
        final List<String> skillList;
        if(manager != null) {
            skillList = manager.readMainChart(getContext());
        }else{
            skillList = IndexCacheUtils.readMainChart(getContext());
        }
        if(skillList.contains("游资追踪")){
            //延迟刷新
            this.post(() -> {
                mPresenter.refreshMainSkill(skillList);
                LogUtils.DEBUG.i("游资追踪刷新");
            }, 1500);
        }
    }

    /**
     * 初始化指标区域
     */
    private void initIndexBar(View indexBarView,View trendIndexBarView) {
        initKlineIndexBar(indexBarView);
        initTrendIndexBar(trendIndexBarView);
    }

    private void initKlineIndexBar(View indexBarView) {
        // The view model is scoped to this fragment and gets the index cache type before the
        // helper that reads it is built.
        IndexTemplateCacheViewModel viewModel = new ViewModelProvider(this).get(IndexTemplateCacheViewModel.class);
        viewModel.setType(getIndexCacheType());
        mScrollTabHelper = new IndexTemplateScrollTabHelper(getContext(),
                indexBarView,this,manager,this,mObjectMark,viewModel);
        mScrollTabHelper.setOnIndexSettingClickListener(new AvoidDoubleClickListener() {
            @Override
            public void onAvoidDoubleClick(View v) {
                //指标栏设置点击事件监听器
                int currentTabId = mScrollTabHelper.getCurrentTabId();
                // Opens the manager on its template tab (1) when the template radio button is
                // current, and on the other tab (0) otherwise.
                int tabType = currentTabId == R.id.rb_template? 1 : 0;
                IndexTemplateBarManagerActivity.Companion.start(StockChartFragment.this.getContext(), getIndexCacheType(),tabType);
            }
        });

        mScrollTabHelper.setIGetCheckedIndexCallback(this);
        // Switching runs loadMainSkillData on the previous name first, then on the new name 300 ms
        // later on mSqc's queue, and logs the change for the new name. It returns null as the Unit
        // result the Kotlin callback expects.
        mScrollTabHelper.setSwitchSkillCallback((lastIndexName, currentIndexName) -> {
            loadMainSkillData(lastIndexName,lastIndexName,false,true);
            mSqc.postDelayed(()->{
                loadMainSkillData(currentIndexName,currentIndexName,false,true);
                BuriedPointManager.INSTANCE.submitIndexChanged(currentIndexName, "");
            },300);
            return null;
        });

        // Observed with this fragment as owner; null lists and a missing helper are ignored.
        viewModel.getIndexTemplateList().observe(this, indexTemplateLists -> {
            if(mScrollTabHelper != null && indexTemplateLists != null) {
                mScrollTabHelper.fillTemplateList(indexTemplateLists);
            }
        });
    }

    private void initTrendIndexBar(View trendIndexBarView) {
        // Without a trend manager no trend bar is created, which is why every use of
        // mTrendScrollTabHelper checks for null.
        if (trendManager != null) {
            mTrendScrollTabHelper = new TrendIndexScrollTabHelper(getContext(),
                    trendIndexBarView,this,trendManager);

            //指标栏设置点击事件监听器
            mTrendScrollTabHelper.setOnIndexSettingClickListener(new AvoidDoubleClickListener() {
                @Override
                public void onAvoidDoubleClick(View v) {
                    IndexBarManagerActivity.Companion.start(StockChartFragment.this.getContext(),trendManager.getIndexCacheType());
                }
            });
        }
    }

    /**
     * Rebuilds the indicator set from a template: cached skills are cleared and the main list is
     * added. Main data is fetched only while K-line data exists, each sub name goes through
     * loadSubSkillData, and the presenter gets the new lists before the K-line bar is shown.
     */
    private void updateSelectedIndexListAndRefresh(List<String> mainSkills, List<String> subSkills) {
        mSqc.removeCacheSkills();
        mSqc.addMainSkillOnly(mainSkills);

        for (String skill : mainSkills) {
            if (mPresenter.hasKlineData()) {
                mPresenter.fetchMainSkillIndexInThread(skill, mainSkills, false);
                notifyKLineScale(mainSkills);
            }
        }
        for (String skill : subSkills) {
            loadSubSkillData(skill,skill,true,false);
        }
        if(mPresenter != null){
            mPresenter.updateKlineParameter(mainSkills, subSkills);
        }
        onKlineClicked(mCurrentId);
    }

    @Override
    public Unit invoke(List<String> mainList, List<String> subList) {
        updateSelectedIndexListAndRefresh(mainList,subList);
        return null;
    }

    @Override
    protected void switchSubIndex(String removeName,String addName) {
       // The position is read before the posted removal, so the replacement is inserted where the
       // removed indicator was. A null or empty addName makes this a removal only.
       int index = getIndexPosition(removeName);
        post(()-> {
            loadSubSkillData(removeName, removeName, true, false);
            if (addName != null && !addName.isEmpty()) {
                loadSubSkillData(index, addName, addName, true, false);
            }
            if(mScrollTabHelper != null) {
                mScrollTabHelper.fill();
            }
        });
        super.switchSubIndex(removeName,addName);
    }

    @Override
    public String getCurrentWeight() {
        return mCurrentWeight;
    }

    @Override
    public void setCurrentWeight(String weight) {
        // Only a changed weight name triggers work. Passing it as both title and name lets
        // setupIndexName2Field take its weight branch when it matches the forward or none weight
        // string.
        if (!TextUtils.equals(mCurrentWeight, weight)) {
            mCurrentWeight = weight;
            setupIndexName2Field(mCurrentWeight, mCurrentWeight);
        }
    }

    /**
     * Toggles an intraday indicator: a name already in the main or sub trend list is removed,
     * otherwise it is added and its data fetched. The block is synchronized on this fragment.
     */
    private void loadTrendIndex(IndexCacheData indexCacheData) {
        if (mSqc == null)
            return;

        synchronized (this) {
            if(indexCacheData.isMainSkill) {
                if(mSqc.getTrendMainIndexList().contains(indexCacheData.id)) {
                    mSqc.removeTrendMainIndex(indexCacheData.id);
                }else {
                    handleIndexVisibility(indexCacheData, true);
                }
            } else {
                if(mSqc.getTrendSubIndexList().contains(indexCacheData.id)) {
                    mSqc.removeTrendSubIndex(indexCacheData.id);
                }else {
                    handleIndexVisibility(indexCacheData, false);
                }
            }
        }
    }

    /**
     * Adds the indicator to mSqc before fetching, so the trend helper passed to the view model
     * already includes it. Without a view model, only the add happens.
     */
    private void handleIndexVisibility(IndexCacheData indexCacheData, boolean isMainIndex) {
        mSqc.addTrendIndex(indexCacheData.id, isMainIndex);

        if(viewModel != null) {
            viewModel.fetchTrendIndexData(mStock.marketId, mStock.code, indexCacheData, mSqc.getTrendHelper());
        }
    }
}
