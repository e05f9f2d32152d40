package com.cyvivio.app.widget.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager of fragments with a title object per page. The lists are the caller's: after changing
 * them the caller calls notifyDataSetChanged. Subclasses give the page titles (getPageTitle).
 *
 * @param <T> type of the page titles.
 */
public abstract class AbsFragmentAdapter<T> extends FragmentStatePagerAdapter {

    protected List<? extends Fragment> mFragments;
    protected List<T> mTitles;

    public AbsFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<T> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The fragment list can change; pages no longer in it are dropped.
        int index = mFragments == null ? -1 : mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    public List<? extends Fragment> getFragments() {
        return mFragments;
    }

    /** Pages from now on; call notifyDataSetChanged after. */
    public void setFragments(List<? extends Fragment> fragments) {
        this.mFragments = fragments;
    }

    public List<T> getTitles() {
        return mTitles;
    }

    /** Page titles from now on; call notifyDataSetChanged after. */
    public void setTitles(List<T> titles) {
        this.mTitles = titles;
    }
}
