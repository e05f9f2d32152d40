package dz.app.quote.bean;

import dz.app.quote.DZBaseBean;

/*板块排序*/
public class DZBlockSort extends DZBaseBean{
    /**
     * Numeric fields start as NaN so a value never filled stays apart from a real 0; NaN never
     * equals anything, itself included, so test it with Double.isNaN.
     */
    public double		WeekRise		=Double.NaN;	//ok	周涨幅
    public double		TotalQty		=Double.NaN;	//ok	总股本
    public double		StockPrice		=Double.NaN;	//ok	最新价
    public double		CircleValue		=Double.NaN;   	//ok	流通市值
    public double		AnnualRise		=Double.NaN;   	//ok	年涨幅
    /**
     * String fields start as "" rather than null.
     */
    public String		BlockCode		="";			//ok	板块代码
    public double		MarketValue		=Double.NaN;	//ok	总市值
    public double		CapticalFlow	=Double.NaN;	//ok	资金流向
    public double		IndexRise		=Double.NaN;	//ok	指数涨幅
    public double		IndexRise10		=Double.NaN;	//ok	10日涨幅
    /**
     * Int fields start at 0, so an unfilled market or count reads the same as a real 0.
     */
    public int			BlockMarket		=0;				//ok	板块所属市场
    public int			RiseCount		=0;				//ok	上涨家数
    /**
     * Unlike RiseCount and FallCount, this count is a double and starts as NaN.
     */
    public double		NoChange		=Double.NaN;	//ok	不变家数
    public double		CircCapital		=Double.NaN;   	//ok	流通股本
    public double		IndexRise5		=Double.NaN;	//ok	5日涨幅
    public String		StockName		="";				//ok	个股名称
    public double		IndexRise3		=Double.NaN;	//ok	3日涨幅
    public double		TotalAmount		=Double.NaN;	//ok	总成交额
    public double		Change			=Double.NaN;	//ok	涨跌幅
    public int			FallCount		=0;				//ok	下跌家数
    public int			Market			=0;				//ok	个股所属市场
    public String		Code			="";			//ok	个股代码
    public double		PERatio			=Double.NaN;	//ok	市盈率TTM
    public double		MarketRate		=Double.NaN;	//ok	换手率
    public String		BlockName		="";			//ok	板块名称
    public double		IndexRise20		=Double.NaN;	//ok	20日涨幅
    public String		BlockID			="";			//ok	板块唯一ID
    public double		StockRiseRate	=Double.NaN;	//ok	个股涨幅
    public String		StockName_T		="";			//ok	个股名称（繁体）
    public String		BlockName_T		="";			//ok	板块名称（繁体）
    public double		MonthRise		=Double.NaN;	//ok	月涨幅
    public double		AvgRise			=Double.NaN;	//ok	板块涨幅
    public double		WeightRise		=Double.NaN;	//ok	权重
    public double		main_buy		=Double.NaN;	//ok	主力买入额
    public double		main_sell		=Double.NaN;	//ok	主力加权净买比

    public double		main_net		=Double.NaN;	//ok	主力净买入额
    public int			limit_up_state_show	=0;				//ok	涨停跌停状态指示


}
