/*
 * Runs a price-alert setup screen for one stock, where the user arms up to four thresholds: an
 * upper and lower price and an upper and lower change percentage. The launch extras supply either
 * a stock or an existing alert, and initContentData fills the inputs from the alert. It then
 * requests one quotation and, where SubscribeUtils allows, subscribes to live pushes; each price
 * update refreshes the header and re-checks the four inputs. Each input's switch, text and tip
 * view work together: focus arms the switch, typing refreshes the tip, and checkState disarms
 * switches whose input is empty or invalid. Subclasses decide whether the screen adds or edits an
 * alert and how a save is sent.
 */
package com.cyvivio.app.main.market.warning.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.cyvivio.app.base.AppBaseActivity;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.WebSocketContract;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.WarningBean;
import com.cyvivio.app.main.market.util.PushHelper;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.app.main.market.warning.presenter.Algorithm;
import com.cyvivio.app.main.market.warning.presenter.IWarning;
import com.cyvivio.app.main.market.warning.presenter.WarningPresenter;
import com.cyvivio.app.main.search.activity.SearchActivity;
import com.cyvivio.app.main.user.activity.LoginActivity;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.SubscribeUtils;
import net.valvarex.toolkit.listener.AvoidDoubleClickListener;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.ThreadUtils;

import dz.astock.huiyangzhg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.valvarex.toolkit.listener.UpdatableAdapter;

/**
 * Base screen for alert setup; subclasses supply getStyle and onSubmit, and this class handles the
 * inputs, quotes and delete flow.
 */
public abstract class WarningSetUpActivity extends AppBaseActivity implements IWarning.IResult {
    /**
     * Created in initContentData before any saved alert is written into the inputs, because those
     * writes fire the text watchers that call checkPriceUp and checkPriceDown through this object.
     */
    protected Algorithm mWarnAlgorithm;
    protected int marketId;
    protected String code;
    protected int stockType;
    protected String name;
    protected double lastClose;
    /**
     * Values for getStyle; MODIFICATION makes the delete button visible and any other value hides
     * it.
     */
    final static int ADDITION =  0;
    final static int MODIFICATION =  1;
    /**
     * Stock being watched; its lastClose and dec drive the percent and price tips, and quote
     * responses and pushes update it in place.
     */
    protected BaseStock mStock;
    /**
     * Set only when the screen is opened with an existing alert; its values prefill the four
     * inputs.
     */
    protected WarningBean mBean;
    protected TextView mStockNameView;
    protected TextView mStockCodeView;
    protected TextView mNewPriceView;
    protected TextView mChangeView;
    protected TextView mChangePctView;
    protected EditText mMaxPriceView;
    protected EditText mMinPriceView;
    protected EditText mMaxPctView;
    protected EditText mMinPctView;

    protected Switch mMaxPriceSwitchView;
    protected Switch mMinPriceSwitchView;
    protected Switch mMaxPctSwitchView;
    protected Switch mMinPctSwitchView;

    protected TextView mMaxPriceTipView;
    protected TextView mMinPriceTipView;
    protected TextView mMaxPctTipView;
    protected TextView mMinPctTipView;
    protected Button mDeleteView;
    protected Button mSaveView;
    /**
     * Stays null unless SubscribeUtils.needQuote allows live quotes, so each lifecycle hook checks
     * for null first.
     */
    protected PushHelper mPushHelper;

    /**
     * Convenience overload with no request code, so the screen opens with startActivity and no
     * result comes back.
     */
    public static void start(Context context, BaseStock symbol, String title, Class clazz) {
        start(context, title, symbol, -1, clazz);
    }

    /**
     * Opens the screen only for a logged-in user and sends anyone else to login. The object extra
     * may be a BaseStock or a WarningBean. Any requestCode other than -1 casts context to Activity
     * so the caller can get a result, for example after a delete sets RESULT_OK.
     */
    public static void start(Context context, String title, Parcelable object, int requestCode, Class clazz) {
        if (AccountUtil.isLogin(context)) {
            Intent intent = new Intent(context, clazz);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putParcelable("object", object);
            intent.putExtras(bundle);
            if (requestCode != -1) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            LoginActivity.startActivity(context);
        }
    }

