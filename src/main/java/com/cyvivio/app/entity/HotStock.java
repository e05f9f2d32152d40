/*
 * Models one sector or fund-flow block row: block identity, rise and flow figures, and a list of
 * member stocks whose first entry stands for the block. getKey builds the lookup key from
 * BlockMarket and BlockCode. The block can become a chart target through getBaseStockForBlock. The
 * factory methods build a one-stock instance, and createEmptyHotStock uses them for a dash-filled
 * placeholder row. getDec, copy and getBaseStock all act on stocks.get(0) and quietly do nothing
 * useful when that list is null or empty.
 */
package com.cyvivio.app.entity;

import android.text.TextUtils;

import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.toolkit.listener.KeyMark;

/**
 * 板块信息
 * (1)F10中，板块信息
 * (2)主力信息中，主力资金流入的资金净流入
 */
public class HotStock implements KeyMark {

    /**
     * 板块id
     */
    public int ID;
    /**
     * 板块名称
     */
    public String StrName;

    /**
     * 1 2表示主力资金 4表示香港  (2+4)表示港股通
     */
    public int BlockMarket;
    /**
     * BlockMarket and BlockCode together form the key returned by getKey and the market and code
     * given to the chart stock in getBaseStockForBlock.
     */
    public String BlockCode;
    public String BlockName;
    public String BlockName_T;
    /**
     * 资金流入金额
     */
    public double TotalAmount;
    /**
     * 周涨幅
     */
    public double WeekRise;
    /**
     * 月涨幅
     */
    public double MonthRise;
    /**
     * 年涨幅
     */
    public double AnnualRise;
    /**
     * 指数涨幅，companyinfo
     */
    public double WeightRise;
    public double StockRise;
    /**
     * 板块涨跌幅（跟涨幅一样）
     */
    public double Change;
    public int RiseCounts = -1;
    public int FallCounts = -1;

    /**
     * 自由流通市值（万）
     */
    public double MarketRate;
    /**
     * 平均涨幅
     */
    public double AvgRise;
    /**
     * 资金流向
     */
    public double CapticalFlow;
    /**
     * 主力净额
     */
    @SerializedName("main_net")
    public double mainAmount;

    /**
     * 主力占比(比例，0-1)
     */
    @SerializedName("main_rate")
    public double mainRate;
    /**
     * 平均市盈率
     */
    public double PeRate;
    /**
     * 北上资金，或者南下中的股票list
     */
    public List<BaseStock> stocks;

    /**
     * QueryType-1表示南向资金，2北向资金
     */
    public int type;

    /**
     * 指数，板块结构性数据返回
     */
    public double index_rise;


    public static final int HT_HK_INDUSTRY = 20;

    public static final int HT_US_INDUSTRY = 25;

    public static final int HT_HS_INDUSTRY = 30;

    public static final int HT_HS_CONCEPT = 35;

    /**
     * Uses the first stock's decimal count, so the whole row formats with that stock's precision;
     * with no stocks it falls back to 2.
     */
    public int getDec() {
        if (null != stocks && stocks.size() > 0) {
            return stocks.get(0).dec;
        }

        return 2;
    }

    @Override
    public String getKey() {
        return Stocks.getKey(BlockMarket, BlockCode);
    }


    /**
     * 如果该HotStock对应的是板块，则返回一个板块对应的假的股票,以便于进入k线图
     */
    public BaseStock getBaseStockForBlock() {
        // A missing or empty BlockCode becomes "", so the chart stock never receives a null code.
        String blockCode = TextUtils.isEmpty(BlockCode) ? "" : BlockCode;
        BaseStock stock = new BaseStock(BlockMarket, blockCode);
        //0：股票    1：指数    3：板块
        stock.idtype = 3;
        stock.blockId = ID;
        return stock;
    }

    /**
     * Placeholder row: "--" names, market 0, a null code, market id -1 and NaN prices, so price
     * fields have no numeric value to show.
     */
    public static HotStock createEmptyHotStock() {
        return create("--", 0, "--", null, -1, Double.NaN, Double.NaN, 2);
    }

    /**
     * Builds a block whose stocks list holds exactly one BaseStock; BlockName_T simply repeats
     * blockName.
     */
    public static HotStock create(String blockName, int stockMarket, String stockName, String stockCode, int market, double price, double lastClose, int dec) {
        HotStock stock = new HotStock();
        stock.BlockName = blockName;
        stock.BlockName_T = blockName;
        stock.BlockMarket = stockMarket;
        stock.stocks = new ArrayList<>(1);

        BaseStock baseStock = new BaseStock();
        baseStock.name = stockName;
        baseStock.code = stockCode;
        baseStock.marketId = market;
        baseStock.price = price;
        baseStock.lastClose = lastClose;
        baseStock.dec = dec;
        stock.stocks.add(baseStock);
        return stock;
    }


    /**
     * Refreshes only the first stock from the symbol; a null symbol or an empty list leaves
     * everything unchanged.
     */
    public void copy(Symbol symbol) {
        if (null != symbol) {
            if (null != stocks && stocks.size() >= 1) {
                stocks.get(0).copy(symbol);
            }
        }
    }

    /**
     * Returns the first stock, or null when stocks is null or empty, so callers must check for
     * null.
     */
    public BaseStock getBaseStock() {
        if (null != stocks && stocks.size() >= 1) {
            return stocks.get(0);
        }

        return null;
    }
}
