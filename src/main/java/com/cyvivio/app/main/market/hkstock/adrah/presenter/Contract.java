/*
 * Connects the view and presenter. The view receives AHADRStock lists through IUpdatable. The
 * presenter receives AHADRData listings the same way and offers two listing requests and two
 * exchange-rate requests.
 */
package com.cyvivio.app.main.market.hkstock.adrah.presenter;

import com.cyvivio.app.main.market.hkstock.adrah.entity.AHADRStock;
import com.cyvivio.app.main.market.quotation.entity.AHADRData;
import com.dztech.common.BasePresenter;
import com.dztech.common.BaseView;

import net.valvarex.toolkit.listener.IUpdatable;

public interface Contract {

    interface BaseAHADRView extends BaseView<BaseAHADRPresenter>, IUpdatable<AHADRStock> {

    }

    interface BaseAHADRPresenter extends BasePresenter, IUpdatable<AHADRData> {

        void requestAHSymbolList();

        void requestCNYHKDExchangeRate();

        void requestADRSymbolList();

        void requestHKDExchangeRate();
    }
}
