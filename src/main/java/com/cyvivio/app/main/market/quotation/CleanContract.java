/*
 * Declares the callbacks for the quotation periods of a market day: clean-up, call auction, after
 * the auction until the open, trading and other times. Cleanable is what a page implements; its
 * refresh methods by default just forward to the matching in*Time call, so adapters that throttle
 * can override them to force a call. CleanableCallback lets a page hand its current Cleanable to
 * its host.
 */
package com.cyvivio.app.main.market.quotation;

import android.content.Context;

import com.cyvivio.app.main.market.quotation.entity.MarketInfo;

/**
 * 行情时段的回调。{@link CleanTimer} 按当前市场的服务器时间判断时段（清盘、开盘集合竞价、竞价后至开盘、
 * 交易、其它），通过 {@link CleanDataBroadcastReceiver} 通知 {@link Cleanable}。
 */
public interface CleanContract {

    /** 时段到了要做的事。 */
    interface Cleanable {
        /** 清盘：旧数据作废，重新请求。 */
        void inCleanTime(Context context, MarketInfo mi, String serverTime);

        void inCallAuctionTime(Context context, MarketInfo mi, String serverTime);

        void inAfterCallAuctionTime(Context context, MarketInfo mi, String serverTime);

        void inTradeTime(Context context, MarketInfo mi, String serverTime);

        void inOtherTime(Context context, MarketInfo mi, String serverTime);

        /**
         * Default refreshes forward to the in*Time methods, so without an override a refresh goes
         * through the same throttling the adapter applies to timer notices.
         */
        default void refreshClean(Context context, MarketInfo mi, String serverTime) {
            inCleanTime(context, mi, serverTime);
        }

        default void refreshCallAuction(Context context, MarketInfo mi, String serverTime) {
            inCallAuctionTime(context, mi, serverTime);
        }

        default void refreshAfterCallAuction(Context context, MarketInfo mi, String serverTime) {
            inAfterCallAuctionTime(context, mi, serverTime);
        }

        default void refreshTrade(Context context, MarketInfo mi, String serverTime) {
            inTradeTime(context, mi, serverTime);
        }

        default void refreshOther(Context context, MarketInfo mi, String serverTime) {
            inOtherTime(context, mi, serverTime);
        }
    }

    /** 页面把当前要接收时段回调的对象交给宿主。 */
    interface CleanableCallback {
        /**
         * Replaces the receiver of period callbacks; each page passes its own Cleanable.
         */
        void setCleanable(Cleanable cleanable);
    }
}
