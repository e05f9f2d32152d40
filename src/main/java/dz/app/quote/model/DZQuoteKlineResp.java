/*
 * Parses a K-line reply into one DZQuoteKline that holds market_id, code and the bars from the
 * klines array, replacing whatever dataList held before.
 */
package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZQuoteKline;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DZQuoteKlineResp extends DZTResponse<DZQuoteKline> {
    public final void parseKline(JSONObject objModel){
        // Clearing first means each call leaves exactly one entry, even if the same response
        // object parses twice.
        dataList.clear();
        DZQuoteKline item = new DZQuoteKline();
        List<DZQuoteKline.DZQuoteKlineItem> itemList = parseList(objModel, "klines", DZQuoteKline.DZQuoteKlineItem::new);
        // Absent keys give market_id 0 and code an empty string, through the org.json opt methods.
        item.market_id	= objModel.optInt("market_id");
        item.code		= objModel.optString("code");
        item.dataList    = new ArrayList<>(itemList.size());
        item.dataList.addAll(itemList);
        dataList.add(item);
    }

    @Override
    public void parseBody(JSONObject objModel){
        parseKline(objModel);
    }
}
