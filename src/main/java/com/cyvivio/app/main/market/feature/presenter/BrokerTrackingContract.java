package com.cyvivio.app.main.market.feature.presenter;

import android.view.View;

import com.cyvivio.app.main.market.feature.entity.BtBroker;
import com.cyvivio.app.main.market.feature.entity.BtBrokerRank;
import com.cyvivio.app.main.market.feature.entity.BtQueryStock;
import com.cyvivio.app.main.market.feature.entity.BtSeatRank;
import com.cyvivio.app.main.market.feature.entity.BtSymbolBrokerCalc;
import com.cyvivio.app.main.market.feature.entity.BtSymbolRank;

import java.util.List;

/**
 * The view side of broker tracking: BrokerTrackingPresenter hands each reply here. Most replies
 * carry the check key of their request so a view can drop replies to requests it no longer shows;
 * code 0 means success, 2018 a missing or empty answer.
 */
public interface BrokerTrackingContract {

    /**
     * Sort and paging of the rank lists the view currently asks for; read for every rank request.
     */
    RankParams getRankParams();

    void onSymbolCountReceived(int count, String checkKey, int code, String message);

    /**
     * @param hasSymbolName false for the first report (codes only), true once the names are in.
     */
    void onSymbolRankReceived(List<BtSymbolRank> list, String checkKey, boolean hasSymbolName, int code, String message);

    /**
     * @param needKline whether the request asked for the window's change (a second report may
     *                  follow with changePct set).
     */
    void onSymbolBrokerCalcReceived(List<BtSymbolBrokerCalc> list, String checkKey, int code, String message, boolean needKline);

    void onBrokerReceived(List<BtBroker> list, int code, String message);

    void onBrokerRankReceived(List<BtBrokerRank> list, String checkKey, int code, String message);

    void onBrokerCountReceived(int count, String checkKey, int code, String message);

    /**
     * @param input the typed text the reply answers.
     */
    void onQueryStockReceived(List<BtQueryStock> list, String input, int code, String message);

    void onSeatRankReceived(List<BtSeatRank> list, String checkKey, int code, String message);

    /**
     * Sort key ("all_count", "buy_count" or "sell_count"), order, paging and window of a rank
     * request. toString carries every field, as it is part of the check keys.
     */
    class RankParams {
        public String orderKey;
        public boolean ascend;
        public int beginPos;
        public int count;
        public int dayCount;
        public String language;

        public RankParams(String orderKey, boolean ascend, int beginPos, int count, int dayCount, String language) {
            this.orderKey = orderKey;
            this.ascend = ascend;
            this.beginPos = beginPos;
            this.count = count;
            this.dayCount = dayCount;
            this.language = language;
        }

        @Override
        public String toString() {
            return orderKey + "|" + ascend + "|" + beginPos + "|" + count + "|" + dayCount + "|" + language;
        }
    }

    /**
     * What the rank lists report back to their page: a new sort, and the row (or cell) tapped.
     */
    interface IRequestSort {
        void request(String orderKey, boolean ascend);

        <T> void onItemSelected(T data, int position);

        <T> void onItemCellSelected(View view, T data, int position, int colPosition);
    }
}
