/*
 * A detail screen that pages through a list of stocks with one TeletextPagerFragment per page, and
 * is open only to logged-in users with a Level 2 subscription. start checks access and passes the
 * stock list through a shared cache. initChildData checks again when the screen opens. The bottom
 * menu is cut to three items: optional, warning and trend chart.
 */
package com.cyvivio.app.main.market.hkstock.teletext.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseFragment;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.activity.AbsCommonDetailActivity;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.hkstock.teletext.fragment.TeletextPagerFragment;
import com.cyvivio.app.main.market.warning.activity.WAdditionActivity;
import com.cyvivio.app.main.search.activity.SearchActivity;
import com.cyvivio.app.main.user.activity.LoginActivity;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.Constant;
import com.cyvivio.common.SubscribeUtils;
import net.valvarex.toolkit.CommonUtils;

import java.util.List;

public class TeletextActivity extends AbsCommonDetailActivity {
    public static void start(Context context, List<BaseStock> stocks, int position) {
        // Guests are sent to login. Users without Level 2 are turned away silently here, with no
        // message.
        if(AccountUtil.isGuest(context)){
            LoginActivity.startActivity(context);
            return;
        }
        if(!SubscribeUtils.isLevel2(context)){
            return;
        }
        Bundle bundle = new Bundle();
        // The stock list travels through a shared static cache; only the position goes in the
        // bundle, under "arg".
        Constant.STOCKS_CACHE.set(stocks);

        bundle.putInt("arg",position);
        start(context,false,bundle,TeletextActivity.class);
    }

    @Override
    public void onSearchClicked(View view) {
        SearchActivity.startFromTeletext(this);
    }

    @Override
    protected void initChildView(){
        mItemView1.setText(R.string.optional);
        mItemView2.setText(R.string.warning);
        mItemView3.setText(R.string.trend_chart);
        mItemLayout4.setVisibility(View.GONE);
        mItemView5.setVisibility(View.GONE);
    }

    @Override
    protected void updateHKStockBottomMenuState(BaseStock stock){
        super.updateHKStockBottomMenuState(stock);
        mItemView1.setVisibility(View.VISIBLE);
        mItemView2.setVisibility(View.VISIBLE);
        mItemView3.setVisibility(View.VISIBLE);
    }

    @Override
    protected void handleRelativeWarrantOption(String key, WarrantOptionState state) {
        // Ignores states for any page other than the current one, by comparing keys.
        if(state == null || !TextUtils.equals(key,getCurrentItem().getKey()))
            return;
        Intent intent = new Intent("action.CHECK_WARRANT_OPTION_STATE");
        intent.putExtra("arg",state.isOption());
        // "arg1" is the relative-symbol flag that matches the instrument type named in "arg".
        intent.putExtra("arg1",state.isOption() ? state.hasOptionRelativeSymbol() : state.hasWarrantRelativeSymbol());
        sendLocalBroadcast(intent);
    }

    @Override
    protected void initChildData(){
        if(!SubscribeUtils.isLevel2(this)){
            // Closes the screen when Level 2 access is missing at creation, with a toast
            // explaining why.
            finish();
            CommonUtils.toast(this, R.string.hk_no_level2_permission);
        }
    }

    @Override
    protected BaseFragment createFragment(BaseStock stock, int position) {
        // Every stock gets the same fragment type; stock and position are not used here.
        return new TeletextPagerFragment();
    }

    @Override
    protected void onDelayQuoteClicked(View v) {
        if(AccountUtil.isGuest(this)){
            LoginActivity.startActivity(this);
        }else {
            AppUtil.showSubscribeDialog(this,v);
        }
    }

    @Override
    protected void onBottomMenuClicked(View view, int position){
        // Positions 0 to 2 match the three items labelled in initChildView.
        switch (position){
            case 0:
                this.doOptionals();
                break;
            case 1:
                WAdditionActivity.start(this,getCurrentItem());
                break;
            case 2:
                StockDetailActivity.start(this, mStocks.get(mPosition));
                // Finishing here makes the trend chart replace this screen instead of stacking on
                // top of it.
                finish();
                break;
            default:
                break;
        }
    }

}
