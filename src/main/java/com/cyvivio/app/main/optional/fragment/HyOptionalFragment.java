/*
 * Shows the user's watchlist ("optional") stocks by group, plus a rotating strip of three index
 * quotes at the top. Group titles are built from the same group list into two selectors, a custom
 * row of UnderlineTextView inside a horizontal scroll view and a TabLayout, and both share
 * checkedPosition as the selected index. Picking a group asks OptionalViewModel for that group's
 * symbols. The LiveData observers set up in setPresenter drop results for any group other than the
 * current one, then switch a ViewSwitcher between the empty-state and list child fragments and
 * register quote pushes through PushHelper. lazyLoad must run first: it creates the child
 * fragments, the index views and the view model, and every later call depends on them.
 */
package com.cyvivio.app.main.optional.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseIndexLoopFragment;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.api.entity.MyQuotation;
import com.cyvivio.app.main.market.quotation.CleanContract;
import com.cyvivio.app.main.market.quotation.CleanDataBroadcastReceiver;
import com.cyvivio.app.main.market.quotation.CleanUnlimitedAdapter;
import com.cyvivio.app.main.market.quotation.SymbolMark;
import com.cyvivio.app.main.market.quotation.WebSocketContract;
import com.cyvivio.app.main.market.quotation.entity.MarketInfo;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.LoadingHelper;
import com.cyvivio.app.main.market.util.PushHelper;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.app.main.optional.activity.OptionalEditActivity;
import com.cyvivio.app.main.optional.entity.NewOptionalGroup;
import com.cyvivio.app.main.optional.entity.OptionalBean;
import com.cyvivio.app.main.optional.presenter.IViewContract;
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter;
import com.cyvivio.app.main.optional.presenter.OptionalContract;
import com.cyvivio.app.main.optional.presenter.SimpleNewOptionalContract;
import com.cyvivio.app.main.optional.viewmodel.OptionalViewModel;
import com.cyvivio.app.main.optional.widget.AllGroupPopupWindow;
import com.cyvivio.app.main.search.activity.SearchActivity;
import com.cyvivio.app.main.web.activity.WebActivity;
import com.cyvivio.app.widget.UnderlineTextView;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.BroadcastRegister;
import com.cyvivio.common.Constant;
import com.cyvivio.common.event.MessageEvent;
import com.cyvivio.util.AppManager;
import com.dztech.common.BasePresenter;
import com.dztech.common.IRefresh;
import com.dztech.common.OnItemSelectedListener;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.toolkit.ThreadUtils;
import net.valvarex.toolkit.listener.UpdatableAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HyOptionalFragment extends BaseIndexLoopFragment
        implements View.OnClickListener, OptionalContract.View, IRefresh, OnItemSelectedListener<BaseStock>,
        IViewContract, BroadcastRegister.Callback, OptionalContract.IGetGroupIdCallback,
        NewOptionalListFragment.OnScrollStopListener, NewOptionalListFragment.Interaction {
    private static final String TAG = "OptionalFragment";
    /**
     * Child indices of mViewSwitcher: 0 is the empty-state container and 1 the stock list
     * container.
     */
    private static final int EMPTY_STOCK = 0;
    private static final int ALL_STOCK = 1;
    private static final float INDEX_TIME_LOOP = 5000f;
    /**
     * Local receiver for group and stock edit broadcasts; set up in initChildLayout and
     * unregistered in onDestroyView.
     */
    private BroadcastRegister mOptionalGroupRegister;
    private ViewSwitcher mViewSwitcher;
    /**
     * The NewOptionalListFragment, typed as Fragment, so every use casts it. It stays null until
     * lazyLoad calls initFragments, which is why each use checks for null first.
     */
    private Fragment mFragment;
    private Fragment mEmptyFragment;
    /**
     * Index of the selected group, shared by the title row and the TabLayout. Results are shown
     * only when the helper's getGroupId(checkedPosition) equals the group id they carry.
     */
    private int checkedPosition = 0;
    private PushHelper mPushHelper;
    private TextView mAddOptionalView;
    private LoadingHelper mLoadingHelper;
    /**
     * The push parameter registered last. addPush unregisters it before registering a new one, so
     * this fragment holds at most one watchlist push subscription.
     */
    private WebSocketContract.PushParameter mOptionalPushParams;
    /**
     * Set in showErrorOptional and cleared only by showOptionalList(List, boolean); showing the
     * empty state leaves it as it was.
     */
    private boolean isRequestErrorMark = false;        // 请求自选失败,用户切回当前界面，刷新数据
    private CleanDataBroadcastReceiver mCleanRegister;

    /**
     * Holds the three index views added in initIndexViews. switchIndexChild cycles through them
     * and updateIndexQuteChild fills in the current one.
     */
    ViewFlipper vfHyOptionalIndex;
    /**
     * Found in the host root view. It is hidden during layout init, shown when the index flipper
     * is clicked and hidden again by closeTimeChild.
     */
    private ConstraintLayout rootLlHyHomeIndex;

    /**
     * Makes lazyLoad's one-time setup run only on the first call.
     */
    private boolean isInitFragmentsDone = false;
    /**
     * Set by stock or group edit broadcasts that do not rebuild titles at once; onResume consumes
     * it and reloads everything.
     */
    private boolean isNeedRequestOptional = false;

    /**
     * Row of custom group titles. Whether this row or mOptionalTab is the active selector is
     * judged by mGroupTitleLayoutHS visibility in onClick.
     */
    private LinearLayout mGroupTitleLayout;
    private HorizontalScrollView mGroupTitleLayoutHS;
    private TabLayout mOptionalTab;

    /**
     * Drives group selection when the TabLayout is used. Only the selected tab gets the custom
     * underline view; deselected tabs revert to their default view.
     */
    private final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(@NonNull TabLayout.Tab tab) {
            Object tagObj = tab.getTag();
            // Falls back to the default group id when the tab tag is not an Integer. Every tab
            // built by createOptionalGroupTitle gets its group id as the tag.
            int groupId = NewOptionalPresenter.Companion.getHelper().findDefaultGroupId();
            if (tagObj instanceof Integer) {
                groupId = (Integer) tagObj;
            }
            checkedPosition = tab.getPosition();
            // A group id of 0 is treated as no group, so nothing is requested.
            if(viewModel != null && groupId != 0) {
                viewModel.requestSymbolListByGroupId(getContext(), groupId);
            }
            setCustomTab(tab);

        }

        @Override
        public void onTabUnselected(@NonNull TabLayout.Tab tab) {
            // Clearing the custom view restores the tab's default look, so the styled text only
            // ever appears on the selected tab.
            tab.setCustomView(null);
        }

        @Override
        public void onTabReselected(@NonNull TabLayout.Tab tab) {

        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mOptionalGroupRegister != null) {
            mOptionalGroupRegister.unregisterLocal();
        }
        if (mActivity != null && mCleanRegister != null) {
            AppUtil.unregisterLocalBroadcast(mActivity, mCleanRegister);
        }
        if (mPushHelper != null) {
            mPushHelper.onDestroyView();
        }
    }

    /***
     * 创建自选分组标题，所有的分组
     * @param result 分组结果
     */
    private void createOptionalGroupTitle(List<NewOptionalGroup> result) {
        // Rebuilds both selectors from scratch; an empty list leaves both empty.
        mGroupTitleLayout.removeAllViews();
        if (!result.isEmpty()) {
            int i = 0;
            for (NewOptionalGroup group : result) {
                createOptionalGroupTitle(group, i++);
            }
        }

        mOptionalTab.removeAllTabs();
        // The listener is detached while tabs are added, because TabLayout selects the first tab
        // added to an empty layout. Without this, the rebuild itself would fire a symbol request.
        mOptionalTab.removeOnTabSelectedListener(tabListener);
        for (NewOptionalGroup group : result) {
            TabLayout.Tab tab = mOptionalTab.newTab();
            tab.setTag(group.getId());
            mOptionalTab.addTab(tab.setText(group.getName()));
        }
        mOptionalTab.addOnTabSelectedListener(tabListener);
        // With checkedPosition 0, the first tab was already selected by addTab, so only the custom
        // view is applied and no request is made; doCreateOptionalGroupTitle has already requested
        // it. Any other position goes through selectTab, which runs tabListener and requests that
        // group. A position past the last tab gives null and nothing is selected.
        TabLayout.Tab currentTab = mOptionalTab.getTabAt(checkedPosition);
        if(currentTab != null) {
            if (checkedPosition == 0) {
                setCustomTab(currentTab);
            } else {
                mOptionalTab.selectTab(currentTab);
            }
        }
    }

    private void setCustomTab(TabLayout.Tab tab) {
        // Only the TextView from the inflated layout becomes the tab's custom view, with a fixed
        // 14sp size and the tab's own text.
        View customTabView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_tab_underline, null);
        TextView tvCustomTab = customTabView.findViewById(R.id.tv_custom_tab);
        tvCustomTab.setTextSize(14f);
        tvCustomTab.setText(tab.getText());
        tab.setCustomView(tvCustomTab);
    }

    /**
     * count is the title's position when it is created. The click lambda captures it, but
     * onGroupTitleClicked recomputes the real index by identity, so a stale count after a removal
     * is corrected.
     */
    private void createOptionalGroupTitle(NewOptionalGroup optionalGroup, int count) {
        UnderlineTextView textView = createTextView(optionalGroup.getName());
        textView.setTag(optionalGroup.getId());
        textView.setUnderlineVisible(count == checkedPosition);
        textView.setSelected(count == checkedPosition);
        textView.setOnClickListener(v -> {
            onGroupTitleClicked(textView, count);
        });
        mGroupTitleLayout.addView(textView);
    }

    /**
     * Works in two modes. With a non-null tv it finds that view's index; with tv null it finds the
     * view at index i. For example, the group popup calls (null, 3), the loop picks the fourth
     * child, and every title is cleared before the chosen one is marked.
     */
    private void onGroupTitleClicked(UnderlineTextView tv, int i) {
        // 遍历 Layout 里面所有的 Group，需要把所有的选中取消，同时顺便更新索引位置
        for (int sub = 0; sub < mGroupTitleLayout.getChildCount(); sub++) {
            UnderlineTextView childAt = (UnderlineTextView) mGroupTitleLayout.getChildAt(sub);
            childAt.setUnderlineVisible(false);
            childAt.setSelected(false);
            // 按对象比较索引
            if (tv != null && tv == childAt) {
                i = sub;
            }
            // 按索引比较对象
            if (tv == null && i == sub) {
                tv = childAt;
            }
        }

        int groupId;

        // 更新当前选中项的数据
        if (tv != null) {
            tv.setUnderlineVisible(true);
            tv.setSelected(true);
            // The tag is converted through its string form. If tv is still null because i was out
            // of range, the default group id is used, yet checkedPosition is still set to i.
            groupId = NumberUtils.toInt("" + tv.getTag());
        } else {
            groupId = NewOptionalPresenter.Companion.getHelper().findDefaultGroupId();
        }
        checkedPosition = i;

        if(viewModel != null && groupId != 0) {
            viewModel.requestSymbolListByGroupId(getContext(), groupId);
        }

        LogUtils.DEBUG.d(TAG, "当前被点击分组：" + (tv != null ? tv.getText() : "null") + ", groupId=" + groupId);
    }

    /**
     * 行情推送的清理数据，在清理或交易时段重新请求一次自选
     */
    private CleanContract.Cleanable getCleanable() {
        // Each of the four market phase callbacks reloads the watchlist, but only while this
        // fragment is shown and not paused, so background phase changes cause no requests.
        return new CleanUnlimitedAdapter(2, 8, 8, 8) {
            @Override
            protected void inCleanTimeImpl(Context context, MarketInfo mi, String serverTime) {
                if (isFragmentShown && !isPaused()) {
                    refresh();
                }
            }

            @Override
            protected void inCallAuctionTimeImpl(Context context, MarketInfo mi, String serverTime) {
                if (isFragmentShown && !isPaused()) {
                    refresh();
                }
            }

            @Override
            protected void inAfterCallAuctionTimeImpl(Context context, MarketInfo mi, String serverTime) {
                if (isFragmentShown && !isPaused()) {
                    refresh();
                }
            }

            @Override
            protected void inTradeTimeImpl(Context context, MarketInfo mi, String serverTime) {
                if (isFragmentShown && !isPaused()) {
                    refresh();
                }
            }
        };
    }

    private void refresh() {
        // A full reload: clears the view model cache and queries groups again, which then rebuilds
        // titles and requests symbols.
        requestOptional();
        LogUtils.ERROR.i(TAG, "自选执行刷新操作");
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The group id comes from the helper's group list at checkedPosition. It is passed to the
        // editor, the search screen and the group popup.
        int groupId = NewOptionalPresenter.Companion.getHelper().getGroupId(checkedPosition);
        // 自选编辑(原来拖动排序编辑的按钮)
        if (id == R.id.optional_editor_id) {
            OptionalEditActivity.Companion.start(mActivity, groupId);
        }

        // 置顶按钮的自选编辑
        if (id == R.id.optional_editor_tab_id) {
            OptionalEditActivity.Companion.start(mActivity, groupId);
        }

        // 自选添加
        if (id == R.id.optional_addition_id) {
            SearchActivity.startFromOptional(mActivity, groupId);
        }

        //更多分组
        if (id == R.id.optional_group_more_id) {
            // The popup reports the chosen index through the clicked view's tag. If the title row
            // is hidden, selecting the tab runs tabListener, which requests the data. Otherwise
            // the title row is updated directly and scrolled so the choice is visible.
            new AllGroupPopupWindow().show(getContext(), mGroupTitleLayout, groupId,
                    NewOptionalPresenter.Companion.getHelper().getAllGroup(), view -> {
                        final int index = NumberUtils.toInt(view.getTag().toString());
                        if (mGroupTitleLayoutHS.getVisibility() == View.GONE) {
                            TabLayout.Tab tab = mOptionalTab.getTabAt(index);
                            if (tab != null) {
                                tab.select();
                            }
                        } else {
                            onGroupTitleClicked(null, index);
                            scrollTo(index);
                        }
                    });
        }
    }

    /**
     * Scrolls so that the title after the selected one, or the last title itself, ends inside a
     * window 70dp narrower than the screen. Example: screen 1080px, 70dp = 210px, so width = 870;
     * a target at left 1000 with width 120 gives 1000 - (870 - 120) = 250. Negative offsets are
     * clamped to 0.
     */
    private void scrollTo(int index) {
        Context context = getContext();
        int width = context.getResources().getDisplayMetrics().widthPixels - UIUtils.dp2px(context, 70);
        int offsetIndex = index == mGroupTitleLayout.getChildCount() - 1 ? index : index + 1;
        View target = mGroupTitleLayout.getChildAt(offsetIndex);
        int offset = target.getLeft() - (width - target.getMeasuredWidth());
        if (offset <= 0) {
            offset = 0;
        }
        mGroupTitleLayoutHS.scrollTo(offset, 0);
    }

    @Override
    public void showEmptyOptional() {
        // Posted to the fragment's handler, so it runs on that handler's thread even when called
        // from the main thread. onFragmentHidden removes pending posts, which drops any that have
        // not run yet.
        getHandler().post(() -> {
            mLoadingHelper.setSuccessState();
            mViewSwitcher.setDisplayedChild(EMPTY_STOCK);
            // The add button is hidden in the empty state and shown again with a list.
            mAddOptionalView.setVisibility(View.INVISIBLE);

            if (mFragment != null) {
                ((NewOptionalListFragment) mFragment).finishLoadingMore();
                ((NewOptionalListFragment) mFragment).onUpdateEmptyList("empty optional.");
            }
            if (mEmptyFragment != null) {
                ((EmptyOptionalFragment) mEmptyFragment).hasEmptyOptional();
            }
        });
    }

    @Override
    public void showOptionalList(final List<OptionalBean> result, final boolean updateAll) {
        // A successful list clears the error mark, so onFragmentShown stops making its extra
        // request.
        isRequestErrorMark = false;

        mLoadingHelper.setSuccessState();
        mViewSwitcher.setDisplayedChild(ALL_STOCK);
        mAddOptionalView.setVisibility(View.VISIBLE);

        // The third argument is the string form of !updateAll. The push subscription is replaced
        // only on a full update; partial updates keep the current one.
        if (mFragment != null) {
            ((NewOptionalListFragment) mFragment).finishLoadingMore();
            ((NewOptionalListFragment) mFragment).onUpdateDataList(result, 0, String.valueOf(!updateAll));
            if (updateAll) {
                addPush(result);
            }
        }
        if (mEmptyFragment != null) {
            ((EmptyOptionalFragment) mEmptyFragment).hasOptionalInList();
        }
    }

    /**
     * Clearing the cache before querying groups makes the chain onQueryGroup,
     * doCreateOptionalGroupTitle, requestSymbolList fetch fresh data instead of reusing cached
     * pages.
     */
    private void requestOptional() {
        if (viewModel != null) {
            viewModel.clearCache();
            viewModel.queryGroup(getContext());
        }
    }

    public final void refreshOptionalsOnly() {
        requestOptional();
    }

    @Override
    public void requestOptionals() {
        requestOptional();
    }

    /**
     * Created in setPresenter, so it is null until lazyLoad has run; every caller checks for null.
     */
    private OptionalViewModel viewModel;

    @Override
    public final void setPresenter(BasePresenter presenter) {
        String sessionCode = AccountUtil.getSessionCode(getContext());
        LogUtils.DEBUG.d(TAG, "sessionCode==>>"+sessionCode);
        viewModel = new ViewModelProvider(this).get(OptionalViewModel.class);

        // Each result is a triple of (group id, rows, onlyUpdate). An empty row list goes to the
        // empty state; both paths then filter by the current group.
        viewModel.getResultOptionalList().observe(this, result -> {
            int groupId = result.getFirst();
            List<OptionalBean> data = result.getSecond();
            boolean onlyUpdate = result.getThird();
            if(data.isEmpty()) {
                showEmptyOptional(groupId);
            } else {
                showOptionalList(groupId, data, onlyUpdate);
            }
        });
        // The second element is handed to the list fragment, which returns the rows it shows.
        // Those rows get a new push subscription only when the first element is false and the list
        // is not empty.
        viewModel.getResultPushOptionalList().observe(this, result -> {
            if(mFragment != null) {
                List<OptionalBean> show = ((NewOptionalListFragment) mFragment).updatePushListForQuotation(result.getSecond());
                if(!result.getFirst() && !show.isEmpty()) {
                    addPush(show);
                }
            }
        });
        viewModel.getResultError().observe(this, result -> {
            showErrorOptional(result.getFirst(), result.getSecond());
        });

        // Only a true value matters: it stops load-more and marks the list as ended. False is
        // ignored.
        viewModel.getResultIsEnd().observe(this, isEnd -> {
            if (isEnd) {
                if (mFragment != null) {
                    ((NewOptionalListFragment) mFragment).setGettingMore(false);
                    ((NewOptionalListFragment) mFragment).setLoadingEnd();
                }
            }
        });

        // Group query results come back through this callback, which both requests symbols and
        // rebuilds the titles.
        viewModel.init(new SimpleNewOptionalContract() {
            @Override
            public void onQueryGroup(final List<NewOptionalGroup> result, int code, String message) {
                doCreateOptionalGroupTitle(result);
            }
        });

        List<NewOptionalGroup> cache = NewOptionalPresenter.Companion.getHelper().getAllGroup();

        // With cached groups, no group query is made and the cached list is used to build the
        // titles directly.
        if(cache.isEmpty()) {
            viewModel.queryGroup(getContext());
        } else {
            net.valvarex.toolkit.log.LogUtils.DEBUG.d(TAG, "使用缓存的分组数据");
            ThreadUtils.doSync(() -> {
                doCreateOptionalGroupTitle(cache);
            });
        }
    }

    private void doCreateOptionalGroupTitle(final List<NewOptionalGroup> result) {
        // Symbols are requested for checkedPosition right away; rebuilding the titles is posted to
        // run later.
        viewModel.requestSymbolList(getContext(), checkedPosition);
        post(() -> {
            LogUtils.DEBUG.d(TAG, "分组结果回包之后创建分组标题>>");
            createOptionalGroupTitle(result);
        });
    }

    @Override
    public void showErrorOptional() {
        mLoadingHelper.setErrorState();
        isRequestErrorMark = true;
    }

    @Override
    public void showEmptyOptional(int groupId) {
        if (NewOptionalPresenter.Companion.getHelper().getGroupId(checkedPosition) == groupId) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                showEmptyOptional();
            } else {
                post(this::showEmptyOptional);
            }
        }
    }

    @Override
    public void showOptionalList(int groupId, List<OptionalBean> result, boolean onlyUpdate) {
        if (NewOptionalPresenter.Companion.getHelper().getGroupId(checkedPosition) == groupId) {
            // The copy shields the posted render from later changes to the view model's list.
            final List<OptionalBean> temp = new ArrayList<>(result.size());
            temp.addAll(result);
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                // onlyUpdate is inverted into updateAll, so only a non-partial result replaces the
                // push subscription.
                showOptionalList(temp, !onlyUpdate);
            } else {
                post(() -> {
                    showOptionalList(temp, !onlyUpdate);
                });
            }
        }
    }

    @Override
    public void showErrorOptional(int groupId, String msg) {
        if (NewOptionalPresenter.Companion.getHelper().getGroupId(checkedPosition) == groupId) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                showErrorOptional();
            } else {
                post(this::showErrorOptional);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull View refreshLayout) {
        requestOptional();
    }

    @Override
    protected void onFragmentShown(boolean initDone) {
        super.onFragmentShown(initDone);
        LogUtils.DEBUG.d(TAG, "onFragmentShown()>>" + getClass().getSimpleName());
        if (mPushHelper != null) {
            mPushHelper.onFragmentShown();
        }
        if (initDone && mFragment != null) {
            ((NewOptionalListFragment) mFragment).onFragmentShown();
        }
        requestOptional();
        if (isRequestErrorMark) {                  // 刷新失败,
            requestOptional();              // 再刷新一次;
        }

        AppUtil.sendLocalBroadcast(getContext(), "Allow ScrollView Intercept");
    }

    @Override
    protected void onFragmentHidden(boolean initDone) {
        super.onFragmentHidden(initDone);
        LogUtils.DEBUG.d(TAG, "onFragmentHidden() >>" + getClass().getSimpleName());
        if (mPushHelper != null) {
            mPushHelper.onFragmentHidden();
        }
        if (initDone && mFragment != null) {
            ((NewOptionalListFragment) mFragment).onFragmentHidden();
        }
        getHandler().removeCallbacksAndMessages(null);
        if(viewModel != null) {
            viewModel.clearCache();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if(event.getType() == 2) {
            //登录成功，更新自选股列表数据
            mPushHelper.unregister();
            checkedPosition = 0;
            requestOptional();
            LogUtils.DEBUG.d(TAG, "登录成功，更新分组！");
        }
    }

    @Override
    public void onResume() {
        if (isPaused()) {
            if (isNeedRequestOptional) {
                isNeedRequestOptional = false;
                requestOptional();
            } else {
                if(viewModel != null) {
                    viewModel.requestSymbolList(getContext(), checkedPosition);
                }
            }
        }
        super.onResume();
        if (mPushHelper != null) {
            mPushHelper.onResume();
        }
        LogUtils.DEBUG.d(TAG, "onResume() " + isFragmentShown);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPushHelper != null) {
            mPushHelper.onPause();
        }
        LogUtils.DEBUG.d(TAG, "onPause()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPushHelper != null) {
            mPushHelper.onDestroy();
        }
        if(viewModel != null) {
            viewModel.clearCache();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPushHelper != null) {
            mPushHelper.onStart();
        }
        LogUtils.DEBUG.i(TAG, "onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPushHelper != null) {
            mPushHelper.onStop();
        }
    }

    /**
     * 获取自选行情推送参数
     *
     * @param result 股票列表
     * @return 推送参数
     */
    private WebSocketContract.PushParameter getOptionalPushParameter(List<? extends SymbolMark> result) {
        mOptionalPushParams = new WebSocketContract.PushParameter(result, 1,
                new WebSocketContract.SimplePushAdapter() {
                    @Override
                    public void onQuoteListPush(final List<Symbol> result, int requestCode) {
                        updatePushList(result);
                    }
                });
        return mOptionalPushParams;
    }

    /**
     * Pushes are dropped while interception is on or the fragment is hidden.
     */
    private void updatePushList(List<Symbol> result) {
        if (!isNeedInterceptPush() && isFragmentShown) {
            if (mFragment != null) {
                ((NewOptionalListFragment) mFragment).updatePushListForSymbol(result);
            }
        }
    }

    /**
     * Fetches quotes for the given rows. The result goes to showOptionalQuoteList, which applies
     * the same interception and visibility gate as pushes.
     */
    private void requestOptionalSymbolAndUpdate(List<? extends OptionalBean> result) {
        if(viewModel != null) {
            viewModel.requestOptionalSymbolAndUpdate(result, new UpdatableAdapter<MyQuotation>() {
                @Override
                public void onUpdateDataList(List<MyQuotation> data, int flag, String msg) {
                    showOptionalQuoteList(data);
                }
            });
        }
    }

    @Override
    public void showOptionalQuoteList(List<MyQuotation> result) {
        if (!isNeedInterceptPush() && isFragmentShown) {
            if (mFragment != null) {
                ((NewOptionalListFragment) mFragment).updatePushListForQuotation(result);
            }
        }
    }

    @Override
    public int getGroupId() {
        try {
            return (int) mGroupTitleLayout.getChildAt(checkedPosition).getTag();
        } catch (Exception e) {
            LogUtils.ERROR.e(TAG, e);
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 编辑完自选返回主页刷新自选
        if (requestCode == 0x7d1) {
            if (resultCode == Activity.RESULT_OK) {
                // 自选发生变化带回父fragment刷新
                refreshOptionalsOnly();
                LogUtils.DEBUG.d(TAG, "编辑自选完成，刷新自选。");
            }
        }
    }

    @Override
    public synchronized void setNeedInterceptPush(boolean needInterceptPush) {
        super.setNeedInterceptPush(needInterceptPush);
        if (mPushHelper != null) {
            mPushHelper.setNeedInterceptPush(needInterceptPush);
        }
    }

    private static final int DEFAULT_TEXT_COLOR = R.color.selector_text_optional_title;
    /**
     * Builds one group title: wrap-content width, full row height, 10dp padding on each side, with
     * text, underline and gradient colors taken from theme attributes.
     */
    private UnderlineTextView createTextView(String text) {
        Context context = getContext();
        UnderlineTextView tv = new UnderlineTextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        tv.setStretchMode(0);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        tv.setSelected(false);
        tv.setPadding(UIUtils.dp2px(context, 10), 0, UIUtils.dp2px(context, 10), 0);
        tv.setUnderlineColor(UIUtils.getColorByAttr(getContext(), R.attr.underline_default_checked));
        tv.setTextColor(UIUtils.getColorStateList(getContext(), DEFAULT_TEXT_COLOR));
        tv.setShader(UIUtils.getColorByAttr(getContext(), R.attr.underline_default_start),
                UIUtils.getColorByAttr(getContext(), R.attr.underline_default_end));
        return tv;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        String action = intent.getAction();
        final int arg = intent.getIntExtra("arg", -1);
        if (TextUtils.equals(action, "action.ADD_OPTIONAL_GROUP")) {
            // The new group's title is appended first, but the full rebuild that follows clears
            // the row and recreates it from the helper with checkedPosition reset to 0.
            NewOptionalGroup group = NewOptionalPresenter.Companion.getHelper().getGroupById(arg);
            if (group != null) {
                createOptionalGroupTitle(group, mGroupTitleLayout.getChildCount());
            }
            checkedPosition = 0;
            createOptionalGroupTitle(NewOptionalPresenter.Companion.getHelper().getAllGroup());
            refreshOptionalsOnly();
        } else if (TextUtils.equals(action, "action.DELETE_OPTIONAL_GROUP")) {
            // If the deleted group was underlined, the first title is selected before the view is
            // removed. The listeners are then rebound to the new positions, and the row is rebuilt
            // from the helper.
            UnderlineTextView findTv = findTitleTextById(arg);
            if (findTv != null) {
                if (findTv.isUnderlineVisible() && mGroupTitleLayout.getChildCount() > 0) {
                    UnderlineTextView first = (UnderlineTextView) mGroupTitleLayout.getChildAt(0);
                    first.setUnderlineVisible(true);
                    onGroupTitleClicked(first, 0);
                }
                mGroupTitleLayout.removeView(findTv);
                doUpdateTitleClickListener();
            }
            checkedPosition = 0;
            createOptionalGroupTitle(NewOptionalPresenter.Companion.getHelper().getAllGroup());
            refreshOptionalsOnly();

        } else if (TextUtils.equals(action, "action.MOVE_OPTIONAL_GROUP")) {
            isNeedRequestOptional = true;
        } else if (TextUtils.equals(action, "action.RENAME_OPTIONAL_GROUP")) {
            isNeedRequestOptional = true;
        } else if (TextUtils.equals(action, "action.ADD_OPTIONAL_STOCKS")) {
            isNeedRequestOptional = true;
        } else if (TextUtils.equals(action, "action.DELETE_OPTIONAL_STOCKS")) {
            isNeedRequestOptional = true;
        } else if (TextUtils.equals(action, "action.TOP_OPTIONAL_STOCKS")) {
            isNeedRequestOptional = true;
        } else if (TextUtils.equals(action, "action.MOVE_OPTIONAL_STOCKS")) {
            isNeedRequestOptional = true;
        } else if (TextUtils.equals(action, "action.MOVE_GROUP_OPTIONAL_STOCKS")) {
            isNeedRequestOptional = true;
        }
    }

    /**
     * Returns the first title whose Integer tag equals arg, or null if none matches.
     */
    private UnderlineTextView findTitleTextById(int arg) {
        int childCount = mGroupTitleLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            UnderlineTextView child = (UnderlineTextView) mGroupTitleLayout.getChildAt(i);
            if ((int) child.getTag() == arg) {
                return child;
            }
        }
        return null;
    }

    private void moveTitleText(int from, int to) {
        UnderlineTextView child = (UnderlineTextView) mGroupTitleLayout.getChildAt(from);
        mGroupTitleLayout.removeView(child);
        mGroupTitleLayout.addView(child, to);
    }

    /**
     * Rebinds each title's click listener to its current position, since positions shift after a
     * removal.
     */
    private void doUpdateTitleClickListener() {
        int childCount = mGroupTitleLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final UnderlineTextView child = (UnderlineTextView) mGroupTitleLayout.getChildAt(i);
            final int count = i;
            child.setOnClickListener(v -> onGroupTitleClicked(child, count));
        }
    }

    private void updateStocks(int groupId) {
        try {
            UnderlineTextView first = (UnderlineTextView) mGroupTitleLayout.getChildAt(checkedPosition);
            int tag = (int) first.getTag();
            if (groupId == tag || groupId <= 0) {
                viewModel.requestSymbolListByGroupId(getContext(), tag);
            }
        } catch (Exception e) {
            LogUtils.ERROR.e(TAG, e);
        }
    }

    @Override
    public int getChildLayoutResource() {
        return R.layout.fragment_hy_optional;
    }

    @Override
    public void initChildData() {

    }

    @Override
    public boolean isSetDefaultBackground() {
        return false;
    }

    @Override
    public void initChildLayout(View inflate) {
        if (inflate == null) return;

        vfHyOptionalIndex = inflate.findViewById(R.id.vf_hy_optional_index);

        mAddOptionalView = inflate.findViewById(R.id.optional_addition_id);
        mViewSwitcher = inflate.findViewById(R.id.view_switcher_id);
        TextView loadingView = inflate.findViewById(R.id.tv_loading_id);
        mLoadingHelper = new LoadingHelper(mViewSwitcher, loadingView);
        mLoadingHelper.setErrorViewText(R.string.loading_error_click_try_again);
        mLoadingHelper.setLoadingViewText(R.string.loading_msg);
        mLoadingHelper.setOnRetryListener(this::requestOptional);

        mGroupTitleLayout = inflate.findViewById(R.id.optional_group_root_layout_id);
        mGroupTitleLayoutHS = inflate.findViewById(R.id.optional_group_hor_root_layout_id);
        mOptionalTab = inflate.findViewById(R.id.tab_optional_group_id);

        inflate.findViewById(R.id.optional_editor_id).setOnClickListener(this);
        inflate.findViewById(R.id.optional_editor_tab_id).setOnClickListener(this);

        // 分组更多
        inflate.findViewById(R.id.optional_group_more_id).setOnClickListener(this);

        vfHyOptionalIndex.setOnClickListener(view -> {
           if (rootLlHyHomeIndex != null) {
                rootLlHyHomeIndex.setVisibility(View.VISIBLE);
            }
            setIsIndexChartShow(true);
            switchBottomIndexExpandOrCollapse();
        });

        // Starts on the empty child with the add button hidden until the first list arrives.
        mViewSwitcher.setDisplayedChild(EMPTY_STOCK);
        mAddOptionalView.setVisibility(View.INVISIBLE);
        mAddOptionalView.setOnClickListener(this);
        mAddOptionalView.setFocusable(false);

        mPushHelper = new PushHelper("optionals", 1);
        mPushHelper.onCreate();

        // Registered here and unregistered in onDestroyView; the clean receiver drives the market
        // phase refreshes from getCleanable.
        mCleanRegister = new CleanDataBroadcastReceiver(getCleanable());
        AppUtil.registerLocalBroadcast(mActivity, mCleanRegister, mCleanRegister.getActions());
        mOptionalGroupRegister = BroadcastRegister.registerLocal(getContext(), this, Constant.BROADCAST_GROUP_OPTIONAL_AND_STOCKS);

        // The search button in the optional title bar uses getGroupId, which reads from the title
        // row rather than the helper.
        if (AppManager.INSTANCE.isOptionalTitleVisible()) {
            inflate.findViewById(R.id.cl_op_title).setVisibility(View.VISIBLE);
            inflate.findViewById(R.id.iv_op_search).setOnClickListener(v -> {
                SearchActivity.startFromOptional(mActivity, getGroupId());
            });
        }

        View rootView = getRootView();
        if(rootView != null) {
            // rootLlHyHomeIndex starts hidden and is shown only when the index flipper is clicked.
            rootLlHyHomeIndex = rootView.findViewById(R.id.ll_hy_home_index);
            rootLlHyHomeIndex.setVisibility(View.GONE);
        }

        inflate.findViewById(R.id.tv_new).setOnClickListener(v -> {
            String newUrl = AppManager.INSTANCE.getH5Url(getContext(), "newsBulletin");
            // News and notices share one page URL and differ only in the appended type value, 1
            // here and 2 for notices.
            newUrl += "&type="+1;
            WebActivity.startWebActivity(getContext(), newUrl, R.string.hy_optional_news);
        });

        inflate.findViewById(R.id.tv_notice).setOnClickListener(v -> {
            String newUrl = AppManager.INSTANCE.getH5Url(getContext(), "newsBulletin");
            newUrl += "&type="+2;
            WebActivity.startWebActivity(getContext(), newUrl, R.string.hy_optional_notice);
        });
    }

    private void initIndexViews() {
        // Exactly three index views are added, and updateIndexQuteChild writes into the one at
        // homeViewModelCurrentIndex().
        for (int i = 0; i < 3; i++) {
            View indexView = LayoutInflater.from(getContext()).inflate(R.layout.item_hy_optional_top_index, null);
            vfHyOptionalIndex.addView(indexView);
        }
    }

    @Override
    public void updateIndexQuteChild(Symbol indexSymbol) {
        // Returns early before initIndexViews has run, when the flipper has no children.
        if (vfHyOptionalIndex.getChildCount() == 0) return;

        View child = vfHyOptionalIndex.getChildAt(homeViewModelCurrentIndex());

        TextView textViewName = (TextView) child.findViewById(R.id.tv_hy_home_index_name);
        TextView tvPrice = (TextView) child.findViewById(R.id.tv_hy_home_index_price);
        TextView tvChange = (TextView) child.findViewById(R.id.tv_hy_home_index_change);
        TextView tvPct = (TextView) child.findViewById(R.id.tv_hy_home_index_pct);
        View fillPct = (View) child.findViewById(R.id.fl_hy_home_pct_fill);
        int dec = indexSymbol.dec;
        double change = indexSymbol.getChange(getContext());

        String strPrice = QuoteUtils.getPrice(indexSymbol.price, dec);
        String strPct = QuoteUtils.getPercentWithSign(indexSymbol.getChangePct(getContext()), dec);

        int colorChange = BUtils.getColor(getContext(), change, R.attr.market_hot_cct_name);
        // The sign of change picks the colors: positive uses the red stroke and fill attributes,
        // negative the green ones, and zero the neutral name color with a transparent fill. For
        // example, a change of -1.5 gives a green stroke and fill.
        int colorPctStroke = change > 0 ? UIUtils.getColorByAttr(getContext(), R.attr.hy_home_bottom_pct_red_stoke) : (change < 0 ? UIUtils.getColorByAttr(getContext(), R.attr.hy_home_bottom_pct_green_stoke) : UIUtils.getColorByAttr(getContext(), R.attr.market_hot_cct_name));
        int colorPctFill = change > 0 ? UIUtils.getColorByAttr(getContext(), R.attr.hy_home_bottom_pct_red_fill) : (change < 0 ? UIUtils.getColorByAttr(getContext(), R.attr.hy_home_bottom_pct_green_fill) : UIUtils.getColor(getContext(), com.cyvivio.R.color.transparent));
        textViewName.setText(TransferUtils.transferName(getContext(), indexSymbol.name, indexSymbol.twName, indexSymbol.enName));
        tvPrice.setText(strPrice);
        tvChange.setText(QuoteUtils.getWithSign(change, dec));
        tvPct.setText(strPct);
        tvPrice.setTextColor(colorChange);
        tvChange.setTextColor(colorChange);
        tvPct.setTextColor(colorChange);
        tvPct.setBackgroundTintList(ColorStateList.valueOf(colorPctStroke));
        fillPct.setBackgroundColor(colorPctFill);
    }

    @Override
    public void switchIndexChild() {
        // Animations are reset on each switch before showNext, which wraps from the last child
        // back to the first.
        vfHyOptionalIndex.clearAnimation();
        vfHyOptionalIndex.setInAnimation(getContext(), R.anim.index_switch_in);
        vfHyOptionalIndex.setOutAnimation(getContext(), R.anim.index_switch_out);
        vfHyOptionalIndex.showNext();
    }

    @Override
    public void closeTimeChild() {
        if (rootLlHyHomeIndex != null) {
            rootLlHyHomeIndex.setVisibility(View.GONE);
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (!isInitFragmentsDone) {
            isInitFragmentsDone = true;
            initFragments();
            initIndexViews();
            mLoadingHelper.setLoadingState();

            setPresenter(null);
        }
    }

    private void initFragments() {
        // The references are stored as soon as the transaction is committed.
        // commitAllowingStateLoss does not throw if the state has already been saved.
        Fragment emptyFragment = new EmptyOptionalFragment();
        Fragment allFragment = new NewOptionalListFragment();
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.optional_empty_stock_layout_id, emptyFragment)
                .add(R.id.optional_stock_layout_id, allFragment)
                .commitAllowingStateLoss();
        mFragment = allFragment;
        mEmptyFragment = emptyFragment;
    }

    @Override
    public void onSort(int desc, String sortValue, int sortType) {
        if(viewModel != null) {
            viewModel.sort(getGroupId(), desc, sortValue, sortType);
        }
    }

    @Override
    public void onMore(int position) {
        if(viewModel != null) {
            viewModel.loadMoreOptionalData(getGroupId(), position);
        }
    }

    @Override
    public void onListRefresh() {
        refresh();
    }

    @Override
    public void onListRefreshLocal() {
        if(viewModel != null) {
            viewModel.clearCache();
        }
    }

    @Override
    public void onScrollStop(List<? extends OptionalBean> optionalBeans) {
        try {
            requestOptionalSymbolAndUpdate(optionalBeans);
            addPush(optionalBeans);
        } catch (Exception e) {
            LogUtils.ERROR.e(TAG, e);
        }
    }

    /**
     * Does nothing before initChildLayout creates mPushHelper; after that it swaps the previous
     * subscription for one on these rows.
     */
    private void addPush(List<? extends OptionalBean> optionalBeans) {
        if(mPushHelper != null) {
            if(mOptionalPushParams != null) {
                mPushHelper.unregisterParameter(mOptionalPushParams);
            }
            mPushHelper.registerParameter(getOptionalPushParameter(optionalBeans));
        }
    }

    @Override
    public void onScheduled(List<SimpleStock> queue) {
        if(viewModel != null) {
            viewModel.requestSortService(queue);
        }
    }

    @Override
    public void onItemSelected(View view, final BaseStock stock, int position) {

    }
}
