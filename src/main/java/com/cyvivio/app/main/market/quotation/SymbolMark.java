/*
 * Identifies one instrument by market id and code, builds its lookup key through
 * QuoteUtils.getKey, and decides which push type to subscribe with.
 */
package com.cyvivio.app.main.market.quotation;

import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.listener.KeyMark;

/**
 * 一只品种的标识：市场与代码，以及订阅推送时要的推送类型。推送参数
 * （{@link WebSocketContract.PushParameter}）由这些组成。
 */
public class SymbolMark implements KeyMark {

    public int marketId;
    public String code;
    /** 推送类型：1 指数/板块，3 沪深与期货，7 港股（含经纪队列）；0 按市场定。 */
    public int pushType;

    public SymbolMark() {
    }

    public SymbolMark(int marketId, String code) {
        this.marketId = marketId;
        this.code = code;
    }

    @Override
    public String getKey() {
        return QuoteUtils.getKey(marketId, code);
    }

    /** 订阅时用的推送类型：没设时按市场定。 */
    public int getPushTypeOrDefault() {
        // A non-zero pushType wins. Otherwise index and block markets are tested first, so
        // HK_INDEX 2000 gives 1, not 7; HK spot ids give 7, and everything else, including HK
        // futures such as 2015, gives 3.
        if (pushType != 0) return pushType;
        if (Stocks.isIndex(marketId) || Stocks.isBlockMarket(marketId)) return 1;
        if (Stocks.isHKStock(marketId)) return 7;
        return 3;
    }

    @Override
    public String toString() {
        return "SymbolMark[" + marketId + ", " + code + "]";
    }
}
