/*
 * Gives each BrokerTrackingContract callback an empty body, so a subclass overrides only the
 * replies it handles. The class is abstract, though it declares no abstract methods, so it can
 * only be used through a subclass.
 */
package com.cyvivio.app.main.market.feature.presenter;

import com.cyvivio.app.main.market.feature.entity.BtBroker;
import com.cyvivio.app.main.market.feature.entity.BtBrokerRank;
import com.cyvivio.app.main.market.feature.entity.BtQueryStock;
import com.cyvivio.app.main.market.feature.entity.BtSeatRank;
import com.cyvivio.app.main.market.feature.entity.BtSymbolBrokerCalc;
import com.cyvivio.app.main.market.feature.entity.BtSymbolRank;

import java.util.List;

/**
 * BrokerTrackingContract with every reply ignored and no rank params (rank requests are then not
 * sent), for views that need only some of the replies.
 */
public abstract class BrokerTrackingContractAdapter implements BrokerTrackingContract {

    /**
     * A subclass that shows rank lists must override this together with the rank callbacks it
     * wants.
     */
    @Override
    public RankParams getRankParams() {
        return null;
    }

    /**
     * Replies left empty here are dropped silently, error codes included. A subclass that must
     * react to a failure has to override that callback.
     */
    @Override
    public void onSymbolCountReceived(int count, String checkKey, int code, String message) {
    }

    @Override
    public void onSymbolRankReceived(List<BtSymbolRank> list, String checkKey, boolean hasSymbolName, int code, String message) {
    }

    @Override
    public void onSymbolBrokerCalcReceived(List<BtSymbolBrokerCalc> list, String checkKey, int code, String message, boolean needKline) {
    }

    @Override
    public void onBrokerReceived(List<BtBroker> list, int code, String message) {
    }

    @Override
    public void onBrokerRankReceived(List<BtBrokerRank> list, String checkKey, int code, String message) {
    }

    @Override
    public void onBrokerCountReceived(int count, String checkKey, int code, String message) {
    }

    /**
     * Unlike most replies, this one is matched by the typed input, not by a check key.
     */
    @Override
    public void onQueryStockReceived(List<BtQueryStock> list, String input, int code, String message) {
    }

    @Override
    public void onSeatRankReceived(List<BtSeatRank> list, String checkKey, int code, String message) {
    }
}
