/*
 * Carries one commodity row for money-flow and strategy lists. Gson maps JSON keys to fields
 * through SerializedName, and price and lastClose are inherited from Symbol. Numeric fields start
 * as NaN, so an unset value stays distinct from a real zero. copy refreshes fund fields from
 * another instance. The two rise-range methods compute the change either from the inherited quote
 * or from the Close and Price fields.
 */
package com.cyvivio.app.main.market.feature.entity;

import com.cyvivio.app.main.market.quotation.entity.Symbol;
import net.valvarex.toolkit.QuoteUtils;
import com.google.gson.annotations.SerializedName;

/**
 * 商品资金流向
 */

public class CommodityMoneyFlow extends Symbol {

    /**
     * The Market, Code and Name keys are read into these moneyFlow fields, which are separate from
     * any inherited ones.
     */
    @SerializedName("Market")
    public int moneyFlowMarket;

    @SerializedName("Code")
    public String moneyFlowCode;

    @SerializedName("Name")
    public String moneyFlowName;
    /**
     * 推荐时间
     */
    public String hitTime;
    /**
     * 推荐价
     */
    public double hitPrice = Double.NaN;
    /**
     * 所处位置
     */
    public int pos;
    /**
     * 连板数量
     */
    public int cont;
    /**
     * 板块
     */
    @SerializedName("BlockName")
    public String blockName;

    public long indexType;
    /**
     * 涨速
     */
    @SerializedName("RiseSpeed")
    public double riseSpeed = Double.NaN;

    /**
     * 大单净额
     */
    @SerializedName("main_net")
    public double mainNet = Double.NaN;

    /**
     * 大单净占比
     */
    @SerializedName("main_rate")
    public double mainRate = Double.NaN;

    /**
     * 流通市值
     */
    @SerializedName("CirclMarketVol")
    public double circlMarketVol = Double.NaN;

    /**
     * 上日收盘价
     * */
    @SerializedName("Close")
    public double moneyFlowClose = Double.NaN;

    /**
     * 当前价
     */
    @SerializedName("Price")
    public double moneyFlowPrice = Double.NaN;

    /**
     * 市盈率（TTM）
     */
    @SerializedName("ShiYingLvTTM")
    public double shiYingLvTTM = Double.NaN;

    /**
     * 市净率
     */
    @SerializedName("ShiJingLv")
    public double moneyFlowShiJing = Double.NaN;

    /**
     * 每股收益（TTM）
     */
    @SerializedName("ShouYiLvTTM")
    public double moneyFlowShouYiL = Double.NaN;

    /**
     * 每股现金流
     */
    @SerializedName("MeiGuXianJinLiu")
    public double moneyFlowMeiGu = Double.NaN;

    /**
     * 股东户数比
     */
    @SerializedName("GuDongRenShuUpRate")
    public double moneyFlowGuDong = Double.NaN;

    /**
     * 主营收入
     */
    @SerializedName("ZhuYingShouRu")
    public double moneyFlowZhuYing = Double.NaN;

    /**
     * 5日涨幅%
     */
    @SerializedName("WeekRise")
    public double weekRise = Double.NaN;

    /**
     * 资金净流入
     * */
    @SerializedName("CapticalFlow")
    public double moneyInn = Double.NaN;


    /**
     * 资金流向实时获取数据更新
     * */
    public void copy(CommodityMoneyFlow oldEntity){
        // Copies seven fund fields from the argument, while price, hitTime and the rest keep this
        // object's values. A null argument throws NullPointerException.
        this.riseSpeed = oldEntity.riseSpeed;
        this.shiYingLvTTM = oldEntity.shiYingLvTTM;
        this.mainNet = oldEntity.mainNet;
        this.mainRate = oldEntity.mainRate;
        this.circlMarketVol = oldEntity.circlMarketVol;
        this.blockName = oldEntity.blockName;
        this.moneyInn = oldEntity.moneyInn;
    }

    /**
     * 商品涨幅
     * */
    public double getRiseRange(){
        // Uses the inherited price and lastClose: a 0.5 change on lastClose 10 gives 0.05.
        double range = QuoteUtils.getChange(this.price, this.lastClose)/this.lastClose;
        return range;
    }

    /**
     * 资金流向当前商品涨幅
     * */
    public double getCommodityRiseRange(){
        // Same calculation on the Price and Close values. While moneyFlowClose is still NaN,
        // dividing by it makes the result NaN.
        double range = QuoteUtils.getChange(this.moneyFlowPrice, this.moneyFlowClose)/this.moneyFlowClose;
        return range;
    }

}
