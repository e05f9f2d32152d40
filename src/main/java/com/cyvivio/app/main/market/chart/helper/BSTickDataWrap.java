/*
 * Builds a vertical panel of sell rows, a divider, buy rows and an optional trade list inside the
 * given container, then keeps it filled. inflate must run first, because the update methods return
 * early while root or tickLayout is null. updateBSPriceVolumeData writes quote levels into the
 * stored rows, and updateTickPushList keeps a capped deque of trades and rebuilds the list from
 * it. lastClosePrice is shared by both paths to colour prices, and onDestroy removes the panel and
 * resets the rows and trades so inflate can build it again.
 */
package com.cyvivio.app.main.market.chart.helper;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.quotation.MarketUtils;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.TickPush;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;

/**
 * The buy/sell panel beside the intraday chart: the order book's levels (sell levels above, buy
 * levels below, best prices in the middle) and the latest trades under them. Prices are coloured
 * against the previous close. Subclasses choose how many levels and whether trades are shown.
 */
public abstract class BSTickDataWrap {

    /** Most trades kept in the list. */
    private static final int MAX_TICKS = 30;

    protected final Context context;
    protected final ViewGroup container;
    protected final BaseStock stock;
    /**
     * While this is NaN, colorOf gives every price the normal colour.
     */
    protected double lastClosePrice = Double.NaN;
    private LinearLayout root;
    private final List<TextView[]> sellRows = new ArrayList<>();
    private final List<TextView[]> buyRows = new ArrayList<>();
    private LinearLayout tickLayout;
    /**
     * Holds at most MAX_TICKS trades, and its first element is drawn at the top.
     */
    private final LinkedList<TickPush> ticks = new LinkedList<>();
    private int upColor;
    private int downColor;
    private int normalColor = Color.GRAY;
    /**
     * 0 lets the trade list wrap its content, and a positive value fixes its height in px.
     */
    private int tickHeight = 0;

    protected BSTickDataWrap(Context context, ViewGroup container, BaseStock stock) {
        this.context = context;
        this.container = container;
        this.stock = stock;
    }

    /** Order-book levels shown on each side; 0 shows none. */
    protected abstract int getLevelCount();

    /** Whether the latest trades are listed under the levels. */
    protected abstract boolean isShowTicks();

    public void setLastClosePrice(double lastClosePrice) {
        this.lastClosePrice = lastClosePrice;
    }

    protected int getDec() {
        return stock == null ? 2 : stock.dec;
    }

