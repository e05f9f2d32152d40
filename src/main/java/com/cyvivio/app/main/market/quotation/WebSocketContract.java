/*
 * Defines the receiver of push messages and the parameter object for one subscription. Push has
 * one method per push kind, and SimplePushAdapter lets a receiver override only the ones it needs.
 * PushParameter bundles the symbols, a request code passed to the quote and tick callbacks, and
 * the receiver. It drops null and duplicate symbols, keeping the first of each key in input order.
 */
package com.cyvivio.app.main.market.quotation;

import com.cyvivio.app.main.market.quotation.entity.BrokerSet;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.TickPush;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 旧行情推送（{@link com.cyvivio.app.main.market.util.PushHelper}）的接收方与订阅参数。
 * <p>
 * 推送在行情服务器的 WebSocket 上（ws://ip:serverPort/push，行情服务器即 serverType 1）。客户端发
 * {"reqtype":"subscribe","reqid":n,"symbol":[{market, code, pushtype, language}]}，每次发送都替换全部订阅；
 * 服务器推 {"pushtype":"quote","servertime":..,"data":{"symbol":[Symbol 的变化字段]}}、
 * {"pushtype":"tick","data":{"tick":[TickPush]}}、{"pushtype":"broker","data":BrokerSet} 与
 * {"pushtype":"servertime","servertime":"yyyy-M-d H:m:s"}。
 */
public interface WebSocketContract {

    /** 推送的接收方。 */
    interface Push {
        /** 所订阅品种的行情变化（Symbol 中只有变化的字段有值）。 */
        void onQuoteListPush(List<Symbol> list, int requestCode);

        void onTickListPush(List<TickPush> list, int requestCode);

        /**
         * Unlike the quote and tick callbacks this one carries no request code; BrokerSet holds
         * its own market and code.
         */
        void onBrokerSetPush(BrokerSet brokerSet);

        void onServerTimePush(String serverTime);
    }

    /** 方法都为空的 {@link Push}。 */
    abstract class SimplePushAdapter implements Push {
        @Override
        public void onQuoteListPush(List<Symbol> list, int requestCode) {
        }

        @Override
        public void onTickListPush(List<TickPush> list, int requestCode) {
        }

        @Override
        public void onBrokerSetPush(BrokerSet brokerSet) {
        }

        @Override
        public void onServerTimePush(String serverTime) {
        }
    }

    /** 一组订阅：品种、回调时带回的 requestCode 与接收方。 */
    class PushParameter {
        private final List<SymbolMark> stocks = new ArrayList<>();
        private final Set<String> keys = new LinkedHashSet<>();
        private final int requestCode;
        private final Push push;

        public PushParameter(List<? extends SymbolMark> stocks, int requestCode, Push push) {
            if (stocks != null) {
                for (SymbolMark stock : stocks) {
                    // Set.add returns false for a key already seen, so a later SymbolMark with the
                    // same market and code is skipped and the first one kept.
                    if (stock != null && keys.add(stock.getKey())) {
                        this.stocks.add(stock);
                    }
                }
            }
            this.requestCode = requestCode;
            this.push = push;
        }

        public PushParameter(List<? extends SymbolMark> stocks, Push push) {
            this(stocks, 0, push);
        }

        /**
         * Returns the held list, not a copy; entries added through it are not added to keys, so
         * contains does not see them.
         */
        public List<SymbolMark> getStocks() {
            return stocks;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public Push getPush() {
            return push;
        }

        public boolean contains(int marketId, String code) {
            // Builds the key with the same QuoteUtils.getKey call that SymbolMark.getKey uses for
            // the stored keys.
            return keys.contains(net.valvarex.toolkit.QuoteUtils.getKey(marketId, code));
        }
    }
}
