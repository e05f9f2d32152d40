package com.cyvivio.app.main.market.util;

import com.cyvivio.app.main.market.quotation.entity.BrokerSet;

/** A view that takes the pushed broker queue. */
public interface IUpdateBrokerPushView {

    void updateBrokerPush(BrokerSet brokerSet);
}
