/*
 * parseBody clears dataList and then parses the whole body into one DZQuoteTrend, so each call
 * leaves a single item.
 */
package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZQuoteTrend;

import org.json.JSONObject;

/* 美股分时应答：与分时应答相同 */
public class DZQuoteUSTrendResp extends DZTResponse<DZQuoteTrend> {

    @Override
    public void parseBody(JSONObject objModel) {
        dataList.clear();
        DZQuoteTrend item = new DZQuoteTrend();
        item.parse(objModel);
        dataList.add(item);
    }
}
