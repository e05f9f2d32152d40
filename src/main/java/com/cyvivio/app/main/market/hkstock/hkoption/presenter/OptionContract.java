/*
 * Pairs the presenter's requests with the view callbacks HKOptionPresenter uses to answer them, so
 * each request method ends in one of the OptionView methods. updateView, which
 * requestSymbolQuotation calls with the converted BaseStock, is inherited through
 * IUpdateView<BaseStock> rather than declared here.
 */
package com.cyvivio.app.main.market.hkstock.hkoption.presenter;

import android.content.Context;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Option;
import com.cyvivio.app.main.market.quotation.entity.OptionGroup;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.IUpdateView;
import com.dztech.common.BasePresenter;
import com.dztech.common.BaseView;

import java.util.List;

import net.valvarex.toolkit.listener.IUpdatable;

public interface OptionContract {

    interface OptionPresenter extends BasePresenter {
        void requestSymbolDetail(Context context, SimpleStock stock, IUpdatable<Symbol> listener);

        void requestSymbolQuotation(Context context, SimpleStock stock, IUpdatable<Symbol> callback);

        void requestOptionSymbolList(Context context, SimpleStock simpleStock, int yearMonth);

        void requestOptionGroup();

        void requestOptionGroupSymbolList(String groupIndex, int yearMonth);
    }

    interface OptionView extends BaseView<OptionPresenter>, IUpdateView<BaseStock> {
        /**
         * The lists arrive sorted by ascending strike price, and yearMonth echoes the month from
         * the request, including for group requests.
         */
        void onUpdateOptionList(List<Option> callList, List<Option> putList, int yearMonth);

        void onUpdateOptionEmpty(String msg);

        void onUpdateOptionError(int errorCode, String msg);

        void onUpdateOptionGroupList(List<OptionGroup> dataList);
    }

}
