package com.cyvivio.app.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager, one fragment each. Titles (for a TabLayout) come from setTitleList, or,
 * when none is given for a position, from the page's own getPageTitle().
 * <p>
 * When the current page changes, a BaseFragment page that was shown is told it is hidden and the
 * new one is told it is shown.
 */
public class BaseViewPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> mFragments;
    private List<String> titleList = new ArrayList<>();
    private Fragment mCurrentFragment;

    public BaseViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        mFragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    public List<String> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList == null ? new ArrayList<String>() : titleList;
        notifyDataSetChanged();
    }

    
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    
    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= 0 && position < titleList.size()) {
            return titleList.get(position);
        }
        Fragment fragment = mFragments.get(position);
        if (fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).getPageTitle();
        }
        return super.getPageTitle(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object != mCurrentFragment && object instanceof Fragment) {
            Fragment old = mCurrentFragment;
            mCurrentFragment = (Fragment) object;
            if (old instanceof BaseFragment && ((BaseFragment) old).isFragmentShown()) {
                ((BaseFragment) old).onFragmentHidden();
            }
            if (mCurrentFragment instanceof BaseFragment && !((BaseFragment) mCurrentFragment).isFragmentShown()) {
                ((BaseFragment) mCurrentFragment).onFragmentShown();
            }
        }
    }

    /**
     * @return the page currently in front, null before the first layout.
     */
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
