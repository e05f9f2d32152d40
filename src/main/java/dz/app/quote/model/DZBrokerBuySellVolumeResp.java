/*
 * Parses a broker buy/sell volume reply: parseBody hands the JSON body to parseBuySellVolume. That
 * method reads the day count, the last date and both broker lists, and stores the result as the
 * single entry of dataList.
 */
package dz.app.quote.model;

import android.util.Log;

import dz.app.quote.DZResponse;
import dz.app.quote.DZUtils;
import dz.app.quote.bean.DZBrokerBuySellVolume;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*经纪商买入卖出数量应答*/
public class DZBrokerBuySellVolumeResp extends DZResponse {
	public	List<DZBrokerBuySellVolume>	dataList;

	/**
	 * Missing days or last_date read as 0 through optInt and optLong, and a missing buy_list or
	 * sell_list leaves that side unassigned. Exceptions are only logged; one thrown before the new
	 * list is built leaves dataList as it was.
	 */
	public final void parseBuySellVolume(JSONObject objModel){
		try {
			DZBrokerBuySellVolume		item		= new DZBrokerBuySellVolume();
			item.days		= objModel.optInt("days");
			item.lastDate	= objModel.optLong("last_date");
			JSONArray jsonBuys	= objModel.optJSONArray("buy_list");
			JSONArray jsonSales	= objModel.optJSONArray("sell_list");
			if(jsonBuys != null){
				item.dataListBuy	= parseList(jsonBuys, DZBrokerBuySellVolume.DZBrokerElement::new);
			}
			if(jsonSales != null){
				item.dataListSell	= parseList(jsonSales, DZBrokerBuySellVolume.DZBrokerElement::new);
			}
			dataList = new ArrayList<>(1);
			dataList.add(item);
			if(DZUtils.isDebug())Log.d("QuoteLib", "item=" + item);
		}catch(Exception e){
			Log.d("QuoteLib", "解析经纪商净买入卖出数据异常：" + e.toString(), e);
		}
	}

	@Override
	public void parseBody(JSONObject objModel){
		parseBuySellVolume(objModel);
	}
}
