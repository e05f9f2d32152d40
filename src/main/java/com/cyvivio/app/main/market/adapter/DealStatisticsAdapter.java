/*
 * Shows one row per DealStatistics entry with its price, its volume, a buy/sell proportion bar and
 * a bar sized by the entry's share of total volume. Callers set lastClose, dec and totalVolume,
 * then pass rows through update(), which triggers a full rebind. The mode given to the constructor
 * fixes the layout twice: DSViewHolder uses it to size columns, and onBindViewHolder uses it to
 * show or hide the proportion bar and choose text sizes. The volume bar's width is set in a posted
 * Runnable, so it takes the width the parent has after layout.
 */
package com.cyvivio.app.main.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.quotation.MarketUtils;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.DealStatistics;
import com.cyvivio.app.main.market.widget.ProportionLayout;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.QuoteUtils;

import java.util.ArrayList;
import java.util.List;

public class DealStatisticsAdapter extends RecyclerView.Adapter<DealStatisticsAdapter.DSViewHolder>{
    private Context mContext;
    private List<DealStatistics> mList;
    /**
     * Reference for the price colour: each row's price is compared against it, and it stays 0
     * until setLastClose is called.
     */
    private double lastClose;
    private int dec = 2;
    /**
     * Read inside the posted Runnable when it runs, not at bind time, so a later setTotalVolume
     * call still affects bars that have not been sized yet.
     */
    private double totalVolume;

    public static final int TELETEXT_MODE = 1;
    public static final int TAXIS_LAND_MODE = 2;

    /**
     * Fixed per adapter; every holder and every bind in one adapter uses the same mode.
     */
    private int mode = TELETEXT_MODE;


    public DealStatisticsAdapter(Context context) {
        this(context, TELETEXT_MODE);
    }

    public DealStatisticsAdapter(Context context, int mode) {
        mContext = context;
        // Starts empty, so getItemCount is 0 until the first non-empty update().
        mList = new ArrayList<>(10);
        this.mode = mode;
    }


