/*
 * Bare public-field holder for an underlying code and its shares per contract.
 */
package com.cyvivio.app.main.user.bean;

/**
 * 期权标的的合约信息：标的代码与每张合约的股数（权利金 = 股数 × 期权价格）。
 */
public class OptionStock {
    public String code;
    public int number;
}
