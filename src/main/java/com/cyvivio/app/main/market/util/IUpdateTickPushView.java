package com.cyvivio.app.main.market.util;

import com.cyvivio.app.main.market.quotation.entity.TickPush;

import java.util.List;

/** A view that takes pushed ticks. */
public interface IUpdateTickPushView {

    void updateTickPushList(List<TickPush> list);
}
