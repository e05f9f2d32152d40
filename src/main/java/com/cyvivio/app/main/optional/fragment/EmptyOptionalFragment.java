/*
 * Placeholder screen for an empty watchlist: it shows a hint and makes the content area clickable,
 * sending guests to login and signed-in users to search with the current group id. The setup runs
 * from initLayout and again, queued through post, when hasOptionalInList or hasEmptyOptional is
 * called; hasOptionalInList first clears and saves a first-adding flag.
 */
package com.cyvivio.app.main.optional.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseFragment;
import com.cyvivio.app.main.optional.presenter.OptionalContract;
import com.cyvivio.app.main.preference.Preferences;
import com.cyvivio.app.main.preference.StatePreference;
import com.cyvivio.app.main.search.activity.SearchActivity;
import com.cyvivio.app.main.user.activity.LoginActivity;
import com.cyvivio.common.AccountUtil;
import net.valvarex.toolkit.UIUtils;

/**
 * 空的自选股界面
 */
public class EmptyOptionalFragment extends BaseFragment {
    private TextView descView1;
    private RelativeLayout layout;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_optional_empty;
    }

    @Override
    protected void initLayout(View views) {
        descView1 = views.findViewById(R.id.optional_addition_desc_id);
        layout = views.findViewById(R.id.optional_empty_content_layout_id);

        // Needs descView1 and layout found above, since both setup methods dereference them.
        checkViewWithoutAfs();
    }

    @Override
    protected void initData() {

    }

    /**
     * Sets the same text, padding (15dp sides, 80dp top) and click action as checkViewWithoutAfs.
     */
    private void checkView() {
        int padding = UIUtils.dp2px(getContext(), 15);
        descView1.setText(R.string.optional_try_adding);
        descView1.setVisibility(View.VISIBLE);
        layout.setPadding(padding, UIUtils.dp2px(getContext(), 80), padding, padding);
        layout.setOnClickListener(v -> add());
    }

    private void checkViewWithoutAfs() {
        int padding = UIUtils.dp2px(getContext(), 15);
        descView1.setText(R.string.optional_try_adding);
        descView1.setVisibility(View.VISIBLE);
        layout.setPadding(padding, UIUtils.dp2px(getContext(), 80), padding, padding);
        layout.setOnClickListener(v -> add());
    }

    private void add() {
        if (AccountUtil.isGuest(mActivity)) {
            LoginActivity.startActivity(mActivity);
        } else {
            int groupId = getGroupId();
            SearchActivity.startFromOptional(mActivity, groupId);
        }
    }

    /**
     * 清除首次添加状态并刷新界面
     */
    public void hasOptionalInList() {
        StatePreference statePreference = Preferences.get().getStatePreference();
        // The flag is changed before write so the saved state holds false.
        statePreference.setFirstAddingFiveAfs(false);
        statePreference.write(getContext());

        post(this::checkViewWithoutAfs);
    }

    public void hasEmptyOptional() {
        post(this::checkView);
    }

    private int getGroupId() {
        // Uses group 0 when the parent is null or lacks the callback, since instanceof fails for
        // both.
        if (getParentFragment() instanceof OptionalContract.IGetGroupIdCallback) {
            return ((OptionalContract.IGetGroupIdCallback) getParentFragment()).getGroupId();
        } else {
            return 0;
        }
    }
}
