/*
 * List adapter for the northbound and southbound fund rows. The constructor and updateDataList
 * copy incoming beans into the adapter's own list, and getView binds each bean's type name, time
 * and net inflow into a recycled row. The row's colours come from the bean's type and price. The
 * selection listener is stored but is not read in the methods here.
 */
package com.cyvivio.app.main.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.main.home.bean.NorthSouthBean;
import com.cyvivio.common.BUtils;
import com.dztech.common.OnItemSelectedListener;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 北上资金，南下资金
 */
public class NorthSouthAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<NorthSouthBean> mDataList;
    private OnItemSelectedListener<NorthSouthBean> mOnItemSelectedListener;

    /**
     * Copies the given list, so later changes to the caller's list do not show until
     * updateDataList; a null list gives an empty adapter.
     */
    public NorthSouthAdapter(Context context, List<NorthSouthBean> datas) {
        mContext = context;
        if (datas == null) {
            mDataList = new ArrayList<>(0);
        } else {
            mDataList = new ArrayList<>(datas.size());
            mDataList.addAll(datas);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<NorthSouthBean> listener) {
        this.mOnItemSelectedListener = listener;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public NorthSouthBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Inflates without a parent, so the root's layout params from the XML are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gdd_home_feature, null);
            holder = new ViewHolder();
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_net_inflow = (TextView) convertView.findViewById(R.id.tv_net_inflow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NorthSouthBean bean = mDataList.get(position);
        // Type 1 picks the southbound name colour; every other value, including 2, gets the
        // northbound colour.
        if (bean.type == 1) {
            //南向
            holder.tv_type.setTextColor(UIUtils.getColorByAttr(mContext, R.attr.gdd_home_south_name_text));
        } else {
            holder.tv_type.setTextColor(UIUtils.getColorByAttr(mContext, R.attr.gdd_home_north_name_text));
        }
        holder.tv_type.setText(bean.typeName);
        holder.tv_time.setText(bean.time);
        holder.tv_net_inflow.setText(bean.netInflow);
        // The net inflow colour is chosen from bean.price through BUtils.getColor, not from the
        // text shown.
        holder.tv_net_inflow.setTextColor(BUtils.getColor(mContext, bean.price));

        return convertView;
    }

    static class ViewHolder {
        TextView tv_type;
        TextView tv_time;
        TextView tv_net_inflow;
    }

    /**
     * Returns the adapter's own list, so changes made to it skip notifyDataSetChanged.
     */
    public final List<NorthSouthBean> getDataList() {
        return mDataList;
    }

    /**
     * A null argument is ignored and keeps the old rows; any non-null list, even an empty one,
     * replaces them and refreshes the view.
     */
    public void updateDataList(List<NorthSouthBean> datas) {
        if (datas != null) {
            mDataList.clear();
            mDataList.addAll(datas);
            notifyDataSetChanged();
        }
    }


}