    /**
     * Disarms every switch whose input cannot stand and clears that input and its tip. Price
     * inputs are dropped when blank or when they fail the algorithm check against the shown price.
     * Percentage inputs are dropped only when blank. Runs on every focus change and before a save.
     */
    private void checkState() {
        String str;
        str = mMaxPriceView.getText().toString();
        String str1;
        str1 = mMinPriceView.getText().toString();
        if (mMaxPriceSwitchView.isChecked()) {
            if (TextUtils.isEmpty(str.trim()) || !checkPriceUp(str)) {
                mMaxPriceSwitchView.setChecked(false);
                mMaxPriceView.setText("");
                mMaxPriceTipView.setText("");
            }
        }
        if (mMinPriceSwitchView.isChecked()) {
            if (TextUtils.isEmpty(str1.trim()) || !checkPriceDown(str1)) {
                mMinPriceSwitchView.setChecked(false);
                mMinPriceView.setText("");
                mMinPriceTipView.setText("");
            }
        }
        // The two string variables are reused here for the percentage fields once the price fields
        // are done.
        str = mMaxPctView.getText().toString();
        str1 = mMinPctView.getText().toString();
        if (mMaxPctSwitchView.isChecked()) {
            if (TextUtils.isEmpty(str.trim())) {
                mMaxPctSwitchView.setChecked(false);
                mMaxPctView.setText("");
                mMaxPctTipView.setText("");
            }
        }
        if (mMinPctSwitchView.isChecked()) {
            if (TextUtils.isEmpty(str1.trim())) {
                mMinPctSwitchView.setChecked(false);
                mMinPctView.setText("");
                mMinPctTipView.setText("");
            }
        }
    }

    /**
     * Forwards the lifecycle to the push helper so the live quote subscription follows the
     * screen's visibility.
     */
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
    protected void onDestroy() {
        super.onDestroy();
        if (mPushHelper != null) {
            mPushHelper.onDestroy();
        }
    }

    /**
     * Compares the input with the text of the new-price view rather than a number, so the result
     * depends on whatever is shown, including "--" before the first quote arrives.
     */
    private boolean checkPriceUp(String inputPriceStr) {
        return mWarnAlgorithm.checkPriceUp(
                inputPriceStr, mNewPriceView.getText().toString());
    }

    private boolean checkPriceDown(String inputPriceStr) {
        return mWarnAlgorithm.checkPriceDown(
                inputPriceStr, mNewPriceView.getText().toString());
    }

    /**
     * Re-validates all four inputs after the current price changes, since the price checks and
     * tips depend on it.
     */
    private void checkInputByNewPrice() {
        checkMaxPriceInput(mMaxPriceView.getText().toString());
        checkMinPriceInput(mMinPriceView.getText().toString());
        checkMaxPctInput(mMaxPctView.getText().toString());
        checkMinPctInput(mMinPctView.getText().toString());
    }

    /**
     * While the upper-price switch is on, a valid input shows its signed change versus the last
     * close, coloured by sign, using mStock.dec decimals. An invalid one shows the error text in
     * the error colour. With the switch off, the tip is cleared.
     */
    private void checkMaxPriceInput(String input) {
        if (mMaxPriceSwitchView.isChecked()) {
            if (checkPriceUp(input)) {
                double value = NumberUtils.toDouble(input);
                double percent = QuoteUtils.getChangePercent(value, mStock.lastClose);
                mMaxPriceTipView.setText(QuoteUtils.getPercentWithSign(percent, mStock.dec));
                mMaxPriceTipView.setTextColor(
                        BUtils.getColor(mActivity, percent, com.cyvivio.R.attr.warning_setup_item_percent));
            } else {
                mMaxPriceTipView.setTextColor(BUtils.getColorByAttr(this, com.cyvivio.R.attr.warning_setup_item_err));
                mMaxPriceTipView.setText(com.cyvivio.R.string.price_low_to);
            }
        } else {
            mMaxPriceTipView.setText("");
        }
    }

