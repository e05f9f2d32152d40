/*
 * Shows a two-page big-order screen, statistics and ranking, for one chosen sector block and day
 * cycle. initContentData opens a BigOrderAnalysisManager socket, which reconnects on close until
 * the activity is destroyed. It then requests the industry block list and falls back to resource
 * arrays when the list is empty or the request fails. The title tabs, the block picker and both
 * cycle groups all end in setDisplayedChild. That method detaches both fragments from the manager,
 * switches the page, and then either creates that page's fragment with cycle and block arguments
 * or asks the existing one to reload. The fragments reach the shared socket through
 * getWebSocketManager.
 */
package com.cyvivio.app.main.market.feature;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivio.R;
import com.cyvivio.app.base.AppBaseActivity;
import com.cyvivio.app.base.recycler.SpaceItemDecoration;
import com.cyvivio.app.main.market.entity.Field;
import com.cyvivio.app.main.market.feature.adapter.BigOrderBlockAdapter;
import com.cyvivio.app.main.market.feature.fragment.BigOrderRankingFragment;
import com.cyvivio.app.main.market.feature.fragment.BigOrderStatisticsFragment;
import com.cyvivio.app.main.market.feature.interfaces.IGetWebSocketManager;
import com.cyvivio.app.main.market.feature.presenter.BigOrderAnalysisManager;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.entity.Block;
import com.cyvivio.app.main.stats.StatisticsPresenter;
import com.cyvivio.common.ThemeUtil;
import com.dztech.http.JSONObjectWebSocketManager;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.ThreadUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.valvarex.toolkit.listener.UpdatableAdapter;
import net.valvarex.toolkit.listener.ValueCallback;

/**
 * 大单分析页面
 */
