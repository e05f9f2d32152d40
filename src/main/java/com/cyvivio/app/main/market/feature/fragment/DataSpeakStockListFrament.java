/*
 * Shows a fixed list of stocks passed in through switchData, with a serial number, name and code
 * on the left and DataSpeakStockRightAdapter columns on the right. Refresh, load-more and sorting
 * are all turned off, and a tap opens the stock's detail screen. The list sits inside an outer
 * NewNestedScrollView that shares touch handling with it. setSlide stores the outer helpers and
 * turns the inner view's interception on or off. When the inner view scrolls back to the top,
 * onScrollChangedImpl returns interception to the outer helper.
 */
package com.cyvivio.app.main.market.feature.fragment;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.feature.adapter.DataSpeakStockLeftAdapter;
import com.cyvivio.app.main.market.feature.adapter.DataSpeakStockRightAdapter;
import com.cyvivio.app.main.market.feature.entity.DataSpeakingStockBean;
import com.cyvivio.app.main.market.fragment.AbsBaseStockQuoteFragment;
import com.cyvivio.app.main.market.widget.NewNestedScrollView;
import com.cyvivio.app.main.market.widget.TouchInterceptHelper;
import com.cyvivio.app.widget.RefreshAndLoadView;
import com.cyvivio.app.widget.quote.LeftAdapter;
import com.cyvivio.app.widget.quote.RightAdapter;
import com.cyvivio.app.widget.quote.TitleCell;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.List;

public class DataSpeakStockListFrament extends AbsBaseStockQuoteFragment<DataSpeakingStockBean> {


    DisplayMetrics dm;

    @Override
    protected void initChildData() {
        dm = this.getResources().getDisplayMetrics();
        ((TextView) mMyRootView.findViewById(R.id.first_title_id)).setPadding(0, 0, 0, 0);
        removeRefreshView();
        mSyncScrollView.getTouchInterceptHelper().setNeedIntercept(false);
    }

    @Override
    protected int getTitleStringArrayId() {
        return R.array.data_speak_stock_titles;
    }

    @Override
    public void onRefresh(RefreshAndLoadView srl) {

    }

    @Override
    protected boolean loadMoreEnable() {
        return false;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onSort(TitleCell titleCell, String field, int direction) {

    }

    @Override
    protected boolean needFirstTitleSort() {
        return false;
    }

    @Override
    protected int needTitleSort(String name, int index) {
        // -1 for every column means no title cell offers sorting, matching the empty onSort.
        return -1;
    }

    @Override
    protected LeftAdapter<DataSpeakingStockBean> createLeftAdapter() {

        return new DataSpeakStockLeftAdapter(mActivity, this) {
            @Override
            protected boolean handleConvertItemView(LeftViewHold holder, DataSpeakingStockBean stockBean) {
                TextView title_id = holder.itemView.findViewById(R.id.title_id);
                TextView code_id = holder.itemView.findViewById(R.id.code_id);
                ImageView mark_id = holder.itemView.findViewById(R.id.mark_id);
                TextView tv_serial_number = holder.itemView.findViewById(R.id.tv_serial_number);
                tv_serial_number.setVisibility(View.VISIBLE);
                mark_id.setVisibility(View.GONE);
                title_id.setTextColor(BUtils.getColorByAttr(mActivity, R.attr.market_hk_hshk_list_item_name));
                code_id.setTextColor(BUtils.getColorByAttr(mActivity, R.attr.market_hk_hshk_list_item_code));
                title_id.setText(stockBean.getStockName());
                code_id.setText(stockBean.getStockCode());
                // The serial number is the item's last index plus one, so the third item shows
                // "3"; items equal by equals all show the number of the later position.
                tv_serial_number.setText("" + (getList().lastIndexOf(stockBean) + 1));
                return true;
            }
        };
    }

    @Override
    protected RightAdapter<DataSpeakingStockBean> createRightAdapter() {
        return new DataSpeakStockRightAdapter(mActivity, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bean is read from the right adapter at the tapped position, and only its market and
        // code are used to open the detail screen.
        DataSpeakingStockBean bean = (DataSpeakingStockBean) getRightAdapter().getItem(position);
        BaseStock stock = new BaseStock(bean.getStockMarket(), bean.getStockCode());
        StockDetailActivity.startMethod(mActivity, stock, 0L);
    }


    public void switchData(List<DataSpeakingStockBean> datas) {
        updateList(datas, false);
    }

    /**
     * 是否滚动
     *
     * @param slide
     */
    public void setSlide(boolean slide, TouchInterceptHelper outTouchInterceptHelper, NewNestedScrollView outNestedScrollView) {
        this.outTouchInterceptHelper = outTouchInterceptHelper;
        this.outNestedScrollView = outNestedScrollView;
        // true lets the inner list take touches itself; the outer helpers passed in here are what
        // onScrollChangedImpl later hands control back to.
        mSyncScrollView.getTouchInterceptHelper().setNeedIntercept(slide);
    }

    @Override
    public void onScrollChangedImpl(int l, int t, int oldl, int oldt) {
        super.onScrollChangedImpl(l, t, oldl, oldt);
        LogUtils.DEBUG.i("数据说话股票列表滚动中，scrollY:" + t);
        if (outTouchInterceptHelper != null) {
            // At scrollY 0 the list is moved to 2dp so that it rests just below the top, and
            // interception switches from the inner helper to the outer one, so the outer view
            // scrolls next.
            if (t == 0) {
                mSyncScrollView.smoothScrollTo(0, UIUtils.dp2px(mActivity, 2f));
                outTouchInterceptHelper.setNeedIntercept(true);
                mSyncScrollView.getTouchInterceptHelper().setNeedIntercept(false);
            }
        }
    }

    //用以判断是否要求其要滚动得有内容超过可视屏，自上往下，依次判断是否有事件消费
    public boolean canScroll() {
        // The 2dp scroll is a side effect of every call. The result is true only when the first
        // child is taller than the view, for example 900 px of content in a 600 px view.
        mSyncScrollView.smoothScrollTo(0, UIUtils.dp2px(mActivity, 2f));
        View c = mSyncScrollView.getChildAt(0);
        if (c != null) {
            int childHeight = c.getHeight();
            return mSyncScrollView.getHeight() < childHeight;
        }
        return false;
    }


    /**
     * Set only by setSlide; while it is null, reaching the top changes no interception.
     */
    TouchInterceptHelper outTouchInterceptHelper;
    NewNestedScrollView outNestedScrollView;
}