    /**
     * Mirror of checkMaxPriceInput for the lower price: it uses checkPriceDown and shows the
     * opposite error string.
     */
    private void checkMinPriceInput(String input) {
        if (mMinPriceSwitchView.isChecked()) {
            if (checkPriceDown(input)) {
                double value = NumberUtils.toDouble(input);
                double percent = QuoteUtils.getChangePercent(value, mStock.lastClose);
                mMinPriceTipView.setText(QuoteUtils.getPercentWithSign(percent, mStock.dec));
                mMinPriceTipView.setTextColor(
                        BUtils.getColor(mActivity, percent, com.cyvivio.R.attr.warning_setup_item_percent));
            } else {
                mMinPriceTipView.setText(com.cyvivio.R.string.price_high_to);
                mMinPriceTipView.setTextColor(BUtils.getColorByAttr(this, com.cyvivio.R.attr.warning_setup_item_err));
            }
        } else {
            mMinPriceTipView.setText("");
        }
    }

    /**
     * Turns an upper percentage into the price it implies. With lastClose 10 and input "5",
     * percent is 0.05 and the tip shows 10.5, formatted to mStock.dec. An empty input returns
     * early and leaves the old tip as it is, and the switch state is not consulted.
     */
    private void checkMaxPctInput(String input) {
        if (TextUtils.isEmpty(input)) {
            return;
        }
        double percent = NumberUtils.toDouble(input) / 100;
        double price = mStock.lastClose * (1 + percent);
        mMaxPctTipView.setTextColor(BUtils.getColor(mActivity, percent));
        mMaxPctTipView.setText(QuoteUtils.getPrice(price, mStock.dec));
    }

    private void checkMinPctInput(String input) {
        if (TextUtils.isEmpty(input)) {
            return;
        }
        // The lower percentage is typed as a positive number and negated here. With lastClose 10
        // and input "5", percent is -0.05 and the tip shows 9.5.
        double percent = -NumberUtils.toDouble(input) / 100;
        double price = mStock.lastClose * (1 + percent);
        mMinPctTipView.setTextColor(BUtils.getColor(mActivity, percent));
        mMinPctTipView.setText(QuoteUtils.getPrice(price, mStock.dec));
    }

    @Override
    protected int getContentLayoutResource() {
        return com.cyvivio.R.layout.activity_warning_setup;
    }

