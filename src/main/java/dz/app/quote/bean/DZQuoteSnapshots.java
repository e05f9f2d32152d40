/*
 * Holds one quote snapshot for a symbol as a flat set of public mutable fields, most of them
 * numbers that start as NaN until a data source fills them. Values arrive either by direct field
 * writes from outside or through copy, which turns a push snapshot into JSON and hands it to the
 * inherited parseSkipNullValue to be applied to this same object. The status fields quote_state
 * and trade_state are plain integer codes. The two public getters translate those codes into the
 * Chinese labels that toString prints. Nothing here checks the fields against each other, so any
 * field may be unset while others are filled.
 */
package dz.app.quote.bean;

import dz.app.quote.DZUtils;

//快照请求结果
public class DZQuoteSnapshots extends DZSymbolEx {

    /**
     * Time and date fields are kept as strings exactly as received; nothing in this class parses
     * or validates them, and they stay null until written.
     */
    public String trade_day;              //交易日
    public String time;                   //当前时间
    public String post_time;              //盘后数据时间
    public String fuse_begin_time;        //熔断开始时间
    public String fuse_end_time;          //熔断结束时间
    /**
     * Read through getQuoteStateBy, which maps only codes 1 to 11 to a label; the default 0, or
     * any code outside that range, yields an empty string rather than an error.
     */
    public int quote_state;
    //1 开盘竞价
    //2 盘中停牌
    //3 交易中
    //4 午间休市
    //5 已收盘
    //6 盘前交易
    //7 盘后交易
    //8 开市集合竞价
    //9 收市集合竞价
    //10 等待开盘
    //11 午休时间
    public int quote_state_index;
    /**
     * Unlike quote_state, any value other than 1, 2 or 3 is reported as normal by getTradeStateBy,
     * so the default 0 and unknown codes such as 4 or -1 all print as 正常.
     */
    public int trade_state;        //0 正常
    //1 熔断
    //2 熔断到闭市
    //3 其它原因的临时停牌
    public String prev_trade_day; //前交易日
    /**
     * Double and float fields start at NaN so a value the source never sent can be told apart from
     * a real zero; test them with Double.isNaN or Float.isNaN, because NaN == NaN is false and a
     * plain equality check never matches.
     */
    public double now = Double.NaN;    //最新价
    public double open = Double.NaN;   //今开盘价
    public double close = Double.NaN;  //今收盘价
    public double high = Double.NaN;   //今最高价
    public double low = Double.NaN;    //今最低价
    public double guide_price = Double.NaN;
    /**
     * 均价
     */
    public double avg = Double.NaN;
    /**
     * 期货-结算价
     */
    public double settle = Double.NaN;
    public double prev_close = Double.NaN;  //前收盘价
    public double prev_settle = Double.NaN;
    /**
     * 前一日参考价
     */
    public double prev_refer_price = Double.NaN;
    public String last_trade_date; //到期日
    public double amount = Double.NaN;                  //成交金额
    /**
     * Kept as long with default 0, so unlike the NaN-initialised prices an unfilled volume cannot
     * be told apart from zero traded volume.
     */
    public long volume;                  //成交量
    public long cur_volume;
    public float volume_rate = Float.NaN;   //量比

    public float strong_rate = Float.NaN;   //委比

    /**
     * These are single totals stored as doubles, separate from the per-level buy_volume_N and
     * sell_volume_N fields further down; nothing here sums the levels into them.
     */
    public double buy_volume = Double.NaN;  //委买量
    public double sell_volume = Double.NaN; //委卖量

    public float pe_g = Float.NaN;         //PEG比率

    public float trade_rate = Float.NaN;    //周转率
    public String turnover;  //周转
    /**
     * Integer count with default 0; no sentinel marks it as missing.
     */
    public int trade_count;

