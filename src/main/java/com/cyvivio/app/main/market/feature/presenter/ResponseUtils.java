/*
 * Turns JSON responses whose "Data" array holds one object per stock into lists of stocks, block
 * funds and fund ticks, taking Market and Code from each element. The map variants reuse the list
 * parsers and key each entry by its getKey value. handleDayBeanBy turns parsed ticks into a
 * DayBean of FundSnapShotBean copies. Each parser catches any Exception, prints its stack trace
 * and returns an immutable empty list or map, so a malformed payload yields no entries rather than
 * an exception.
 */
package com.cyvivio.app.main.market.feature.presenter;

import com.cyvivio.app.main.info.bean.DayBean;
import com.cyvivio.app.main.info.bean.FundSnapShotBean;
import com.cyvivio.app.main.market.feature.entity.StockFund;
import com.cyvivio.app.main.market.feature.entity.StockFundBlock;
import com.cyvivio.app.main.market.feature.entity.StockFundTick;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import net.valvarex.toolkit.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseUtils {

    /**
     * 将行业概念Json数据提取成stockList
     */
    public static List<SimpleStock> handleBlockSymbolRankingByCycle(JSONObject jsonObject) {
        try {
            // optJSONArray returns null when "Data" is absent or not an array, so data.length()
            // throws and the catch returns an empty list.
            JSONArray data = jsonObject.optJSONArray("Data");
            int length = data.length();
            List<SimpleStock> result = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                // A non-object element makes optJSONObject return null, so the next line throws
                // and the whole batch is dropped, not just that element.
                JSONObject stockItem = data.optJSONObject(i);
                // optInt yields 0 for a missing Market, so such a stock is kept with market 0
                // rather than skipped.
                result.add(new SimpleStock(stockItem.optInt("Market"), stockItem.optString("Code")));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    public static List<StockFundBlock> handleBlockSymbolRankingByCycle2(JSONObject jsonObject) {
        try {
            JSONArray data = jsonObject.optJSONArray("Data");
            int length = data.length();
            List<StockFundBlock> result = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                JSONObject stockItem = data.optJSONObject(i);
                // Each element is serialised back to a string and bound to StockFundBlock by
                // JsonUtil, so the bean's fields follow the element's JSON keys.
                result.add(JsonUtil.jsonToBean(stockItem.toString(), StockFundBlock.class));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * 获取股票列表对应的资金情况
     */
    public static List<StockFund> handleStockListFunds(JSONObject jsonObject) {
        try {
            JSONArray data = jsonObject.optJSONArray("Data");
            int length = data.length();
            List<StockFund> result = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                JSONObject stockItem = data.optJSONObject(i);
                StockFund fund = JsonUtil.jsonToBean(stockItem.toString(), StockFund.class);
                // Market and Code are assigned after binding, so these two fields always come
                // straight from the element's JSON, whatever the binding did with them.
                fund.marketId = stockItem.optInt("Market");
                fund.code = stockItem.optString("Code");
                result.add(fund);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    public static Map<String, StockFund> handleStockListFundsForMap(JSONObject jsonObject) {
        try {
            List<StockFund> list = handleStockListFunds(jsonObject);
            Map<String, StockFund> map = new HashMap<>(list.size());
            for (StockFund stockFund : list) {
                // Entries whose keys repeat overwrite one another: if two elements share a key,
                // only the later one stays in the map.
                map.put(stockFund.getKey(), stockFund);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyMap();
    }

    /**
     * 获取股票列表对应的历史资金情况
     */
    public static List<StockFundTick> handleStockListFundHistoryTicks(JSONObject jsonObject) {
        try {
            JSONArray data = jsonObject.optJSONArray("Data");
            int length = data.length();
            List<StockFundTick> result = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                JSONObject stockItem = data.optJSONObject(i);
                StockFundTick tick = JsonUtil
                        .jsonToBean(stockItem.toString(), StockFundTick.class);
                // As with funds, Market and Code are taken directly from the element after
                // binding.
                tick.marketId = stockItem.optInt("Market");
                tick.code = stockItem.optString("Code");
                result.add(tick);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * 获取股票列表对应的历史资金情况
     */
    public static Map<String, StockFundTick> handleStockListFundsTickForMap(JSONObject jsonObject) {
        try {
            List<StockFundTick> list = handleStockListFundHistoryTicks(jsonObject);
            Map<String, StockFundTick> map = new HashMap<>(list.size());
            for (StockFundTick stockFundTick : list) {
                // The same overwrite rule for repeated keys applies, so the later tick wins.
                map.put(stockFundTick.getKey(), stockFundTick);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyMap();
    }

    /**
     * Copies ticks in their given order, one FundSnapShotBean per tick. Unlike the parsers it has
     * no catch, so a null list throws. An empty list gives a DayBean with an empty result.
     */
    public static DayBean handleDayBeanBy(List<StockFundTick> ticks) {
        int size = ticks.size();
        List<FundSnapShotBean> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            StockFundTick tick = ticks.get(i);
            FundSnapShotBean bean = new FundSnapShotBean();
            bean.copy(tick);
            list.add(bean);
        }
        DayBean dayBean = new DayBean();
        dayBean.setResult(list);
        return dayBean;
    }
}
