package com.cyvivio.app.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;

/**
 * A screen with the standard title bar (back, title, optional search and question buttons) above
 * a content layout. Subclasses give the content layout (getContentLayoutResource), set up its
 * views (initContentView) and fill it (initContentData). setTitle writes into the title bar.
 */
public abstract class AppBaseActivity extends BaseActivity {

    /** 标题栏中的标题。 */
    protected TextView mTitleView;
    private View mSearchLayout;
    private View mTipsLayout;
    private LinearLayout mContentContainer;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_app_base;
    }

    /**
     * @return the layout put into the title area.
     */
    protected int getTitleLayoutResource() {
        return R.layout.activity_app_base_title;
    }

    /**
     * @return the layout of this screen's content, shown below the title bar.
     */
    protected abstract int getContentLayoutResource();

    /**
     * 初始化内容控件。
     *
     * @param contentView the inflated content layout.
     */
    protected abstract void initContentView(View contentView);

    /**
     * 初始化内容数据，在 initContentView 之后调用。
     */
    protected abstract void initContentData();

    @Override
    protected void initView() {
        FrameLayout titleContainer = findViewById(R.id.app_base_title_layout_id);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(getTitleLayoutResource(), titleContainer, true);

        mTitleView = findViewById(R.id.title_id);
        View back = findViewById(R.id.back_icon_layout_id);
        if (back != null) {
            back.setOnClickListener(this::onBackClicked);
        }
        mSearchLayout = findViewById(R.id.search_layout_id);
        if (mSearchLayout != null) {
            mSearchLayout.setVisibility(View.GONE);
            mSearchLayout.setOnClickListener(v -> onSearchClicked());
        }
        mTipsLayout = findViewById(R.id.tips_layout_id);
        if (mTipsLayout != null) {
            mTipsLayout.setVisibility(View.GONE);
            mTipsLayout.setOnClickListener(v -> onQuestionClicked());
        }
        if (mTitleView != null) {
            mTitleView.setText(getTitle());
        }

        mContentContainer = findViewById(R.id.app_base_content_layout_id);
        View contentView = inflater.inflate(getContentLayoutResource(), mContentContainer, false);
        mContentContainer.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        initContentView(contentView);
    }

    @Override
    protected void initData() {
        initContentData();
    }

    /**
     * @return the vertical area below the title bar that holds the content layout; views added
     * to it go above (index 0) or below the content.
     */
    public ViewGroup getChildContentView() {
        return mContentContainer;
    }

    /**
     * setTitle(int) ends here too, so both forms show in the title bar. (Not onTitleChanged:
     * onPostCreate hands it the label again, over a title the page has put on the bar itself.)
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * 显示标题栏右侧的搜索按钮。
     */
    protected void showSearchButton() {
        if (mSearchLayout != null) {
            mSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示标题栏右侧的说明（问号）按钮。
     */
    protected void showQuestionButton() {
        if (mTipsLayout != null) {
            mTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideQuestionButton() {
        if (mTipsLayout != null) {
            mTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 点击搜索按钮，默认打开搜索页面。
     */
    protected void onSearchClicked() {
        // SearchActivity.start(this) once main.search.activity.SearchActivity compiles.
    }

    /**
     * 点击说明按钮。
     */
    protected void onQuestionClicked() {
    }

    /**
     * 点击返回按钮，关闭页面。
     */
    public void onBackClicked(View v) {
        finish();
    }
}
