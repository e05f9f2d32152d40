/*
 * initLayout builds the buy/sell bar, ten depth lines and the tick list. initData creates the
 * TeletextPresenter, whose callbacks post their results back into the fragment. refresh asks for
 * the quote, the finance figures and, once only, the spread table. When the quote arrives,
 * onSymbolLoaded requests ticks and informs the parent. mSymbol, mFinance and mSpreadTables are
 * cached, and updateView redraws from whichever of them are present, so any arrival or push can
 * call it.
 */
package com.cyvivio.app.main.market.hkstock.teletext.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyvivio.R;
import com.cyvivio.app.main.market.adapter.HKTickAdapter;
import com.cyvivio.app.main.market.fragment.page.AbsCommonStockFragment;
import com.cyvivio.app.main.market.hkstock.teletext.Interaction;
import com.cyvivio.app.main.market.presenter.QuotationContract;
import com.cyvivio.app.main.market.presenter.TeletextPresenter;
import com.cyvivio.app.main.market.quotation.MarketUtils;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.Finance;
import com.cyvivio.app.main.market.quotation.entity.SpreadTable;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.Tick;
import com.cyvivio.app.main.market.quotation.entity.TickPush;
import com.cyvivio.app.main.market.quotation.entity.TickSet;
import com.cyvivio.app.main.market.util.IUpdateQuotePushView;
import com.cyvivio.app.main.market.widget.ProportionLayout;
import com.cyvivio.common.BUtils;
import com.cyvivio.databinding.ActivityMarketTeletextCenterLeftBinding;
import com.cyvivio.databinding.ItemTeletextBs10LineBinding;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.listener.UpdatableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Level-2 teletext, upper part: the stock's basic quotation (open, high, low, volume, finance
 * figures), the ten buy and sell depth levels with their broker counts, the buy/sell volume bar
 * and the tick-by-tick list. The quote it loads goes to the parent through {@link Interaction};
 * pushes come from the parent (TeletextPagerFragment).
 */
public class BasicQuotationFragment extends AbsCommonStockFragment implements IUpdateQuotePushView {

    /** Depth levels shown per side, as many as a Symbol carries. */
    private static final int COUNT = 10;

    /**
     * Null until initLayout runs; updateView checks it before drawing.
     */
    private ActivityMarketTeletextCenterLeftBinding mBinding;
    /**
     * Filled once in initLayout; index i holds the line binding for depth level i.
     */
    private final List<ItemTeletextBs10LineBinding> mLines = new ArrayList<>(COUNT);
    private HKTickAdapter mTickAdapter;
    private TeletextPresenter mPresenter;