public
class BigOrderAnalysisActivity extends AppBaseActivity
        implements RadioGroup.OnCheckedChangeListener, IGetWebSocketManager {
    private static final String TAG    = "BigOrderAnalysis";
    /**
     * BOS and BOR are both ViewSwitcher child indexes and the mode keys passed to the cycle
     * listeners; defaultPageType holds one of them, read from the "type" extra.
     */
    private static final int    BOS    = 0;
    private static final int    BOR    = 1;
    private              int    defaultPageType = 0;

    private ViewSwitcher             mSwitcher;
    private RadioGroup               mTitleRadioGroup;
    private TextView                 mBlockView;
    private RecyclerView             mRecyclerView;
    private BigOrderBlockAdapter     mRecyclerAdapter;
    private View                     mRecyclerViewLayout;
    /**
     * Index into both mBlockList and mBlockItems, which are always filled together so the same
     * index names the same block.
     */
    private int                      mBlockPosition = 0;
    /**
     * Day counts (1, 3, 5 or 10) kept separately per page, so changing one page's cycle leaves the
     * other page's cycle untouched.
     */
    private int                      mBOSCycleId    = 1;
    private int                      mBORCycleId    = 1;
    private QuotationPresenter       mPresenter;
    private List<Block>              mBlockList;          // 通用的业务列表
    private String[]                 mBlockItems;
    private String                   mBlockString;
    private BigOrderStatisticsFragment mBOSFragment;   // 大单统计
    private BigOrderRankingFragment    mBORFragment;   // 大单排行

    private BigOrderAnalysisManager mAnalysisManager;

    /**
     * Set in onDestroy so the CLOSE observer stops reconnecting once the screen is gone.
     */
    private boolean isDestroy = false;

    public static
    void start(Context context, String title, int type){
        // The "type" value placed here is what readBundle later reads into defaultPageType.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", type);
        start(context, false, bundle, BigOrderAnalysisActivity.class);
    }

    @Override
    protected
    void readBundle(Bundle bundle){
        super.readBundle(bundle);
        if(bundle != null){
            // A missing "type" falls back to the statistics page.
            defaultPageType = bundle.getInt("type", BOS);
        }
    }

    @Override
    protected void initContentView(View view) {

        // 大单分析标题
        RadioGroup group = view.findViewById(R.id.big_order_title_layout_id);
        group.setOnCheckedChangeListener(this);
        mTitleRadioGroup = group;

        // 分页
        mSwitcher = view.findViewById(R.id.big_order_view_switcher_id);

        mBlockView = view.findViewById(R.id.bos_block_id);
        // Each tap toggles the block list panel open or closed.
        mBlockView.setOnClickListener(v -> showBigOrderBlockDialog(mBlockView));

        RadioGroup cycleGroup = view.findViewById(R.id.bos_cycle_layout_id);
        RadioGroup borCycleGroup = view.findViewById(R.id.bor_cycle_layout_id);
        // Each cycle group gets its own listener bound to its page mode, so a tap only updates
        // that page's cycle field.
        cycleGroup.setOnCheckedChangeListener(createBigOrderCycleSelectionListener(BOS));
        borCycleGroup.setOnCheckedChangeListener(createBigOrderCycleSelectionListener(BOR));

        mRecyclerViewLayout = view.findViewById(R.id.bos_recycler_view_layout_id);
        mRecyclerView = view.findViewById(R.id.bos_recycler_view_id);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, UIUtils.dp2px(this, 1.0F)));
        // The block panel starts hidden and is only shown by showOrHideRecyclerViewLayout.
        mRecyclerViewLayout.setVisibility(View.GONE);
    }


    @Override
    protected void initContentData() {
        mAnalysisManager = new BigOrderAnalysisManager(TAG);
        // OPEN is only logged. CLOSE triggers a reconnect unless the socket already reports
        // connected or the activity has been destroyed. Data messages are left to the fragments,
        // which observe the same manager.
        mAnalysisManager.addObserver((o, arg) -> {
            if(JSONObjectWebSocketManager.WSCState.OPEN.equals(arg)){
                LogUtils.DEBUG.i(TAG, ">>open()");

            }else if(JSONObjectWebSocketManager.WSCState.CLOSE.equals(arg)){
                if(!mAnalysisManager.isConnected() && !isDestroy) {
                    mAnalysisManager.reconnect();
                }
                LogUtils.DEBUG.i(TAG, ">>close()");
            }
        });
        mAnalysisManager.connect();

        // 网络请求获取数据
        mPresenter = new QuotationPresenter();

        int language = ThemeUtil.getLanguageForRequest(this);
        // The callbacks post every view change through runOnUiThread, and the lists are built
        // before that post.
        ThreadUtils.requestSync(
                () -> mPresenter.requestIndustryBlockList(new UpdatableAdapter<Block>() {
                    @Override
                    public void onUpdateDataList(List<Block> dataList, int allCount, String flag) {
                        mBlockList = filterHKStockFirst(dataList);

                        int count = mBlockList.size();
                        mBlockItems = new String[count];

                        for (int i = 0; i < count; i++) {
                            Block block = mBlockList.get(i);
                            mBlockItems[i] = block.name;
                        }
                        // The first block becomes the default selection.
                        mBlockString = mBlockItems[0];
                        mBlockPosition = 0;

                        // 显示默认的一项
                        runOnUiThread(() -> {
                            mBlockView.setText(mBlockString);
                            // For the ranking default, checking its tab fires onCheckedChanged,
                            // which switches the page and moves the underline in one step.
                            if(defaultPageType == BOS) {
                                BigOrderAnalysisActivity.this.setDisplayedChild(BOS);
                            }else{
                                mTitleRadioGroup.check(R.id.big_order_ranking_id);
                            }
                        });
                    }

                    @Override
                    public void onUpdateEmptyList(String msg) {
                        // Both an empty result and an error use the built-in block list.
                        setDefaultBlocks();
                    }

                    @Override
                    public void onUpdateError(int errorCode, String errorMessage) {
                        setDefaultBlocks();
                    }
                }, language)
        );

        // 统计
        StatisticsPresenter.statisticsBehavior(this, R.string.stat_big_order_analysis);

    }

    /**
     * Returns a new list holding the same blocks in the same order; nothing is filtered or
     * reordered.
     */
    private
    List<Block> filterHKStockFirst(List<Block> data){
        List<Block> blocks = new ArrayList<>(data.size());
        blocks.addAll(data);
        return blocks;
    }

    /**
     * 加载默认的板块列表
     */
    private void setDefaultBlocks() {
        String[] defaultBlocks = getResources().getStringArray(R.array.big_order_blocks);
        String[] blockIds = getResources().getStringArray(R.array.big_order_block_ids);

        // Uses the shorter array so a size mismatch cannot index past either one; for example, 5
        // names and 4 ids give 4 blocks.
        int len = Math.min(blockIds.length, defaultBlocks.length);
        mBlockList = new ArrayList<>(len);
        mBlockItems = new String[len];
        for (int i = 0; i < len; i++) {
            Block block = new Block();
            block.name = defaultBlocks[i];
            block.blockId = NumberUtils.toInt(blockIds[i]);
            block.type = 0;
            block.parentId = 76;
            mBlockList.add(block);
            mBlockItems[i] = defaultBlocks[i];
            if(i == 0){
                mBlockString = defaultBlocks[i];
                mBlockPosition = 0;
            }
        }

        runOnUiThread(() -> {
            mBlockView.setText(mBlockString);
            // The fallback path always opens the statistics page, whatever defaultPageType holds.
            setDisplayedChild(BOS);
        });
    }

    /**
     * Any checked id other than the statistics tab is treated as ranking. The underline drawable
     * moves to the checked tab and is cleared from the other.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(R.id.big_order_statistics_id == checkedId){
            setDisplayedChild(BOS);

            RadioButton one = group.findViewById(checkedId);
            RadioButton two = group.findViewById(R.id.big_order_ranking_id);
            one.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.bg_shape_underline_checked);
            two.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }else{
            setDisplayedChild(BOR);

            RadioButton one = group.findViewById(R.id.big_order_statistics_id);
            RadioButton two = group.findViewById(checkedId);
            one.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            two.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0,
                    R.drawable.bg_shape_underline_checked);
        }
        // Switching tabs also closes the block panel.
        mRecyclerViewLayout.setVisibility(View.GONE);
    }


    /**
     * Ignores indexes outside the switcher's children. Both fragments are unregistered first, and
     * only the fragment for the shown page is registered again, so only that page receives socket
     * messages.
     */
    private void setDisplayedChild(int k){
        if(k < mSwitcher.getChildCount() && k >= 0){
            if(mBORFragment != null) mAnalysisManager.removeObserver(mBORFragment);
            if(mBOSFragment != null) mAnalysisManager.removeObserver(mBOSFragment);
            mSwitcher.setDisplayedChild(k);
            // Before the block list arrives, only the page is switched. The list callbacks call
            // this method again to create the fragment.
            if(mBlockList == null) return;
            if(k == BOS){
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bos_fragment_id);
                // No fragment in the container means a first visit, so a new one is built with the
                // cycle as "what" and the block id as "type". Otherwise the existing fragment is
                // reused and told the new cycle and block through nextStep.
                if(fragment == null) {
                    mBOSFragment = new BigOrderStatisticsFragment();
                    mAnalysisManager.addObserver(mBOSFragment);
                    Bundle bundle = new Bundle();
                    bundle.putInt("what", mBOSCycleId);
                    bundle.putInt("type", mBlockList.get(mBlockPosition).blockId);
                    bundle.putParcelable("object", new Field(119, 1));
                    mBOSFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().add(R.id.bos_fragment_id, mBOSFragment)
                                              .commitAllowingStateLoss();
                }else{
                    mBOSFragment = (BigOrderStatisticsFragment) fragment;
                    mAnalysisManager.addObserver(mBOSFragment);
                    // nextStep takes the block id as a string, built by concatenating it with an
                    // empty string.
                    mBOSFragment.nextStep(mBOSCycleId, "" + mBlockList.get(mBlockPosition).blockId);
                }
            }else if(k == BOR){
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bor_fragment_id);
                if(fragment == null) {
                    mBORFragment = new BigOrderRankingFragment();
                    mAnalysisManager.addObserver(mBORFragment);
                    Bundle bundle = new Bundle();
                    bundle.putInt("what", mBORCycleId);
                    bundle.putInt("type", mBlockList.get(mBlockPosition).blockId);
                    mBORFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().add(R.id.bor_fragment_id, mBORFragment)
                                              .commitAllowingStateLoss();
                }else{
                    mBORFragment = (BigOrderRankingFragment) fragment;
                    mAnalysisManager.addObserver(mBORFragment);
                    mBORFragment.nextStep(mBORCycleId, "" + mBlockList.get(mBlockPosition).blockId);
                }
            }
        }
    }

    /**
     * Does nothing until a block list has loaded. The adapter is built once, with a callback that
     * lets it read the current mBlockPosition. Later calls only refresh its items. Every call
     * toggles the panel.
     */
    private void showBigOrderBlockDialog(final TextView v){
        final String[] items = mBlockItems;
        if(items == null) return;
        final List<String> temp = new ArrayList<>(items.length);
        temp.addAll(Arrays.asList(items));

        if(mRecyclerAdapter == null){
            mRecyclerAdapter = new BigOrderBlockAdapter(this, temp,
                    new ValueCallback<Integer>() {
                        @Override
                        public Integer getValue() {
                            return mBlockPosition;
                        }
                    }, item -> {
                // The clicked view's tag holds the item position and is parsed back to an int.
                int pos = NumberUtils.toInt("" + item.getTag());
                v.setText(items[pos]);
                mBlockString = items[pos];
                mBlockPosition = pos;

                // 更新通知
                handleBigOrderCycleSelection(BOS, mBOSCycleId);

                mRecyclerViewLayout.setVisibility(View.GONE);
            });
            mRecyclerAdapter.setLoadMoreEnable(false);
            mRecyclerView.setAdapter(mRecyclerAdapter);
        }else{
            mRecyclerAdapter.update(temp);
        }

        showOrHideRecyclerViewLayout();
    }

    private
    void showOrHideRecyclerViewLayout(){
        int visibility = mRecyclerViewLayout.getVisibility();
        if (visibility == View.VISIBLE) {
            mRecyclerViewLayout.setVisibility(View.GONE);
        }else{
            mRecyclerViewLayout.setVisibility(View.VISIBLE);
        }
    }
    /********* 时间切换 */
    private RadioGroup.OnCheckedChangeListener createBigOrderCycleSelectionListener(final int bigOrderMode) {
        // Maps the checked button to a day count, for example the 5-day button to 5; unknown ids
        // change nothing.
        return (RadioGroup radioGroup, int id) -> {
            switch (id) {
                case R.id.big_order_cycle_1day_id: { //	1日
                    handleBigOrderCycleSelection(bigOrderMode, 1);
                    break;
                }
                case R.id.big_order_cycle_3day_id: { //	3日
                    handleBigOrderCycleSelection(bigOrderMode, 3);
                    break;
                }
                case R.id.big_order_cycle_5day_id: { // 5日
                    handleBigOrderCycleSelection(bigOrderMode, 5);
                    break;
                }
                case R.id.big_order_cycle_10day_id: { // 10日
                    handleBigOrderCycleSelection(bigOrderMode, 10);
                    break;
                }
                default:break;
            }
        };
    }

    /**
     * 处理时间变化
     *
     * bigOrderMode:  显示哪一个分页
     * cycle:         显示哪个一具体的周期
     */
    private void handleBigOrderCycleSelection(final int bigOrderMode, int cycle) {
        // 大单统计
        if (bigOrderMode == BOS) {
            // The cycle is stored before setDisplayedChild so the fragment is created or reloaded
            // with the new value.
            mBOSCycleId = cycle;
            setDisplayedChild(bigOrderMode);  // 每次切换时间间隔重新刷新接口
            return;

            // 大单排行
        } else if (bigOrderMode == BOR) {
            mBORCycleId = cycle;
            setDisplayedChild(bigOrderMode);

        }
    }

    @Override
    public JSONObjectWebSocketManager getWebSocketManager() {
        // Lets the hosted fragments share this activity's socket instead of opening their own.
        return mAnalysisManager;
    }

    @Override
    protected
    int getContentLayoutResource() {
        return R.layout.activity_big_order_analysis;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before disconnecting so any CLOSE notification that follows does not reconnect.
        isDestroy = true;
        mAnalysisManager.disconnect();
    }
}
