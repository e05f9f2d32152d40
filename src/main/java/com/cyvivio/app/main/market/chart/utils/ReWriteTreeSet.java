/*
 * A TreeSet whose add lets an optional listener veto each element, and makes a new element replace
 * any stored one the ordering treats as equal.
 */
package com.cyvivio.app.main.market.chart.utils;

import java.util.TreeSet;

public class ReWriteTreeSet<T> extends TreeSet<T> {

    private OnAddListener<T> mListener = null;

    @Override
    public boolean add(T object) {
        if (mListener != null){
            boolean add = mListener.isAdd(object);
            if (!add){
                return false;
            }
        }
        // A plain TreeSet.add keeps the old equal element, so it is removed first.
        if (contains(object)) {
            remove(object);
        }
        return super.add(object);
    }

    public void setOnAddListener(OnAddListener<T> listener){
        this.mListener = listener;
    }

    /**
     * Add触发的监听器
     */
    public interface OnAddListener<E>{

        boolean isAdd(E o);
    }
}