    @NonNull
    @Override
    public DSViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null parent, layout attributes on the XML root are not applied; in
        // TAXIS_LAND_MODE the holder then gives the root its own 22dp-high params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_market_stock_detail_teletext_tab4_item, null);
        return new DSViewHolder(view, mode);
    }

    @Override
    public void onBindViewHolder(@NonNull final DSViewHolder dsViewHolder, int i) {
        final DealStatistics ds = getItem(i);
        if(ds == null) return;


        if(mode != TAXIS_LAND_MODE) {
            // Colours are read again from the item view's context on each bind, so the bar follows
            // the current theme attributes.
            dsViewHolder.setColors(dsViewHolder.itemView.getContext());
            final ProportionLayout mProportionView = dsViewHolder.mProportionView;
            mProportionView.setVisibility(View.VISIBLE);
            // When neither side traded, the whole weight of 100 goes to the middle argument, so
            // the bar does not get all zeros.
            if(ds.buyVolume == 0 && ds.sellVolume == 0){
                mProportionView.setProportion(0, 100, 0);
            }else
                mProportionView.setProportion((int)ds.buyVolume, 0, (int)ds.sellVolume);
            mProportionView.setLeftRightValue(
                    QuoteUtils.getPercent(ds.getBuyRate(), 2), QuoteUtils.getPercent(ds.getSellRate(), 2));
            mProportionView.setTextViewDrawableDisable();
            dsViewHolder.mPriceView.setTextSize(14);
            dsViewHolder.mVolumeView.setTextSize(14);
        }else{
            dsViewHolder.mProportionView.setVisibility(View.GONE);
            dsViewHolder.mPriceView.setTextSize(10);
            dsViewHolder.mVolumeView.setTextSize(10);
        }

        // Only the colour depends on the change from lastClose, and that colour is used for price,
        // volume and the rate bar alike.
        double change = QuoteUtils.getChange(ds.price, lastClose);
        final int color = BUtils.getColor(mContext, change, R.attr.market_stock_detail_tick_value);

        // The market's display unit scales the raw volume before formatting, so different markets
        // can show volume in different units.
        long jingodu = MarketUtils.getShowVolumeUnit(mContext, ds.market);
        final double volume = QuoteUtils.getVolume(ds.getVolume(), jingodu);

        dsViewHolder.mPriceView.setText(QuoteUtils.getPrice(ds.price, dec));
        dsViewHolder.mPriceView.setTextColor(color);

        dsViewHolder.mVolumeView.setTextColor(color);
        // Volume decimals come from the market, but price decimals come from the adapter-wide dec
        // set by setDec (default 2).
        int decimal = Stocks.getDecByMarket(ds.market);
        String vol = QuoteUtils.getVolume(volume, decimal, true, null);
        dsViewHolder.mVolumeView.setText(vol);

        // Deferring to the view's message queue lets the parent be measured before its width is
        // read.
        dsViewHolder.mRateParentView.post(new Runnable() {
            @Override
            public void run() {
                int parentWidth =  dsViewHolder.mRateParentView.getWidth();
                double rate = ds.getVolumeRate(DealStatisticsAdapter.this.totalVolume);
                // A fallback is used if the parent is still unmeasured: 50 px in landscape mode,
                // 100 px otherwise.
                if(parentWidth == 0) {
                    parentWidth = mode == TAXIS_LAND_MODE ? 50 : 100;
                }
                FrameLayout.LayoutParams pp = (FrameLayout.LayoutParams)dsViewHolder.mRateView.getLayoutParams();
                // If the bar has no params yet, new ones are made with height 12dp; the width is
                // overwritten just below.
                if(pp == null){
                    pp = new FrameLayout.LayoutParams(0, BUtils.dp2px(12));
                }
                // For example, a parent 200 px wide and a rate of 0.25 gives a 50 px bar. The cast
                // truncates, so a rate of 0.004 on 200 px gives 0.
                pp.width = (int)(parentWidth * rate);
                dsViewHolder.mRateView.setLayoutParams(pp);
                dsViewHolder.mRateView.setBackgroundColor(color);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public DealStatistics getItem(int position){
        // Returns null for positions at or past the end; onBindViewHolder then skips the row.
        if(mList != null && mList.size() > position)
            return mList.get(position);
        return null;
    }

    public void update(List<DealStatistics> list){
        // A null or empty list is ignored, so the rows already shown stay on screen.
        if(list != null && list.size() > 0){
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setLastClose(double lastClose) {
        this.lastClose = lastClose;
    }

    public void setDec(int dec) {
        this.dec = dec;
    }

    public void setTotalVolume(double v){
        this.totalVolume = v;
    }

    static class DSViewHolder extends RecyclerView.ViewHolder{

        TextView mPriceView;
        TextView mVolumeView;
        View mRootView;

        View mRateView;
        View mRateParentView;

        ProportionLayout mProportionView;

        /**
         * Column widths are set in code instead of by layout weights. In teletext mode they split
         * the screen width minus 20dp in the ratio 5:6:7. For example, with a 1080 px screen, 60
         * px padding and 5dp = 15 px, width is 1020, giving price 283, volume 340-15=325 and
         * proportion 396-15=381.
         */
        DSViewHolder(@NonNull View itemView, int mode) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.teletext_tab4_root_layout_id);
            mPriceView = itemView.findViewById(R.id.hk_deal_price_id);
            View mVolumeParent = itemView.findViewById(R.id.hk_deal_volume_parent_id);
            mVolumeView = itemView.findViewById(R.id.hk_deal_volume_id);
            mRateView = itemView.findViewById(R.id.hk_deal_volume_rate_id);
            mRateParentView = itemView.findViewById(R.id.hk_deal_volume_rate_layout_id);
            mProportionView = itemView.findViewById(R.id.hk_bs_rate_id);
            // An even 50/50 split is set at creation, so an unbound bar still has a valid
            // proportion.
            mProportionView.setProportion(50, 0, 50);

            int padding = BUtils.dp2px(20);
            float width = BUtils.getWidth() - padding;
            int priceWidth = (int)(width * 0.27777778f);
            int volumeWidth = (int)(width * 0.33333334f) - BUtils.dp2px(5);
            int proportionWidth = (int)(width * 0.38888889f) - BUtils.dp2px(5);

            // Landscape mode uses a fixed 126dp split 4:9 and 5:9 with no proportion column, and
            // forces the root to a 22dp, white, unpadded row.
            if(mode == TAXIS_LAND_MODE){
                float width2 = BUtils.dp2px(126);
                priceWidth = (int)(width2 * 0.44444448f);
                volumeWidth = (int)(width2 * 0.5555556f) - BUtils.dp2px(5);
                proportionWidth = 0;

                RecyclerView.LayoutParams itemRootLp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BUtils.dp2px(22));
                mRootView.setLayoutParams(itemRootLp);
                mRootView.setBackgroundColor(BUtils.getColor(R.color.white));
                mRootView.setPadding(0, 0, 0, 0);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(priceWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 0 makes the LinearLayout respect the computed pixel widths instead of
            // distributing leftover space.
            lp.weight = 0;
            mPriceView.setLayoutParams(lp);

            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(volumeWidth, -1);
            lp2.weight = 0;
            lp2.leftMargin = BUtils.dp2px(5);
            mVolumeParent.setLayoutParams(lp2);

            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(proportionWidth, BUtils.dp2px(14));
            lp3.weight = 0;
            // The 5dp gap is dropped when the proportion column has zero width, so no stray margin
            // remains in landscape mode.
            lp3.leftMargin = proportionWidth != 0 ? BUtils.dp2px(5) : 0;
            mProportionView.setLayoutParams(lp3);

            setColors(itemView.getContext());
        }

        /**
         * Applies the left, center and right theme colours to the bar; it runs in the constructor
         * and again on every teletext-mode bind.
         */
        private void setColors(Context context){
            mProportionView.setColors(BUtils.getColorByAttr(context, R.attr.market_stock_detail_tick_hk_prop_left),
                    BUtils.getColorByAttr(context, R.attr.market_stock_detail_tick_hk_prop_center),
                    BUtils.getColorByAttr(context, R.attr.market_stock_detail_tick_hk_prop_right));
        }


    }
}
