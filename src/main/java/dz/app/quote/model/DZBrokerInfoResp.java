/*
 * Fills dataList with DZBrokerInfo beans built by parseList from the body's brokers key, after
 * clearing any earlier entries.
 */
package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZBrokerInfo;

import org.json.JSONObject;

/* 经纪商席位信息应答：brokers[] */
public class DZBrokerInfoResp extends DZTResponse<DZBrokerInfo> {

    @Override
    public void parseBody(JSONObject objModel) {
        dataList.clear();
        dataList.addAll(parseList(objModel, "brokers", DZBrokerInfo::new));
    }
}
