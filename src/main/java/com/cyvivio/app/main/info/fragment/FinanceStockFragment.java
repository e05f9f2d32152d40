/*
 * Builds one title/value row for each entry of R.array.finance_stock_titles and shows "--" in
 * each. It then writes nine formatted finance figures into the rows. The data comes either from
 * its own request in initData or from another page through getFinanceCallback, and both paths end
 * in onFinanceUpdate. The market id chooses the decimals and the number unit.
 */
package com.cyvivio.app.main.info.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseFragment;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.Finance;

import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;
import net.valvarex.toolkit.listener.IUpdatable;

import java.util.ArrayList;
import java.util.List;

/**
 * The finance tab of a stock's detail: share capital, per-share earnings, net assets and
 * dividend, dividend yield, 52-week range and the report date, from the quote server's finance
 * answer. A page that already has the stock's finance data can hand it over (FinanceCallback).
 */
public class FinanceStockFragment extends BaseFragment {

    /** Takes fresh finance data of the stock shown. */
    public interface FinanceCallback {
        void onFinanceUpdate(Finance finance);
    }

    private int marketId;
    private String code;
    private LinearLayout mContentLayout;
    private final List<TextView> mValueViews = new ArrayList<>();

    /**
     * These argument keys must match the ones readBundle reads; a missing market reads as 0.
     */
    public static FinanceStockFragment createFragment(int marketId, String code) {
        FinanceStockFragment fragment = new FinanceStockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("market", marketId);
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readBundle(Bundle bundle) {
        super.readBundle(bundle);
        if (bundle != null) {
            marketId = bundle.getInt("market", 0);
            code = bundle.getString("code");
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_finance_stock;
    }

    @Override
    protected void initLayout(View view) {
        mContentLayout = view.findViewById(R.id.finance_stock_content_id);
        // Clearing both the layout and mValueViews keeps row i paired with value view i when the
        // view is created again.
        mContentLayout.removeAllViews();
        mValueViews.clear();
        String[] titles = view.getResources().getStringArray(R.array.finance_stock_titles);
        int padding = UIUtils.dp2px(getContext(), 12);
        int height = UIUtils.dp2px(getContext(), 40);
        for (String title : titles) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, 0, padding, 0);
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            TextView valueView = new TextView(getContext());
            valueView.setText("--");
            valueView.setGravity(Gravity.END);
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Equal weights split the row in half: the title on the left and the value,
            // right-aligned, on the right.
            row.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(valueView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            mContentLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            mValueViews.add(valueView);
        }
    }

    @Override
    protected void initData() {
        // Without a code no request is made, and every row keeps "--".
        if (TextUtils.isEmpty(code)) return;
        new QuotationPresenter().requestFinanceData(new SimpleStock(marketId, code), new IUpdatable<Finance>() {
            @Override
            public void onUpdateDataList(List<Finance> list, int i, String s) {
                if (list != null && !list.isEmpty()) {
                    // Only the first answer is used, and it goes through post before the views are
                    // written. Empty and error answers leave the rows as they are.
                    post(() -> onFinanceUpdate(list.get(0)));
                }
            }

            @Override
            public void onUpdateEmptyList(String s) {
            }

            @Override
            public void onUpdateError(int i, String s) {
            }
        });
    }

    /** This page as a {@link FinanceCallback}. */
    public FinanceCallback getFinanceCallback() {
        // A method reference to onFinanceUpdate, so data pushed through it passes the same checks
        // as this page's own request.
        return this::onFinanceUpdate;
    }

    public void onFinanceUpdate(Finance finance) {
        // Nine values are written by index, so fewer rows would overrun mValueViews. A detached
        // fragment has no resources to read the units from.
        if (finance == null || mValueViews.size() < 9 || !isAdded()) return;
        boolean hkUnit = Stocks.isUsingHKUnit(marketId);
        String[] units = getResources().getStringArray(R.array.number_unit);
        int dec = Stocks.getDecByMarket(marketId);
        // Value i lands in row i, so this order follows the titles array. Capital figures are
        // scaled into units with 2 decimals. Per-share figures and the 52-week range use the
        // market's decimals, and the yield always uses 2.
        String[] values = {
                QuoteUtils.getAmount(finance.allCapital, 2, hkUnit, units),
                QuoteUtils.getAmount(finance.circCapital, 2, hkUnit, units),
                QuoteUtils.getPrice(finance.perIncome, dec),
                QuoteUtils.getPrice(finance.perPureAsset, dec),
                QuoteUtils.getPrice(finance.dividendps, dec),
                QuoteUtils.getPrice(finance.yearYield, 2),
                QuoteUtils.getPrice(finance.week52High, dec),
                QuoteUtils.getPrice(finance.week52Low, dec),
                TextUtils.isEmpty(finance.reportDate) ? "--" : finance.reportDate
        };
        // Rows past the ninth keep "--".
        for (int i = 0; i < values.length; i++) {
            mValueViews.get(i).setText(values[i]);
        }
    }
}
