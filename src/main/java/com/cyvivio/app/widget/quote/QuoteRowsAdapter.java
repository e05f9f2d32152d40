package com.cyvivio.app.widget.quote;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The row list of one side of a quote table (LeftAdapter, RightAdapter): the rows shown, replaced
 * or extended by the page.
 *
 * @param <T> type of one row.
 */
public abstract class QuoteRowsAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final IConvert<T> mConvert;
    private final List<T> mList = new ArrayList<>();

    public QuoteRowsAdapter(Context context, IConvert<T> convert) {
        this.mContext = context;
        this.mConvert = convert;
    }

    /** Shows these rows instead of the current ones. */
    public void setList(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Adds rows at the end. */
    public void appendList(List<T> list) {
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