    public double money_in = Double.NaN;   //内盘金额
    public float rise_rate = Float.NaN;    //涨跌比
    /**
     * 上涨家数
     */
    public int index_up_count;
    /**
     * 平盘家数
     */
    public int index_equ_count;
    /**
     * 下跌家数
     */
    public int index_down_count;

    public double sell_amount = Double.NaN; //委卖金额
    public double buy_amount = Double.NaN;   //委买金额

    /**
     * 买盘
     */
    public double buy_price_0 = Double.NaN;
    /**
     * The order book is stored as numbered fields rather than arrays: suffixes 0 to 11 give twelve
     * price levels per side, and the price, volume and broker fields sharing a suffix describe the
     * same level. Code that walks the book must name each field, so adding a level means adding a
     * field in every parallel set here and in the prev_ and post_ groups.
     */
    public double buy_price_1 = Double.NaN;
    public double buy_price_2 = Double.NaN;
    public double buy_price_3 = Double.NaN;
    public double buy_price_4 = Double.NaN;
    public double buy_price_5 = Double.NaN;
    public double buy_price_6 = Double.NaN;
    public double buy_price_7 = Double.NaN;
    public double buy_price_8 = Double.NaN;
    public double buy_price_9 = Double.NaN;
    public double buy_price_10 = Double.NaN;
    public double buy_price_11 = Double.NaN;
    public double buy_volume_0 = Double.NaN;
    public double buy_volume_1 = Double.NaN;
    public double buy_volume_2 = Double.NaN;
    public double buy_volume_3 = Double.NaN;
    public double buy_volume_4 = Double.NaN;
    public double buy_volume_5 = Double.NaN;
    public double buy_volume_6 = Double.NaN;
    public double buy_volume_7 = Double.NaN;
    public double buy_volume_8 = Double.NaN;
    public double buy_volume_9 = Double.NaN;
    public double buy_volume_10 = Double.NaN;
    public double buy_volume_11 = Double.NaN;
    /**
     * Broker fields are int with default 0, while the matching price and volume fields default to
     * NaN, so an empty level reads as NaN price and volume but broker 0.
     */
    public int buy_broker_0;
    public int buy_broker_1;
    public int buy_broker_2;
    public int buy_broker_3;
    public int buy_broker_4;
    public int buy_broker_5;
    public int buy_broker_6;
    public int buy_broker_7;
    public int buy_broker_8;
    public int buy_broker_9;
    public int buy_broker_10;
    public int buy_broker_11;

    /**
     * 卖盘
     */
    public double sell_price_0 = Double.NaN;
    /**
     * The sell side mirrors the buy side level for level, with the same twelve suffixes and the
     * same NaN and zero defaults.
     */
    public double sell_price_1 = Double.NaN;
    public double sell_price_2 = Double.NaN;
    public double sell_price_3 = Double.NaN;
    public double sell_price_4 = Double.NaN;
    public double sell_price_5 = Double.NaN;
    public double sell_price_6 = Double.NaN;
    public double sell_price_7 = Double.NaN;
    public double sell_price_8 = Double.NaN;
    public double sell_price_9 = Double.NaN;
    public double sell_price_10 = Double.NaN;
    public double sell_price_11 = Double.NaN;
    public double sell_volume_0 = Double.NaN;
    public double sell_volume_1 = Double.NaN;
    public double sell_volume_2 = Double.NaN;
    public double sell_volume_3 = Double.NaN;
    public double sell_volume_4 = Double.NaN;
    public double sell_volume_5 = Double.NaN;
    public double sell_volume_6 = Double.NaN;
    public double sell_volume_7 = Double.NaN;
    public double sell_volume_8 = Double.NaN;
    public double sell_volume_9 = Double.NaN;
    public double sell_volume_10 = Double.NaN;
    public double sell_volume_11 = Double.NaN;

