/*
 * Parses one push frame into up to three lists, each filled by parseList with a constructor
 * reference for its element type.
 */
package dz.app.quote.model;

import dz.app.quote.DZResponse;
import dz.app.quote.bean.DZBrokerQueue;
import dz.app.quote.bean.DZQuotePushSnapshots;
import dz.app.quote.bean.DZQuoteTick;

import java.util.List;

import org.json.JSONObject;

/**
 * 订阅的推送（mf 11/sf 2）：quotes[] 为变化的快照字段（未变的字段不出现），ticks[] 为新增分笔，
 * broker_queues[] 为经纪队列。没有的部分为 null。
 */
public class DZSubscribePushResp extends DZResponse {
    public List<DZQuotePushSnapshots> dataQuoteList;
    public List<DZQuoteTick> dataTickList;
    public List<DZBrokerQueue> dataBrokerQueueList;

    @Override
    public void parseBody(JSONObject objModel) {
        // A null body leaves all three lists untouched.
        if (objModel == null) {
            return;
        }
        // Each list is set only when its key is present, so on a reused instance a list missing
        // from this frame keeps its earlier value.
        if (objModel.has("quotes")) {
            dataQuoteList = parseList(objModel, "quotes", DZQuotePushSnapshots::new);
        }
        if (objModel.has("ticks")) {
            dataTickList = parseList(objModel, "ticks", DZQuoteTick::new);
        }
        if (objModel.has("broker_queues")) {
            dataBrokerQueueList = parseList(objModel, "broker_queues", DZBrokerQueue::new);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "quotes=" + dataQuoteList + ", ticks=" + dataTickList + ", bq=" + dataBrokerQueueList;
    }
}
