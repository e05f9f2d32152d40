/*
 * Receives the period broadcasts of CleanTimer and turns the period extra into a call on the
 * Cleanable it holds, passing the market info looked up from the market extra and the server time
 * text.
 */
package com.cyvivio.app.main.market.quotation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvivio.app.main.market.quotation.entity.MarketInfo;

/**
 * 收 {@link CleanTimer} 的时段广播，转给 {@link CleanContract.Cleanable}。
 */
public class CleanDataBroadcastReceiver extends BroadcastReceiver {

    /**
     * Can be null; broadcasts are ignored until setCleanable gives a target.
     */
    private CleanContract.Cleanable cleanable;

    public CleanDataBroadcastReceiver() {
    }

    public CleanDataBroadcastReceiver(CleanContract.Cleanable cleanable) {
        this.cleanable = cleanable;
    }

    public void setCleanable(CleanContract.Cleanable cleanable) {
        this.cleanable = cleanable;
    }

    /**
     * The actions to register this receiver for; only the period action is handled.
     */
    public String[] getActions() {
        return new String[]{CleanTimer.ACTION_PERIOD};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once into a local so a setCleanable from another thread cannot swap it between the
        // null check and the call.
        CleanContract.Cleanable target = cleanable;
        if (target == null || intent == null || !CleanTimer.ACTION_PERIOD.equals(intent.getAction())) {
            return;
        }
        MarketInfo mi = MarketUtils.get(intent.getIntExtra(CleanTimer.EXTRA_MARKET, 0));
        String serverTime = intent.getStringExtra(CleanTimer.EXTRA_SERVER_TIME);
        // A missing period extra falls to PERIOD_OTHER, so an unknown value reaches inOtherTime.
        switch (intent.getIntExtra(CleanTimer.EXTRA_PERIOD, CleanTimer.PERIOD_OTHER)) {
            case CleanTimer.PERIOD_CLEAN:
                target.inCleanTime(context, mi, serverTime);
                break;
            case CleanTimer.PERIOD_CALL_AUCTION:
                target.inCallAuctionTime(context, mi, serverTime);
                break;
            case CleanTimer.PERIOD_AFTER_CALL_AUCTION:
                target.inAfterCallAuctionTime(context, mi, serverTime);
                break;
            case CleanTimer.PERIOD_TRADE:
                target.inTradeTime(context, mi, serverTime);
                break;
            default:
                target.inOtherTime(context, mi, serverTime);
                break;
        }
    }
}