    public int sell_broker_0;
    public int sell_broker_1;
    public int sell_broker_2;
    public int sell_broker_3;
    public int sell_broker_4;
    public int sell_broker_5;
    public int sell_broker_6;
    public int sell_broker_7;
    public int sell_broker_8;
    public int sell_broker_9;
    public int sell_broker_10;
    public int sell_broker_11;
    /*期货*/
    /**
     * 净持仓
     */
    public double net_hold = Double.NaN;
    /**
     * Holdings are long values defaulting to 0, whereas the related net_hold and day_chg_hold are
     * doubles defaulting to NaN.
     */
    public long hold;          //持仓量
    public long prev_hold;     //前一日持仓量

    public String delta;  //期权delta

    /**
     * Auction fields are all doubles starting at NaN, so they stay NaN unless the source writes
     * them.
     */
    public double auction_price = Double.NaN;        //竞价-匹配价格
    public double auction_vol = Double.NaN;        //竞价-匹配数量
    public double auction_no_match_vol = Double.NaN; //竞价-未匹配数量
    public double auction_ref_price = Double.NaN;    //竞价-参考价格
    public double auction_low_price = Double.NaN;    //竞价-最低价格
    public double auction_up_price = Double.NaN;     //竞价-最高价格
    //熔断统计
    public double fuse_ref_price = Double.NaN;  //熔断参考价格
    public double fuse_low_price = Double.NaN;  //熔断最低价格
    public double fuse_up_price = Double.NaN;   //熔断最高价格
    /**
     * Several figures from here on, such as contract size and market cap, are held as strings, so
     * they keep whatever text the source sent and need parsing before any arithmetic.
     */
    public String contract_size;          //合约大小
    public String c_diff_ed_count;
    public String f_assets_class;      //期货所属板块
    public String f_assets_class_tr;   //期货所属板块

    public double rise_limit = Double.NaN;  //涨停板
    public double fall_limit = Double.NaN;  //跌停板

    public String ps_up;
    public String ps_div;

    /**
     * 总市值
     */
    public double market_value = Double.NaN;
    public String market_cap;
    public String all_asset;            //总现值-场外基金
    public String all_share;            //总份额-场外基金
    public String circ_share;
    /**
     * Plain int defaulting to 0; the class does not map its values to labels.
     */
    public int c_opt_us_eu;            //美式/欧式期权属性
    public String recover_price;          //收回价

    /**
     * 历史最高价
     */
    public double history_high = Double.NaN;
    /**
     * 历史最低价
     */
    public double history_low = Double.NaN;
    public String index_sp;
    public String stretch_band;

    public String index_name;           //指数名称
    public String index_weight;         //指数权重
    public double day_chg_hold = Double.NaN;        //持仓变化

    /**
     * 业绩公布日期
     */
    public String report_date;

    public double price_amplitude = Double.NaN;     //振幅

    public float ps_cr = Float.NaN;         //市现率
    public float epsned = Float.NaN;        //每股收益
    public float bps = Float.NaN;           //每股净资产
    public float eqt_ass_ratio = Float.NaN; //权益/总资产
    public String ch_per_pure_asset;
    public String shareholder_equity;
    public String business_profit;

    public double year_high = Double.NaN;        //年内最高
    public double year_low = Double.NaN;         //年内最低

    /**
     * 52周最高
     */
    public double week52_high = Double.NaN;
    /**
     * 52周最低
     */
    public double week52_low = Double.NaN;

    public String avg_turnover;         //近期平均成交金额
    public String avg_volume;           //近期平均成交量

    public String show_unit;
    //交易币种
    public String trade_cur_code;
    public double cash_ps = Double.NaN;
    public double debt_ps = Double.NaN;
    public double cash_flow_ps = Double.NaN;
    //warrants
    public float subscription_rate = Float.NaN;  //认购比率
    public float leverage_ratio = Float.NaN;  //杠杆
    public double premium = Double.NaN;      //溢价
    /**
     * 权证在市比例
     */
    public float warrant_in_market_per = Float.NaN;
    public String warrant_in_market;   //权证在市场数量
    public String real_leverage;       //实际杠杆
    public String break_even;          //回本
    public String post_trade_day;
    public String prev_time;

