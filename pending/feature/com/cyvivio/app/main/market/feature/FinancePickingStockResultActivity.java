package com.cyvivio.app.main.market.feature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseActivity;
import com.cyvivio.app.main.market.feature.fragment.FinancePickingStockListFragment;
import com.cyvivio.app.main.market.feature.presenter.FinancePickingStockPresenter;
import com.cyvivio.app.main.market.feature.presenter.IFinancePickingStockView;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.web.bean.CommandBean;
import com.cyvivio.common.ThemeUtil;

import java.util.List;

/**
 * The result of a finance stock picking chosen on the H5 page ("openFinancialStockPickingStockTable"):
 * the stocks meeting its conditions in a sortable list with a column per chosen indicator.
 */
public class FinancePickingStockResultActivity extends BaseActivity implements IFinancePickingStockView {

    private static final String KEY_PARAMS = "params";
    private static final String KEY_TITLE = "title";

    private FinancePickingStockPresenter mPresenter;
    private FinancePickingStockListFragment mFragment;
    private String mParams = "{}";
    private String mTitle = "";

    /**
     * Opens the result of the conditions in the command's params; params "title" names the page.
     */
    public static void start(Context context, CommandBean commandBean) {
        Intent intent = new Intent(context, FinancePickingStockResultActivity.class);
        intent.putExtra(KEY_PARAMS, commandBean.getParams());
        intent.putExtra(KEY_TITLE, commandBean.getParamsElement("title"));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_finance_picking_stock_result;
    }

    @Override
    protected void readBundle(Bundle bundle) {
        if (bundle != null) {
            mParams = bundle.getString(KEY_PARAMS, "{}");
            mTitle = bundle.getString(KEY_TITLE, "");
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_icon_id).setOnClickListener(v -> finish());
        TextView titleView = findViewById(R.id.title_id);
        titleView.setText(TextUtils.isEmpty(mTitle) ? "财务选股" : mTitle);
        // The presenter must exist before the list attaches, as the list takes it in onAttach.
        mPresenter = new FinancePickingStockPresenter(this, mParams, ThemeUtil.getLanguageForParams(this));
        mFragment = new FinancePickingStockListFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.finance_picking_stock_list_layout_id, mFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
    }

    @Override
    public FinancePickingStockPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onPickingStockResult(List<Symbol> list, boolean isMore, int code, String msg) {
        runOnUiThread(() -> {
            if (mFragment == null || isFinishing()) {
                return;
            }
            if (code == 0 && list != null && !list.isEmpty()) {
                mFragment.onUpdateDataList(list, code, msg);
            } else if (code == 2018) {
                mFragment.onUpdateEmptyList(msg);
            } else {
                mFragment.onUpdateError(code, msg);
            }
        });
    }
}
