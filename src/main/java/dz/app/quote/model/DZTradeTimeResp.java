/*
 * parseBody clears dataList and refills it with the DZTradeTime items that parseList builds from
 * trade_times.
 */
package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZTradeTime;

import org.json.JSONObject;

/* 交易时间安排应答：trade_times[{market_id, trade_time_id, dataList[{day, sections[{open, close}]}]}] */
public class DZTradeTimeResp extends DZTResponse<DZTradeTime> {

    @Override
    public void parseBody(JSONObject objModel) {
        dataList.clear();
        dataList.addAll(parseList(objModel, "trade_times", DZTradeTime::new));
    }
}
