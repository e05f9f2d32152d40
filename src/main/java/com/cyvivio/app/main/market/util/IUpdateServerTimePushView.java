package com.cyvivio.app.main.market.util;

/** A view that takes the pushed server time. */
public interface IUpdateServerTimePushView {

    void updateServerTimePush(String serverTime);
}