    /**
     * The two pe_ fields are float while the c_ prefixed ratios below are double, so they carry
     * only about seven significant digits.
     */
    public float pe_ttm = Float.NaN;
    public float pe_static = Float.NaN;
    public double c_pe_ttm = Double.NaN;
    public double c_pe_static = Double.NaN;
    public double pb = Double.NaN;
    public double c_div_ttm = Double.NaN;
    public double c_div_lfy = Double.NaN;
    public double c_div_y_ttm = Double.NaN;
    public double c_div_y_lfy = Double.NaN;
    public double c_opt_iv = Double.NaN;
    public double c_time_value = Double.NaN; //时间价值
    public double c_intrinsic_value = Double.NaN; //内在价值
    public double c_ud_stk_p_rate = Double.NaN;                            //正股相关指标：涨跌幅
    public double c_diff_r_p_rate = Double.NaN;
    public double c_eff_leverage_ratio = Double.NaN;                       //有效杠杆
    public double c_high_low_water = Double.NaN;
    public double c_mid_price = Double.NaN;
    public double c_break_even_price = Double.NaN;                        //打和点
    public double c_exch_price = Double.NaN;                          //行权价格

    public double total_circulation = Double.NaN;

    public double dividend_yield = Double.NaN;             //股息收益率

    /**
     * 年初至今涨幅
     */
    public double year_rise = Double.NaN;

    public double average_nav = Double.NaN;                   //场外基金-净值
    public double regular_pay = Double.NaN;                   //场外基金-基金定投
    /**
     * These three are boxed Double, not double: they start as a boxed NaN but, unlike the
     * primitive fields, can also be set to null, and comparing two of them with == compares object
     * references rather than values.
     */
    public Double order_rate = Double.NaN;
    public Double order_diff = Double.NaN;

    public Double circ_market_value = Double.NaN;            //流通市值

