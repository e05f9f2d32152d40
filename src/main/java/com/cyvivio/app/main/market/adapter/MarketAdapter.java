package com.cyvivio.app.main.market.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvivio.app.base.BaseFragment;

import java.util.List;

/**
 * The pages of the market tab. The pages are the caller's fragments, made once and kept: the
 * adapter hands out the same instances instead of creating new ones, and their titles are their
 * page titles.
 */
public class MarketAdapter extends FragmentPagerAdapter {

    private final List<? extends BaseFragment> mFragments;

    public MarketAdapter(FragmentManager fm, List<? extends BaseFragment> fragments) {
        super(fm);
        this.mFragments = fragments;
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
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getPageTitle();
    }
}
