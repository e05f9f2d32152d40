/*
 * Builds a broker seat request whose getMf returns 20 and getSf returns 4, with a body that
 * carries no parameters.
 */
package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

/* 经纪商席位信息请求 */
public class DZBrokerInfoReq extends DZRequest {

    public DZBrokerInfoReq(String url, String reqId) {
        super(url, reqId);
    }

    @Override
    public int getMf() {
        return 20;
    }

    @Override
    public int getSf() {
        return 4;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        return new DZJSONParamsWrapper();
    }
}