    //前一日的属性
    public double prev_now = Double.NaN;
    /**
     * Previous-day values sit in their own fields, separate from the current ones, and all start
     * at NaN, including the volume and broker figures that are long or int in the current set.
     */
    public double prev_high = Double.NaN;
    public double prev_low = Double.NaN;
    public double prev_cur_volume = Double.NaN;
    public double prev_volume = Double.NaN;
    public double prev_amount = Double.NaN;
    /**
     * Per level the prev_ fields come as a group of six, buy price, volume and broker then sell
     * price, volume and broker, for levels 0 to 11, giving the same twelve-level layout as the
     * live book but with every field a double.
     */
    public double prev_buy_price_0 = Double.NaN;
    public double prev_buy_volume_0 = Double.NaN;
    public double prev_buy_broker_0 = Double.NaN;
    public double prev_sell_price_0 = Double.NaN;
    public double prev_sell_volume_0 = Double.NaN;
    public double prev_sell_broker_0 = Double.NaN;
    public double prev_buy_price_1 = Double.NaN;
    public double prev_buy_volume_1 = Double.NaN;
    public double prev_buy_broker_1 = Double.NaN;
    public double prev_sell_price_1 = Double.NaN;
    public double prev_sell_volume_1 = Double.NaN;
    public double prev_sell_broker_1 = Double.NaN;
    public double prev_buy_price_2 = Double.NaN;
    public double prev_buy_volume_2 = Double.NaN;
    public double prev_buy_broker_2 = Double.NaN;
    public double prev_sell_price_2 = Double.NaN;
    public double prev_sell_volume_2 = Double.NaN;
    public double prev_sell_broker_2 = Double.NaN;
    public double prev_buy_price_3 = Double.NaN;
    public double prev_buy_volume_3 = Double.NaN;
    public double prev_buy_broker_3 = Double.NaN;
    public double prev_sell_price_3 = Double.NaN;
    public double prev_sell_volume_3 = Double.NaN;
    public double prev_sell_broker_3 = Double.NaN;
    public double prev_buy_price_4 = Double.NaN;
    public double prev_buy_volume_4 = Double.NaN;
    public double prev_buy_broker_4 = Double.NaN;
    public double prev_sell_price_4 = Double.NaN;
    public double prev_sell_volume_4 = Double.NaN;
    public double prev_sell_broker_4 = Double.NaN;
    public double prev_buy_price_5 = Double.NaN;
    public double prev_buy_volume_5 = Double.NaN;
    public double prev_buy_broker_5 = Double.NaN;
    public double prev_sell_price_5 = Double.NaN;
    public double prev_sell_volume_5 = Double.NaN;
    public double prev_sell_broker_5 = Double.NaN;
    public double prev_buy_price_6 = Double.NaN;
    public double prev_buy_volume_6 = Double.NaN;
    public double prev_buy_broker_6 = Double.NaN;
    public double prev_sell_price_6 = Double.NaN;
    public double prev_sell_volume_6 = Double.NaN;
    public double prev_sell_broker_6 = Double.NaN;
    public double prev_buy_price_7 = Double.NaN;
    public double prev_buy_volume_7 = Double.NaN;
    public double prev_buy_broker_7 = Double.NaN;
    public double prev_sell_price_7 = Double.NaN;
    public double prev_sell_volume_7 = Double.NaN;
    public double prev_sell_broker_7 = Double.NaN;
    public double prev_buy_price_8 = Double.NaN;
    public double prev_buy_volume_8 = Double.NaN;
    public double prev_buy_broker_8 = Double.NaN;
    public double prev_sell_price_8 = Double.NaN;
    public double prev_sell_volume_8 = Double.NaN;
    public double prev_sell_broker_8 = Double.NaN;
    public double prev_buy_price_9 = Double.NaN;
    public double prev_buy_volume_9 = Double.NaN;
    public double prev_buy_broker_9 = Double.NaN;
    public double prev_sell_price_9 = Double.NaN;
    public double prev_sell_volume_9 = Double.NaN;
    public double prev_sell_broker_9 = Double.NaN;
    public double prev_buy_price_10 = Double.NaN;
    public double prev_buy_volume_10 = Double.NaN;
    public double prev_buy_broker_10 = Double.NaN;
    public double prev_sell_price_10 = Double.NaN;
    public double prev_sell_volume_10 = Double.NaN;
    public double prev_sell_broker_10 = Double.NaN;
    public double prev_buy_price_11 = Double.NaN;
    public double prev_buy_volume_11 = Double.NaN;
    public double prev_buy_broker_11 = Double.NaN;
    public double prev_sell_price_11 = Double.NaN;
    public double prev_sell_volume_11 = Double.NaN;
    public double prev_sell_broker_11 = Double.NaN;

