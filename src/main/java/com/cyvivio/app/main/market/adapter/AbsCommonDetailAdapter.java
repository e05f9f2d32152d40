package com.cyvivio.app.main.market.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvivio.app.base.BaseFragment;

import java.util.List;

/**
 * Pager adapter of a detail screen: one page per item of the list (a stock), its fragment made by
 * {@link #createFragment}. The count is fixed when the adapter is made. Only the page shown gets
 * onFragmentShown; the others, still alive next to it, get onFragmentHidden.
 */
public abstract class AbsCommonDetailAdapter<T> extends FragmentStatePagerAdapter {

    private final List<T> mDataList;
    private final int mCount;
    private final SparseArray<Fragment> mFragments = new SparseArray<>();
    private int mShownPosition = -1;

    public AbsCommonDetailAdapter(FragmentManager fm, List<T> dataList, int count) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mDataList = dataList;
        mCount = count;
    }

    protected abstract Fragment createFragment(T data, int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        T data = getItemData(position);
        Fragment fragment = createFragment(data, position);
        // a page made without arguments gets its item under "object" and its position under "arg",
        // the keys AbsCommonStockFragment reads
        if (fragment != null && fragment.getArguments() == null && data instanceof android.os.Parcelable) {
            android.os.Bundle args = new android.os.Bundle();
            args.putParcelable("object", (android.os.Parcelable) data);
            args.putInt("arg", position);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        if (position == mShownPosition && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onFragmentShown();
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    /** The item of a page, null when the position is outside the list. */
    public T getItemData(int position) {
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    /** The live fragment of a page, null when the pager has not made it (or dropped it). */
    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }

    /** Marks position as the page shown: it is told it is shown, the other live pages hidden. */
    public void showFragment(int position) {
        mShownPosition = position;
        for (int i = 0; i < mFragments.size(); i++) {
            int key = mFragments.keyAt(i);
            Fragment fragment = mFragments.valueAt(i);
            if (!(fragment instanceof BaseFragment)) continue;
            BaseFragment page = (BaseFragment) fragment;
            if (key == position) {
                page.onFragmentShown();
            } else if (page.isFragmentShown()) {
                page.onFragmentHidden();
            }
        }
    }
}
