/*
 * Fills dataList with DZSymbolEx beans built by parseList from the body's symbols key, after
 * clearing any earlier entries.
 */
package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZSymbolEx;

import org.json.JSONObject;

/* 衍生品查正股应答：symbols[] */
public class DZQueryStockByDerivativeResp extends DZTResponse<DZSymbolEx> {

    @Override
    public void parseBody(JSONObject objModel) {
        dataList.clear();
        dataList.addAll(parseList(objModel, "symbols", DZSymbolEx::new));
    }
}
