package dz.app.quote.bean;

import dz.app.quote.DZBaseBean;

import java.util.List;

/*K线数据*/
public class DZQuoteKline extends DZBaseBean {
    public int									market_id;
    public String								code;
    public List<DZQuoteKlineItem>	dataList;

    @Override
    public boolean hasData(){
        // False when the list is null or empty.
        return dataList != null && dataList.size()>0;
    }

    public String toString(){
        return "[" + market_id + ", " + code + ", dataList=" + dataList + "]";
    }

    public static class DZQuoteKlineItem extends  DZBaseBean{
        public double		avg;				//ok	均价
        public String		time;				//ok	时间
        public double		amount;				//ok	成交金额
        /**
         * high, low, open and close hold adjusted prices.
         */
        public double		high;				//ok	最高	复权后
        public double		low;				//ok	最低	复权后
        public double		volume;				//ok	成交股数
        public double		open;				//ok	开盘	复权后
        public double		close;				//ok	收盘	复权后
        public double		hold;				//ok	期权持仓量
        public String		trade_day;			//delete	交易日，期权的history_k_line_group使用
        /**
         * Percent: 2.5 means 2.5%.
         */
        public double		trade_rate;			//ok	换手率，%
        /**
         * In units of ten thousand shares: 150 means 1,500,000 shares.
         */
        public double		circ_capital;		//ok	流通股本，动态，万
        public String toString(){
            StringBuilder sb =new StringBuilder();
            // low, avg and the other fields are not printed.
            sb.append("[").append(time).append(",");
            sb.append(open).append(",");
            sb.append(high).append(",");
            sb.append(close).append(",");
            sb.append(volume).append(",");
            sb.append(amount).append("]");
            return sb.toString();
        }
    }
}
