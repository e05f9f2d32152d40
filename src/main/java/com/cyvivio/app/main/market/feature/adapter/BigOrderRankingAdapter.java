/*
 * Drives an expandable list in which each group is a category string from mGroupList and its rows
 * are the BigOrderRanking list stored under that string in mGroupMap. Within every group, child 0
 * is drawn as a column-header row and the remaining children as data rows. Clicking a data row
 * opens StockDetailActivity with a copy of that group's whole list and the clicked index. The
 * constructor and replace() copy the caller's groups and map into the adapter's own containers.
 * getGroupView and getChildView reuse recycled rows through view holders kept in the view tag.
 */
package com.cyvivio.app.main.market.feature.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.feature.entity.BigOrderRanking;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigOrderRankingAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    /**
     * Group positions follow this list's order, and each entry is also the key into mGroupMap; a
     * group whose key is absent there shows zero children.
     */
    private final List<String> mGroupList;
    private final Map<String, List<BigOrderRanking>> mGroupMap;

    /**
     * The group strings and map entries are copied into new containers, but the child lists inside
     * the map are the caller's own objects. Null or empty arguments leave the adapter empty.
     */
    public BigOrderRankingAdapter(Context context, List<String> groupList, Map<String, List<BigOrderRanking>> map) {
        mContext = context;
        mGroupList = new ArrayList<>();
        mGroupMap = new HashMap<>();
        if (groupList != null && groupList.size() > 0) {
            mGroupList.addAll(groupList);
        }
        if (map != null && map.size() > 0) {
            mGroupMap.putAll(map);
        }
    }

    /**
     * Each argument is applied on its own: a null list keeps the current groups and a null map
     * keeps the current children, while an empty non-null argument clears them. The adapter is
     * always notified, even when both arguments are null.
     */
    public void replace(List<String> groupList, Map<String, List<BigOrderRanking>> map) {
        if (groupList != null) {
            mGroupList.clear();
            mGroupList.addAll(groupList);
        }
        if (map != null) {
            mGroupMap.clear();
            mGroupMap.putAll(map);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String category = mGroupList.get(groupPosition);
        List<BigOrderRanking> list = mGroupMap.get(category);
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public BigOrderRanking getChild(int groupPosition, int childPosition) {
        String category = mGroupList.get(groupPosition);
        List<BigOrderRanking> list = mGroupMap.get(category);
        return (list != null && childPosition < list.size()) ? list.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String category = mGroupList.get(groupPosition);

        GroupViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_big_order_ranking_group, parent, false);
            holder = new GroupViewHolder();
            holder.headerView = convertView.findViewById(R.id.iv_head_icon);
            holder.titleView = convertView.findViewById(dz.astock.huiyangzhg.R.id.title_id);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder)convertView.getTag();
        }

        if(holder != null) {
            // The arrow shows whether the group is expanded or collapsed.
            int resId = isExpanded ? R.mipmap.icon_arrow_down2 : R.mipmap.icon_arrow_more;
            holder.headerView.setImageResource(resId);
            holder.titleView.setText(category);
        }

        int height = UIUtils.dp2px(mContext, 44);
        setChildViewLayoutParams(convertView, height);
        convertView.setBackgroundColor(UIUtils.getColorByAttr(mContext, R.attr.big_order_item_bg));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String category = mGroupList.get(groupPosition);
        List<BigOrderRanking> list = mGroupMap.get(category);
        BigOrderRanking ranking = (list != null && childPosition < list.size()) ? list.get(childPosition) : null;

        ChildViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_big_order_ranking_child_item, parent, false);
            holder = new ChildViewHolder();
            holder.codeView = convertView.findViewById(R.id.code_id);
            holder.nameView = convertView.findViewById(R.id.name_id);
            holder.valueView = convertView.findViewById(R.id.value_id);
            holder.divideView = convertView.findViewById(R.id.divide_id);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder)convertView.getTag();
        }

        // With no ranking, a recycled view keeps the text and click listener it had before.
        if(holder != null && ranking != null) {
            int titleColor = UIUtils.getColorByAttr(mContext, R.attr.big_order_title_text);
            int valueColor = UIUtils.getColorByAttr(mContext, R.attr.big_order_title_value);

            int height;
            // The header row is 44 dp high and uses the title background and fixed column titles.
            // It takes only the value-column title from its own entry through getRightTitleId().
            if(childPosition == 0){
                height = UIUtils.dp2px(mContext, 44);
                setChildViewLayoutParams(convertView, height);
                convertView.setBackgroundColor(UIUtils.getColorByAttr(mContext, R.attr.big_order_title_bg));
                holder.codeView.setText(R.string.big_order_code);
                holder.codeView.setTextColor(titleColor);
                holder.nameView.setText(R.string.big_order_name);
                holder.nameView.setTextColor(titleColor);
                holder.valueView.setText(ranking.getRightTitleId());
                holder.valueView.setTextColor(titleColor);
            } else {
                // Data rows are 40 dp high and use the item background, so a recycled header view
                // is reset to data styling here.
                height = UIUtils.dp2px(mContext, 40);
                setChildViewLayoutParams(convertView, height);
                convertView.setBackgroundColor(UIUtils.getColorByAttr(mContext, R.attr.big_order_item_bg));
                holder.codeView.setText(ranking.code);

                holder.codeView.setTextColor(titleColor);
                holder.nameView.setText(ranking.getCurrentName(mContext));

                holder.nameView.setTextColor(valueColor);
                // getDecBy() supplies the number of decimals used to format getValueBy().
                String text = QuoteUtils.getPrice(ranking.getValueBy(), ranking.getDecBy());
                holder.valueView.setText(text);
                holder.valueView.setTextColor(valueColor);
            }

            // INVISIBLE rather than GONE keeps the row height the same under the last child.
            holder.divideView.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);

            // 标题，不做单击处理
            View.OnClickListener listener = null;
            if(childPosition != 0) {
                listener = v -> {
                    // The copy is taken at click time and keeps the header at index 0, so
                    // childPosition points at the same ranking in the copy.
                    List newList = new ArrayList<>(list.size());
                    newList.addAll(list);
                    StockDetailActivity.start(mContext, new Bundle(), newList, childPosition, "BigOrderRanking");
                };
            }
            convertView.setOnClickListener(listener);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * New params with MATCH_PARENT width are created only when the view has none; otherwise only
     * the height changes and the existing width is kept.
     */
    private void setChildViewLayoutParams(View childView, int height) {
        ViewGroup.LayoutParams lp = childView.getLayoutParams();
        if(lp == null){
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        childView.setLayoutParams(lp);
    }

    static class ChildViewHolder {
        TextView codeView;
        TextView nameView;
        TextView valueView;
        View divideView;
    }

    static class GroupViewHolder {
        ImageView headerView;
        TextView titleView;
    }
}