    //盘后相关
    public double post_buy_price_0 = Double.NaN;
    /**
     * The post_ book repeats the prev_ layout, six double fields per level for levels 0 to 11, all
     * starting at NaN.
     */
    public double post_buy_volume_0 = Double.NaN;
    public double post_buy_broker_0 = Double.NaN;
    public double post_sell_price_0 = Double.NaN;
    public double post_sell_volume_0 = Double.NaN;
    public double post_sell_broker_0 = Double.NaN;
    public double post_buy_price_1 = Double.NaN;
    public double post_buy_volume_1 = Double.NaN;
    public double post_buy_broker_1 = Double.NaN;
    public double post_sell_price_1 = Double.NaN;
    public double post_sell_volume_1 = Double.NaN;
    public double post_sell_broker_1 = Double.NaN;
    public double post_buy_price_2 = Double.NaN;
    public double post_buy_volume_2 = Double.NaN;
    public double post_buy_broker_2 = Double.NaN;
    public double post_sell_price_2 = Double.NaN;
    public double post_sell_volume_2 = Double.NaN;
    public double post_sell_broker_2 = Double.NaN;
    public double post_buy_price_3 = Double.NaN;
    public double post_buy_volume_3 = Double.NaN;
    public double post_buy_broker_3 = Double.NaN;
    public double post_sell_price_3 = Double.NaN;
    public double post_sell_volume_3 = Double.NaN;
    public double post_sell_broker_3 = Double.NaN;
    public double post_buy_price_4 = Double.NaN;
    public double post_buy_volume_4 = Double.NaN;
    public double post_buy_broker_4 = Double.NaN;
    public double post_sell_price_4 = Double.NaN;
    public double post_sell_volume_4 = Double.NaN;
    public double post_sell_broker_4 = Double.NaN;
    public double post_buy_price_5 = Double.NaN;
    public double post_buy_volume_5 = Double.NaN;
    public double post_buy_broker_5 = Double.NaN;
    public double post_sell_price_5 = Double.NaN;
    public double post_sell_volume_5 = Double.NaN;
    public double post_sell_broker_5 = Double.NaN;
    public double post_buy_price_6 = Double.NaN;
    public double post_buy_volume_6 = Double.NaN;
    public double post_buy_broker_6 = Double.NaN;
    public double post_sell_price_6 = Double.NaN;
    public double post_sell_volume_6 = Double.NaN;
    public double post_sell_broker_6 = Double.NaN;
    public double post_buy_price_7 = Double.NaN;
    public double post_buy_volume_7 = Double.NaN;
    public double post_buy_broker_7 = Double.NaN;
    public double post_sell_price_7 = Double.NaN;
    public double post_sell_volume_7 = Double.NaN;
    public double post_sell_broker_7 = Double.NaN;
    public double post_buy_price_8 = Double.NaN;
    public double post_buy_volume_8 = Double.NaN;
    public double post_buy_broker_8 = Double.NaN;
    public double post_sell_price_8 = Double.NaN;
    public double post_sell_volume_8 = Double.NaN;
    public double post_sell_broker_8 = Double.NaN;
    public double post_buy_price_9 = Double.NaN;
    public double post_buy_volume_9 = Double.NaN;
    public double post_buy_broker_9 = Double.NaN;
    public double post_sell_price_9 = Double.NaN;
    public double post_sell_volume_9 = Double.NaN;
    public double post_sell_broker_9 = Double.NaN;
    public double post_buy_price_10 = Double.NaN;
    public double post_buy_volume_10 = Double.NaN;
    public double post_buy_broker_10 = Double.NaN;
    public double post_sell_price_10 = Double.NaN;
    public double post_sell_volume_10 = Double.NaN;
    public double post_sell_broker_10 = Double.NaN;
    public double post_buy_price_11 = Double.NaN;
    public double post_buy_volume_11 = Double.NaN;
    public double post_buy_broker_11 = Double.NaN;
    public double post_sell_price_11 = Double.NaN;
    public double post_sell_volume_11 = Double.NaN;
    public double post_sell_broker_11 = Double.NaN;
    /**
     * After-hours summary values; like the post_ book they are doubles starting at NaN, so volume
     * and amount here can be NaN while the live volume reads 0.
     */
    public double post_now = Double.NaN;
    public double post_high = Double.NaN;
    public double post_low = Double.NaN;
    public double post_cur_volume = Double.NaN;
    public double post_volume = Double.NaN;
    public double post_amount = Double.NaN;

    /**
     * Change and change rate are stored values, not computed here from now and prev_close; nothing
     * keeps them in step if either price is written later.
     */
    public double price_rise_rate = Double.NaN;  //涨跌幅
    public double price_rise = Double.NaN;       //涨跌
    public String income_season;
    public String year_end;
    public String y_pe;
    public String y_yield;
    public String year_high_pe;
    public String year_high_yield;
    public String year_low_pe;
    public String year_low_yield;

