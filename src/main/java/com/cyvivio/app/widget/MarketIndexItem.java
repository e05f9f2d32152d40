/*
 * Shows one market index as a vertical card with three centred lines: name, price, and change with
 * change percent. The constructor builds the three texts and loads one colour set (name colour,
 * text colour, background) for each direction from theme attributes. Callers may replace these
 * sets with the setChangePct setters. updateView picks a set from the sign of the stock's change
 * and writes the texts and colours. The setters only store values, so the card keeps its old look
 * until setStock or updateView runs.
 */
package com.cyvivio.app.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.util.TransferUtils;

import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;

/**
 * One index card of a market page: the index's name, its price and its change and change percent,
 * in the colours and on the background of its direction (rising, falling, unchanged), which the
 * page sets with setChangePctRed / setChangePctDown / setChangePctEven and shows with updateView.
 */
public class MarketIndexItem extends LinearLayout {

    /**
     * Created once in the constructor; afterwards only their text and colour change.
     */
    private final TextView mNameView;
    private final TextView mPriceView;
    private final TextView mChangeView;
    /**
     * Stays null until setStock; updateView and isEmptyItem treat null as an empty card.
     */
    private BaseStock mStock;

    /**
     * One set per direction. A background of 0 means updateView leaves the card's current
     * background unchanged.
     */
    private int mRedNameColor;
    private int mRedColor;
    private int mRedBackground;
    private int mDownNameColor;
    private int mDownColor;
    private int mDownBackground;
    private int mEvenNameColor;
    private int mEvenColor;
    private int mEvenBackground;

    public MarketIndexItem(Context context) {
        this(context, null);
    }

    public MarketIndexItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 8dp of padding above and below, converted to pixels for this screen.
        int padding = UIUtils.dp2px(context, 8f);
        setPadding(0, padding, 0, padding);
        // Sizes are in sp and only the price is bold; the order of the addView calls below puts
        // name above price above change.
        mNameView = createText(context, 13f, false);
        mPriceView = createText(context, 18f, true);
        mChangeView = createText(context, 11f, false);
        addView(mNameView);
        addView(mPriceView);
        addView(mChangeView);

        // All three directions get the same name colour from the theme; only the text colour and
        // the background differ between them.
        int name = UIUtils.getColorByAttr(context, R.attr.hshk_fund_ggt_name);
        setChangePctRed(name, UIUtils.getColorByAttr(context, R.attr.up_color), R.drawable.bg_shape_r4_red);
        setChangePctDown(name, UIUtils.getColorByAttr(context, R.attr.down_color), R.drawable.bg_shape_r4_green);
        setChangePctEven(name, UIUtils.getColorByAttr(context, R.attr.even_color), R.drawable.bg_shape_r4_gray);
        // Runs while mStock is still null, so a new card shows "--" in the even colours before any
        // stock is set.
        updateView();
    }

    /**
     * MATCH_PARENT width lets the centre gravity centre the text across the whole card, and long
     * text is cut with an ellipsis on its single line.
     */
    private static TextView createText(Context context, float sizeSp, boolean bold) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Colours of a rising index: name, price and change, and the card's background. */
    public void setChangePctRed(int nameColor, int color, int backgroundRes) {
        mRedNameColor = nameColor;
        mRedColor = color;
        mRedBackground = backgroundRes;
    }

    /** Colours of a falling index. */
    public void setChangePctDown(int nameColor, int color, int backgroundRes) {
        mDownNameColor = nameColor;
        mDownColor = color;
        mDownBackground = backgroundRes;
    }

    /** Colours of an unchanged (or unknown) index. */
    public void setChangePctEven(int nameColor, int color, int backgroundRes) {
        mEvenNameColor = nameColor;
        mEvenColor = color;
        mEvenBackground = backgroundRes;
    }

    /** Shows this index (null shows an empty card). */
    public void setStock(BaseStock stock) {
        this.mStock = stock;
        updateView();
    }

    public BaseStock getStock() {
        return mStock;
    }

    /** @return whether the card has no index or no code. */
    public boolean isEmptyItem() {
        // A stock whose code is null or empty also counts as empty, even though the card still
        // shows it.
        return mStock == null || TextUtils.isEmpty(mStock.code);
    }

    /** Shows the index with the colours of its direction. */
    public void updateView() {
        BaseStock stock = mStock;
        // Without a stock, change and pct are NaN, which fails both sign tests below, and the
        // value falls back to 2 decimals.
        double change = stock == null ? Double.NaN : stock.getChange();
        double pct = stock == null ? Double.NaN : stock.getChangePct();
        int dec = stock == null ? 2 : stock.dec;
        int nameColor;
        int color;
        int background;
        // For example, change 1.5 takes the red set, -0.2 takes the down set, and 0 or NaN falls
        // through to the even set.
        if (!Double.isNaN(change) && change > 0) {
            nameColor = mRedNameColor;
            color = mRedColor;
            background = mRedBackground;
        } else if (!Double.isNaN(change) && change < 0) {
            nameColor = mDownNameColor;
            color = mDownColor;
            background = mDownBackground;
        } else {
            nameColor = mEvenNameColor;
            color = mEvenColor;
            background = mEvenBackground;
        }
        String name = stock == null ? "" : TransferUtils.transferName(getContext(), stock);
        // An empty name from transferName is shown as "--", the same as no stock.
        mNameView.setText(TextUtils.isEmpty(name) ? "--" : name);
        mNameView.setTextColor(nameColor);
        // The price uses the stock's own decimals, dec.
        mPriceView.setText(stock == null ? "--" : QuoteUtils.getPrice(stock.price, dec));
        mPriceView.setTextColor(color);
        // The change uses the stock's decimals and the percent always uses 2, joined by two
        // spaces.
        mChangeView.setText(QuoteUtils.getWithSign(change, dec) + "  " + QuoteUtils.getPercentWithSign(pct, 2));
        mChangeView.setTextColor(color);
        // A 0 resource keeps whatever background the card already has.
        if (background != 0) {
            setBackgroundResource(background);
        }
    }
}