    /** Builds the panel in its container once; later calls do nothing. */
    public void inflate() {
        // Also skips building when there is nothing to show, as with EmptyBSTickDataWrap's zero
        // levels and no trades.
        if (root != null || container == null || (getLevelCount() <= 0 && !isShowTicks())) return;
        // Theme colours are read only here, so they stay 0 until the panel is built.
        upColor = UIUtils.getColorByAttr(context, R.attr.up_color);
        downColor = UIUtils.getColorByAttr(context, R.attr.down_color);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = UIUtils.dp2px(context, 4);
        root.setPadding(pad, pad, pad, pad);
        int levels = getLevelCount();
        // Adding at index 0 while counting down lays out rows from 卖5 at the top to 卖1 by the
        // divider, yet leaves sellRows as [卖1..卖5], so index i matches level(..., i). With one
        // level the label has no number.
        for (int i = levels; i >= 1; i--) sellRows.add(0, addRow(root, levels == 1 ? "卖" : "卖" + i));
        if (levels > 0) {
            View divider = new View(context);
            divider.setBackgroundColor(Color.LTGRAY);
            root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Appended in order, so 买1 sits right under the divider and buyRows index i matches
        // level(..., i).
        for (int i = 1; i <= levels; i++) buyRows.add(addRow(root, levels == 1 ? "买" : "买" + i));
        if (isShowTicks()) {
            tickLayout = new LinearLayout(context);
            tickLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    tickHeight > 0 ? tickHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = pad;
            root.addView(tickLayout, params);
        }
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each row has three cells (label, price, volume) weighted 0.8:1:1, with price and volume
     * starting at the placeholder text.
     */
    private TextView[] addRow(LinearLayout parent, String label) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView[] cells = new TextView[3];
        for (int i = 0; i < 3; i++) {
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv.setSingleLine(true);
            tv.setGravity(i == 0 ? Gravity.START : Gravity.END);
            tv.setTextColor(normalColor);
            row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 0.8f : 1f));
            cells[i] = tv;
        }
        cells[0].setText(label);
        cells[1].setText(QuoteUtils.DEFAULT_VALUE);
        cells[2].setText(QuoteUtils.DEFAULT_VALUE);
        parent.addView(row);
        return cells;
    }

    /**
     * For example, with a previous close of 10.0, a price of 10.5 is up-coloured and 9.8
     * down-coloured. A price that is equal, non-positive or NaN, or an unknown close, gets the
     * normal colour.
     */
    private int colorOf(double price) {
        if (Double.isNaN(price) || Double.isNaN(lastClosePrice) || price == lastClosePrice || price <= 0) return normalColor;
        return price > lastClosePrice ? upColor : downColor;
    }

    /**
     * A NaN or non-positive price blanks both price and volume. Volume is divided by 100 before
     * formatting, so 25000 is formatted as 250.
     */
    private void setLevel(TextView[] cells, double price, double volume) {
        boolean has = !Double.isNaN(price) && price > 0;
        cells[1].setText(has ? QuoteUtils.getPrice(price, getDec()) : QuoteUtils.DEFAULT_VALUE);
        cells[1].setTextColor(colorOf(price));
        cells[2].setText(has && !Double.isNaN(volume) ? QuoteUtils.getVolume(volume / 100d, 0, false, null) : QuoteUtils.DEFAULT_VALUE);
    }

    /**
     * Index 0 fills the row labelled 1, and any index above 8 reads the level-9 fields.
     */
    private static double level(Symbol s, boolean buy, boolean price, int i) {
        switch (i) {
            case 0: return buy ? (price ? s.buyPrice0 : s.buyVolume0) : (price ? s.sellPrice0 : s.sellVolume0);
            case 1: return buy ? (price ? s.buyPrice1 : s.buyVolume1) : (price ? s.sellPrice1 : s.sellVolume1);
            case 2: return buy ? (price ? s.buyPrice2 : s.buyVolume2) : (price ? s.sellPrice2 : s.sellVolume2);
            case 3: return buy ? (price ? s.buyPrice3 : s.buyVolume3) : (price ? s.sellPrice3 : s.sellVolume3);
            case 4: return buy ? (price ? s.buyPrice4 : s.buyVolume4) : (price ? s.sellPrice4 : s.sellVolume4);
            case 5: return buy ? (price ? s.buyPrice5 : s.buyVolume5) : (price ? s.sellPrice5 : s.sellVolume5);
            case 6: return buy ? (price ? s.buyPrice6 : s.buyVolume6) : (price ? s.sellPrice6 : s.sellVolume6);
            case 7: return buy ? (price ? s.buyPrice7 : s.buyVolume7) : (price ? s.sellPrice7 : s.sellVolume7);
            case 8: return buy ? (price ? s.buyPrice8 : s.buyVolume8) : (price ? s.sellPrice8 : s.sellVolume8);
            default: return buy ? (price ? s.buyPrice9 : s.buyVolume9) : (price ? s.sellPrice9 : s.sellVolume9);
        }
    }

    /** Shows the order book of a quote. */
    public void updateBSPriceVolumeData(Symbol symbol) {
        if (symbol == null || root == null) return;
        // A quote's previous close replaces the one set from outside only when it is a positive
        // number.
        if (!Double.isNaN(symbol.lastClose) && symbol.lastClose > 0) lastClosePrice = symbol.lastClose;
        int levels = getLevelCount();
        // Bounded by the row count too, in case getLevelCount returned a different value when the
        // panel was built.
        for (int i = 0; i < levels && i < sellRows.size(); i++) {
            setLevel(sellRows.get(i), level(symbol, false, true, i), level(symbol, false, false, i));
        }
        for (int i = 0; i < levels && i < buyRows.size(); i++) {
            setLevel(buyRows.get(i), level(symbol, true, true, i), level(symbol, true, false, i));
        }
    }

    /** Adds pushed trades of this stock to the top of the list. */
    public void updateTickPushList(List<TickPush> pushList) {
        if (pushList == null || tickLayout == null) return;
        for (TickPush tick : pushList) {
            // Skips trades of other stocks: a different market id, or codes that both exist and
            // differ ignoring case. A trade with no code passes on the market id alone, and a null
            // stock skips all trades.
            if (tick == null || stock == null || tick.marketId != stock.marketId
                    || (tick.code != null && stock.code != null && !tick.code.equalsIgnoreCase(stock.code))) continue;
            // Each trade goes to the front, so the last element of a batch ends on top, and the
            // oldest trades beyond MAX_TICKS are dropped afterwards.
            ticks.addFirst(tick);
        }
        while (ticks.size() > MAX_TICKS) ticks.removeLast();
        showTicks();
    }

    private void showTicks() {
        // The whole list is rebuilt on each push, which creates up to 30 new rows.
        tickLayout.removeAllViews();
        for (TickPush tick : ticks) {
            TextView[] cells = addRow(tickLayout, shortTime(tick.time));
            cells[1].setText(QuoteUtils.getPrice(tick.price, getDec()));
            cells[1].setTextColor(colorOf(tick.price));
            cells[2].setText(QuoteUtils.getVolume(tick.volume / 100d, 0, false, null));
            // The trade's flag picks the volume colour: 1 up, 2 down, anything else normal.
            cells[2].setTextColor(tick.flag == 1 ? upColor : tick.flag == 2 ? downColor : normalColor);
        }
    }

    /** A trade's time (UTC, as the quote server sends it) in the market's zone, HH:mm, as HKTickAdapter shows ticks. */
    private String shortTime(String time) {
        if (time == null) return "";
        int zone = MarketUtils.getTimeZone(context, stock == null ? 0 : stock.marketId);
        // The market's zone in hours becomes milliseconds, for example 8 gives 28800000, and
        // getTime applies it before formatting.
        return DateTimeUtils.convertToDate(DateTimeUtils.getTime(time, zone * 3600000L), "HH:mm");
    }

    /** Height of the trade list (px). */
    public void setTickAdapterHeight(int height) {
        // A height set before inflate is kept for the layout params built there, and once the list
        // exists it is applied at once.
        this.tickHeight = height;
        if (tickLayout != null && tickLayout.getLayoutParams() != null) {
            tickLayout.getLayoutParams().height = height;
            tickLayout.requestLayout();
        }
    }

    public void onDestroy() {
        // lastClosePrice is not reset, so a rebuilt panel keeps colouring against the last known
        // close.
        if (root != null && container != null) container.removeView(root);
        root = null;
        sellRows.clear();
        buyRows.clear();
        tickLayout = null;
        ticks.clear();
    }
}
