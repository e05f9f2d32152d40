package com.cyvivio.app.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.databinding.ActivityAppBaseBinding;
import com.cyvivio.databinding.ActivityAppBaseTitleBinding;

/**
 * A page with the app's title bar (back, title, optional search) above a content layout that the
 * subclass names with getContentLayoutResource, then fills in initContentView and initContentData.
 */
public abstract class AppBaseActivity extends BaseActivity {

    protected ActivityAppBaseBinding mBaseBinding;
    protected ActivityAppBaseTitleBinding mTitleBinding;
    protected TextView mTitleView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_app_base;
    }

    @Override
    protected void initView() {
        mBaseBinding = ActivityAppBaseBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        mTitleBinding = ActivityAppBaseTitleBinding.inflate(getLayoutInflater(), mBaseBinding.appBaseTitleLayoutId, true);
        mTitleView = mTitleBinding.titleId;
        mTitleBinding.backIconLayoutId.setOnClickListener(v -> finish());
        mTitleBinding.searchId.setVisibility(View.GONE);
        mTitleBinding.searchId.setOnClickListener(v -> onSearchClicked());
        View content = getLayoutInflater().inflate(getContentLayoutResource(), mBaseBinding.appBaseContentLayoutId, false);
        mBaseBinding.appBaseContentLayoutId.addView(content);
        initContentView(content);
    }

    @Override
    protected void initData() {
        initContentData();
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /** Shows the search button of the title bar; a tap calls onSearchClicked. */
    protected void showSearchButton() {
        mTitleBinding.searchId.setVisibility(View.VISIBLE);
    }

    protected void onSearchClicked() {
    }

    protected abstract int getContentLayoutResource();

    protected abstract void initContentView(View contentView);

    protected abstract void initContentData();
}
