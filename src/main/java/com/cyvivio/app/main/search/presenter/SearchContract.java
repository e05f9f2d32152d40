package com.cyvivio.app.main.search.presenter;

import com.cyvivio.app.entity.BaseStock;

import java.util.List;

/**
 * 搜索界面的契约：SearchPresenter answers the View, and the fragments of SearchActivity reach the
 * activity through Host.
 */
public interface SearchContract {

    interface View {
        /** 搜索结果；content is the text the results belong to */
        void showSearchResult(String content, List<BaseStock> list);

        /** 没有找到 */
        void showSearchEmpty(String content);

        /** 搜索失败 */
        void showSearchError(String content, String message);
    }

    /**
     * Implemented by SearchActivity for its history and result pages.
     */
    interface Host {
        /** 选中了一只股票（点击历史或结果） */
        void onStockPicked(BaseStock stock);

        /** Whether rows show the add/remove watchlist button. */
        boolean isOptionalButtonShown();

        /** 自选按钮被点击 */
        void onOptionalClicked(BaseStock stock);

        /** Whether the stock is in the watchlist group the search works on. */
        boolean isOptional(BaseStock stock);

        SearchPresenter getSearchPresenter();
    }
}
