/*
 * Shows the call and put option lists for one underlying, together with a quote for that
 * underlying's futures contract in the chosen expiry month. The underlying is held in mStock,
 * which comes from the launch bundle, from saved preferences, from an option group or from a
 * search result. Its commodity code plus a month letter from map forms the futures code, which is
 * quoted through the presenter. Each quote reply then requests the option list, per option group
 * when mStock.blockId is nonzero and per underlying otherwise. Once a list arrives, the futures
 * contract and every option are subscribed for pushes, and these refresh mSymbol, mStock and the
 * option rows.
 */
package com.cyvivio.app.main.market.hkstock.hkoption.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.base.AppBaseActivity;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.hkstock.hkoption.presenter.HKOptionPresenter;
import com.cyvivio.app.main.market.hkstock.hkoption.presenter.OptionContract;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.StockType;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.WebSocketContract;
import com.cyvivio.app.main.market.quotation.entity.Option;
import com.cyvivio.app.main.market.quotation.entity.OptionGroup;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.BaseStockHelper;
import com.cyvivio.app.main.market.util.LoadingHelper;
import com.cyvivio.app.main.market.util.PushHelper;
import com.cyvivio.app.main.preference.Preferences;
import com.cyvivio.app.main.preference.ValuePreference;
import com.cyvivio.app.main.search.activity.SearchActivity;
import com.cyvivio.app.widget.dialog.ElementPopupWindow;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.SubscribeUtils;
import com.cyvivio.common.ThemeUtil;
import net.valvarex.toolkit.listener.AvoidDoubleClickListener;
import net.valvarex.toolkit.CommonUtils;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.valvarex.toolkit.listener.UpdatableAdapter;

/**
 * 股票期权
 */

