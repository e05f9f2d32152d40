package com.cyvivio.app.widget.quote;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvivio.R;

import net.valvarex.toolkit.UIUtils;

/**
 * Right columns whose cells are single texts, centred, in the default cell colour until
 * handleConvertItemView sets them.
 *
 * @param <T> type of one row.
 */
public abstract class AbsSimpleRightAdapter<T> extends RightAdapter<T> {

    public AbsSimpleRightAdapter(Context context, IConvert<T> convert) {
        super(context, convert);
    }

    @Override
    protected View createConvertItemView(LayoutInflater inflater) {
        View view = super.createConvertItemView(inflater);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(false);
            tv.setMaxLines(2);
            tv.setTextSize(14);
            tv.setTextColor(UIUtils.getColorByAttr(mContext, getDefaultItemColorAttr()));
        }
        return view;
    }

    @Override
    protected abstract boolean handleConvertItemView(View v, int position, T data, String columnTitle);
}
