/*
 * parseBody clears dataList and parses the whole body into a single DZQuoteTick, so each call
 * leaves exactly one item in the list.
 */
package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZQuoteTick;

import org.json.JSONObject;

/* 分笔应答：body 为 {market_id, code, tick_type, dataList[]} */
public class DZQuoteTickResp extends DZTResponse<DZQuoteTick> {

    @Override
    public void parseBody(JSONObject objModel) {
        dataList.clear();
        DZQuoteTick item = new DZQuoteTick();
        item.parse(objModel);
        dataList.add(item);
    }
}
