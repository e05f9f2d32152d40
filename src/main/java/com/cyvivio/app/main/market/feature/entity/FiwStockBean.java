/*
 * Holds one stock's market id, code and three name variants, and moves them between a BaseStock, a
 * JSONObject and a JSON string. getKey combines market and code through Stocks.getKey, so
 * instances can be matched with other stock objects by identity.
 */
package com.cyvivio.app.main.market.feature.entity;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.dztech.http.HttpContentParams;
import net.valvarex.toolkit.JsonUtil;

import net.valvarex.toolkit.listener.KeyMark;

import org.json.JSONObject;

public final class FiwStockBean implements KeyMark {

    public String name, twname, enname, code;
    public int market;

    @Override
    public String getKey() {
        return Stocks.getKey(this.market, this.code);
    }

    /**
     * A null stock leaves every field as it was; otherwise all five fields are overwritten.
     */
    public void copy(BaseStock stock) {
        if(stock != null){
            this.market = stock.marketId;
            this.code = stock.code;
            this.name = stock.name;
            this.twname = stock.twName;
            this.enname = stock.enName;
        }
    }

    /**
     * Parses into a throwaway bean and then copies its fields over, so a null json or a parse that
     * yields null leaves this instance unchanged rather than half-filled.
     */
    public void readJson(JSONObject json) {
        if(json != null){
            FiwStockBean bean = JsonUtil.jsonToBean(json.toString(), FiwStockBean.class);
            if(bean != null){
                this.name = bean.name;
                this.twname = bean.twname;
                this.enname = bean.enname;
                this.code = bean.code;
                this.market = bean.market;
            }
        }
    }

    /**
     * Writes keys named exactly as the fields, with market as a number.
     */
    public String toJson() {
        HttpContentParams params = new HttpContentParams();
        params.put("name", this.name);
        params.put("twname", this.twname);
        params.put("enname", this.enname);
        params.put("code", this.code);
        params.put("market", this.market);
        return params.get().toString();
    }

}
