package com.cyvivio.app.main.market.util;

/** What a detail page tells its activity. */
public interface IActivityCallback {

    /**
     * The page switched tabs: the bottom menu shows only the stock's own entries (onlyMine) or all
     * of them.
     */
    void notifyMenuChanged(boolean onlyMine);
}
