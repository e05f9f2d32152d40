package com.cyvivio.app.main.market.presenter;

import android.util.SparseArray;

import com.cyvivio.app.main.market.feature.presenter.IndustryWebSocketManager;
import com.cyvivio.app.main.market.quotation.Parameter;

/**
 * The "more" list of one block category (行业 / 概念 / 地域, MoreHotStockQuoteFragment): keeps one
 * websocket connection for the page and asks its pages through CompositePresenter's "more" mode.
 */
public class HotMorePresenter {

    private final IndustryWebSocketManager mManager;
    private final CompositePresenter mPresenter = new CompositePresenter();

    /** The industry blocks. */
    public HotMorePresenter() {
        mManager = new IndustryWebSocketManager();
    }

    /** The blocks of the category blockId (54000 industry, 53000 concept, 52000 area). */
    public HotMorePresenter(int blockId) {
        mManager = new IndustryWebSocketManager(blockId);
    }

    /** One page per key of the parameters; answers go to from under the same key. */
    public void requestHotSymbolList(SparseArray<Parameter> parameters, CompositePresenter.IHotComposite from) {
        mPresenter.requestHotMoreSymbolList(mManager, parameters, from);
    }

    public void disconnect() {
        mManager.disconnect();
    }
}