    public double inline_warrant_up_value = Double.NaN;
    public double inline_warrant_down_value = Double.NaN;

    /**
     * Boolean default false, so an unfilled snapshot reports not in bound with no way to tell it
     * was never set.
     */
    public boolean inline_warrant_is_in_bound;

    public double main_buy = Double.NaN; //主力净买入

    public double manage_assets_amount = Double.NaN; //所管理的资产规模
    /**
     * Period returns are doubles starting at NaN, each independent; none is derived from another
     * in this class.
     */
    public double week_rise = Double.NaN; //当周涨跌
    public double month_rise = Double.NaN; //当月涨跌
    public double last_year_rise = Double.NaN;
    public double last_month_rise = Double.NaN;
    public double last_week_rise = Double.NaN;
    public double last_3day_rise = Double.NaN; //近3天的涨跌
    public double last_5day_rise = Double.NaN; //近5天的涨跌

    public double last_20day_rise = Double.NaN; //近20天的涨跌
    public double last_60day_rise = Double.NaN; //近60天的涨跌

    /**
     * Empty constructor; every default, NaN, zero or null, comes from the field initialisers
     * above, which run before this body.
     */
    public DZQuoteSnapshots() {
    }

    /**
     * A null argument is ignored and leaves this object unchanged.
     */
    public void copy(DZQuotePushSnapshots push_snapshots) {
        if (push_snapshots != null) {
            // The push object reaches this class only as the JSON produced by
            // DZUtils.toJsonByClassBaseType, which is then handed to the inherited
            // parseSkipNullValue; no field is assigned directly in this method.
            parseSkipNullValue(DZUtils.toJsonByClassBaseType(push_snapshots));
        }
    }

    /**
     * Switch without a default branch: codes 1 to 11 return at once, and every other value falls
     * out of the switch to the empty-string return below. Example: quote_state 5 returns 已收盘,
     * while 0 or 12 returns "".
     */
    private String getQuoteStateByImpl() {
        switch (quote_state) {
            case 1:
                return "开盘竞价";
            case 2:
                return "盘中停牌";
            case 3:
                return "交易中";
            case 4:
                return "午间休市";
            case 5:
                return "已收盘";
            case 6:
                return "盘前交易";
            case 7:
                return "盘后交易";
            case 8:
                return "开市集合竞价";
            case 9:
                return "收市集合竞价";
            case 10:
                return "等待开盘";
            case 11:
                return "午休时间";

        }
        // Reached for 0, negatives and codes above 11.
        return "";
    }


    /**
     * Codes 1 to 3 return their label directly; there is no case for 0, which shares the fallback
     * below with every unknown code.
     */
    private String getTradeStateByImpl() {

        switch (trade_state)
        {
            case 1:
                return "熔断";
            case 2:
                return "熔断到闭市";
            case 3:
                return "其它原因的临时停牌";
        }
        // Fallback for 0 and for any code not matched above, so an unknown code looks identical to
        // a normal state.
        return "正常";
    }




    /**
     * Public entry for the quote state label; it only delegates to the private mapping, so
     * changing the labels means editing getQuoteStateByImpl.
     */
    public String getQuoteStateBy() {
        return getQuoteStateByImpl();
    }

    /**
     * Same pattern for the trade state label, delegating to getTradeStateByImpl.
     */
    public String getTradeStateBy() {
        return getTradeStateByImpl();
    }

    @Override
    public String toString() {
        // Builds a one-line summary from the inherited market_id and code plus now, time and the
        // two labels; separators differ, with ", " between the first four items and a bare comma
        // before the labels. Example: now 12.5, time null, quote_state 3 and trade_state 0 give
        // [id, code, 12.5, null,交易中,正常]; an unset now prints as NaN.
        return "[" + market_id + ", " + code + ", " + now + ", " + time+ "," + getQuoteStateBy() + "," + getTradeStateBy() + "]";
    }
}
