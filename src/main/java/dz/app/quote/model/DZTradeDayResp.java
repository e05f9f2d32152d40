/*
 * Collects the days array of the body into dataList as strings, clearing the list first.
 */
package dz.app.quote.model;

import dz.app.quote.DZTResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/* 交易日列表应答：days[] 为 yyyyMMdd */
public class DZTradeDayResp extends DZTResponse<String> {

    @Override
    public void parseBody(JSONObject objModel) {
        dataList.clear();
        // A null body or a missing days array leaves dataList empty.
        JSONArray days = objModel == null ? null : objModel.optJSONArray("days");
        if (days != null) {
            for (int i = 0; i < days.length(); i++) {
                // optString turns a JSON null entry into "" and a number into its text; empty
                // results are skipped.
                String day = days.optString(i, "");
                if (!day.isEmpty()) dataList.add(day);
            }
        }
    }
}
