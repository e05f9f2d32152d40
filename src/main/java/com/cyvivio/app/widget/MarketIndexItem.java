package com.cyvivio.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.common.ThemeUtil;

import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;

/**
 * One index card: name, latest price, change and change %. Its colours and background follow the
 * sign of the change (the styles given by setChangePctRed / setChangePctDown / setChangePctEven);
 * updateView draws the card again with the current stock and styles.
 */
public class MarketIndexItem extends LinearLayout {

    private final TextView mNameView;
    private final TextView mPriceView;
    private final TextView mChangeView;
    private BaseStock mStock;
    private final int[] mUpStyle = new int[3];
    private final int[] mDownStyle = new int[3];
    private final int[] mEvenStyle = new int[3];

    public MarketIndexItem(Context context) {
        this(context, null);
    }

    public MarketIndexItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = UIUtils.dp2px(context, 6);
        setPadding(padding, padding, padding, padding);
        mNameView = createText(context, 13);
        mPriceView = createText(context, 18);
        mChangeView = createText(context, 12);
        addView(mNameView);
        addView(mPriceView);
        addView(mChangeView);
    }

    private TextView createText(Context context, float size) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return tv;
    }

    /** Style for a rise: name colour, value colour, background drawable. */
    public void setChangePctRed(int nameColor, int color, int backgroundRes) {
        set(mUpStyle, nameColor, color, backgroundRes);
    }

    /** Style for a fall. */
    public void setChangePctDown(int nameColor, int color, int backgroundRes) {
        set(mDownStyle, nameColor, color, backgroundRes);
    }

    /** Style for no change. */
    public void setChangePctEven(int nameColor, int color, int backgroundRes) {
        set(mEvenStyle, nameColor, color, backgroundRes);
    }

    private static void set(int[] style, int nameColor, int color, int backgroundRes) {
        style[0] = nameColor;
        style[1] = color;
        style[2] = backgroundRes;
    }

    public void setStock(BaseStock stock) {
        mStock = stock;
        updateView();
    }

    public BaseStock getStock() {
        return mStock;
    }

    /** Draws the card with the current stock and styles ("--" while there is no quote). */
    public void updateView() {
        BaseStock stock = mStock;
        String name = stock == null ? null : (ThemeUtil.isTW(getContext()) && !TextUtils.isEmpty(stock.twName) ? stock.twName : stock.name);
        mNameView.setText(TextUtils.isEmpty(name) ? "--" : name);
        double change = stock == null ? Double.NaN : stock.getChange();
        int dec = stock == null ? 2 : stock.dec;
        if (stock == null || Double.isNaN(stock.price)) {
            mPriceView.setText("--");
            mChangeView.setText("--");
        } else {
            mPriceView.setText(QuoteUtils.getPrice(stock.price, dec));
            mChangeView.setText(QuoteUtils.getWithSign(change, dec) + "  "
                    + QuoteUtils.getPercentWithSign(stock.getChangePct(), 2));
        }
        int[] style = Double.isNaN(change) || change == 0 ? mEvenStyle : change > 0 ? mUpStyle : mDownStyle;
        mNameView.setTextColor(style[0]);
        mPriceView.setTextColor(style[1]);
        mChangeView.setTextColor(style[1]);
        if (style[2] != 0) {
            setBackgroundResource(style[2]);
        }
    }
}
