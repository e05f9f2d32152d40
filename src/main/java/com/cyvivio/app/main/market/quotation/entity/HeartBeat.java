/*
 * Carries a heartbeat reply, which is a connection id plus the server time kept as text.
 */
package com.cyvivio.app.main.market.quotation.entity;

/**
 * 行情心跳的回包：连接id 与服务器时间。
 */
public class HeartBeat {
    public int connectionId;
    public String serverTime;

    @Override
    public String toString() {
        return "HeartBeat[" + connectionId + ", " + serverTime + "]";
    }
}
