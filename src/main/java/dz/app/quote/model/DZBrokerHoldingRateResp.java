/*
 * Parses a broker holding-ratio reply: parseBody forwards to parseHoldingRate, which wraps
 * last_date and the hold_list rows in one DZBrokerHoldingRate and makes it the sole element of
 * dataList.
 */
package dz.app.quote.model;

import android.util.Log;

import dz.app.quote.DZResponse;
import dz.app.quote.bean.DZBrokerHoldingRate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*经纪商持股比例应答*/
public class DZBrokerHoldingRateResp extends DZResponse {
	public	List<DZBrokerHoldingRate>	dataList;

	/**
	 * A missing last_date gives an empty string, and a missing hold_list leaves item.dataList
	 * null, so hasData returns false; exceptions are only logged.
	 */
	public final void parseHoldingRate(JSONObject objModel){
		try {
			String			calcDay	= objModel.optString("last_date");
			JSONArray		jsonHolds	= objModel.optJSONArray("hold_list");
			DZBrokerHoldingRate		item	= new DZBrokerHoldingRate();
			item.calcDay	= calcDay;
			if(jsonHolds != null){
				item.dataList = parseList(jsonHolds, DZBrokerHoldingRate.DZHoldingRate::new);
			}
			dataList = new ArrayList<>(1);
			dataList.add(item);
		}catch(Exception e){
			Log.d("QuoteLib", "解析经纪商持股比例数据异常：" + e.toString(), e);
		}
	}

	@Override
	public void parseBody(JSONObject objModel){
		parseHoldingRate(objModel);
	}
}