    /**
     * The last loaded quote. Pushes are merged into this same object. It stays null until the
     * first quote arrives, and until then tick pushes and redraws are skipped.
     */
    private Symbol mSymbol;
    private Finance mFinance;
    /**
     * Cached across refreshes and requested again only while still null.
     */
    private List<SpreadTable> mSpreadTables;
    /**
     * Set by refresh, so the first push does not start a second load.
     */
    private boolean isRequested = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_market_teletext_center_left;
    }

    @Override
    protected void initLayout(View view) {
        mBinding = ActivityMarketTeletextCenterLeftBinding.bind(view);

        ProportionLayout proportion = mBinding.proportionFive;
        // An even 50/0/50 split shows until real depth volumes arrive.
        proportion.setProportion(50, 0, 50);
        proportion.setLeftRightViewEnable(false);
        proportion.setRoundRect(false);
        Context context = view.getContext();
        proportion.setColors(
                BUtils.getColorByAttr(context, R.attr.market_stock_detail_teletext_bs_buy),
                BUtils.getColorByAttr(context, R.attr.market_stock_detail_teletext_bs_other),
                BUtils.getColorByAttr(context, R.attr.market_stock_detail_teletext_bs_sell));

        // One line per depth level; each line holds the buy and the sell side of that level.
        LinearLayout lineLayout = mBinding.buySell10LayoutId;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < COUNT; i++) {
            // Inflated without attaching and then added by hand, so that each binding can be kept
            // in mLines.
            ItemTeletextBs10LineBinding line = ItemTeletextBs10LineBinding.inflate(inflater, lineLayout, false);
            lineLayout.addView(line.getRoot());
            mLines.add(line);
        }

        mTickAdapter = new HKTickAdapter(context);
        // This reads mStock, so readBundle must have supplied the stock before the layout is
        // built.
        mTickAdapter.setMarketId(mStock.marketId);
        mBinding.recycleViewId.setLayoutManager(new LinearLayoutManager(context));
        mBinding.recycleViewId.setAdapter(mTickAdapter);
    }

    @Override
    protected void initData() {
        mPresenter = new TeletextPresenter(new QuotationContract.SimpleTeletextView() {
            @Override
            public void onUpdateSymbolQuotation(Symbol symbol) {
                // The quote is handled through the fragment's post queue, like the other
                // callbacks' results.
                post(() -> onSymbolLoaded(symbol));
            }

            @Override
            public void onUpdateFinanceData(Finance finance) {
                // Finance data arrives separately from the quote, and updateView shows it only
                // once a quote is also present.
                post(() -> {
                    mFinance = finance;
                    updateView();
                });
            }

            @Override
            public void onUpdateTickDataList(List<TickSet> tickSetList) {
                // Only the first tick set is used. A null or empty reply keeps the current list.
                if (tickSetList == null || tickSetList.isEmpty()) return;
                List<Tick> ticks = tickSetList.get(0).ticks;
                post(() -> mTickAdapter.updateView(ticks));
            }
        });
        // A page created without the "what" flag waits for a push or for an outside call to
        // refresh.
        if (needGetDataCreating) {
            refresh();
        }
    }


    /**
     * Requests the quote, the finance figures, the ticks and the market's spread table again.
     */
    public void refresh() {
        // Before initData, or without a stock, this does nothing and isRequested stays false.
        if (mPresenter == null || mStock == null) return;
        isRequested = true;
        SimpleStock stock = new SimpleStock(mStock.marketId, mStock.code);
        // The answer lands in onSymbolLoaded, which then asks for ticks.
        mPresenter.requestSymbolQuotation(mActivity, stock);
        mPresenter.requestFinanceData(stock);
        // If the callback delivers a null list, mSpreadTables stays null and the next refresh asks
        // again.
        if (mSpreadTables == null) {
            mPresenter.requestSpreadTable(mStock.marketId, new UpdatableAdapter<SpreadTable>() {
                @Override
                public void onUpdateDataList(List<SpreadTable> list, int pageId, String json) {
                    post(() -> {
                        mSpreadTables = list;
                        updateView();
                    });
                }
            });
        }
    }

    private void onSymbolLoaded(Symbol symbol) {
        // A null quote keeps the previous one and sends no tick request.
        if (symbol == null) return;
        mSymbol = symbol;
        updateView();
        // The ticks are asked for the symbol's trade time.
        mPresenter.requestTickData(new SimpleStock(symbol.market, symbol.code), symbol.tradeTimeId);
        // The parent receives the same Symbol object that copyPush later updates in place.
        Fragment parent = getParentFragment();
        if (parent instanceof Interaction) {
            ((Interaction) parent).updateSymbol(symbol);
        }
    }

    @Override
    public void updatePushList(List<Symbol> list) {
        // A page not loaded at creation loads on the first push it gets (or on refresh from the
        // parent's session callbacks).
        if (mSymbol == null && !isRequested && isInitDone) refresh();
        // Pushes are ignored until a quote is loaded, since there is nothing to merge them into.
        if (mSymbol == null || list == null) return;
        for (Symbol push : list) {
            // Only pushes that isSameAs matches to this stock are copied into the cached quote.
            if (mSymbol.isSameAs(push)) {
                mSymbol.copyPush(push);
            }
        }
        // Redraws even when no push matched.
        updateView();
    }

    /**
     * Adds the pushed ticks of this stock on top of the tick list. Pushes before the first load
     * are dropped.
     */
    public void updateTickPushList(List<TickPush> list) {
        if (mTickAdapter == null || mSymbol == null || list == null) return;
        List<Tick> ticks = new ArrayList<>();
        for (TickPush tick : list) {
            // A tick must match both the market id and the code. A cached quote with a null code
            // accepts none.
            if (tick.marketId == mSymbol.market && mSymbol.code != null && mSymbol.code.equals(tick.code)) {
                ticks.add(tick);
            }
        }
        if (!ticks.isEmpty()) {
            // The matching ticks are handed to the adapter as one batch, in the order received.
            mTickAdapter.append(ticks);
        }
    }

    private void updateView() {
        // mActivity supplies the context, resources and colours, so nothing is drawn while it is
        // null.
        if (mBinding == null || mSymbol == null || mActivity == null) return;
        Symbol stock = mSymbol;
        Context context = mActivity;
        int dec = stock.getDec();
        boolean isHkUnit = Stocks.isUsingHKUnit(stock.market);
        // Volume is first scaled by this market's display unit and then formatted with the unit
        // names.
        long unit = MarketUtils.getShowVolumeUnit(context, stock.market);
        String[] units = context.getResources().getStringArray(R.array.number_unit);

        setPrice(mBinding.openId, stock.open, stock.lastClose, dec);
        setPrice(mBinding.highId, stock.high, stock.lastClose, dec);
        setPrice(mBinding.lowId, stock.low, stock.lastClose, dec);
        setPrice(mBinding.avgPriceId, stock.averagePrice, stock.lastClose, dec);
        mBinding.lastCloseId.setText(QuoteUtils.getPrice(stock.lastClose, dec));
        mBinding.volumeId.setText(QuoteUtils.getVolume(QuoteUtils.getVolume(stock.volume, unit), dec, isHkUnit, units));
        mBinding.amountId.setText(QuoteUtils.getAmount(stock.amount, dec, isHkUnit, units));
        mBinding.eachHandStocksId.setText(stock.lotSize > 0 ? String.valueOf(stock.lotSize) : "--");
        mBinding.diffPriceId.setText(QuoteUtils.getPrice(getSpread(stock.price), dec));

        Finance finance = mFinance;
        if (finance != null) {
            // When the quote carries no P/E, one is derived from the price and the per-share
            // income in the finance data.
            double pe = Double.isNaN(stock.pe) ? QuoteUtils.getPe(stock.price, finance.perIncome) : stock.pe;
            mBinding.peRatioId.setText(QuoteUtils.getPrice(pe, dec));
            mBinding.marketValueId.setText(QuoteUtils.getAmount(QuoteUtils.getMv(stock.price, finance.allCapital), dec, isHkUnit, units));
            mBinding.weekDividendId.setText(QuoteUtils.getPrice(finance.yearYield, dec));
            mBinding.high52ValueId.setText(QuoteUtils.getPrice(finance.week52High, dec));
            mBinding.low52ValueId.setText(QuoteUtils.getPrice(finance.week52Low, dec));
        } else {
            // Without finance data only the quote's own P/E is written, and the other finance
            // fields keep their current text.
            mBinding.peRatioId.setText(QuoteUtils.getPrice(stock.pe, dec));
        }

        // Best bid and ask head the depth lines.
        mBinding.hkHandicapBuyPrice.setText(QuoteUtils.getPrice(stock.buyPrice0, dec));
        mBinding.hkHandicapBuyPrice.setTextColor(BUtils.getColor(context,
                QuoteUtils.getChange(stock.buyPrice0, stock.lastClose), R.attr.market_stock_detail_handicap_value));
        mBinding.hkHandicapSellPrice.setText(QuoteUtils.getPrice(stock.sellPrice0, dec));
        mBinding.hkHandicapSellPrice.setTextColor(BUtils.getColor(context,
                QuoteUtils.getChange(stock.sellPrice0, stock.lastClose), R.attr.market_stock_detail_handicap_value));

        String[] buyVolumes = stock.getBuyVolumes(context);
        String[] sellVolumes = stock.getSellVolumes(context);
        long[] buyBrokers = stock.getBuyBrokers();
        long[] sellBrokers = stock.getSellBrokers();
        // Both bounds guard the loop in case mLines holds fewer than COUNT lines.
        for (int i = 0; i < COUNT && i < mLines.size(); i++) {
            ItemTeletextBs10LineBinding line = mLines.get(i);
            line.teletextBuyBrokerId.setText(getBrokerCount(buyBrokers, i));
            // A volume array shorter than ten leaves the remaining levels at --.
            line.teletextBuyVolumeId.setText(i < buyVolumes.length ? buyVolumes[i] : "--");
            line.teletextSellBrokerId.setText(getBrokerCount(sellBrokers, i));
            line.teletextSellVolumeId.setText(i < sellVolumes.length ? sellVolumes[i] : "--");
        }

        // The bar compares the summed depth volume of the two sides; it keeps its last state when
        // both are empty.
        double buy = stock.getFiveBuyVolume();
        double sell = stock.getFiveSellVolume();
        // A NaN side also leaves the bar as it was. Volumes are truncated to int: buy 3000.7 and
        // sell 1000 give a 3000:0:1000 split, three quarters buy.
        if (!Double.isNaN(buy) && !Double.isNaN(sell) && buy + sell > 0) {
            mBinding.proportionFive.setProportion((int) buy, 0, (int) sell);
        }
    }

    private void setPrice(TextView view, double price, double lastClose, int dec) {
        // The colour follows the change of this price against the last close.
        view.setText(QuoteUtils.getPrice(price, dec));
        view.setTextColor(BUtils.getColor(mActivity, QuoteUtils.getChange(price, lastClose),
                R.attr.market_stock_detail_handicap_value));
    }

    /** "(n)" for a level with n broker orders, "--" when the level has no value. */
    private static String getBrokerCount(long[] brokers, int i) {
        // A negative count marks a level with no value. For example, 3 shows as (3) and -1 shows
        // as --.
        if (brokers == null || i >= brokers.length || brokers[i] < 0) return "--";
        return "(" + brokers[i] + ")";
    }

    /** The price step of the market's spread table that holds price; NaN when unknown. */
    private double getSpread(double price) {
        List<SpreadTable> tables = mSpreadTables;
        if (tables == null || Double.isNaN(price)) return Double.NaN;
        for (SpreadTable table : tables) {
            // The ranges are half-open and the first match wins. With a table from 10 to 20, a
            // price of 20 falls through to the next table.
            if (price >= table.from && price < table.to) {
                return table.spread;
            }
        }
        // A price that no table covers also yields NaN.
        return Double.NaN;
    }
}
