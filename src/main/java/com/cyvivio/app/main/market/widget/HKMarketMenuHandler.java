/*
 * Builds a paged grid of icon menus and opens the screen behind a tapped entry. inflate creates,
 * once, a ViewPager with one page per menu group from createMenuSources, plus a page indicator
 * kept in step on each page change. Each page stacks one NavigationMenu row per MenuSource, and
 * each row's listener carries its page and row index. On a tap the listener finds the MenuSource
 * again in mList and maps the tapped item through getPositions to an entry id that chooses the
 * activity.
 */
package com.cyvivio.app.main.market.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvivio.R;
import com.cyvivio.app.main.info.activity.InfoActivity;
import com.cyvivio.app.main.market.activity.RankingListActivity;
import com.cyvivio.app.main.market.hkstock.hkhs.activity.HSHKStockActivity;
import com.cyvivio.app.main.market.hkstock.hkoption.activity.HKOptionActivity;
import com.cyvivio.app.main.stats.StatisticsPresenter;
import com.cyvivio.app.widget.NavigationMenu;
import com.cyvivio.app.widget.PagerIndicator;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.BUtils;
import com.dztech.common.OnItemSelectedListener;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class HKMarketMenuHandler {
    private final Context mContext;
    /**
     * Set in inflate and read by the item listeners to turn a "page,row" key back into its
     * MenuSource.
     */
    private List<List<MenuSource>> mList;
    private View mRootView;

    public HKMarketMenuHandler(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Builds views only on the first call and returns the same root afterward. The indicator is
     * filled with one mark per page starting at 0 and refilled with the selected index on each
     * page change, with the third argument passed unchanged both times.
     */
    public View inflate() {
        if(mRootView == null) {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.item_viewpager_indicator, null);
            mList = createMenuSources();
            final int size = mList.size();
            ViewPager viewPager = mRootView.findViewById(R.id.view_pager_id);
            final PagerIndicator pagerIndicator = mRootView.findViewById(R.id.pager_indicator_id);
            pagerIndicator.setSelectedColor(UIUtils.getColorByAttr(mContext, R.attr.indicator_rect_round_selected));
            pagerIndicator.setDefaultColor(UIUtils.getColorByAttr(mContext, R.attr.indicator_rect_round_default));
            pagerIndicator.fill(size, 0, 2);
            viewPager.setAdapter(new MenuPagerAdapter(this, mList));
            // Keeps two pages on each side of the current one alive, so their menus are not
            // rebuilt while swiping nearby.
            viewPager.setOffscreenPageLimit(2);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    pagerIndicator.fill(size, position, 2);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        return mRootView;
    }

    /**
     * A subclass can override this to supply other menus; the result must not be null, because
     * inflate reads its size.
     */
    protected List<List<MenuSource>> createMenuSources() {
        return MenuSource.createMenuSources();
    }

    /**
     * Splits and parses the key built in createItemView on every tap; for example "1,0" gives page
     * 1, row 0. The tapped position indexes into that source's positions array. Ids other than the
     * four handled cases do nothing, as does a source without positions.
     */
    private OnItemSelectedListener<String> createOnItemSelectedListener(final String itemIndex) {
        return (view, item, position) -> {
            final String[] split = itemIndex.split(",");
            final int index = NumberUtils.toInt(split[0]);
            final int subIndex = NumberUtils.toInt(split[1]);
            MenuSource menuSource = mList.get(index).get(subIndex);
            int[] positions = menuSource.getPositions();
            if(positions == null) {
                return;
            }
            // menu entry ids: 0 HK/SH-SZ connect, 2 HK option, 5 ranking list, 17 info
            switch (positions[position]) {
                case 0:
                    HSHKStockActivity.start(mContext);
                    break;
                case 5:
                    StatisticsPresenter.statisticsBehavior(mContext, R.string.stat_hot_ranking);
                    RankingListActivity.start(mContext);
                    break;
                case 17:
                    InfoActivity.start(mContext);
                    break;
                case 2:
                    StatisticsPresenter.statisticsBehavior(mContext, R.string.stat_hk_option);
                    // Entry 2 calls AppUtil.jumpWebActivity with the key "xgqq". The callback
                    // passed last takes an error number and text and starts HKOptionActivity.
                    AppUtil.jumpWebActivity(mContext, mRootView, "xgqq", null, 0, (errorNo, errorInfo) -> {
                        HKOptionActivity.start(mContext);
                    });
                    break;

            }
        };
    }

    /**
     * The first row of each page gets 10 dp top padding and later rows 5 dp. Every row receives a
     * 1 px top margin and a listener keyed as "page,row".
     */
    private LinearLayout createItemView(List<MenuSource> menu, int index) {
        int menuPadding = UIUtils.dp2px(mContext, 5);
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        int k = 0;
        NavigationMenu navigationMenu;
        for(MenuSource source : menu) {
            navigationMenu = createNavigationMenu(menuPadding, source.getTitles(), source.getIconAttrs(), source.getIconSelectedAttrs());
            LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            menuParams.topMargin = 1;
            if(k == 0) {
                navigationMenu.setPadding(0, menuPadding * 2, 0, menuPadding);
                navigationMenu.setOnItemSelectedListener(createOnItemSelectedListener(index + "," + k));
            } else {
                navigationMenu.setPadding(0, menuPadding, 0, menuPadding);
                navigationMenu.setOnItemSelectedListener(createOnItemSelectedListener(index + "," + k));
            }
            navigationMenu.setLayoutParams(menuParams);
            layout.addView(navigationMenu);
            ++k;
        }
        return layout;
    }

    /**
     * This padding is overwritten by createItemView. Items are created only when all three arrays
     * are non-null; otherwise the row is left empty.
     */
    private NavigationMenu createNavigationMenu(int padding, int[] titleIds, int[] icons, int[] iconsSelected) {
        NavigationMenu navigationMenu = new NavigationMenu(mContext);
        navigationMenu.setCanChecked(false);
        int imageSize = UIUtils.dp2px(mContext, 30);
        navigationMenu.setPadding(padding / 2, padding, padding / 2, padding);
        navigationMenu.setImageSize(imageSize, imageSize);
        if(titleIds != null && icons != null && iconsSelected != null) {
            navigationMenu.createMenuItem(UIUtils.getStrings(mContext, titleIds), icons, iconsSelected, true);
        }
        navigationMenu.setDisplayedItem(-1);
        navigationMenu.setBackgroundColor(BUtils.getColorByAttr(mContext, R.attr.market_hk_nav_menu_bg));
        return navigationMenu;
    }

    /**
     * Builds each page fresh in instantiateItem and removes it in destroyItem. The page view
     * itself serves as the key object, hence the identity check in isViewFromObject. The
     * constructor copies the list, so later changes to the caller's list do not alter the page
     * count.
     */
    private static class MenuPagerAdapter extends PagerAdapter {
        private final HKMarketMenuHandler mMenuHandler;
        private final List<List<MenuSource>> mList;

        MenuPagerAdapter(HKMarketMenuHandler handler, List<List<MenuSource>> list) {
            this.mMenuHandler = handler;
            if(list != null && list.size() > 0) {
                mList = new ArrayList<>(list.size());
                mList.addAll(list);
            } else {
                mList = new ArrayList<>(0);
            }
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LinearLayout layout = mMenuHandler.createItemView(mList.get(position), position);
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }

    }
}
