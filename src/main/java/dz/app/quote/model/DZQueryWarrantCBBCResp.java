/*
 * Parses a warrant/CBBC query reply, turning each entry of the quotes array into a DZWarrantCBBC.
 */
package dz.app.quote.model;

import dz.app.quote.DZTResponse;
import dz.app.quote.bean.DZWarrantCBBC;

import java.util.List;

import org.json.JSONObject;

/*查询窝轮牛熊应答*/
public class DZQueryWarrantCBBCResp extends DZTResponse<DZWarrantCBBC> {

    @Override
    public void parseBody(JSONObject objModel){
        List<DZWarrantCBBC> dataList = parseList(objModel, "quotes", DZWarrantCBBC::new);

        // Clears and refills the inherited list instead of replacing it, so any holder of that
        // list sees the new rows.
        this.dataList.clear();

        this.dataList.addAll(dataList);
    }

}
