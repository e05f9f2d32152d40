/*
 * Fills dataList with DZBrokerQueue beans built by parseList from the body's queues key, after
 * clearing any earlier entries.
 */
package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZBrokerQueue;

import org.json.JSONObject;

/* 经纪队列应答：queues[] */
public class DZBrokerQueueResp extends DZTResponse<DZBrokerQueue> {

    @Override
    public void parseBody(JSONObject objModel) {
        dataList.clear();
        dataList.addAll(parseList(objModel, "queues", DZBrokerQueue::new));
    }
}
