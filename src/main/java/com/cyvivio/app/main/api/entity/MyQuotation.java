/*
 * Holds one quotation row for a stock or block as sent by the sort service, with public fields
 * read directly by callers. getKey joins market_id and code, using the same key scheme as
 * HotStock. copy fills a subset of these fields from a HotStock, so a block row can be shown
 * through the same quotation type.
 */
package com.cyvivio.app.main.api.entity;

import com.cyvivio.app.entity.HotStock;
import com.cyvivio.app.main.market.quotation.Stocks;

import dz.app.quote.DZBaseBean;

import net.valvarex.toolkit.listener.KeyMark;

/**
 * 预独家高效优质的
 */
public class MyQuotation extends DZBaseBean implements KeyMark {


    public int exchange_id;
    public int market_id;
    public String code;
    public int block_rank;
    public String name;
    public String name_tw;
    public String industry;
    public double rise_rate;
    public double price_rise_rate;
    public double price_rise;
    public double price_amplitude;
    public double volume;
    public double amount;
    public double volume_rate;
    public double trade_rate;
    public double market_value;
    public double now;
    public double prev_close;
    public double prev_settle;
    public double pe_ttm;
    public double main_buy;
    public double main_buy_rate;
    public double order_rate;
    public int block_market;
    public String block_code;
    public int block_id;
    public int link_plate_days;
    public int shuang_zi;
    public float week_rise;
    public float month_rise;
    public float year_rise;
    public double money_in;

    @Override
    public String toString() {
        // Prints only part of the fields, not all of them, under the label "SubjectQuotation".
        return "SubjectQuotation{" +
                "exchange_id=" + exchange_id +
                ", market_id=" + market_id +
                ", code='" + code + '\'' +
                ", block_rank=" + block_rank +
                ", name='" + name + '\'' +
                ", name_tw='" + name_tw + '\'' +
                ", price_rise_rate=" + price_rise_rate +
                ", now=" + now +
                ", link_plate_days=" + link_plate_days +
                ", shuang_zi=" + shuang_zi +
                ", week_rise=" + week_rise +
                ", month_rise=" + month_rise +
                ", year_rise=" + year_rise +
                ", money_in=" + money_in +
                '}';
    }

    /**
     * Same key function as HotStock.getKey, so a block copied in through copy gets the same key as
     * its source HotStock.
     */
    @Override
    public String getKey() {
        return Stocks.getKey(market_id, code);
    }

    /**
     * 港股板块，初始化赋值
     */
    public void copy(HotStock hotStock) {
        // hotStock must be non-null, or this first read throws; fields not set here keep their
        // earlier values.
        market_id = hotStock.BlockMarket;
        code = hotStock.BlockCode;
        name = hotStock.BlockName;

        // The rise fields are float, so these doubles lose precision; for example 1.23456789 is
        // stored as about 1.2345679.
        week_rise = (float) hotStock.WeekRise;
        month_rise = (float) hotStock.MonthRise;
        year_rise = (float) hotStock.AnnualRise;

        main_buy = hotStock.mainAmount;
        main_buy_rate = hotStock.mainRate;
        amount = hotStock.TotalAmount;
        // index_rise goes through a float cast before it is stored in a double, so it keeps float
        // precision only.
        price_rise_rate = (float) hotStock.index_rise;
    }
}
