/*
 * A ViewSwitcher and two tab texts switch between the settings page and the signal records page.
 * showPage drives both, and on the records page it also starts requestRecords. requestRecords
 * sends two presenter requests (futures index and indices) with this activity as the callback for
 * each. Every reply path (data, empty or error) ends in onRequestDone, which counts
 * mPendingRequests down. Only when both replies are in does it copy, sort and show the merged list
 * on the UI thread. The lock on mRecords guards both the list and the counter. onResume closes the
 * page whenever the licence check does not return 1.
 */
package com.cyvivio.app.main.market.feature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseActivity;
import com.cyvivio.app.main.market.feature.adapter.FISignalRecordAdapter;
import com.cyvivio.app.main.market.feature.entity.FISignalRecord;
import com.cyvivio.app.main.market.feature.presenter.FutureIndexCache;
import com.cyvivio.app.main.market.feature.presenter.FutureIndexWarningPresenter;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.SubscribeUtils;
import com.cyvivio.common.ThemeUtil;
import net.valvarex.toolkit.UIUtils;
import net.valvarex.toolkit.listener.IUpdatable;

import java.util.ArrayList;
import java.util.List;

/**
 * Futures-index warnings (licence QZYJ): page 0 the settings (sound of new signals), page 1 the
 * signal records of the futures index and the indices, newest first, a tap opening the signal on
 * the stock's method chart. Opened on page 1 from a warning push ("type" 1) or when there are
 * signals to see, else on the settings.
 */
public class FutureIndexWarningActivity extends BaseActivity implements IUpdatable<FISignalRecord> {

    private static final int PAGE_SIZE = 50;

    private int mPage = 0;
    private ViewSwitcher mSwitcher;
    private TextView mSettingTab;
    private TextView mRecordTab;
    private TextView mEmptyView;
    private FISignalRecordAdapter mAdapter;
    private FutureIndexWarningPresenter mPresenter;
    private final List<FISignalRecord> mRecords = new ArrayList<>();
    private int mPendingRequests;

    /**
     * @param page 0 the settings, 1 the signal records
     */
    public static void start(Context context, int page) {
        // A null context starts nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FutureIndexWarningActivity.class);
        intent.putExtra("type", page);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @param showRecords true opens the signal records, false the settings
     */
    public static void start(Context context, boolean showRecords) {
        start(context, showRecords ? 1 : 0);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_future_index_warning;
    }

    @Override
    protected void readBundle(Bundle bundle) {
        if (bundle != null) {
            // Any "type" other than 1, including a missing one, opens the settings page.
            mPage = bundle.getInt("type", 0) == 1 ? 1 : 0;
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_icon_id).setOnClickListener(v -> finish());
        mSwitcher = findViewById(R.id.fiw_view_switcher_id);
        mSettingTab = findViewById(R.id.fiw_tab_setting_id);
        mRecordTab = findViewById(R.id.fiw_tab_record_id);
        mEmptyView = findViewById(R.id.fiw_record_empty_id);
        mSettingTab.setOnClickListener(v -> showPage(0));
        mRecordTab.setOnClickListener(v -> showPage(1));

        CompoundButton soundSwitch = findViewById(R.id.fiw_sound_switch_id);
        // The switch reads from and writes straight to FutureIndexCache, so each toggle persists
        // at once with no separate save.
        soundSwitch.setChecked(FutureIndexCache.readSoundSwitch());
        soundSwitch.setOnCheckedChangeListener((button, checked) -> FutureIndexCache.writeSoundSwitch(checked));

        RecyclerView recyclerView = findViewById(R.id.fiw_record_list_id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FISignalRecordAdapter(this, new ArrayList<>());
        // One page of each kind is all the list asks for: no load-more footer.
        mAdapter.setLoadMoreEnable(false);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mPresenter = new FutureIndexWarningPresenter(AccountUtil.getCustomerId(this),
                ThemeUtil.getLanguageForParams(this));
        // The presenter has to exist before this call, because showPage(1) uses it in
        // requestRecords.
        showPage(mPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The licence is checked on every visit; without it the page closes.
        if (SubscribeUtils.getFutureIndexWarningPermission(this) != 1) {
            toast(R.string.contact_us_content);
            finish();
        }
    }

    private void showPage(int page) {
        mPage = page;
        // The page number is used directly as the switcher's child index, so child 0 must be the
        // settings view and child 1 the records.
        mSwitcher.setDisplayedChild(page);
        int checked = UIUtils.getColorByAttr(this, R.attr.broker_tracking_tab_checked);
        int normal = UIUtils.getColorByAttr(this, R.attr.broker_tracking_tab_normal);
        mSettingTab.setTextColor(page == 0 ? checked : normal);
        mRecordTab.setTextColor(page == 1 ? checked : normal);
        // Each visit to the records tab reloads them, unless a load is still in flight.
        if (page == 1) {
            requestRecords();
        }
    }

    /** Both warning kinds are asked for; the list shows them together, newest first. */
    private void requestRecords() {
        synchronized (mRecords) {
            // While either reply is outstanding, a new request is ignored, so a third reply never
            // mixes into the round. mRecords is cleared only when a new round starts.
            if (mPendingRequests > 0) {
                return;
            }
            mRecords.clear();
            // The counter is set to 2 before either request goes out, and each reply lowers it
            // exactly once through onRequestDone.
            mPendingRequests = 2;
        }
        mPresenter.requestSignalRecords(FutureIndexWarningPresenter.TYPE_FUTURE_INDEX, 0, PAGE_SIZE, this);
        mPresenter.requestSignalRecords(FutureIndexWarningPresenter.TYPE_INDEX, 0, PAGE_SIZE, this);
    }

    @Override
    public void onUpdateDataList(List<FISignalRecord> list, int code, String msg) {
        synchronized (mRecords) {
            if (list != null) {
                // A null list adds nothing but still counts as one of the two answers.
                mRecords.addAll(list);
            }
        }
        onRequestDone(null);
    }

    @Override
    public void onUpdateEmptyList(String msg) {
        onRequestDone(UIUtils.getString(this, R.string.no_data));
    }

    @Override
    public void onUpdateError(int code, String msg) {
        onRequestDone(UIUtils.getString(this, R.string.loading_fail_in_child));
    }

    /**
     * emptyText is null after a data reply, or else the text for an empty or failed reply. Only
     * the last reply's text survives: for example, if futures data comes first and the index
     * request then fails, the list shows the futures records. The empty view stays hidden, even
     * though its text is set to the failure message.
     */
    private void onRequestDone(String emptyText) {
        final List<FISignalRecord> shown;
        synchronized (mRecords) {
            // The first reply takes the counter from 2 to 1 and returns here. Only the second one
            // goes on to show the list.
            mPendingRequests--;
            if (mPendingRequests > 0) {
                return;
            }
            // The copy is taken under the lock, so sorting and display never touch mRecords while
            // a new round refills it.
            shown = new ArrayList<>(mRecords);
        }
        // Times are compared as text, newest first. For example, "15:30" sorts before "09:05".
        // This matches time order only while every time has the same fixed format.
        shown.sort((a, b) -> String.valueOf(b.time).compareTo(String.valueOf(a.time)));
        runOnUiThread(() -> {
            // Results that arrive after the page started closing are not shown.
            if (isFinishing()) {
                return;
            }
            mAdapter.setList(shown);
            mAdapter.notifyDataSetChanged();
            boolean empty = shown.isEmpty();
            mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            // After a data reply the empty text falls back to "no data".
            mEmptyView.setText(emptyText == null ? UIUtils.getString(this, R.string.no_data) : emptyText);
        });
    }
}
