/*
 * Holds one broker shareholding snapshot: calcDay plus a list of per-broker DZHoldingRate rows,
 * each with broker id, name, holding and ratio. hasData reports whether any rows exist, and the
 * two toString methods nest for logging.
 */
package dz.app.quote.bean;

import dz.app.quote.DZBaseBean;

import java.util.List;

/*经纪商持股票占比*/
public class DZBrokerHoldingRate extends DZBaseBean {
    public String				calcDay;
    public List<DZHoldingRate>	dataList;

    @Override
    public boolean hasData(){
        return dataList != null && dataList.size()>0;
    }

    public static class DZHoldingRate extends DZBaseBean{
        public int		bid;
        public String	name;
        public double	share_holding_ratio;
        public String	stk_code;
        public double	share_holding;

        /**
         * Prints only bid, name and ratio, e.g. [12,Name,3.5]; stk_code and share_holding are left
         * out.
         */
        public String toString(){
            StringBuilder sb = new StringBuilder();
            sb.append("[").append(bid).append(",");
            sb.append(name).append(",");
            sb.append(share_holding_ratio).append("]");
            return sb.toString();
        }
    }

    public String toString(){
        return "[" + calcDay + ", list=" + dataList + "]";
    }
}
