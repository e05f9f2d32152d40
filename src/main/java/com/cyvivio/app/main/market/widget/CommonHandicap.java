package com.cyvivio.app.main.market.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvivio.R;
import com.cyvivio.app.entity.BaseStock;

/**
 * The always-visible part of a stock's handicap: its titles fill the two rows line_layout_id and
 * line2_layout_id of the handicap layout, three a row, and the values are addressed by their
 * position across both rows (0 to 2 in the first row, 3 to 5 in the second).
 */
public class CommonHandicap {

    private static final int ITEMS_PER_LINE = 3;

    private final HandicapLine mLine1;
    private final HandicapLine mLine2;
    private BaseStock mStock;

    public CommonHandicap(Context context, View root) {
        mLine1 = new HandicapLine(context, (LinearLayout) root.findViewById(R.id.line_layout_id));
        mLine2 = new HandicapLine(context, (LinearLayout) root.findViewById(R.id.line2_layout_id));
    }

    public void setTitles(String[] titles) {
        int size = titles == null ? 0 : titles.length;
        int first = Math.min(size, ITEMS_PER_LINE);
        String[] line1 = new String[first];
        String[] line2 = new String[Math.max(0, size - first)];
        if (size > 0) {
            System.arraycopy(titles, 0, line1, 0, first);
            System.arraycopy(titles, first, line2, 0, line2.length);
        }
        mLine1.setTitles(line1);
        mLine2.setTitles(line2);
        mLine2.getView().setVisibility(line2.length == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Values in title order across both rows. A null value leaves its cell as it is (the index
     * handicap fills the up and down counts apart); cells beyond the values show "--".
     */
    public void setValues(String... values) {
        int count = mLine1.getCount() + mLine2.getCount();
        for (int i = 0; i < count; i++) {
            if (values != null && i < values.length && values[i] == null) continue;
            setValue(i, values != null && i < values.length ? values[i] : null);
        }
    }

    public void setValue(int index, String value) {
        if (index < mLine1.getCount()) {
            mLine1.setValue(index, value);
        } else {
            mLine2.setValue(index - mLine1.getCount(), value);
        }
    }

    public void setValueColor(int index, int color) {
        if (index < mLine1.getCount()) {
            mLine1.setValueColor(index, color);
        } else {
            mLine2.setValueColor(index - mLine1.getCount(), color);
        }
    }

    /**
     * Scales the text to the screen density: dense screens (xxhdpi and up) keep 12 sp, lower ones
     * get 11 sp so three cells still fit a row.
     */
    public void setDensity(float density) {
        float size = density >= 3f ? 12f : 11f;
        mLine1.setTextSize(size);
        mLine2.setTextSize(size);
    }

    /**
     * The stock whose handicap this is. Until its quote is known (price NaN) the values show "--".
     */
    public void updateView(BaseStock stock) {
        mStock = stock;
        if (stock == null || Double.isNaN(stock.price)) {
            setValues();
        }
    }

    public BaseStock getStock() {
        return mStock;
    }
}
