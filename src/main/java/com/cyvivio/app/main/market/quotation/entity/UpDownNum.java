/*
 * Counts of rising, falling and unchanged members for one market or one block.
 */
package com.cyvivio.app.main.market.quotation.entity;

/**
 * 涨跌家数：指数市场（data.res[]）或板块（data[]）的上涨、下跌、平盘家数。
 */
public class UpDownNum {
    public int market;
    public int block;
    public int up;
    public int down;
    public int even;

    public UpDownNum() {
    }

    /**
     * This form copies market into block as well and leaves even at 0.
     */
    public UpDownNum(int market, int up, int down) {
        this.market = market;
        this.block = market;
        this.up = up;
        this.down = down;
    }

    @Override
    public String toString() {
        return "UpDownNum[" + market + ", " + up + "/" + even + "/" + down + "]";
    }
}
