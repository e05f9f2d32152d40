package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZQuoteTrend;

import org.json.JSONObject;

/* 分时应答：body 为 {market_id, code, prev_close, prev_settle, prev_refer_price, time, dataList[{day, prev_close, dataList[]}]} */
public class DZQuoteTrendResp extends DZTResponse<DZQuoteTrend> {

    @Override
    public void parseBody(JSONObject objModel) {
        dataList.clear();
        DZQuoteTrend item = new DZQuoteTrend();
        item.parse(objModel);
        dataList.add(item);
    }
}
