package com.cyvivio.app.main.market.quotation.entity;

import com.google.gson.annotations.SerializedName;

import net.valvarex.quote.chart.layer.CandleLine;

import java.util.ArrayList;
import java.util.List;

/**
 * K线回包：data 的表头 {market, code, dec, klinetype, weight} 与 kline[] 行（每行一根蜡烛）。
 */
public class KlineDataSet {
    public int market;
    public String code;
    public int dec;
    /** 周期：1 分钟、5、15、30、60、10 日、11 周、20 月 */
    @SerializedName("klinetype")
    public int klineType;
    /** 复权：0 不复权、1 前复权、2 后复权 */
    public int weight;

    public transient String serverTime;
    public transient List<CandleLine.CandleLineBean> klines = new ArrayList<>();

    @Override
    public String toString() {
        return "KlineDataSet[" + market + ", " + code + ", " + klineType + ", " + (klines == null ? 0 : klines.size()) + "]";
    }
}
