/*
 * Shows one stock of a list in landscape, with a header carrying its name, code, price and change
 * and a chart fragment below it. start packs the list and chart settings into the intent, and
 * readBundle restores them and clamps the position. initView wires the close and arrow buttons,
 * and initData shows the stock at mPosition or closes the screen when the list is empty. Each step
 * wraps around the list, and showStock replaces the chart with a new fragment that carries the
 * same settings, so the cycle, weight and indexes stay the same from one stock to the next.
 */
package com.cyvivio.app.main.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseActivity;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.chart.fragment.MethodLandscapeChartFragment;
import com.cyvivio.app.main.market.chart.fragment.StockChartLandscapeFragment;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.ext.IndexCacheType;

import net.valvarex.toolkit.QuoteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen chart of the detail screen: the stock's name, code and price on top, the
 * landscape chart below, opened on the cycle, weight and indexes the portrait chart had. Unless
 * it was opened for one stock only, the arrows step through the list the detail screen had.
 * Stocks opened from the strategy methods ("Methods") get the method chart.
 */
public class StockDetailLandscapeActivity extends BaseActivity {

    /**
     * Tag given to the chart fragment on each replace.
     */
    private static final String CHART = "landscape_chart";

    /**
     * Filled in readBundle; only BaseStock entries of the intent's list are kept.
     */
    private List<BaseStock> mStocks = new ArrayList<>();
    private int mPosition;
    /**
     * Chart cycle as a view id, by default R.id.chart_day_k.
     */
    private int mCurrentId;
    private boolean isSingleStock;
    private String mMainSkill;
    private String mSubSkill;
    private int mWeightType;
    private String mPageFrom;
    private long mMethodType;
    private IndexCacheType mIndexCacheType;

    private TextView mNameView;
    private TextView mCodeView;
    private TextView mPriceView;
    private TextView mChangePctView;

    /**
     * @param singleStock true to show only the stock at position (no stepping through stocks)
     */
    public static void start(Context context, List<BaseStock> stocks, int position, int currentId,
                             boolean singleStock, String mainSkill, String subSkill, int weightType,
                             String pageFrom, long methodType, IndexCacheType indexCacheType) {
        // Nothing starts without a context or without at least one stock to show.
        if (context == null || stocks == null || stocks.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, StockDetailLandscapeActivity.class);
        // Copied into an ArrayList so that the list goes into the intent as a Serializable,
        // whatever List type the caller passed.
        intent.putExtra("list", new ArrayList<>(stocks));
        intent.putExtra("arg", position);
        intent.putExtra("type", currentId);
        intent.putExtra("single", singleStock);
        intent.putExtra("mainSkill", mainSkill);
        intent.putExtra("subSkill", subSkill);
        intent.putExtra("weight", weightType);
        intent.putExtra("from", pageFrom);
        intent.putExtra("method_type", methodType);
        intent.putExtra("msg_type", indexCacheType);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void readBundle(Bundle bundle) {
        super.readBundle(bundle);
        if (bundle == null) return;
        // Items are checked one by one, so anything that is not a BaseStock is dropped here
        // instead of failing later.
        Object list = bundle.getSerializable("list");
        if (list instanceof List) {
            for (Object item : (List<Object>) list) {
                if (item instanceof BaseStock) mStocks.add((BaseStock) item);
            }
        }
        mPosition = bundle.getInt("arg", 0);
        mCurrentId = bundle.getInt("type", R.id.chart_day_k);
        isSingleStock = bundle.getBoolean("single", false);
        mMainSkill = bundle.getString("mainSkill");
        mSubSkill = bundle.getString("subSkill");
        mWeightType = bundle.getInt("weight", 1);
        mPageFrom = bundle.getString("from");
        mMethodType = bundle.getLong("method_type", 0L);
        Object type = bundle.getSerializable("msg_type");
        // A missing or wrong-typed value falls back to IndexCacheType's default.
        mIndexCacheType = type instanceof IndexCacheType ? (IndexCacheType) type : IndexCacheType.Companion.getDefault();
        // An out-of-range position falls back to 0, so with 3 stocks a position of 5 shows the
        // first one and showStock's get cannot fail on a non-empty list.
        if (mPosition < 0 || mPosition >= mStocks.size()) mPosition = 0;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_stock_detail_landscape;
    }

    @Override
    protected void initView() {
        mNameView = findViewById(R.id.landscape_name_id);
        mCodeView = findViewById(R.id.landscape_code_id);
        mPriceView = findViewById(R.id.landscape_price_id);
        mChangePctView = findViewById(R.id.landscape_change_pct_id);
        findViewById(R.id.landscape_close_id).setOnClickListener(v -> finish());
        View left = findViewById(R.id.landscape_left_id);
        View right = findViewById(R.id.landscape_right_id);
        // Arrows appear only when a step can change the stock: not in single mode, and with at
        // least two stocks.
        boolean canStep = !isSingleStock && mStocks.size() > 1;
        left.setVisibility(canStep ? View.VISIBLE : View.GONE);
        right.setVisibility(canStep ? View.VISIBLE : View.GONE);
        left.setOnClickListener(v -> step(-1));
        right.setOnClickListener(v -> step(1));
    }

    @Override
    protected void initData() {
        // An empty list, meaning nothing readable came in the intent, closes the screen before
        // showStock would index into it.
        if (mStocks.isEmpty()) {
            finish();
            return;
        }
        showStock();
    }

    private void step(int delta) {
        int size = mStocks.size();
        if (size <= 1) return;
        // Adding size before the modulo keeps the result non-negative. With 4 stocks, stepping
        // left from 0 gives (0 - 1 + 4) % 4 = 3, the last stock, and stepping right from 3 gives
        // (3 + 1 + 4) % 4 = 0.
        mPosition = (mPosition + delta + size) % size;
        showStock();
    }

    private void showStock() {
        BaseStock stock = mStocks.get(mPosition);
        mNameView.setText(TextUtils.isEmpty(stock.name) ? "--" : stock.name);
        mCodeView.setText(TextUtils.isEmpty(stock.code) ? "--" : stock.code);
        updatePrice(stock);

        // Only a page source of exactly "Methods" gets the method chart; any other value, null
        // included, gets the stock chart.
        Fragment fragment = TextUtils.equals(mPageFrom, "Methods")
                ? new MethodLandscapeChartFragment() : new StockChartLandscapeFragment();
        Bundle args = new Bundle();
        args.putParcelable("object", stock);
        args.putBoolean("what", true);
        args.putInt("arg", mPosition);
        args.putString("from", mPageFrom);
        args.putInt("type", mCurrentId);
        args.putInt("weight", mWeightType);
        args.putString("mainSkill", mMainSkill);
        args.putString("subSkill", mSubSkill);
        args.putLong("method_type", mMethodType);
        args.putSerializable("msg_type", mIndexCacheType);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets a step go through even after the state has been saved. The
        // cost is that the change can be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.landscape_chart_layout_id, fragment, CHART)
                .commitAllowingStateLoss();
    }

    private void updatePrice(BaseStock stock) {
        mPriceView.setText(QuoteUtils.getPrice(stock.price, stock.dec));
        double pct = stock.getChangePct();
        // A NaN change is shown as "--" and coloured as if the change were 0.
        mChangePctView.setText(Double.isNaN(pct) ? "--" : QuoteUtils.getPercentWithSign(pct, 2));
        int color = BUtils.getColor(this, Double.isNaN(pct) ? 0.0 : pct);
        mPriceView.setTextColor(color);
        mChangePctView.setTextColor(color);
    }
}
