/*
 * Shows broker queues for one Symbol through a BusinessBrokerHelper configured in place.
 * getTabResourceId creates the helper and must run before initView, which lays it out and loads
 * its data. The first non-null symbol passed to updateSymbol starts a broker request for its
 * market and code; later symbols are only merged into it. Broker pushes go straight to the helper.
 */
package com.cyvivio.app.main.market.fragment.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.hkstock.teletext.BusinessBrokerHelper;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Broker;
import com.cyvivio.app.main.market.quotation.entity.BrokerSet;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.IUpdateBrokerPushView;
import com.cyvivio.common.BUtils;

public class BrokerTeletextTabHandler extends AbsTeletextTabHandler<Broker> implements
    IUpdateBrokerPushView {

    private BusinessBrokerHelper mBrokerHelper;

    private Symbol mSymbol;

    BrokerTeletextTabHandler(Context mContext) {
        super(mContext);
    }

    @Override
    int getTabResourceId() {
        // The helper is created here because this is the first hook that runs; initView and
        // updateBrokerPush depend on it existing.
        mBrokerHelper = new BusinessBrokerHelper(mContext) {

            @Override
            protected int getMaxRow(int deviceHeight) {
                // Always ten rows, whatever the device height.
                return 10;
            }

            @Override
            protected int getItemWidth() {
                // Each column takes half the screen width.
                return BrokerTeletextTabHandler.this.mContext.getResources().getDisplayMetrics().widthPixels/2;
            }

            @Override
            protected View createItemView(Object item, boolean isBuy) {
                LinearLayout layout = createColumnLayout();
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setTag(item);

                // Integer maths splits the width one third to two thirds, e.g. 540px gives 180px
                // and 360px.
                TextView left = createItemView(getItemWidth() * 1/3, getItemHeight());
                TextView right = createItemView(getItemWidth() * 2/3, getItemHeight());
                // A Broker row shows its code on the left and its name on the right, falling back
                // to the code when the name is empty, on a neutral background.
                if(item instanceof Broker){
                    Broker bean = (Broker) item;
                    left.setText(String.valueOf(bean.code));
                    right.setText(!TextUtils.isEmpty(bean.name)?bean.name:String.valueOf(bean.code));
                    right.setPadding(BUtils.dp2px(10),0,0,0);

                    left.setTextColor(BUtils.getColorByAttr(BrokerTeletextTabHandler.this.mContext, R.attr.market_stock_detail_teletext_broker_text));
                    right.setTextColor(BUtils.getColorByAttr(BrokerTeletextTabHandler.this.mContext, R.attr.market_stock_detail_teletext_broker_text));

                    int color = BUtils.getColorByAttr(BrokerTeletextTabHandler.this.mContext, R.attr.market_stock_detail_teletext_broker_text_none);
                    left.setBackgroundColor(color);
                    right.setBackgroundColor(color);
                } else if(item instanceof Integer){

                    Integer value = (Integer) item;
                    if(isBuy){
                        left.setText("-"+value+"s");
                        left.setTextColor(BUtils.getColorByAttr(BrokerTeletextTabHandler.this.mContext, R.attr.market_stock_detail_teletext_broker_buy));
                        int color = BUtils.getColorByAttr(BrokerTeletextTabHandler.this.mContext, R.attr.market_stock_detail_teletext_broker_buy_bg);
                        left.setBackgroundColor(color);
                        right.setBackgroundColor(color);
                    }else{
                        left.setText("+"+value+"s");
                        left.setTextColor(BUtils.getColorByAttr(BrokerTeletextTabHandler.this.mContext, R.attr.market_stock_detail_teletext_broker_sell));
                        int color = BUtils.getColorByAttr(BrokerTeletextTabHandler.this.mContext, R.attr.market_stock_detail_teletext_broker_sell_bg);
                        left.setBackgroundColor(color);
                        right.setBackgroundColor(color);
                    }
                }

                layout.addView(left);
                layout.addView(right);

                return layout;
            }

            @Override
            protected void handlerItemView(LinearLayout layout, int index) {

            }
        };

        int layoutId =  mBrokerHelper.getLayoutResource();
        return layoutId;
    }

    @Override
    void initView(View view) {
        mBrokerHelper.initLayout(view);
        mBrokerHelper.initData();
        mNoDataView = view.findViewById(R.id.stats_no_data_id);
    }

    @Override
    public void updateSymbol(Symbol symbol) {
        // Only the first non-null symbol triggers a request; after that, calls merge data into the
        // stored symbol and never request again.
        if(mSymbol==null){
            mSymbol = symbol;
            if(mSymbol!=null){
                mBrokerHelper.requestBrokerData(new SimpleStock(symbol.market, symbol.code));
            }
        }else{
            mSymbol.copyPush(symbol);
        }
    }

    @Override
    public void updateBrokerPush(BrokerSet brokerSet) {
        // Pushes are dropped while the helper does not exist yet.
        if(mBrokerHelper!=null){
            mBrokerHelper.updateBrokerPush(brokerSet);
        }
    }
}
