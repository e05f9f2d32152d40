package com.cyvivio.app.main.market.feature.presenter;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.feature.entity.AbHandicapData;
import com.cyvivio.app.main.market.feature.entity.AbVolumePriceData;
import com.cyvivio.app.main.market.feature.entity.AbnormalFundData;
import com.cyvivio.app.main.market.quotation.entity.KlineDataSet;

import net.valvarex.toolkit.listener.IUpdatable;

import java.util.List;

/**
 * The A/B handicap screen: its host hands out the one AbHandicapPresenter its pages share.
 */
public interface AbHandicapContract {

    AbHandicapPresenter getPresenter();

    /**
     * The A/B volume-price page: quote, chart (fresh or cached), its rows, and the K-line drawn
     * over it.
     */
    interface IABHandicap {
        /** The chart server's connection is open: the page asks again for what it shows. */
        void onOpen();

        void onBaseStockReceived(BaseStock stock);

        void onChartDataReceived(AbHandicapData data);

        void onChartDataCacheReceived(AbHandicapData data, int days);

        void onChartDataErrorReceived(int code, String msg);

        void onVolumeListReceived(List<AbVolumePriceData> list, int days);

        void onKlineDataReceived(KlineDataSet set, int klineType, int days);

        void onKlineDataCacheReceived(KlineDataSet set, int klineType, int days);

        void onKlineDataErrorReceived(int code, String msg);
    }

    /**
     * The abnormal fund list: its rows, then a call once their names are filled in.
     */
    interface IAbnormalFund extends IUpdatable<AbnormalFundData> {
        void onUpdateStockNames();
    }
}
