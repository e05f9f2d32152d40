/*
 * Pairs the watchlist view, which shows a list to replace or extend, quotes, an error or an empty
 * state, with the parent-side callback that supplies the group id and triggers a reload.
 */
package com.cyvivio.app.main.optional.presenter;

import com.cyvivio.app.main.api.entity.MyQuotation;
import com.cyvivio.app.main.optional.entity.OptionalBean;
import com.dztech.common.BasePresenter;
import com.dztech.common.BaseView;

import java.util.List;

/**
 * 自选片段Contract
 */
public interface OptionalContract {
    interface View extends BaseView<BasePresenter> {

        void showOptionalList(List<OptionalBean> optionalList, boolean appendItem);

        void showOptionalQuoteList(List<MyQuotation> quoteList);

        void showErrorOptional();

        void showEmptyOptional();
    }

    interface IGetGroupIdCallback {
        int getGroupId();

        void requestOptionals();
    }
}
