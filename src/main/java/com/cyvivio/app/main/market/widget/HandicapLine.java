package com.cyvivio.app.main.market.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a stock's handicap: up to three cells, each a title and its value side by side. The
 * row view's tag holds this object, so the owner can find it again from the view.
 */
public class HandicapLine {

    private final Context mContext;
    private final LinearLayout mView;
    private final List<TextView> mTitleViews = new ArrayList<>();
    private final List<TextView> mValueViews = new ArrayList<>();
    private float mTextSize = 12f;

    public HandicapLine(Context context) {
        this(context, new LinearLayout(context));
    }

    /** A row inside an existing horizontal layout (its children are replaced). */
    public HandicapLine(Context context, LinearLayout layout) {
        mContext = context;
        mView = layout;
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setTag(this);
    }

    public View getView() {
        return mView;
    }

    /** One cell per title; the values show "--" until they are set. */
    public void setTitles(String[] titles) {
        mView.removeAllViews();
        mTitleViews.clear();
        mValueViews.clear();
        if (titles == null) return;
        int titleColor = UIUtils.getColorByAttr(mContext, android.R.attr.textColorSecondary);
        int valueColor = UIUtils.getColorByAttr(mContext, android.R.attr.textColorPrimary);
        int padding = UIUtils.dp2px(mContext, 8);
        for (String title : titles) {
            LinearLayout cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.HORIZONTAL);
            cell.setGravity(Gravity.CENTER_VERTICAL);
            cell.setPadding(padding, 0, padding, 0);

            TextView titleView = new TextView(mContext);
            titleView.setSingleLine();
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            if (titleColor != 0) titleView.setTextColor(titleColor);
            titleView.setText(title);

            TextView valueView = new TextView(mContext);
            valueView.setSingleLine();
            valueView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            if (valueColor != 0) valueView.setTextColor(valueColor);
            valueView.setText("--");

            cell.addView(titleView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            cell.addView(valueView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            mView.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            mTitleViews.add(titleView);
            mValueViews.add(valueView);
        }
    }

    public int getCount() {
        return mValueViews.size();
    }

    /** Values in cell order; missing or null values show "--", extra values are ignored. */
    public void setValues(String... values) {
        for (int i = 0; i < mValueViews.size(); i++) {
            String value = values != null && i < values.length ? values[i] : null;
            mValueViews.get(i).setText(value == null ? "--" : value);
        }
    }

    public void setValue(int index, String value) {
        if (index < 0 || index >= mValueViews.size()) return;
        mValueViews.get(index).setText(value == null ? "--" : value);
    }

    public void setValueColor(int index, int color) {
        if (index < 0 || index >= mValueViews.size()) return;
        mValueViews.get(index).setTextColor(color);
    }

    /** Text size of titles and values, in sp. */
    public void setTextSize(float sp) {
        mTextSize = sp;
        for (TextView tv : mTitleViews) tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        for (TextView tv : mValueViews) tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
