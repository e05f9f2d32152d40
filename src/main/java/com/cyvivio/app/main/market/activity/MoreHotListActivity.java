/*
 * Shows a full ranking list in one of two fragments, chosen by the type of object the launching
 * intent carries under "object". A SectionLayout.Section selects AllHSBlockFragment with the
 * section's type. A SimpleStock selects AllHsRankingFragment, with a title built from the stock
 * and the ranking position. readBundle fills mHotType, mMarketId and mSimpleStock, and
 * initContentView copies them into the fragment's arguments.
 */
package com.cyvivio.app.main.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyvivio.R;
import com.cyvivio.app.base.AppBaseActivity;
import com.cyvivio.app.base.BaseFragment;
import com.cyvivio.app.main.market.fragment.npage.AllHSBlockFragment;
import com.cyvivio.app.main.market.fragment.npage.AllHsRankingFragment;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.widget.SectionLayout;

import java.io.Serializable;

public class MoreHotListActivity extends AppBaseActivity {

    /**
     * Stored in mHotType when a SimpleStock was passed; initContentView compares against it to
     * pick the ranking fragment.
     */
    private static final int MARKET_ALL_RANKING = 77777;

    public static void start(Context context, SectionLayout.Section section) {
        Intent intent = new Intent(context, MoreHotListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", section);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 各顶级市场的排行榜
     *
     * @param position 排行类别：0 涨幅榜，1 跌幅榜，2 三分钟涨幅，3 三分钟跌幅
     */
    public static void start(Context context, SimpleStock stock, int position) {
        Intent intent = new Intent(context, MoreHotListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", stock);
        bundle.putInt("what", position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private int mHotType;
    /**
     * Holds the "what" extra: the ranking position 0 to 3 in the SimpleStock case, and 0 when the
     * Section starter was used, since that starter puts no "what".
     */
    private int mMarketId;
    private SimpleStock mSimpleStock;

    @Override
    protected int getContentLayoutResource() {
        return R.layout.activity_empty;
    }

    @Override
    protected void initContentView(View contentView) {
        showSearchButton();
        readBundle();

        Bundle bundle = new Bundle();
        BaseFragment fragment = null;
        // Both fragments receive mMarketId as "what"; only the ranking fragment gets the stock,
        // and only the block fragment gets the type.
        if (mHotType == MARKET_ALL_RANKING) {
            fragment = new AllHsRankingFragment();
            bundle.putParcelable("object", mSimpleStock);
        } else {
            fragment = new AllHSBlockFragment();
            bundle.putInt("type", mHotType);
        }
        bundle.putInt("what", mMarketId);
        fragment.setArguments(bundle);
        // Skips adding a fragment when a restored one is already in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.empty_root_layout_id) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.empty_root_layout_id, fragment
            ).commitAllowingStateLoss();
        }

    }

    private void readBundle() {
        Bundle bundle = getIntent().getExtras();
        // With no extras mHotType stays 0, so the block fragment opens with type 0.
        if (bundle != null) {
            mMarketId = bundle.getInt("what");
            Serializable serializable = bundle.getSerializable("object");
            if (serializable instanceof SectionLayout.Section) {
                SectionLayout.Section section = (SectionLayout.Section) serializable;
                // An empty section title keeps the activity's default title.
                if (!TextUtils.isEmpty(section.title)) {
                    setTitle(section.title);
                }
                mHotType = section.getType();

            } else if (serializable instanceof SimpleStock) {
                mSimpleStock = (SimpleStock) serializable;
                mHotType = MARKET_ALL_RANKING;
                String title = "";
                // Example: a stock with code "399006" on a market other than 999, launched with
                // position 2, gets the title "创业板-三分钟涨幅". A position outside 0 to 3 leaves only
                // the prefix, and a stock matching none of the checks gets no prefix.
                if (mSimpleStock.marketId == 999) {
                    title = "沪深-";
                } else if (mSimpleStock.code.equals("399006")) {
                    title = "创业板-";
                } else if (mSimpleStock.code.equals("000688")) {
                    title = "科创板-";
                }
                switch (mMarketId) {
                    case 0:
                        title += "涨幅榜";
                        break;
                    case 1:
                        title += "跌幅榜";
                        break;
                    case 2:
                        title += "三分钟涨幅";
                        break;
                    case 3:
                        title += "三分钟跌幅";
                        break;
                }
                setTitle(title);
            }
        }
    }

    @Override
    protected void initContentData() {

    }
}
