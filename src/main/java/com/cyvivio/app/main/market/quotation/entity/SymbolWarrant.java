package com.cyvivio.app.main.market.quotation.entity;

/**
 * 窝轮、牛熊证行情：在 {@link Symbol} 之外带相关资料。
 */
public class SymbolWarrant extends Symbol {
    public double strikeRatio = Double.NaN;         //换股比率
    public double recoverPrice = Double.NaN;        //收回价
    public double leverage = Double.NaN;            //杠杆
    public double effectiveLeverage = Double.NaN;   //实际杠杆
    public double delta = Double.NaN;
    public double impliedVolatility = Double.NaN;   //引伸波幅
    public double streetRate = Double.NaN;          //街货比，%
    public String expireDate;                       //到期日
    public String issuer;                           //发行人
    public int warrantType;                         //1 认购 2 认沽 3 牛证 4 熊证
}