public class HKOptionActivity extends AppBaseActivity
        implements OptionContract.OptionView, HKOptionHelper.Interaction, Handler.Callback {

    private static final String TAG="HKOption";

    /**
     * Opens the screen with the last saved choice. When the saved market id is -1 or no code is
     * saved, it falls back to the HK_HSI underlying. The saved futures-index flag becomes blockId,
     * so a saved option group reopens on the group path. Preferences are not rewritten here
     * because they are the source of the values.
     */
    public static void start(Context context){

        final ValuePreference valuePreference = Preferences.get().getValuePreference();
        int marketId=valuePreference.getOptionMarketId();
        String commodityCode=valuePreference.getOptionCode();
        BaseStock stock;
        if (marketId==-1||TextUtils.isEmpty(commodityCode)){
            stock=new BaseStock(StockType.HK_HSI);
        } else {
            stock=new BaseStock(marketId,commodityCode);
            stock.commodityCode=valuePreference.getOptionCommodityCode();
            stock.name=valuePreference.getOptionName();
            stock.cnName=valuePreference.getOptionName();
            stock.blockId=valuePreference.getOptionFuturesIndex();
        }
        start(context,stock,false);
    }

    /**
     * Opens the screen for an explicit stock and first saves it as the remembered choice, with
     * futures-index flag 0.
     */
    public static void start(Context context, BaseStock stock){
        start(context,stock,true);
    }

    private static void start(Context context, BaseStock stock,boolean isWriteOptionPref){
        Bundle bundle=new Bundle();
        // The stock travels under the key "object", which readBundle reads back.
        bundle.putParcelable("object",stock);

        if (isWriteOptionPref){
            writeOption(context, stock,false);
        }

        start(context,true,bundle,HKOptionActivity.class);
    }

    @Override
    protected void initContentView(View view) {
        setTitle(R.string.hk_option);
        showSearchButton();
        showQuestionButton();

        mAllSpinnerLayout = view.findViewById(R.id.hkoption_all_spinner_layout_id);
        TextView priceView = (TextView) view.findViewById(R.id.price_id);
        TextView changeView = (TextView) view.findViewById(R.id.stock_change_id);
        TextView changePctView = (TextView) view.findViewById(R.id.stock_change_pct_id);
        mSpinner = view.findViewById(R.id.spinner_id);
        mSpinnerIndex = view.findViewById(R.id.spinner_index_id);
        mNameView = view.findViewById(R.id.name_id);

        mStockHelper = new BaseStockHelper(this, priceView, changeView, changePctView);
        mCheckTrendView = view.findViewById(R.id.check_trend_id);
        // mOptionHelper must exist before setSimpleStockForHelper below, which hands it the stock
        // to sample.
        mOptionHelper = new HKOptionHelper(this, view, this);
        setPresenter(new HKOptionPresenter(this));

        View contentLayout = view.findViewById(R.id.option_content_layout_id);
        TextView loading = (TextView) view.findViewById(R.id.tv_loading_id);
        // Loading, success, empty and error states are switched through mLoadingHelper as requests
        // start and replies arrive.
        mLoadingHelper=new LoadingHelper(contentLayout,loading);
        // The handler uses the main looper, so the delayed push registrations and message 1 from
        // the push callback run on the UI thread.
        mHandler=new Handler(Looper.getMainLooper(),this);
        mPushHelper = new PushHelper("hk_option");
        mPushHelper.onCreate();

        mOptionGroupList=new ArrayList<>();

        setSimpleStockForHelper();
        // mSymbol is created here and never reassigned. updateView and the push callback copy into
        // it, so it must be non-null before any quote arrives.
        mSymbol=new BaseStock();
        mSymbol.copy(mStock);
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.activity_market_hkoption;
    }

    @Override
    protected void initContentData() {
        // mMonths must be filled before getYearMonth and getCodeSuffix, which index into it.
        // Position 0 is the current month.
        mMonths = getMonths();
        mCurrentMonth = mMonths[0];
        mYearMonth = getYearMonth(0);
        mCodeSuffix = getCodeSuffix(0);

        // mSimpleStock must be set before clickYearMonthItem below, because both the futures code
        // and the quote request read its code.
        mSimpleStock=createSimpleStock(mStock);

        mSpinner.setText(mCurrentMonth);
        mSpinner.setOnClickListener($ -> {
            final OptionPopupWindow optionPopupWindow = new OptionPopupWindow(mActivity);
            optionPopupWindow.setMarginRight(150);
            optionPopupWindow.setPopupWidth(90);
            optionPopupWindow.show(mAllSpinnerLayout, mMonths, mCurrentMonth, new ElementPopupWindow.OnItemSelectedCallback() {
                @Override
                public void onItemClicked(View anchor, String selectedItem) {
                    // The popup is expected to tag each item view with its Integer position, and
                    // that position indexes mMonths.
                    int position=(int)anchor.getTag();
                    clickYearMonthItem(selectedItem,position);
                }

                @Override
                public void onDismiss() {

                }
            });
        });

        mSpinnerIndex.setOnClickListener($->{
            final String[] items = getIndexNames();
            // When no group is selected yet, the first item is highlighted by default.
            if (TextUtils.isEmpty(mCurrentOptionGroup)){
                mCurrentOptionGroup=items[0];
            }
            final OptionPopupWindow optionPopupWindow = new OptionPopupWindow(mActivity);
            optionPopupWindow.setMarginRight(20);
            optionPopupWindow.setPopupWidth(125);
            optionPopupWindow.show(mAllSpinnerLayout, items, mCurrentOptionGroup, new ElementPopupWindow.OnItemSelectedCallback() {
                @Override
                public void onItemClicked(View anchor, String selectedItem) {
                    int position=(int)anchor.getTag();
                    // The last entry is always the option-stocks label appended by getIndexNames,
                    // so it opens search. When no groups are loaded it is the only entry, at
                    // position 0.
                    if (position==items.length-1){
                        SearchActivity.startFromOption(mActivity);
                    } else {
                        // Positions before the last map one to one onto mOptionGroupList, because
                        // getIndexNames builds the items in the same order.
                        clickOptionGroupItem(selectedItem,position);
                    }
                }

                @Override
                public void onDismiss() {

                }
            });
        });

        // Selects the first month and sends the first futures quote request.
        clickYearMonthItem(mCurrentMonth,0);

        //简单行情查看走势(实时那个界面)
        mCheckTrendView.setOnClickListener(new AvoidDoubleClickListener() {
            @Override
            public void onAvoidDoubleClick(View v) {
                BaseStock stock;
                if (mSymbol!=null){
                    stock=BaseStock.newCopy(mSymbol);
                } else {
                    stock=BaseStock.newCopy(mSimpleStock);
                }
                StockDetailActivity.start(HKOptionActivity.this, stock);
            }
        });

        // Blanks the header with an empty stock, whose price is NaN. mSymbol is also overwritten
        // with the empty values.
        updateView(new BaseStock());
        // Group loading runs alongside the quote. onUpdateOptionGroupList later fills the group
        // spinner.
        requestOptionGroup();
    }

    @Override
    protected void readBundle(Bundle bundle) {
        if (bundle!=null) {
            mStock=bundle.getParcelable("object");
        }
        // Falls back to the HK_HSI underlying when the bundle is missing or carries no stock.
        if (mStock==null){
            mStock=new BaseStock(StockType.HK_HSI);
            mStock.commodityCode=StockType.HK_HSI.code;
        }
    }

    /**
     * 设置采样期货股票的代码，以便实时更新价格
     */
    private void setSimpleStockForHelper(){
        // HK stock markets supply their own simple stock. Other markets pass the market id plus
        // commodity code, so the helper samples the commodity code rather than the listed code.
        if (Stocks.isHKStockOnly(mStock.marketId)){
            mOptionHelper.setSimpleStock(mStock.getSimpleStock());
        } else {
            mOptionHelper.setSimpleStock(new SimpleStock(mStock.marketId, mStock.commodityCode));
        }
    }

    private void clickYearMonthItem(String date,int position){
        mSpinner.setText(date);
        mCurrentMonth = date;
        mYearMonth = getYearMonth(position);
        mCodeSuffix = getCodeSuffix(position);

        // Points mSymbol at the new month's contract, which is mSimpleStock.code plus the new
        // suffix. Its price is set to NaN so the header shows no stale price until the quote
        // returns.
        if (mSymbol!=null){
            mSymbol.code = getCurrentCommodityCode();
            mSymbol.price = Double.NaN;
            updateView(mSymbol);
        }

        // Takes the group path or the per-underlying path according to mStock.blockId.
        requestSymbolQuotation();
    }

    private void clickOptionGroupItem(String selectedItem,int position){
        try{
            mSpinnerIndex.setText(selectedItem);
            mSpinner.setText(mCurrentMonth);
            mCurrentOptionGroup=selectedItem;

            // This throws if position is outside mOptionGroupList. The catch then logs the error,
            // and the spinner texts already set stay applied.
            OptionGroup optionGroup = mOptionGroupList.get(position);
            BaseStock stock=new BaseStock();
            stock.marketId=optionGroup.market;
            stock.commodityCode=optionGroup.code;
            stock.code=optionGroup.code;
            stock.name=optionGroup.name;
            stock.cnName=optionGroup.name;
            stock.twName=optionGroup.nameTw;

            // Saved with futures-index flag 1, which matches the blockId of 1 set below, so
            // start(Context) reopens this group on the group path.
            writeOption(stock,true);
            mStock.copy(stock);
            mStock.blockId=1;  //期权分组设置成期货的index,

            // Builds the futures base from the group's market and code. createSimpleStock may
            // remap the market id.
            mSimpleStock = createSimpleStock(stock);
            // The helper samples the group's own market and code, not the remapped base.
            mOptionHelper.setSimpleStock(new SimpleStock(optionGroup.market, optionGroup.code));

            if (mSymbol!=null){
                mSymbol.code = getCurrentCommodityCode();
                mSymbol.price = Double.NaN;
                updateView(mSymbol);
            }

            // Passes the group code and the current yyyymm directly, so the quote reply requests
            // that group's option list.
            requestSymbolQuotation(optionGroup.code, mYearMonth);

        }catch (Exception e){
            LogUtils.DEBUG.e(TAG,"选择期权分组选项异常："+e.toString());
        }
    }

    /**
     * 获取对应月份的代码后缀
     * @param position 月份位置
     * @return
     */
    private String getCodeSuffix(int position) {
        try {
            // The month sits between index 3 and the trailing 月. For "NN年3月", substring(3) gives
            // "3月", trimming gives "3", and map returns "H"; month 10 gives "V". Any parsing
            // failure returns an empty suffix.
            String yearMonth = mMonths[position].substring(3); //1月
            yearMonth = yearMonth.substring(0, yearMonth.length() - 1); //1
            return map.get(NumberUtils.toInt(yearMonth)); //G
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取对应位置代表的时间
     * @param position 月份位置
     * @return
     */
    private int getYearMonth(int position) {
        try {
            //18年3月->201803
            final String spinnerText = mMonths[position]; //18年1月
            // Prefixes "20" to the two-digit year. The month digits lie between index 3 and the
            // trailing 月 and are zero-padded, so "NN年3月" becomes the int 20NN03 for years of 20
            // and above.
            String year = "20" + spinnerText.substring(0, 2); //2018
            if (NumberUtils.toInt(year)<2020){
                year = "21" + spinnerText.substring(0, 2);
            }
            String month = spinnerText.substring(3, spinnerText.length() - 1); //1
            if (month.length()==1){
                month = "0"+month;
            }
            return NumberUtils.toInt(year + month);
        } catch (Exception e) {
            // On any parsing failure, including a position outside mMonths, the current calendar
            // month is used, with Calendar.MONTH shifted from 0-based to 1-based.
            Calendar rightNow = Calendar.getInstance();
            int cMonth=rightNow.get(Calendar.MONTH)+1;
            String monthStr=(cMonth<10)?("0"+cMonth):(cMonth+"");
            return NumberUtils.toInt(rightNow.get(Calendar.YEAR)+""+monthStr);
        }
    }

    /**
     * 获取对应月份的代码组合
     * @return
     */
    private String getCurrentCommodityCode() {
        // Builds the futures code for the selected month as mSimpleStock.code followed by the
        // month letter. For example, base X in March gives XH.
        return mSimpleStock.code + mCodeSuffix;
    }

    // ---------------------------------------------------mvp-------------------------------------------//

    @Override
    public void updateView(final BaseStock model) {
        // Copies into mSymbol on the calling thread, while mStock's header fields and the views
        // are updated on the UI thread.
        mSymbol.copy(model);

        runOnUiThread(()->{
            String name = BUtils.formatNull(model.name, "--");
            String code = BUtils.formatNull(model.code, "--");

            mStock.name=name;
            mStock.price=model.price;
            mStock.lastClose=model.lastClose;

            mStock.buyPrice0=model.buyPrice0;
            mStock.sellPrice0=model.sellPrice0;
            // A NaN price is flagged on mStock. This happens for the blank stock and after a month
            // or group change sets the price to NaN.
            mStock.setPriceNaN(Double.isNaN(mStock.price));

            mStockHelper.updateViewForOption(mStock);
            mNameView.setText(name +
                    " " + code);
        });
    }

    @Override
    public void setPresenter(OptionContract.OptionPresenter presenter) {
        mPresenter = presenter;
    }

    //请求恒指的报价
    private void requestSymbolQuotation() {
        // A nonzero blockId means the underlying was picked from an option group, or saved as one.
        // The group's code and the yyyymm month then drive the follow-up list request. Otherwise
        // null and -1 select the per-underlying list.
        if (mStock.blockId!=0) {
            requestSymbolQuotation(mStock.code,mYearMonth);
        } else {
            requestSymbolQuotation(null,-1);
        }
    }

    private void requestSymbolQuotation(final String stockCode, final int yearMonth) {
        log("香港期权：请求期货数据>"+mSimpleStock);
        // With a non-empty commodity code, the futures contract is quoted directly. Otherwise the
        // underlying's detail is fetched first to learn the code. A null code from
        // createSimpleStock also takes the detail branch.
        if (!TextUtils.isEmpty(mSimpleStock.code)) {
            String finalCode=mSimpleStock.code + mCodeSuffix;
            SimpleStock tempStock = new SimpleStock(mSimpleStock.marketId, finalCode);
            log("香港期权：有商品代码，请求期货数据>"+tempStock);
            mPresenter.requestSymbolQuotation(this, tempStock, new UpdatableAdapter<Symbol>() {
                @Override
                public void onUpdateDataList(List<Symbol> dataList, int flag, String message) {
                    Symbol symbol = dataList.get(0); //只请求一条
                    mStock.dec=symbol.getDec();

                    //更新不在线的期权行情
                    mOptionHelper.setCurrentPrice(getAvgOptionNewPrice(symbol));

                    //通过commodityCode找到分组，为了显示此分组名称
                    boolean findGroup = findOptionGroupByCode(symbol.commodityCode);

                    log("香港期权：有商品代码，期货数据回包>"+symbol+", stockCode="+stockCode+", yearMonth="+yearMonth);

                    runOnUiThread(()->{
                        // A null code or a month of -1 selects the per-underlying path through
                        // requestOptionSymbolList. Anything else loads the option group's list for
                        // that month.
                        if (TextUtils.isEmpty(stockCode) || yearMonth == -1) {
                            requestOptionSymbolList();
                        } else {
                            requestOptionGroupSymbolList(stockCode, yearMonth);
                        }

                        if (findGroup) {
                            mSpinnerIndex.setText(mCurrentOptionGroup);
                        }

                    });
                }

                @Override
                public void onUpdateEmptyList(String message) {
                    // An empty reply reuses the error handling, so the option list is still
                    // requested.
                    onUpdateError(2018,message);
                }

                @Override
                public void onUpdateError(int errorCode, String msg) {
                    log("香港期权：有商品代码，期货数据回包空或者错误,code="+errorCode+",msg="+msg+", stockCode="+stockCode+", yearMonth="+yearMonth);
                    //更新不在线的期权行情
                    mOptionHelper.setCurrentPrice(getAvgOptionNewPrice(null));

                    // Even without a futures quote, the header is blanked and the option list is
                    // still requested, with the same path choice as on success.
                    runOnUiThread(()->{
                        updateView(new BaseStock());

                        if (TextUtils.isEmpty(stockCode)||yearMonth==-1){
                            requestOptionSymbolList();
                        } else {
                            requestOptionGroupSymbolList(stockCode, yearMonth);
                        }
                    });
                }

            });
        } else {
            log("香港期权：没有商品代码，请求商品代码>"+mStock.getSimpleStock());
            // Fetches the underlying's detail to obtain its commodity code. copyOnly stores it
            // into mStock, and mSimpleStock is rebuilt from it.
            mPresenter.requestSymbolDetail(this, mStock.getSimpleStock(), new UpdatableAdapter<Symbol>() {
                @Override
                public void onUpdateDataList(List<Symbol> dataList, int flag, String message) {
                    Symbol symbol = dataList.get(0); //只请求一条
                    boolean isFindGroup = findOptionGroupByCode(symbol.commodityCode);
                    mStock.copyOnly(symbol);
                    mSimpleStock=createSimpleStock(mStock);

                    log("香港期权：没有商品代码，商品代码数据回包>"+symbol);

                    runOnUiThread(() -> {
                        updateView(new BaseStock()); //刷新界面

                        // With a code now present, the call repeats with the same arguments and
                        // takes the direct quote branch. Without one, the spinners are cleared and
                        // the empty state is shown, which ends the chain.
                        if (!TextUtils.isEmpty(mSimpleStock.code)) {
                            requestSymbolQuotation(stockCode,yearMonth);
                            if (isFindGroup) {
                                mSpinnerIndex.setText(mCurrentOptionGroup);
                            }
                        } else {
                            mCurrentOptionGroup = null;
                            mSpinnerIndex.setText("");
                            mSpinner.setText("");

                            onUpdateOptionEmpty("此商品没有commodityCode");

                            CommonUtils.toast(mActivity, R.string.hk_option_none);
                            LogUtils.ERROR.e(TAG,"此商品没有commodityCode");
                        }
                    });
                }

                @Override
                public void onUpdateEmptyList(String message) {
                    onUpdateError(-1,message);
                }

                @Override
                public void onUpdateError(int errorCode, String msg) {
                    // Without the underlying's detail no futures code can be formed, so the
                    // selectors are cleared and the list shows its empty state.
                    runOnUiThread(() -> {
                        updateView(new BaseStock());
                        mCurrentOptionGroup = null;
                        mSpinnerIndex.setText("");
                        mSpinner.setText("");

                        onUpdateOptionEmpty("没有拿到正股的商品详情，也就没有commodityCode");

                        LogUtils.ERROR.e(TAG,"没有拿到正股的商品详情，也就没有commodityCode");
                    });
                }
            });
        }
    }

    private void log(String s) {
        LogUtils.DEBUG.i(TAG, s);
    }

    /**
     *  获取每个期权有行情的第一个（包括call和put)
     * @param symbol 期货数据
     * @return double
     */
    private double getAvgOptionNewPrice(Symbol symbol) {
        // A null symbol, as after a failed quote, yields NaN, which is then passed to
        // mOptionHelper as the current price.
        if (symbol!=null){
            return symbol.getAvgOptionNewPrice(mActivity);
        } else {
            return Double.NaN;
        }
    }

    /**
     * 找到与选中的期货同一类目的的期权分组
     * @param commodityCode 期货代码
     * @return 是否查找Success
     */
    private boolean findOptionGroupByCode(String commodityCode) {
        // Returns false when the code is empty or the groups have not loaded yet, and
        // onUpdateOptionGroupList later retries the match. On a match, the group's name (language
        // 0) or nameTw (otherwise) is stored in mCurrentOptionGroup, and the first match wins.
        if (!TextUtils.isEmpty(commodityCode) && mOptionGroupList != null && mOptionGroupList.size() > 0) {
            for (OptionGroup groupData : mOptionGroupList) {
                if (TextUtils.equals(commodityCode, groupData.code)) {
                    mCurrentOptionGroup = ThemeUtil.getLanguageForRequest(mActivity) == 0 ? groupData.name : groupData.nameTw;
                    return true;
                }
            }
        }
        // Reached only when nothing matched.
        log("匹配香港期权正股commodityCode="+commodityCode);
        return false;
    }

    /**
     * 请求商品期权列表
     */
    private void requestOptionSymbolList() {
        // Shows the loading state before either request.
        mLoadingHelper.setLoadingState();

        // For group selections the list is loaded through the quote request instead, whose reply
        // calls requestOptionGroupSymbolList.
        if (mStock.blockId!=0){
            requestSymbolQuotation(mStock.code,mYearMonth);
        } else {
            SimpleStock simpleStock = mStock.getSimpleStock();
            mPresenter.requestOptionSymbolList(this, simpleStock, mYearMonth);
        }
    }

    //请求期权分组
    private void requestOptionGroup(){
        mPresenter.requestOptionGroup();
    }

    private void requestOptionGroupSymbolList(String commodityCode, int monthYear) {
        mLoadingHelper.setLoadingState();
        // monthYear is the yyyymm int produced by getYearMonth.
        mPresenter.requestOptionGroupSymbolList(commodityCode, monthYear);
    }

    private void requestAll(){
        // Reloads the futures quote and then the option list for the current mStock and month.
        requestSymbolQuotation();
    }

    @Override
    public void onUpdateOptionList(final List<Option> callList, final List<Option> putList, int month) {
        // View updates are posted to the UI thread. Push registration runs from the calling thread
        // and is itself deferred through mHandler.
        runOnUiThread(()->{
            mSpinner.setText(mCurrentMonth);
            mLoadingHelper.setSuccessState();
            mOptionHelper.updateOptionList(callList, putList);
        });

        addPushParameter(callList, putList);
    }

    private void addPushParameter(List<Option> callList, List<Option> putList) {
        // Call options come before put options in the subscription list.
        List<SimpleStock> stockList=new ArrayList<>(callList.size()+putList.size());
        List<Option> list=new ArrayList<>(callList.size()+putList.size());
        list.addAll(callList);
        list.addAll(putList);
        for (Option option: list) {
            stockList.add(new SimpleStock(option.market,option.code));
        }
        // The lambda reads mSymbol when it runs 500 ms later, so a quote that arrives in the
        // meantime supplies the futures contract to register.
        mHandler.postDelayed(()->registerSourceStockPush(mSymbol,stockList),500);//延迟500毫秒
    }

    /**
     *  注册对应stock的service,和其他行情service
     * @param stock 对应的正股
     * @param stockList 各种期权，call和put
     */
    private void registerSourceStockPush(final BaseStock stock, final List<SimpleStock> stockList) {
        // Registers only once mSymbol has a market id other than -1 and a non-empty code. Until
        // then it reposts itself every 500 ms, and onDestroy's removeCallbacksAndMessages stops
        // these retries.
        if (stock.marketId!=-1&&!TextUtils.isEmpty(stock.code)){
            // The futures symbol is placed first, followed by all option stocks. The initial
            // capacity of 1 only sizes the list.
            List<SimpleStock> symbolStocks=new ArrayList<>(1);
            SimpleStock simpleStock=stock.getSimpleStock();
            // The request language comes from ThemeUtil, the same value that picks name or nameTw
            // elsewhere.
            simpleStock.language=ThemeUtil.getLanguageForRequest(this);
            symbolStocks.add(simpleStock);
            symbolStocks.addAll(stockList);

            mPushHelper.clearAndRegister(new WebSocketContract.PushParameter(symbolStocks,
                    new WebSocketContract.SimplePushAdapter(){
                        @Override
                        public void onQuoteListPush(List<Symbol> list, int code) {
                            // Futures quotes are applied only when SubscribeUtils.needQuote allows
                            // it for mSymbol's market. Option rows are updated from every push
                            // regardless.
                            if (SubscribeUtils.needQuote(mActivity,mSymbol.marketId)){
                                boolean isNeedReflush = false;
                                for (Symbol tempSymbol:list) {
                                    if (mSymbol.isSameAs(tempSymbol)) {
                                        mSymbol.copyPush(tempSymbol);
                                        mStock.copyPush(tempSymbol);
                                        isNeedReflush = true;
                                    }
                                }
                                if (isNeedReflush) {
                                    // Message 1 refreshes the price views through handleMessage on
                                    // the main looper, once per push batch that contains a
                                    // matching symbol.
                                    mHandler.sendEmptyMessage(1);
                                }
                            }

                            mOptionHelper.updatePushList(list);
                        }
            }));
        } else {
            mHandler.postDelayed(()->registerSourceStockPush(mSymbol,stockList),500);//延迟500毫秒
        }
    }

    @Override
    public void onUpdateOptionEmpty(String message) {
        runOnUiThread(()->{
            mLoadingHelper.setEmptyState();
        });
    }

    @Override
    public void onUpdateOptionError(int errorCode, String message) {
        runOnUiThread(()-> {
            mLoadingHelper.setErrorState();
        });
    }

    @Override
    public void onUpdateOptionGroupList(List<OptionGroup> optionGroupList) {
        // An empty reply is ignored and the current groups are kept. The list is refilled in place
        // because getIndexNames and clickOptionGroupItem read this same instance.
        if (optionGroupList.size()>0) {
            mOptionGroupList.clear();
            mOptionGroupList.addAll(optionGroupList);

            // A group name is picked only when none is selected, so an earlier choice is not
            // overwritten.
            if (TextUtils.isEmpty(mCurrentOptionGroup)){
                findOptionGroupByCode(mStock.commodityCode);
            }

            runOnUiThread(()->{
                mSpinnerIndex.setText(mCurrentOptionGroup);
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==RESULT_OK&&data!=null){
            // Reads a stock returned under the key "object".
            BaseStock stock= (BaseStock) data.getSerializableExtra("object");
            if (stock!=null){
                // A stock with a commodity code is used directly. Otherwise its detail is fetched
                // first to obtain one.
                if (!TextUtils.isEmpty(stock.commodityCode)){
                    mStock.copy(stock);
                    // Search results are never group selections, so blockId 0 sends requestAll
                    // down the per-underlying path.
                    mStock.blockId=0;
                    mSimpleStock = createSimpleStock(stock);
                    setSimpleStockForHelper();
                    updateView(new BaseStock());
                    requestAll();

                    writeOption(stock,false);
                } else {
                    mPresenter.requestSymbolDetail(this, stock.getSimpleStock(),
                            new UpdatableAdapter<Symbol>() {
                                @Override
                                public void onUpdateDataList(List<Symbol> list, int resultCode, String msg) {
                                    Symbol symbol = list.get(0); //只请求一条
                                    mStock.copyOnly(symbol);
                                    mStock.blockId=0;  //非分组上的，设置默认为0.
                                    mSimpleStock = createSimpleStock(mStock);
                                    setSimpleStockForHelper();

                                    runOnUiThread(() -> {
                                        BaseStock baseStock = new BaseStock();
                                        // The blank header stock carries the decimal setting from
                                        // the fetched detail.
                                        baseStock.dec = mStock.dec;
                                        updateView(baseStock);
                                        requestAll();

                                        writeOption(mStock, false);
                                    });
                                }

                                @Override
                                public void onUpdateEmptyList(String msg) {
                                    super.onUpdateEmptyList(msg);
                                }

                                @Override
                                public void onUpdateError(int errorCode, String msg) {
                                    super.onUpdateError(errorCode, msg);
                                }
                            });
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void writeOption(BaseStock stock,boolean isFromFutureIndex){
        writeOption(mActivity,stock,isFromFutureIndex);
    }

    /**
     * Saves the choice that start(Context) reads back, storing the futures-index flag as 1 or 0.
     * The values are set in every case but persisted only when a context is given.
     */
    private static void writeOption(Context context, BaseStock stock,boolean isFromFutureIndex){
        final ValuePreference valuePreference = Preferences.get().getValuePreference();
        valuePreference.setOptionMarketId(stock.marketId);
        valuePreference.setOptionCommodityCode(stock.commodityCode);
        valuePreference.setOptionCode(stock.code);
        valuePreference.setOptionName(stock.name);
        valuePreference.setOptionFuturesIndex(isFromFutureIndex?1:0);
        if (context!=null){
            valuePreference.writeOption(context.getApplicationContext());
        }
    }

    /**
     * Turns a stock into the futures base used to build month codes. Negative market ids become
     * 2006, and an empty commodity code becomes null. Market ids 2005 and 2007 become 2015 when
     * the name contains 夜, and 2006 otherwise. Ids 2002 and 2031 become 2010. A null stock yields
     * StockType.HK_HSI_OPTIONS.
     */
    private SimpleStock createSimpleStock(BaseStock stock) {
        if (stock!=null){
            int marketId;
            String code;
            marketId = stock.marketId < 0 ? 2006 : stock.marketId;
            code = !TextUtils.isEmpty(stock.commodityCode) ? stock.commodityCode : null;
            //特殊化处理
            if (stock.marketId == 2005 || stock.marketId == 2007) {
                if (!TextUtils.isEmpty(stock.name) && stock.name.contains("夜")) {
                    marketId = 2015;
                } else {
                    marketId = 2006;
                }
            } else if (stock.marketId == 2002 || stock.marketId == 2031) {
                marketId = 2010;
            }

            return new SimpleStock(marketId, code);
        } else {
            return StockType.HK_HSI_OPTIONS;
        }
    }

    /**
     * 获取当前月份和它之后三个月和后三季度的月份，如1、2、3、4、6、9、12
     * @return
     */
    private String[] getMonths() {
        final Calendar rightNow = Calendar.getInstance();
        // Calendar.MONTH is 0-based, which is what getMonthsImpl expects.
        return getMonthsImpl(rightNow.get(Calendar.MONTH));
    }

    private String[] getMonthsImpl(final int currentMonth){
        // QUARTER is the 1-based quarter of the 0-based month; for example, month 4 (May) gives 2.
        final int QUARTER = currentMonth/3+1; //| 1 | 2 | 3 | 4 |
        final int month0=(currentMonth%12+1); //当前月份

        // month0 to month3 are 1-based and wrap past December through %12.
        final int month1=((currentMonth+1)%12+1); 	//下一个月份
        final int month2=((currentMonth+2)%12+1);	//下一个的下一个月份
        final int month3=((currentMonth+3)%12+1);	//再下一个月份

        // The raw values are the last months of the next three quarters and may exceed 12. Quarter
        // 2 gives 9, 12 and 15, which fold below to 9, 12 and 3.
        final int month4Raw=(QUARTER+1)*3; 		//下一季度的月份
        final int month5Raw=(QUARTER+2)*3;		//下下一季度的月份
        final int month6Raw=(QUARTER+3)*3;		//再下下一季度的月份

        int month4 = month4Raw % 12;
        int month5 = month5Raw % 12;
        int month6 = month6Raw % 12;
        month4 = month4 == 0 ? 12 : month4;
        month5 = month5 == 0 ? 12 : month5;
        month6 = month6 == 0 ? 12 : month6;

        // LinkedHashSet keeps insertion order and drops labels that coincide. In March (0-based
        // 2), the third month ahead and the next quarter end are both June of the same year, so
        // six labels remain instead of seven.
        final Set<String> months = new LinkedHashSet<>(7);

        months.add(getMonth(currentMonth,month0));

        // The raw argument is the unwrapped 0-based month index, so values of 12 or more fall in
        // the next year.
        months.add(getMonth(currentMonth+1,month1));
        months.add(getMonth(currentMonth+2,month2));
        months.add(getMonth(currentMonth+3,month3));

        // month4Raw - 1 converts the 1-based quarter end to the same 0-based form. For May this
        // gives 8, 11 and 14, so May yields 5, 6, 7, 8, 9 and 12 of this year and 3 of the next.
        months.add(getMonth(month4Raw-1,month4));
        months.add(getMonth(month5Raw-1,month5));
        months.add(getMonth(month6Raw-1,month6));

        return months.toArray(new String[months.size()]);
    }

    /**
     * Builds a label of the form "NN年3月" from the last two digits of the current year, adding one
     * year when raw is 12 or more.
     */
    private String getMonth(int raw, int title) {
        final Calendar rightNow = Calendar.getInstance();
        int currentYeal=rightNow.get(Calendar.YEAR);
        int year=(raw>=12)?(currentYeal+1):currentYeal;
        String yearStr = String.valueOf(year).substring(2);
        return yearStr + "年" + title + "月";
    }

    // ---------------------------------------------------mvp-------------------------------------------//

    // ----------------------------------------在同市场分组里选择期权分组---------------------------------------//

    private String[] getIndexNames() {
        // Returns the group names in list order, as name for language 0 or nameTw otherwise,
        // followed by the option-stocks label that the popup treats as the search entry. With no
        // groups, only that label is returned.
        final int size = mOptionGroupList.size();

        String[] items;
        String option= UIUtils.getString(this,R.string.option_stocks);
        if (size>0){
            items=new String[size+1];
            int language=ThemeUtil.getLanguageForRequest(this);
            for (int i = 0; i < size; i++) {
                OptionGroup group = mOptionGroupList.get(i);
                String groupName=(language== 0)?group.name:group.nameTw;
                items[i]=groupName;
            }
            items[size]=option;
        } else {
            items=new String[]{option};
        }
        return items;
    }

    // ----------------------------------------在同市场分组里选择期权分组---------------------------------------//

    //--------------------------------------------------搜索-------------------------------------------------//

    @Override
    protected void onSearchClicked() {
        SearchActivity.startFromOption(this);
    }

    //--------------------------------------------------搜索-------------------------------------------------//

    //--------------------------------------------------订阅和推送-------------------------------------------------//

    @Override
    protected void onStart() {
        super.onStart();
        // mPushHelper is null-checked because it is created only in initContentView.
        if (mPushHelper != null) {
            mPushHelper.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPushHelper != null) {
            mPushHelper.onResume();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mPushHelper != null) {
            mPushHelper.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPushHelper != null) {
            mPushHelper.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops pending 500 ms registration retries and refresh messages before the push
            // helper is torn down.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPushHelper != null) {
            mPushHelper.onDestroy();
        }
    }

    @Override
    public void registerPush(List<Option> callList, List<Option> putList) {
        // Registers the same subscription as after onUpdateOptionList, for callers that supply the
        // lists directly.
        addPushParameter(callList, putList);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1, sent from the push callback, is handled here.
        if (msg.what==1){
            mStockHelper.updateViewForOption(mStock);
            return true;
        } else {
            return false;
        }
    }

    //--------------------------------------------------订阅和推送-------------------------------------------------//

    private Handler mHandler;
    private LoadingHelper mLoadingHelper;

    private BaseStockHelper mStockHelper;
    /**
     * Holds the current underlying and header state. blockId 1 marks a group selection and 0 a
     * per-underlying one, which decides the list request path.
     */
    private BaseStock mStock;
    /**
     * Holds the latest futures contract quote for the selected month. It is matched against pushes
     * and opened by the trend view.
     */
    private BaseStock mSymbol;
    /**
     * Holds the futures base (market and commodity code) from createSimpleStock. Its code plus
     * mCodeSuffix forms the contract code.
     */
    private SimpleStock mSimpleStock;
    private TextView mNameView;
    private TextView mSpinner;
    private TextView mSpinnerIndex;
    private TextView mCheckTrendView;
    private LinearLayout mAllSpinnerLayout;
    private HKOptionHelper mOptionHelper;
    private OptionContract.OptionPresenter mPresenter;

    /**
     * Holds the month letter from map for the selected month, or an empty string if the label
     * could not be parsed.
     */
    private String mCodeSuffix;
    /**
     * Holds the month labels from getMonthsImpl; month popup positions index into it.
     */
    private String[] mMonths;
    private String mCurrentMonth;
    /**
     * Holds the display name of the selected option group, set by findOptionGroupByCode or by the
     * group popup.
     */
    private String mCurrentOptionGroup;
    /**
     * Holds the selected month as a yyyymm int from getYearMonth.
     */
    private int mYearMonth;
    /**
     * Holds the option groups in the order the group popup shows them.
     */
    private List<OptionGroup> mOptionGroupList;

    private PushHelper mPushHelper;

    /**
     * Maps month numbers 1 to 12 to the letter appended to the futures commodity code.
     */
    private final static SparseArray<String> map = new SparseArray<>(12);

    static {
        map.put(1, "F");
        map.put(2, "G");
        map.put(3, "H");
        map.put(4, "J");
        map.put(5, "K");
        map.put(6, "M");
        map.put(7, "N");
        map.put(8, "Q");
        map.put(9, "U");
        map.put(10, "V");
        map.put(11, "X");
        map.put(12, "Z");
    }
}
