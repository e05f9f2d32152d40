package com.cyvivio.app.main.market.widget;

import com.cyvivio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the HK market menu: titles (string ids), icons (theme attributes, normal and
 * selected) and, for each item, the menu entry id HKMarketMenuHandler switches on
 * (0 HK/SH-SZ connect, 2 HK option, 5 ranking list, 17 info).
 */
public class MenuSource {
    private final int[] titles;
    private final int[] iconAttrs;
    private final int[] iconSelectedAttrs;
    private final int[] positions;

    public MenuSource(int[] titles, int[] iconAttrs, int[] iconSelectedAttrs, int[] positions) {
        this.titles = titles;
        this.iconAttrs = iconAttrs;
        this.iconSelectedAttrs = iconSelectedAttrs;
        this.positions = positions;
    }

    public int[] getTitles() {
        return titles;
    }

    public int[] getIconAttrs() {
        return iconAttrs;
    }

    public int[] getIconSelectedAttrs() {
        return iconSelectedAttrs;
    }

    public int[] getPositions() {
        return positions;
    }

    /**
     * The pages of the menu, each a list of rows. This version has one page with one row.
     */
    public static List<List<MenuSource>> createMenuSources() {
        int[] icons = new int[]{
                R.attr.market_hk_menu_hshk,
                R.attr.market_hk_menu_option,
                R.attr.market_hk_menu_ranking,
                R.attr.market_hk_menu_info};
        MenuSource row = new MenuSource(
                new int[]{
                        R.string.nav_hk_menu_hshk,
                        R.string.hk_option,
                        R.string.nav_hk_menu_ranking,
                        R.string.nav_menu_info},
                icons,
                icons,
                new int[]{0, 2, 5, 17});
        List<MenuSource> page = new ArrayList<>(1);
        page.add(row);
        List<List<MenuSource>> pages = new ArrayList<>(1);
        pages.add(page);
        return pages;
    }
}
