/*
 * Fills dataList with DZMarketInfo beans built by parseList from the body's markets key, after
 * clearing any earlier entries.
 */
package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZMarketInfo;

import org.json.JSONObject;

/* 市场信息列表应答：markets[] */
public class DZMarketInfoResp extends DZTResponse<DZMarketInfo> {

    @Override
    public void parseBody(JSONObject objModel) {
        dataList.clear();
        dataList.addAll(parseList(objModel, "markets", DZMarketInfo::new));
    }
}
