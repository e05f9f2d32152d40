/*
 * View callbacks for watchlist loads, each carrying an error code: show or append a list, show an
 * error message, or show the empty state.
 */
package com.cyvivio.app.main.optional.presenter;

import com.cyvivio.app.main.optional.entity.OptionalBean;

import java.util.List;

public interface IViewContract {
    void showOptionalList(int errorCode, List<OptionalBean> optionalList, boolean appendItem);

    void showErrorOptional(int errorCode, String errorMessage);

    void showEmptyOptional(int errorCode);
}
