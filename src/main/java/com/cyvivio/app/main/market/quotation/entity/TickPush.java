/*
 * A trade tick from a push, adding the symbol's market id and code to the inherited tick fields.
 */
package com.cyvivio.app.main.market.quotation.entity;

/**
 * 推送来的一笔成交，带品种。
 */
public class TickPush extends Tick {
    public int marketId;
    public String code;
}
