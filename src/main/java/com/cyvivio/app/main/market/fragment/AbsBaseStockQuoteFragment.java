package com.cyvivio.app.main.market.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseFragment;
import com.cyvivio.app.main.market.util.LoadingHelper;
import com.cyvivio.app.main.market.widget.NewNestedScrollView;
import com.cyvivio.app.widget.RefreshAndLoadView;
import com.cyvivio.app.widget.quote.IConvert;
import com.cyvivio.app.widget.quote.LeftAdapter;
import com.cyvivio.app.widget.quote.RightAdapter;
import com.cyvivio.app.widget.quote.SyncHorizontalScrollView;
import com.cyvivio.app.widget.quote.TitleCell;

import net.valvarex.toolkit.UIUtils;
import net.valvarex.toolkit.listener.IUpdatable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A quote table page: a title row and rows of two parts, the name column on the left (LeftAdapter)
 * and the other columns on the right (RightAdapter), which scroll sideways together with their
 * titles. Both lists are as tall as their rows and sit in one vertical scroll view inside a
 * pull-to-refresh view; reaching the bottom asks for more (onLoadMore) while load-more is on.
 * <p>
 * Columns come from the title array (getTitleStringArrayId or createTitles): item 0 names the left
 * column, the others the right ones, written "text|code". A title whose code needTitleSort accepts
 * sorts its column when tapped (onSort gets "D" or "A" and the code).
 * <p>
 * The page shows a loading text, "no data" or "failed" instead of the rows (setLoadingState,
 * setEmptyState, setErrorState) until setSuccessState.
 *
 * @param <T> type of one row.
 */
