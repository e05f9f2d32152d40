/*
 * Parses the whole body as one DZAhAdr, so dataList holds a single item rather than one entry per
 * linked symbol.
 */
package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZAhAdr;

import org.json.JSONObject;

/* 关联 A/H/ADR 应答：body 为 {a[], h[], adr[]} */
public class DZQueryAhAdrResp extends DZTResponse<DZAhAdr> {

    @Override
    public void parseBody(JSONObject objModel) {
        dataList.clear();
        DZAhAdr item = new DZAhAdr();
        item.parse(objModel);
        dataList.add(item);
    }
}
