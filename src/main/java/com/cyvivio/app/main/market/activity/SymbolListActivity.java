package com.cyvivio.app.main.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyvivio.R;
import com.cyvivio.app.base.AppBaseActivity;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.fragment.page.NewIndexStocksListFragment;
import com.cyvivio.app.main.market.fragment.page.RelativeFuturesStockFragment;
import com.cyvivio.app.main.market.quotation.SimpleStock;

import java.util.ArrayList;
import java.util.List;

/**
 * The full list behind a detail page's "more": the constituents of an index or block (or of a
 * market), or a given list of stocks (the contracts linked to a future), under a title.
 */
public class SymbolListActivity extends AppBaseActivity {

    private String mTitle;
    private SimpleStock mStock;
    private int mType;
    private final ArrayList<SimpleStock> mStockList = new ArrayList<>();

    /** The constituents of stock (an index, a block or a market). */
    public static void start(Context context, SimpleStock stock, String title) {
        start(context, stock, title, stock == null ? 0 : stock.idtype);
    }

    /**
     * @param type the id type the constituents are asked by (3 for a block or a market, 6 for the
     *             index lists with their own code)
     */
    public static void start(Context context, SimpleStock stock, String title, int type) {
        if (context == null || stock == null) return;
        Intent intent = new Intent(context, SymbolListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("object", (java.io.Serializable) stock);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The quotes of the given stocks. */
    public static void start(Context context, List<SimpleStock> stocks, String title) {
        if (context == null || stocks == null || stocks.isEmpty()) return;
        Intent intent = new Intent(context, SymbolListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("list", new ArrayList<>(stocks));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void readBundle(Bundle bundle) {
        super.readBundle(bundle);
        if (bundle == null) return;
        mTitle = bundle.getString("title");
        Object stock = bundle.getSerializable("object");
        if (stock instanceof SimpleStock) mStock = (SimpleStock) stock;
        mType = bundle.getInt("type", 0);
        Object list = bundle.getSerializable("list");
        if (list instanceof List) {
            for (Object item : (List<Object>) list) {
                if (item instanceof SimpleStock) mStockList.add((SimpleStock) item);
            }
        }
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.activity_empty;
    }

    @Override
    protected void initContentView(View contentView) {
        showSearchButton();
        if (!TextUtils.isEmpty(mTitle)) {
            setCenterTitle(mTitle);
        }
        if (!mStockList.isEmpty()) {
            RelativeFuturesStockFragment fragment = new RelativeFuturesStockFragment();
            Bundle args = new Bundle();
            args.putParcelable("object", new BaseStock(mStockList.get(0)));
            args.putBoolean("what", true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.empty_root_layout_id, fragment).commitAllowingStateLoss();
            // The list goes in once the page's views exist.
            contentView.post(() -> fragment.updateStocks(mStockList));
        } else if (mStock != null) {
            NewIndexStocksListFragment fragment = NewIndexStocksListFragment.Companion
                    .create(mStock.marketId, mStock.code == null ? "" : mStock.code, 0, true);
            if (getSupportFragmentManager().findFragmentById(R.id.empty_root_layout_id) == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.empty_root_layout_id, fragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void initContentData() {
    }
}