public abstract class AbsBaseStockQuoteFragment<T> extends BaseFragment implements IConvert<T>, IUpdatable<T>,
        AdapterView.OnItemClickListener, TitleCell.OnSortListener, RefreshAndLoadView.OnRefreshAndLoadListener {

    protected NewNestedScrollView mSyncScrollView;
    protected RefreshAndLoadView mRefreshView;
    /** The text under the rows: "loading more" and "no more". */
    protected TextView mRightFooterView;
    protected LoadingHelper mLoadingHelper;

    private LinearLayout mTitleLayout;
    private LinearLayout mLeftTitleLayout;
    private TextView mFirstTitleView;
    private ImageView mFirstTitleSortView;
    private LinearLayout mOtherTitleLayout;
    private SyncHorizontalScrollView mTitleScrollView;
    private SyncHorizontalScrollView mContentScrollView;
    private ListView mLeftListView;
    private ListView mRightListView;
    private LeftAdapter<T> mLeftAdapter;
    private RightAdapter<T> mRightAdapter;

    private final List<String> mTitles = new ArrayList<>();
    private final List<TitleCell> mTitleCells = new ArrayList<>();
    private int mFirstTitleSortState = TitleCell.SORT_NONE;
    private int mFirstTitleSortType = -1;
    private boolean isLoadMoreEnable = true;
    private boolean isRefreshRemoved = false;
    private long mLastHorizontalScrollTime = 0L;
    private long mLastVerticalScrollTime = 0L;
    private int mScrollY = 0;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_stock_quote;
    }

    @Override
    protected void initLayout(View view) {
        mTitleLayout = view.findViewById(R.id.table_header_layout_id);
        mLeftTitleLayout = view.findViewById(R.id.left_title_container);
        mFirstTitleView = view.findViewById(R.id.first_title_id);
        mFirstTitleSortView = view.findViewById(R.id.sort_id);
        mOtherTitleLayout = view.findViewById(R.id.other_title_container);
        mTitleScrollView = view.findViewById(R.id.title_horsv);
        mContentScrollView = view.findViewById(R.id.content_horsv);
        mLeftListView = view.findViewById(R.id.left_container_listview);
        mRightListView = view.findViewById(R.id.right_container_listview);
        mSyncScrollView = view.findViewById(R.id.scrollview_id);
        mRefreshView = view.findViewById(R.id.refresh);
        mRightFooterView = view.findViewById(R.id.tv_more);

        TextView loadingView = view.findViewById(R.id.tv_loading_id);
        mLoadingHelper = new LoadingHelper(mRefreshView, loadingView);
        mLoadingHelper.setOnRetryListener(() -> onRefresh(mRefreshView));

        int rootColor = getRootLayoutColor();
        if (rootColor != 0) {
            view.setBackgroundColor(rootColor);
        }
        int titleColor = getTitleLayoutColor();
        if (titleColor != 0) {
            mTitleLayout.setBackgroundColor(titleColor);
        }
        ViewGroup.LayoutParams titleParams = mTitleLayout.getLayoutParams();
        titleParams.height = getTitleHeight();
        mTitleLayout.setLayoutParams(titleParams);

        // The sideways scrolls of the titles and of the rows follow each other.
        mTitleScrollView.getLinkage().addPositiveLinkageView(mContentScrollView);
        mContentScrollView.getLinkage().addPositiveLinkageView(mTitleScrollView);
        mTitleScrollView.getLinkage().setItemWidth(getItemWidth());
        mContentScrollView.getLinkage().setItemWidth(getItemWidth());
        SyncHorizontalScrollView.OnScrollChangeListener2 horizontal =
                (x, y, oldX, oldY) -> mLastHorizontalScrollTime = System.currentTimeMillis();
        mTitleScrollView.setOnScrollChangeListener2(horizontal);
        mContentScrollView.setOnScrollChangeListener2(horizontal);

        mSyncScrollView.setOnScrollBottomListener(new NewNestedScrollView.OnScrollBottomListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                mScrollY = y;
                mLastVerticalScrollTime = System.currentTimeMillis();
                onScrollChangedImpl(x, y, oldx, oldy);
            }

            @Override
            public void onScrollStopped(View v, int y) {
                mScrollY = y;
                AbsBaseStockQuoteFragment.this.onScrollStopped(y);
            }

            @Override
            public void onScrollBottom(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY && mRefreshView != null) {
                    mRefreshView.loadMore();
                }
            }
        });

        mRefreshView.setOnRefreshAndLoadListener(this);
        mRefreshView.setLoadMoreEnable(isLoadMoreEnable && loadMoreEnable());

        mLeftAdapter = createLeftAdapter();
        mRightAdapter = createRightAdapter();
        mLeftListView.setAdapter(mLeftAdapter);
        mRightListView.setAdapter(mRightAdapter);
        mLeftListView.setOnItemClickListener(this);
        mRightListView.setOnItemClickListener(this);
        mLeftListView.setFocusable(false);
        mRightListView.setFocusable(false);
        ViewGroup.LayoutParams leftParams = mLeftListView.getLayoutParams();
        leftParams.width = getFirstColumnWidth();
        mLeftListView.setLayoutParams(leftParams);

        createTitleViews();
    }

    @Override
    protected void initData() {
        initChildData();
    }

    /**
     * Called once the table exists, to set it up and start loading.
     */
    protected void initChildData() {
    }

    //<editor-fold desc="titles">

    /** @return string array of the titles ("text|code"), 0 when createTitles supplies them. */
    protected abstract int getTitleStringArrayId();

    /**
     * @return the titles, item 0 for the left column; by default the title array.
     */
    protected List<String> createTitles() {
        String[] array = getTitleStringArray();
        return array == null ? null : new ArrayList<>(Arrays.asList(array));
    }

    /** @return the title array, null when the page has none. */
    public String[] getTitleStringArray() {
        int id = getTitleStringArrayId();
        if (id == 0 || getContext() == null) {
            return null;
        }
        try {
            return getResources().getStringArray(id);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return the code of a title ("涨幅|2" gives 2), defaultValue when it has none.
     */
    protected int getTitleIndex(String title, int defaultValue) {
        return TitleCell.getTitleCode(title, defaultValue);
    }

    /** @return the code of a title, -1 when it has none. */
    public int getIndexByTitle(String title) {
        return getTitleIndex(title, -1);
    }

    /**
     * @return the sort code of a right column's title, -1 when the column does not sort.
     */
    protected int needTitleSort(String name, int index) {
        return getTitleIndex(name, -1);
    }

    /** @return whether tapping the first (name) title sorts the list. */
    protected boolean needFirstTitleSort() {
        return true;
    }

    /**
     * Called for each title of the right columns once it is made.
     *
     * @param columnType the column's sort code, -1 when it does not sort.
     */
    protected void afterCreatingTitleCell(TitleCell titleCell, int index, int columnType) {
    }

    /** Lets a page style the first title. */
    protected void handleFirstTitleTextView(TextView textView) {
    }

    private void createTitleViews() {
        mTitles.clear();
        mTitleCells.clear();
        mOtherTitleLayout.removeAllViews();
        List<String> titles = mPresetTitles != null ? mPresetTitles : createTitles();
        if (titles != null) {
            mTitles.addAll(titles);
        }

        Context context = getContext();
        int titleColor = getTitleColor();
        ViewGroup.LayoutParams leftParams = mLeftTitleLayout.getLayoutParams();
        leftParams.width = getFirstColumnWidth();
        mLeftTitleLayout.setLayoutParams(leftParams);
        mFirstTitleView.setText(mTitles.isEmpty() ? "" : TitleCell.getTitleText(mTitles.get(0)));
        if (titleColor != 0) {
            mFirstTitleView.setTextColor(titleColor);
        }
        mFirstTitleSortType = mTitles.isEmpty() ? -1 : getTitleIndex(mTitles.get(0), -1);
        boolean firstSort = needFirstTitleSort() && !mTitles.isEmpty();
        mLeftTitleLayout.setOnClickListener(firstSort ? v -> onFirstTitleClicked() : null);
        updateFirstTitleSortMark(firstSort);
        handleFirstTitleTextView(mFirstTitleView);

        int itemWidth = getItemWidth();
        for (int i = 1; i < mTitles.size(); i++) {
            String title = mTitles.get(i);
            TitleCell cell = new TitleCell(context);
            cell.setTitle(title);
            cell.setPosition(i - 1);
            int sortType = needTitleSort(title, i);
            cell.setSortable(sortType != -1);
            if (titleColor != 0) {
                cell.setTitleColor(titleColor);
            }
            cell.setOnSortListener((titleCell, sortValue, type) -> {
                resetOtherTitleCells(titleCell);
                onSort(titleCell, sortValue, needTitleSort(titleCell.getTitle(), titleCell.getPosition() + 1));
            });
            mOtherTitleLayout.addView(cell, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            mTitleCells.add(cell);
            afterCreatingTitleCell(cell, i, sortType);
        }
    }

    private void onFirstTitleClicked() {
        mFirstTitleSortState = mFirstTitleSortState == TitleCell.SORT_DESC ? TitleCell.SORT_ASC : TitleCell.SORT_DESC;
        resetOtherTitleCells(null);
        updateFirstTitleSortMark(true);
        onSort(null, mFirstTitleSortState == TitleCell.SORT_DESC ? "D" : "A", mFirstTitleSortType);
    }

    private void updateFirstTitleSortMark(boolean sortable) {
        if (!sortable) {
            mFirstTitleSortView.setVisibility(View.GONE);
            return;
        }
        mFirstTitleSortView.setVisibility(View.VISIBLE);
        int attr = mFirstTitleSortState == TitleCell.SORT_DESC ? R.attr.sort_down
                : mFirstTitleSortState == TitleCell.SORT_ASC ? R.attr.sort_up : R.attr.sort_none;
        Drawable drawable = UIUtils.getDrawableByAttr(getContext(), attr);
        mFirstTitleSortView.setImageDrawable(drawable);
    }

    private void resetOtherTitleCells(TitleCell except) {
        for (TitleCell cell : mTitleCells) {
            if (cell != except) {
                cell.setSortState(TitleCell.SORT_NONE);
            }
        }
        if (except != null && mFirstTitleSortState != TitleCell.SORT_NONE) {
            mFirstTitleSortState = TitleCell.SORT_NONE;
            updateFirstTitleSortMark(needFirstTitleSort());
        }
    }

    /**
     * Marks the title of a column as sorted, without asking for data.
     *
     * @param sortType the column's code.
     * @param desc     1 descending, 0 ascending.
     */
    public void setTitleCellBySortType(int sortType, int desc) {
        int state = desc == 1 ? TitleCell.SORT_DESC : TitleCell.SORT_ASC;
        for (TitleCell cell : mTitleCells) {
            int type = needTitleSort(cell.getTitle(), cell.getPosition() + 1);
            cell.setSortState(type != -1 && type == sortType ? state : TitleCell.SORT_NONE);
        }
        if (mFirstTitleSortView != null) {
            mFirstTitleSortState = mFirstTitleSortType != -1 && mFirstTitleSortType == sortType ? state : TitleCell.SORT_NONE;
            updateFirstTitleSortMark(needFirstTitleSort() && !mTitles.isEmpty());
        }
    }

    /**
     * Scrolls the right columns so the column at index (of the right columns) comes first.
     */
    public void titleScrollTo(int index) {
        if (mTitleScrollView == null) {
            return;
        }
        int x = Math.max(0, index) * getItemWidth();
        mTitleScrollView.post(() -> {
            mTitleScrollView.scrollTo(x, 0);
            mContentScrollView.scrollTo(x, 0);
        });
    }

    /** A tap on a sortable title. */
    @Override
    public void onSort(TitleCell titleCell, String sortValue, int sortType) {
    }
    //</editor-fold>

    //<editor-fold desc="IConvert: sizes and columns">

    @Override
    public Context getViewContext() {
        return mActivity != null ? mActivity : getContext();
    }

    /** @return width (px) of the screen the table spreads over. */
    protected int getScreenWidth() {
        Context context = getContext();
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    /** By default 30 % of the width. */
    @Override
    public int getFirstColumnWidth() {
        return (int) (getScreenWidth() * 0.3f);
    }

    /** @return how many right columns show at once; the others are scrolled to. */
    protected int getShowOtherColCount() {
        return 3;
    }

    /** The width left after the first column, shared by getShowOtherColCount columns. */
    @Override
    public int getItemWidth() {
        int count = Math.max(1, getShowOtherColCount());
        return (int) ((getScreenWidth() - getFirstColumnWidth()) / (float) count + .5f);
    }

    @Override
    public int getItemHeight() {
        return UIUtils.dp2px(getContext(), 56f);
    }

    public int getTitleHeight() {
        return UIUtils.dp2px(getContext(), 36f);
    }

    @Override
    public int getRightColumnCount() {
        return Math.max(0, mTitles.size() - 1);
    }

    @Override
    public String findTitleBy(int columnPosition) {
        int index = columnPosition + 1;
        return index >= 1 && index < mTitles.size() ? mTitles.get(index) : null;
    }

    @Override
    public int getDefaultItemColorAttr() {
        return getDefaultItemAttrColor();
    }

    /** @return attribute of the cells' default text colour, 0 for the list default. */
    protected int getDefaultItemAttrColor() {
        return 0;
    }

    /** @return colour of the title row, 0 for none. */
    protected int getTitleLayoutColor() {
        return UIUtils.getColorByAttr(getContext(), R.attr.quote_list_item_bg);
    }

    /** @return colour of the title texts, 0 for the default. */
    protected int getTitleColor() {
        return 0;
    }

    /** @return colour of the page, 0 for none. */
    protected int getRootLayoutColor() {
        return 0;
    }
    //</editor-fold>

    //<editor-fold desc="rows">

    protected abstract LeftAdapter<T> createLeftAdapter();

    protected abstract RightAdapter<T> createRightAdapter();

    public LeftAdapter<T> getLeftAdapter() {
        return mLeftAdapter;
    }

    public RightAdapter<T> getRightAdapter() {
        return mRightAdapter;
    }

    public ListView getLeftListView() {
        return mLeftListView;
    }

    public ListView getRightListView() {
        return mRightListView;
    }

    /** @return the number of rows shown. */
    public int getCount() {
        return mRightAdapter == null ? 0 : mRightAdapter.getCount();
    }

    /**
     * Shows these rows.
     *
     * @param isAppend true: after the current rows (a further page); false: instead of them.
     */
    public void updateList(List<T> list, boolean isAppend) {
        if (mLeftAdapter == null || mRightAdapter == null) {
            return;
        }
        if (isAppend) {
            mLeftAdapter.appendList(list);
            mRightAdapter.appendList(list);
        } else {
            mLeftAdapter.setList(list);
            mRightAdapter.setList(list);
        }
        resizeLists();
    }

    /** Redraws the rows after their data changed in place. */
    public void notifyPartialDataChanged() {
        if (mLeftAdapter != null) mLeftAdapter.notifyDataSetChanged();
        if (mRightAdapter != null) mRightAdapter.notifyPartialDataChanged();
    }

    private void resizeLists() {
        int count = getCount();
        setListViewHeight(mLeftListView, count);
        setListViewHeight(mRightListView, count);
        ViewGroup.LayoutParams params = mRightListView.getLayoutParams();
        params.width = Math.max(getItemWidth() * getRightColumnCount(), 1);
        mRightListView.setLayoutParams(params);
    }

    /**
     * Makes a list as tall as count rows, so it shows every row inside the page's scroll view.
     */
    protected void setListViewHeight(ListView listView, int count) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        int rows = adapter == null ? count : Math.min(count, adapter.getCount());
        rows = Math.max(rows, 0);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params != null) {
            params.height = getItemHeight() * rows + listView.getDividerHeight() * Math.max(rows - 1, 0);
            listView.setLayoutParams(params);
        }
    }

    /** A tap on a row; position is the row's index. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    //</editor-fold>

    //<editor-fold desc="scrolling">

    /** @return index of the first row in sight. */
    public int getFirstVisiblePosition() {
        int itemHeight = Math.max(1, getItemHeight());
        return Math.min(Math.max(0, mScrollY / itemHeight), Math.max(0, getCount() - 1));
    }

    /** @return how many rows fit in sight. */
    public int getVisibleCount() {
        int itemHeight = Math.max(1, getItemHeight());
        int height = mSyncScrollView == null ? 0 : mSyncScrollView.getHeight();
        int visible = height <= 0 ? getCount() : height / itemHeight + 1;
        return Math.max(0, Math.min(visible, getCount() - getFirstVisiblePosition()));
    }

    /** @return true while the columns are being scrolled sideways (or were in the last 300 ms). */
    public boolean isLeftRightScrolling() {
        return System.currentTimeMillis() - mLastHorizontalScrollTime < 300;
    }

    /** @return true while the rows are being scrolled up or down (or were in the last 300 ms). */
    public boolean isUpDownScrolling() {
        return System.currentTimeMillis() - mLastVerticalScrollTime < 300;
    }

    /** The rows scrolled vertically. */
    public void onScrollChangedImpl(int l, int t, int oldl, int oldt) {
    }

    /** The vertical scroll stopped at offset y. */
    protected void onScrollStopped(int y) {
    }
    //</editor-fold>

    //<editor-fold desc="refresh and load more">

    /** @return whether the page loads further pages at the bottom. */
    protected boolean loadMoreEnable() {
        return true;
    }

    public void setLoadMoreEnable(boolean enable) {
        isLoadMoreEnable = enable;
        if (mRefreshView != null) {
            mRefreshView.setLoadMoreEnable(enable && loadMoreEnable());
        }
    }

    public boolean isLoadMoreEnable() {
        return isLoadMoreEnable && loadMoreEnable();
    }

    /** Turns pull-to-refresh off. */
    public void removeRefreshView() {
        isRefreshRemoved = true;
        if (mRefreshView != null) {
            mRefreshView.setRefreshEnable(false);
        }
    }

    @Override
    public void onRefresh(RefreshAndLoadView refreshView) {
        finishRefreshing();
    }

    @Override
    public void onLoadMore() {
        finishLoadingMore();
    }

    public void finishRefreshing() {
        if (mRefreshView != null) {
            mRefreshView.finishRefreshing();
        }
    }

    public void finishLoadingMore() {
        if (mRefreshView != null) {
            mRefreshView.finishLoadingMore();
        }
    }

    /** Shows or hides the text under the rows. */
    protected void setFooterText(String text) {
        if (mRightFooterView == null) {
            return;
        }
        mRightFooterView.setText(text);
        mRightFooterView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mRightFooterView.setGravity(Gravity.CENTER);
    }
    //</editor-fold>

    //<editor-fold desc="states">

    /**
     * Texts of the loading, empty and error states; 0 or less keeps a text.
     */
    public void setLoadingText(int loadingRes, int emptyRes, int errorRes) {
        if (mLoadingHelper != null) {
            mLoadingHelper.setLoadingViewText(loadingRes);
            mLoadingHelper.setEmptyViewText(emptyRes);
            mLoadingHelper.setErrorViewText(errorRes);
        }
    }

    public void setLoadingState() {
        if (mLoadingHelper != null) mLoadingHelper.setLoadingState();
    }

    public void setSuccessState() {
        if (mLoadingHelper != null) mLoadingHelper.setSuccessState();
    }

    public void setEmptyState() {
        if (mLoadingHelper != null) mLoadingHelper.setEmptyState();
    }

    public void setErrorState() {
        if (mLoadingHelper != null) mLoadingHelper.setErrorState();
    }
    //</editor-fold>

    //<editor-fold desc="IUpdatable">

    /** Rows arrived (on any thread): shown instead of the current ones. */
    @Override
    public void onUpdateDataList(List<T> list, int code, String msg) {
        mUiHandler.post(() -> {
            if (!isAdded() || mLeftAdapter == null) {
                return;
            }
            setSuccessState();
            finishRefreshing();
            finishLoadingMore();
            updateList(list, false);
        });
    }

    @Override
    public void onUpdateEmptyList(String msg) {
        mUiHandler.post(() -> {
            setEmptyState();
            finishRefreshing();
            finishLoadingMore();
        });
    }

    @Override
    public void onUpdateError(int code, String msg) {
        mUiHandler.post(() -> {
            setErrorState();
            finishRefreshing();
            finishLoadingMore();
        });
    }
    //</editor-fold>

    /** Titles given from outside (item 0 for the left column); they stand instead of createTitles(). */
    private List<String> mPresetTitles;

    /**
     * Shows these titles (item 0 for the left column) instead of createTitles(), for pages whose
     * columns come with their data.
     */
    public void setTitles(List<String> titles) {
        mPresetTitles = titles == null ? null : new ArrayList<>(titles);
        if (mOtherTitleLayout != null) {
            createTitleViews();
        }
    }
}