    /**
     * Binds the views and wires the listeners, then sets delete visibility from getStyle.
     */
    @Override
    protected void initContentView(View contentView) {
        mStockNameView = contentView.findViewById(R.id.stock_name_id);
        mStockCodeView = contentView.findViewById(R.id.stock_code_id);
        mNewPriceView = (TextView) contentView.findViewById(com.cyvivio.R.id.stock_new_price_id);
        mChangeView = (TextView) contentView.findViewById(com.cyvivio.R.id.stock_change_id);
        mChangePctView = (TextView) contentView.findViewById(com.cyvivio.R.id.stock_change_pct_id);

        mMaxPriceView = (EditText) contentView.findViewById(com.cyvivio.R.id.stock_max_price_id);
        mMinPriceView = (EditText) contentView.findViewById(com.cyvivio.R.id.stock_min_price_id);
        mMaxPctView = (EditText) contentView.findViewById(com.cyvivio.R.id.stock_max_pct_id);
        mMinPctView = (EditText) contentView.findViewById(com.cyvivio.R.id.stock_min_pct_id);

        mMaxPriceSwitchView = (Switch) contentView.findViewById(com.cyvivio.R.id.stock_max_price_switch_id);
        mMinPriceSwitchView = (Switch) contentView.findViewById(com.cyvivio.R.id.stock_min_price_switch_id);
        mMaxPctSwitchView = (Switch) contentView.findViewById(com.cyvivio.R.id.stock_max_pct_switch_id);
        mMinPctSwitchView = (Switch) contentView.findViewById(com.cyvivio.R.id.stock_min_pct_switch_id);

        mMaxPriceTipView = (TextView) contentView.findViewById(com.cyvivio.R.id.stock_max_price_err_tip_id);
        mMinPriceTipView = (TextView) contentView.findViewById(com.cyvivio.R.id.stock_min_price_err_tip_id);
        mMaxPctTipView = (TextView) contentView.findViewById(com.cyvivio.R.id.stock_max_pct_err_tip_id);
        mMinPctTipView = (TextView) contentView.findViewById(com.cyvivio.R.id.stock_min_pct_err_tip_id);
        mSaveView = (Button) contentView.findViewById(com.cyvivio.R.id.save_id);
        mDeleteView = (Button) contentView.findViewById(com.cyvivio.R.id.delete_id);

        // Any focus change, gained or lost, first sweeps all inputs through checkState. Focusing
        // this field then arms its switch, so the sweep cannot disarm the field the user is about
        // to fill.
        mMaxPriceView.setOnFocusChangeListener((view, hasFocus) -> {
            checkState();
            if (view == mMaxPriceView) {
                if (hasFocus) {
                    mMaxPriceSwitchView.setChecked(true);
                }
            }
        });
        // Only afterTextChanged is used; it refreshes the tip on each edit, including the
        // programmatic setText calls in updateWarningData and checkState.
        mMaxPriceView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkMaxPriceInput(s.toString());
            }
        });
        mMinPriceView.setOnFocusChangeListener((view, hasFocus) -> {
            checkState();
            if (view == mMinPriceView) {
                if (hasFocus) {
                    mMinPriceSwitchView.setChecked(true);
                }
            }
        });
        mMinPriceView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkMinPriceInput(s.toString());
            }
        });
        mMaxPctView.setOnFocusChangeListener((view, hasFocus) -> {
            checkState();
            if (view == mMaxPctView) {
                if (hasFocus) {
                    mMaxPctSwitchView.setChecked(true);
                }
            }
        });
        mMaxPctView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkMaxPctInput(s.toString());
            }
        });
        mMinPctView.setOnFocusChangeListener((view, hasFocus) -> {
            checkState();
            if (view == mMinPctView) {
                if (hasFocus) {
                    mMinPctSwitchView.setChecked(true);
                }
            }
        });
        mMinPctView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkMinPctInput(s.toString());
            }
        });

        // A save goes ahead only when checkout leaves at least one switch armed; the alert sent is
        // rebuilt from the current views.
        mSaveView.setOnClickListener(new AvoidDoubleClickListener() {
            @Override
            public void onAvoidDoubleClick(View view) {
                if (checkout()) {
                    onSubmit(getWarningBean());
                }
            }
        });
        // Delete sends an alert built from the current inputs; the confirmation dialog and request
        // are left to WarningPresenter.
        mDeleteView.setOnClickListener(new AvoidDoubleClickListener() {
            @Override
            public void onAvoidDoubleClick(View view) {
                onDelete(getWarningBean());
            }
        });
        if (getStyle() == MODIFICATION) {
            mDeleteView.setVisibility(View.VISIBLE);
        } else {
            mDeleteView.setVisibility(View.GONE);
        }

        showSearchButton();
        setDelayQuoteMessage();
    }

    @Override
    protected void onSearchClicked() {
        SearchActivity.startFromAddWarn(this);
    }

    /**
     * Reads the launch extras and falls back to the default title when there is no bundle or the
     * title is empty. An alert extra yields a BaseStock made from just its marketId and code, and
     * an empty BaseStock is used when neither extra is present. The header shows "--" until the
     * first quote lands.
     */
    @Override
    protected void initContentData() {
        Bundle bundle = getIntent().getExtras();
        String title = getString(com.cyvivio.R.string.warning);
        if (bundle != null) {
            title = bundle.getString("title");
            Parcelable value = bundle.getParcelable("object");
            if (value instanceof BaseStock) {
                mStock = (BaseStock) value;
            } else if (value instanceof WarningBean) {
                mBean = (WarningBean) value;
                mStock = new BaseStock(mBean.marketId, mBean.code);
            }
        }

        if (mStock == null) {
            mStock = new BaseStock();
        }

        mTitleView.setText(TextUtils.isEmpty(title) ? getString(com.cyvivio.R.string.warning) : title);
        setStockNameCode(mStock);
        mNewPriceView.setText("--");
        mChangePctView.setText("--");

        // Registration inside initPush is delayed by a second, so early pushes cannot arrive
        // before the rest of this setup.
        initPush();
        mWarnAlgorithm = new Algorithm();
        // Prefilling happens after mWarnAlgorithm exists because each setText fires a watcher. At
        // this point the new-price view holds the placeholder, and the checks run again once a
        // quote arrives.
        if (mBean != null) {
            updateWarningData(mBean);
        }
        setStockBaseData(mStock);
        // Fetches one snapshot quote for the stock. The response is copied into mStock so later
        // tips use the fresh lastClose and dec, and a separate BaseStock built from the same data
        // feeds the header.
        ThreadUtils.requestSync(() -> {
            List<SimpleStock> list = new ArrayList<>(1);
            list.add(new SimpleStock(mStock.marketId, mStock.code));
            QuotationPresenter presenter = new QuotationPresenter();
            presenter.requestSymbolQuotation(list, new UpdatableAdapter<Symbol>() {
                @Override
                public void onUpdateDataList(final List<Symbol> list, int code, final String msg) {

                    runOnUiThread(() -> {
                        Symbol data = list.get(0);
                        mStock.copyOnly(data);
                        BaseStock base = new BaseStock();
                        base.copyOnly(data);
                        setStockBaseData(base);
                        checkInputByNewPrice();
                    });
                }
            });

        });
    }

    /**
     * Shows "--" for a missing name or code. For futures markets the trade code, when present,
     * replaces the code.
     */
    private void setStockNameCode(BaseStock bean) {
        String name = TextUtils.isEmpty(bean.name) ? "--" : bean.name;
        String code = TextUtils.isEmpty(bean.code) ? "--" : bean.code;
        if (Stocks.isFutures(bean.marketId)) {
            if (!TextUtils.isEmpty(bean.tradeCode)) {
                code = bean.tradeCode;
            }
        }
        mStockNameView.setText(name);
        mStockCodeView.setText(code);
    }

    /**
     * Subscribes to live quotes for this single stock under the "warning" tag. The helper is
     * created and started at once, while the parameter that routes pushes to handleQuoteListPush
     * is registered one second later on the main looper.
     */
    private void initPush() {
        if (SubscribeUtils.needQuote(mActivity, marketId)) {
            List<SimpleStock> list = new ArrayList<>(1);
            list.add(new SimpleStock(mStock.marketId, mStock.code));
            mPushHelper = new PushHelper("warning");
            mPushHelper.onCreate();
            final List<SimpleStock> finalList = list;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                mPushHelper.registerParameter(new WebSocketContract.PushParameter(finalList, 1,
                        new WebSocketContract.SimplePushAdapter() {
                            @Override
                            public void onQuoteListPush(final List<Symbol> list, int requestCode) {
                                handleQuoteListPush(list);
                            }
                        }));
            }, 1000);
        }
    }

    /**
     * On the UI thread, finds this stock's symbol in a copy of the pushed list by its key, merges
     * it into mStock and refreshes the header and input checks. The finally block releases the
     * copied map and the pushed list even if the update throws.
     */
    private void handleQuoteListPush(final List<Symbol> list) {
        runOnUiThread(() -> {
            Map<String, Symbol> newCopyMap = TransferUtils.newCopyPush(list);
            try {
                //symbol基本数据
                Symbol data = newCopyMap.get(mStock.getKey());
                if (data != null) {
                    mStock.copyPush(data);
                    setStockBaseData(mStock);
                    checkInputByNewPrice();
                }
            } finally {
                newCopyMap.clear();
                TransferUtils.cleanSymbolPushList(list);
            }
        });
    }

    /**
     * One colour, chosen from the sign of the change percentage, is shared by the price, change
     * and percentage views; all three use the stock's decimal count.
     */
    private void setStockBaseData(BaseStock bean) {
        double percent = bean.getChangePct();
        int color = BUtils.getColor(this, percent, com.cyvivio.R.attr.warning_setup_stock_other);
        mNewPriceView.setText(QuoteUtils.getPrice(bean.price, bean.dec));

        String text = QuoteUtils.getPercentWithSign(percent, bean.dec);
        mChangePctView.setText(text);
        mChangePctView.setTextColor(color);
        mChangeView.setText(QuoteUtils.getWithSign(bean.getChange(), bean.dec));
        mChangeView.setTextColor(color);
        mNewPriceView.setTextColor(color);
        setStockNameCode(bean);
    }

    /**
     * Writes a saved alert into the four inputs on the UI thread. A value that QuoteUtils marks
     * illegal disarms its switch and empties its field. Prices are formatted with the market's
     * decimals from Stocks and percentages with two decimals. Each setText fires that field's
     * watcher, so the tips follow.
     */
    public final void updateWarningData(final WarningBean bean) {
        if (bean == null) {
            return;
        }
        runOnUiThread(() -> {
            int dec = Stocks.getDecByMarket(bean.marketId);
            if (QuoteUtils.illegal(bean.upPrice)) {
                mMaxPriceSwitchView.setChecked(false);
                mMaxPriceView.setText("");
            } else {
                String txt = QuoteUtils.getPrice(bean.upPrice, dec);
                mMaxPriceSwitchView.setChecked(true);
                mMaxPriceView.setText(txt);
            }

            if (QuoteUtils.illegal(bean.downPrice)) {
                mMinPriceSwitchView.setChecked(false);
                mMinPriceView.setText("");
            } else {
                String txt = QuoteUtils.getPrice(bean.downPrice, dec);
                mMinPriceSwitchView.setChecked(true);
                mMinPriceView.setText(txt);
            }

            if (QuoteUtils.illegal(bean.upPct)) {
                mMaxPctSwitchView.setChecked(false);
                mMaxPctView.setText("");
            } else {
                String txt = QuoteUtils.getPrice(bean.upPct, 2);
                mMaxPctSwitchView.setChecked(true);
                mMaxPctView.setText(txt);
            }

            if (QuoteUtils.illegal(bean.downPct)) {
                mMinPctSwitchView.setChecked(false);
                mMinPctView.setText("");
            } else {
                String txt = QuoteUtils.getPrice(bean.downPct, 2);
                mMinPctSwitchView.setChecked(true);
                mMinPctView.setText(txt);
            }
        });
    }

    /**
     * Snapshots the screen into a new alert. Switch states are taken as shown and all four numbers
     * are parsed even when their switch is off. Prices are rounded to mStock.dec and percentages
     * to 2. The stock name is read from the header view, so it can be "--" when no name is known.
     */
    private WarningBean getWarningBean() {
        WarningBean bean = new WarningBean();
        bean.upPriceSwitch = mMaxPriceSwitchView.isChecked();
        bean.downPriceSwitch = mMinPriceSwitchView.isChecked();
        bean.upPctSwitch = mMaxPctSwitchView.isChecked();
        bean.downPctSwitch = mMinPctSwitchView.isChecked();
        int dec = mStock.dec;
        bean.upPrice = NumberUtils.formatDouble(
                NumberUtils.toDouble(mMaxPriceView.getText().toString()), dec);
        bean.downPrice = NumberUtils.formatDouble(
                NumberUtils.toDouble(mMinPriceView.getText().toString()), dec);
        bean.upPct = NumberUtils.formatDouble(
                NumberUtils.toDouble(mMaxPctView.getText().toString()), 2);
        bean.downPct = NumberUtils.formatDouble(
                NumberUtils.toDouble(mMinPctView.getText().toString()), 2);
        bean.marketId = mStock.marketId;
        bean.code = mStock.code;
        bean.stockName = mStockNameView.getText().toString();
        bean.userId = AccountUtil.getCustomerId();
        return bean;
    }

    /**
     * A resultCode of 0 counts as success: it reports RESULT_OK to a caller that used
     * startActivityForResult and closes the screen. Any other code only shows the failure toast.
     */
    protected void onDelete(WarningBean bean) {
        WarningPresenter presenter = new WarningPresenter(this,
                (resultCode, msg) -> {
                    if (resultCode == 0) {
                        toast(com.cyvivio.R.string.delete_warning_ok);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        toast(com.cyvivio.R.string.delete_warning_err);
                    }
                });
        presenter.showDeleteDialog(bean);
    }

    /**
     * Clears invalid armed inputs first, so the count of armed switches reflects only inputs that
     * would be saved.
     */
    protected boolean checkout() {
        checkState();
        return !isNoneChecked();
    }

    /**
     * True when none of the four switches is armed, which blocks a save.
     */
    boolean isNoneChecked() {
        return !mMaxPctSwitchView.isChecked()
                && !mMinPctSwitchView.isChecked()
                && !mMaxPriceSwitchView.isChecked()
                && !mMinPriceSwitchView.isChecked();
    }

    /**
     * Receives the alert built by getWarningBean after checkout passed; subclasses decide how it
     * is sent.
     */
    protected abstract void onSubmit(WarningBean bean);

    /**
     * Must return ADDITION or MODIFICATION; this is read once in initContentView to show or hide
     * delete.
     */
    protected abstract int getStyle();

    /**
     * IWarning.IResult callback; this base class takes no action on it.
     */
    @Override
    public void onResponse(int code, String msg) {
    }

    private void setDelayQuoteMessage(){
    }
}
