/*
 * Fills dataList with DZAhInfo beans built by parseList from the body's list key, after clearing
 * any earlier entries.
 */
package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZAhInfo;

import org.json.JSONObject;

/* A+H 列表应答：list[{a, h, ha_premium_rate}] */
public class DZQueryAhResp extends DZTResponse<DZAhInfo> {

    @Override
    public void parseBody(JSONObject objModel) {
        dataList.clear();
        dataList.addAll(parseList(objModel, "list", DZAhInfo::new));
    }
}
