/*
 * Inflates item_tick and holds its time, price and volume text views, with setters for each view's
 * text, color and size, one at a time or all three together through setView.
 * TickTeletextTabHandler uses one instance as its column header row.
 */
package com.cyvivio.app.main.market.fragment.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvivio.R;

public class TickItemHandler {

    private final View mRootView;

    private final TextView mTimeView;
    private final TextView mPriceView;
    private final TextView mVolumeView;

    public TickItemHandler(Context context) {
        // Inflated with no parent, so the caller must supply layout params when adding the view,
        // as TickTeletextTabHandler does with a 40dp height.
        mRootView = LayoutInflater.from(context).inflate(R.layout.item_tick, null);
        mTimeView = mRootView.findViewById(R.id.time_id);
        mPriceView = mRootView.findViewById(R.id.price_id);
        mVolumeView = mRootView.findViewById(R.id.volume_id);
    }

    public View getView() {
        return mRootView;
    }

    public void setTimeViewText(String text) {
        mTimeView.setText(text);
    }

    public void setTimeViewColor(int color) {
        mTimeView.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the int as scaled pixels (sp), so 14 means 14sp.
     */
    public void setTimeViewTextSize(int textSize) {
        mTimeView.setTextSize(textSize);
    }

    public void setTimeView(String text, int color, int textSize) {
        setView(mTimeView, text, color, textSize);

    }

    public void setPriceViewText(String text) {
        mPriceView.setText(text);
    }

    public void setPriceViewColor(int color) {
        mPriceView.setTextColor(color);
    }

    public void setPriceViewTextSize(int textSize) {
        mPriceView.setTextSize(textSize);
    }

    public void setPriceView(String text, int color, int textSize) {
        setView(mPriceView, text, color, textSize);

    }

    public void setVolumeViewText(String text) {
        mVolumeView.setText(text);
    }

    public void setVolumeViewColor(int color) {
        mVolumeView.setTextColor(color);
    }

    public void setVolumeViewTextSize(int textSize) {
        mVolumeView.setTextSize(textSize);
    }

    public void setVolumeView(String text, int color, int textSize) {
        setView(mVolumeView, text, color, textSize);
    }

    /**
     * Shared by the three combined setters; it sets text, then color, then size.
     */
    private void setView(TextView view, String text, int color, int textSize) {
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(textSize);
    }

}
