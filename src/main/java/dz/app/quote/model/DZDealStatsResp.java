/*
 * Parses the whole body as one DZDealStats bean, so after a normal return, dataList holds exactly
 * one item.
 */
package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZDealStats;

import org.json.JSONObject;

/* 成交统计应答：body 为 {market_id, code, trade_day, dataList[]} */
public class DZDealStatsResp extends DZTResponse<DZDealStats> {

    @Override
    public void parseBody(JSONObject objModel) {
        dataList.clear();
        DZDealStats item = new DZDealStats();
        item.parse(objModel);
        dataList.add(item);
    }
}
