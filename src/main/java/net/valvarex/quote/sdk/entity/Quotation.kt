/*
 * Builds a quote entity from a DZQuoteSnapshots message by copying snapshot fields into properties
 * at construction, running price fields through formatPrice, which never uses a precision below 5.
 * Kotlin runs the property initializers and the two init blocks in declaration order. The six
 * order-book lists are built first. The first init block then derives change and changePct from
 * price, priceRise, priceRiseRate and prevClose, which are already set by then. The second init
 * block fills the index, futures and limit-up fields, but only when the snapshot is a
 * DZIndexSnapshots; otherwise it assigns fallback values. Afterwards callers read the 12-level
 * order books through bounds-checked or copying getters, pass another Quotation to DataCopy
 * through copyPush, and can call formatChange or formatChangePct again to recompute from current
 * fields.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteSnapshots
import net.valvarex.quote.sdk.DataCopy
import net.valvarex.quote.sdk.QuoteState
import net.valvarex.quote.sdk.SymbolFlag
import net.valvarex.quote.sdk.SymbolType
import net.valvarex.quote.sdk.Utils
import net.valvarex.quote.sdk.extra.DZIndexSnapshots
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.listener.KeyMark

/**
 * 报价实体对象
 */
class Quotation(snapshots: DZQuoteSnapshots) : KeyMark {

    /**
     * 交易所id
     */
    var exchangeId = snapshots.exchange_id
    /**
     * 市场id
     */
    var marketId = snapshots.market_id
    /**
     * 市场代码
     */
    var code = snapshots.code
    /**
     * 行情code
     */
    val tradeCode = snapshots.trade_code
    /**
     * 中文名称
     */
    val name = snapshots.name
    /**
     * 中文简称
     */
    val shortName = snapshots.short_name
    /**
     * 繁体中文
     */
    val traditionalName = snapshots.tr_name
    /**
     * 繁体简称
     */
    val traditionalShortName = snapshots.short_tr_name
    /**
     * 英文名称
     */
    val englishName = snapshots.en_name
    /**
     * 英文简称
     */
    val englishShortName = snapshots.short_en_name
    /**
     * Raw precision from the snapshot. It is passed to formatPrice for every price field and
     * order-book price, and formatPrice raises it to 5 when it is lower. formatChange and
     * formatChangePct read this same field, so the stored value itself is never modified.
     */
    val dec = snapshots.dec
    /**
     * 证券属性
     */
    var symbolFlag = snapshots.sym_flag
    /**
     * Derived once from symbolFlag while the object is constructed. Because symbolFlag is a var,
     * assigning a new symbolFlag later leaves this enum unchanged unless it is set too. isUSETF
     * reads this enum, while getSymbolTypeImpl reads the raw symbolFlag, so the two can disagree
     * after such an assignment.
     */
    var symbolFlagEnum: SymbolFlag = Utils.getSymbolFlagBy(symbolFlag)

    /**
     * 交易时间段id
     */
    val tradeTimeId = snapshots.trade_time_id
    /**
     * 交易时间类型
     */
    val tradeTimeType = snapshots.trade_time_type
    /**
     * lotSize, roundLotSize and minPriceDiff are copied unchanged from the snapshot. Unlike the
     * price fields, they do not pass through formatPrice.
     */
    val lotSize = snapshots.lot_size
    val roundLotSize = snapshots.round_lot_size
    val minPriceDiff = snapshots.min_price_diff
    /**
     * 货币代码
     */
    val currencyCode = snapshots.currency_code
    // 点差规则id
    val spreadTableCode = snapshots.spread_code
    /**
     * 证券子类别
     */
    val subType = snapshots.sub_type
    /**
     * Copied unchanged from the snapshot's other_type.
     */
    val otherType = snapshots.other_type
    /**
     * 到期日期,格式:yyyyMMdd
     */
    val expireDate = DateTimeUtils.getTime(NumberUtils.toLong(snapshots.expire_date) * 1000, "yyyyMMdd")
    /**
     * 权证行权价
     */
    var strikePrice = snapshots.strike_price
    /**
     * 权证行权比例
     */
    var strikeRatio = snapshots.strike_ratio.toFloat()
    /**
     * 权证发行日期
     */
    val listingDate = snapshots.listing_date
    /**
     * 权证退市日期
     */
    val delistingDate = snapshots.delisting_date
    /**
     * 最近交易时间
     */
    var time = snapshots.time
    /**
     * 最近交易日期
     */
    var tradeDay = snapshots.trade_day
    /**
     * 最新价
     */
    var price = formatPrice(snapshots.now, snapshots.dec)
    /**
     * Stored after formatting with the price precision. formatChangePct checks this formatted
     * value for NaN. When it is NaN, changePct is computed from price and prevClose instead of
     * being taken from here.
     */
    var priceRiseRate = formatPrice(snapshots.price_rise_rate, snapshots.dec)
    /**
     * Same pattern as priceRiseRate: formatChange uses this value when it is not NaN. Otherwise it
     * falls back to QuoteUtils.getChange(price, prevClose).
     */
    var priceRise = formatPrice(snapshots.price_rise, snapshots.dec)
    /**
     * 开盘价
     */
    var open = formatPrice(snapshots.open, snapshots.dec)
    /**
     * 收盘价
     */
    var close = formatPrice(snapshots.close, snapshots.dec)
    /**
     * 最高价
     */
    var high = formatPrice(snapshots.high, snapshots.dec)
    /**
     * 最低价
     */
    var low = formatPrice(snapshots.low, snapshots.dec)
    /**
     * 指导价
     */
    var guidePrice = formatPrice(snapshots.guide_price, snapshots.dec)
    /**
     * 平均价格
     */
    var avg = formatPrice(snapshots.avg, snapshots.dec)
    /**
     * 结算价
     */
    var settle = formatPrice(snapshots.settle, snapshots.dec)
    /**
     * 昨收盘
     */
    val prevClose = formatPrice(snapshots.prev_close, snapshots.dec)
    /**
     * 昨结算
     */
    val prevSettle = formatPrice(snapshots.prev_settle, snapshots.dec)

    // 参考价格
    val prevReferPrice = formatPrice(snapshots.prev_refer_price, snapshots.dec)
    /**
     * 现量
     */
    var currentVolume = snapshots.cur_volume
    /**
     * 总量
     */
    var volume = snapshots.volume
    /**
     * 总成额
     */
    var amount = snapshots.amount

    /**
     * 昨日持仓量
     */
    var prevHold = snapshots.prev_hold
    /**
     * 持仓量
     */
    var hold = snapshots.hold
    /**
     * 量比
     */
    var volumeRate = snapshots.volume_rate
    /**
     * 强弱比
     */
    var strongRate = snapshots.strong_rate
    /**
     * 买入量
     */
    var buyVolume = snapshots.buy_volume
    /**
     * 卖出量
     */
    var sellVolume = snapshots.sell_volume
    /**
     * 换手率
     */
    var tradeRate = snapshots.trade_rate

    /**
     * Copied as-is from money_in, with no formatting.
     */
    var moneyIn = snapshots.money_in
    /**
     * 涨速
     */
    var riseRate = snapshots.rise_rate
    /**
     * 卖成额
     */
    var sellAmount = snapshots.sell_amount
    /**
     * 买成额
     */
    var buyAmount = snapshots.buy_amount
    /**
     * 涨跌额
     */
    var change = Double.NaN
    /**
     * 涨跌幅
     */
    var changePct = Double.NaN
    /**
     * 买盘档位
     */
    val buyList: List<VolumePrice> = getBuySellList(snapshots, BuySellType.BUY)
    /**
     * 卖盘档位
     */
    val sellList: List<VolumePrice> = getBuySellList(snapshots, BuySellType.SELL)

    /**
     * 盘前买
     */
    val prevBuyList: List<VolumePrice> = getBuySellList(snapshots, BuySellType.PREV_BUY)
    /**
     * 盘前卖
     */
    val prevSellList: List<VolumePrice> = getBuySellList(snapshots, BuySellType.PREV_SELL)
    /**
     * 盘后买
     */
    val postBuyList: List<VolumePrice> = getBuySellList(snapshots, BuySellType.POST_BUY)
    /**
     * 盘后卖
     */
    val postSellList: List<VolumePrice> = getBuySellList(snapshots, BuySellType.POST_SELL)

    /**
     * This block must stay after the declarations of price, priceRise, priceRiseRate, prevClose,
     * dec, change and changePct. Kotlin initializes in textual order, so a field moved below this
     * block would still hold its JVM default (0.0 or null) when formatChange and formatChangePct
     * read it. Running this block overwrites the NaN placeholders in change and changePct.
     */
    init {
        // 根据最新价与昨收计算涨跌额和涨跌幅
        formatChange()
        // Computed independently of formatChange. Each method picks its own source: the
        // server-sent rate or a value derived from price and prevClose.
        formatChangePct()
    }

    // 股票净持仓数量
    var netHold = snapshots.net_hold
    // 集合竞价价格
    var auctionPrice = snapshots.auction_price

    // 集合竞价量
    var auctionVolume = snapshots.auction_vol
    // 集合竞价非一致配对量
    var auctionNoMatchVolume = snapshots.auction_no_match_vol
    // 集合竞价参考价
    var auctionRefPrice = snapshots.auction_ref_price
    // 集合竞价低限价格
    var auctionLowPrice = snapshots.auction_low_price
    // 集合竞价高限价格
    var auctionUpPrice = snapshots.auction_up_price
    // 熔断开始时间
    var fuseBeginTime = snapshots.fuse_begin_time
    // 熔断结束时间
    var fuseEndTime = snapshots.fuse_end_time
    /**
     * 熔断参考价格
     */
    var fuseRefPrice = snapshots.fuse_ref_price
    /**
     * 熔断低限价格
     */
    var fuseLowPrice = snapshots.fuse_low_price
    /**
     * 熔断高限价格
     */
    var fuseUpPrice = snapshots.fuse_up_price
    /**
     * 成交笔数
     */
    var tradeCount = snapshots.trade_count
    /**
     * 涨停价
     */
    var riseLimit = snapshots.rise_limit
    /**
     * 跌停价
     */
    var fallLimit = snapshots.fall_limit
    /**
     * 振幅
     */
    var priceAmplitude = snapshots.price_amplitude
    /**
     * 委比
     */
    var orderRate: Double = snapshots.order_rate.toDouble()
    /**
     * 委差
     */
    var orderDiff: Double = snapshots.order_diff.toDouble()
    /**
     * 流通值
     */
    var circValue: Double = snapshots.circ_market_value.toDouble()
    /**
     * 市值
     */
    var marketValue = snapshots.market_value
    /**
     * 历史最高
     */
    var historyHigh: Double = snapshots.history_high
    /**
     * 历史最低
     */
    var historyLow: Double = snapshots.history_low
    /**
     * 持仓涨跌
     */
    var dayChangeHold: Double = snapshots.day_chg_hold
    /**
     * 交易状态
     */
    var tradeState = snapshots.trade_state
    /**
     * 行情状态
     */
    var quoteState = snapshots.quote_state
    /**
     * 指数上涨家数
     */
    var up = snapshots.index_up_count
    /**
     * 指数下跌家数
     */
    var down = snapshots.index_down_count
    /**
     * 指数平盘家数
     */
    var even = snapshots.index_equ_count
    /**
     * 周涨幅
     */
    var weekRiseRate: Double = snapshots.week_rise
    /**
     * 月涨幅
     */
    var monthRiseRate: Double = snapshots.month_rise
    /**
     * 年涨幅
     */
    var yearRiseRate: Double = snapshots.year_rise
    /**
     * 上月涨幅
     */
    var lastMonthRiseRate: Double = snapshots.last_month_rise
    /**
     * 去年涨跌幅
     */
    var lastYearRiseRate: Double = snapshots.last_year_rise
    /**
     * 上周涨幅
     */
    var lastWeekRiseRate: Double = snapshots.last_week_rise
    /**
     * 近3交易日涨幅
     */
    var last3DayRiseRate: Double = snapshots.last_3day_rise
    /**
     * 近5交易日涨幅
     */
    var last5DayRiseRate: Double = snapshots.last_5day_rise
    /**
     * 近20交易日涨幅
     */
    var last20DayRiseRate: Double = snapshots.last_20day_rise
    /**
     * 近60交易日涨幅
     */
    var last60DayRiseRate: Double = snapshots.last_60day_rise

    /**
     * 界内证价格上边界
     */
    var inlineUpValue: Double = snapshots.inline_warrant_up_value
    /**
     * 界内证价格下边界
     */
    var inlineDownValue: Double = snapshots.inline_warrant_down_value
    /**
     * Taken directly from inline_warrant_is_in_bound. As a val it is fixed once the object is
     * constructed.
     */
    val inlineInBound: Boolean = snapshots.inline_warrant_is_in_bound
    /**
     * 主买
     */
    val mainBuy: Double = snapshots.main_buy

    // 显示单位
    val showUnit = snapshots.show_unit
    // 报告日期
    val reportDate = snapshots.report_date
    // 年结日
    val yearEnd = snapshots.year_end
    // 成份指数名称
    val indexName = snapshots.index_name
    // 成份指数权重
    val indexWeight = NumberUtils.toDouble(snapshots.index_weight, Double.NaN)
    // 成份指数市盈率（静）
    val indexSp = NumberUtils.toDouble(snapshots.index_sp, Double.NaN)
    // 市值
    val marketCap = NumberUtils.toDouble(snapshots.market_cap, Double.NaN)
    // 总股本
    val allCapital = NumberUtils.toDouble(snapshots.all_share, Double.NaN)
    // 流通股本
    var circCapital = NumberUtils.toDouble(snapshots.circ_share, Double.NaN)
    // 总资产
    val allAsset = NumberUtils.toDouble(snapshots.all_asset, Double.NaN)
    // 每股公积金
    val perFund = snapshots.ps_cr
    // 主营业务利润
    val businessProfit = NumberUtils.toDouble(snapshots.business_profit, Double.NaN)
    // 每股未分配利润
    val perNoDistribute: Float = NumberUtils.toFloat(snapshots.ps_up, Float.NaN)
    // 每股收益
    val perIncome = snapshots.epsned
    // 每股净资产
    val perPureAsset = snapshots.bps
    // 每股净资产变化
    val changePerPureAsset: Float = NumberUtils.toFloat(snapshots.ch_per_pure_asset, Float.NaN)
    // 产权比率
    val dorRightRate = snapshots.eqt_ass_ratio
    // 净利润
    val incomeSeason = NumberUtils.toDouble(snapshots.income_season, Double.NaN)
    // 年最高
    val yearHigh = snapshots.year_high
    // 年最低
    val yearLow = snapshots.year_low
    // 52周最高
    val weekHigh52 = snapshots.week52_high
    // 52周最低
    val weekLow52 = snapshots.week52_low
    // 平均成交量
    val avgVolume = NumberUtils.toDouble(snapshots.avg_volume, Double.NaN)
    // 平均换手率
    val avgTurnover = NumberUtils.toDouble(snapshots.avg_turnover, Double.NaN)
    // 年PE（市盈率）
    val lastPe = NumberUtils.toDouble(snapshots.y_pe, Double.NaN)
    // 年最高PE
    val yearHighPe = NumberUtils.toDouble(snapshots.year_high_pe, Double.NaN)
    // 年最低PE
    val yearLowPe = NumberUtils.toDouble(snapshots.year_low_pe, Double.NaN)
    // 年收益率
    val yearYield = NumberUtils.toDouble(snapshots.y_yield, Double.NaN)
    // 年最高收益率
    val yearHighYield = NumberUtils.toDouble(snapshots.year_high_yield, Double.NaN)
    // 年最低收益率
    val yearLowYield = NumberUtils.toDouble(snapshots.year_low_yield, Double.NaN)
    // 每股分红
    val dividendPs = NumberUtils.toDouble(snapshots.ps_div, Double.NaN)
    // 每股现金流
    val cashPs = snapshots.cash_ps
    // 每股债务
    val debtPs = snapshots.debt_ps
    // 现金流年化到当前
    val cashFlowPs = snapshots.cash_flow_ps
    // 成交额
    val turnover = NumberUtils.toDouble(snapshots.turnover, Double.NaN)
    // 股东权益
    val shareHolderEquity = NumberUtils.toDouble(snapshots.shareholder_equity, Double.NaN)
    // 认购比率
    var subscriptionRate = snapshots.subscription_rate
    // 杠杆比率
    var leverageRatio = snapshots.leverage_ratio
    // 溢价
    var premium = snapshots.premium
    // 正股的总市值
    var warrantInMarket = NumberUtils.toDouble(snapshots.warrant_in_market, Double.NaN)
    // 正股的总市值比
    var warrantInMarketPercent = snapshots.warrant_in_market_per
    // 回收价
    var provisionForBadDebt = NumberUtils.toDouble(snapshots.recover_price, Double.NaN)
    // 最后交易日
    val lastTradeDay = snapshots.last_trade_date
    // 杠杆
    var leverage = NumberUtils.toDouble(snapshots.real_leverage, Double.NaN)
    // 对冲值
    var delta = NumberUtils.toDouble(snapshots.delta, Double.NaN)
    // 打和点
    var breakEven = NumberUtils.toDouble(snapshots.break_even, Double.NaN)
    // 伸缩价
    var stretchBand = NumberUtils.toDouble(snapshots.stretch_band, Double.NaN)
    // 市盈率（TTM)
    var financePeTTM = snapshots.pe_ttm
    // 市盈率（静）
    var financePeStatic = snapshots.c_pe_static.toFloat()
    // 市盈率（动）
    var financePe = snapshots.pe_g
    // 市盈率(TTM)
    var peTTM = snapshots.c_pe_ttm
    // 市盈率(静)
    var peStatic = snapshots.c_pe_static
    // 市净率
    var pb = snapshots.pb
    // 分红(TTM)
    var divTTM = snapshots.c_div_ttm
    // 分红(LFY)
    var divLFY = snapshots.c_div_lfy
    // 股息率(TTM)
    var divYieldTTM = snapshots.c_div_y_ttm
    // 股息率(LFY)
    var divYieldLFY = snapshots.c_div_y_lfy

    //////////////////ADR////////////////////////
    // ADR汇率
    var adrExchangeRate: Double = snapshots.subscription_rate.toDouble()
    // 溢价
    var warrantPremium = snapshots.premium
    // 换股价
    var warrantExchangePrice = snapshots.c_exch_price
    // 打和点
    var warrantBreakEvenPrice = snapshots.c_break_even_price
    // 价内/价外
    var warrantPriceInOut = snapshots.c_ud_stk_p_rate
    // 杠杆比率
    var warrantLeverageRatio: Double = snapshots.leverage_ratio.toDouble()
    // 现价对回收价差幅
    var warrantDiffRecyclePriceRate = snapshots.c_diff_r_p_rate
    // 对冲值
    var warrantDelta = NumberUtils.toDouble(snapshots.delta, Double.NaN)
    // 实际杠杆比率
    var warrantEffLeverageRatio = snapshots.c_eff_leverage_ratio

    /////////////////期货//////////////////

    // 现价对结算差幅
    var futureDiffEndCount = snapshots.c_diff_ed_count
    // 高低水
    var futureHighLowWater = snapshots.c_high_low_water

    /////////////////期权//////////////////

    // 中间价
    var optionMidPrice = snapshots.c_mid_price
    // 隐含波动率
    var optionOptIv = snapshots.c_opt_iv
    // 合约单位
    var optionContractSize = snapshots.contract_size
    // 时间价值
    var optionTimeValue = snapshots.c_time_value
    // 内在价值
    var optionIntrinsicValue = snapshots.c_intrinsic_value
    // 美/欧 期权
    val optionUsEu = snapshots.c_opt_us_eu

    /////////////////基金//////////////////
    // 平均价格
    var fundAvgPrice = snapshots.avg

    // 资管规模
    var fundAssetSize = snapshots.manage_assets_amount

    // 发行量
    var fundIssueSize = snapshots.total_circulation

    // 货币代码
    val fundCurrencyCode = snapshots.trade_cur_code

    // 派息率
    var fundDivY = snapshots.dividend_yield

    // 基金净值
    var fundNetValue = snapshots.average_nav

    // 基金分类
    val fundAssetsClass = snapshots.f_assets_class

    // 基金分类（繁体支持）
    val fundAssetsClassTr = snapshots.f_assets_class_tr

    // 定投数据
    var regularPay = snapshots.regular_pay.toFloat()


    /**
     * The prev_* snapshot fields (time, trade day, now, volume, amount, current volume, high, low)
     * are copied raw. Unlike price, high and low, prevPrice, prevHigh and prevLow do not go
     * through formatPrice.
     */
    var prevTime = snapshots.prev_time
    var prevTradeDay = snapshots.prev_trade_day
    var prevPrice = snapshots.prev_now
    var prevVolume = snapshots.prev_volume
    var prevAmount = snapshots.prev_amount
    var prevCurVolume = snapshots.prev_cur_volume
    var prevHigh = snapshots.prev_high
    var prevLow = snapshots.prev_low

    /**
     * The post_* counterparts are also copied raw, with no formatPrice applied to postPrice,
     * postHigh or postLow.
     */
    var postTime = snapshots.post_time
    var postTradeDay = snapshots.post_trade_day
    var postPrice = snapshots.post_now
    var postVolume = snapshots.post_volume
    var postAmount = snapshots.post_amount
    var postCurVolume = snapshots.post_cur_volume
    var postHigh = snapshots.post_high
    var postLow = snapshots.post_low

    ///////////// index /////////////////////////////////////////////
    // 港股市场
    // 港股通（港->沪）
    val ggtState: Boolean
    // 港股通（港->深）
    val sgtState: Boolean
    // 沪股通（沪->港）
    val hgtState: Boolean
    /////////////// 外盘期货生成的期货主连 ////////////////////////////////
    val mainFuturesExchangeId: Int
    /**
     * Set to -1 in the second init block when the snapshot is not a DZIndexSnapshots or the value
     * is missing.
     */
    val mainFuturesMarketId: Int
    /**
     * Null covers both a missing code and an empty string, so callers only need a null check.
     */
    val mainFuturesCode: String?
    ////////////////////////////////////////////////////////////////
    // 期权全天总成交量
    var optionTotalVolume: Double
    // 次新股上市第1天涨幅
    var firstDayPriceRiseRate: Double
    // 上市日期
    val listsDate: Long
    // 当前涨停状态
    var limitUpStateShow: Int
    // 涨停形式
    var limitUpShape: Int
    // 涨停原因
    var limitUpCause: String?
    // 所属板块
    var blockNames: String?
    // 主力资金净额(全日)
    var mainNetAmount: Double
    // 主力资金买额(全日)
    var mainBuyAmount: Double
    // 主力资金卖额(全日)
    var mainSellAmount: Double
    // 是否是融资融券股
    var isCredit: Boolean
    // 涨跌停标识
    var cmTag: Int
    // 涨停金额
    var limitUpObAmount: Double

    /**
     * Every property declared above without an initializer must be definitely assigned here, and
     * each assignment has a fallback. This block therefore never leaves one of them unset,
     * whatever the runtime type of snapshots is.
     */
    init {
        // The safe cast yields null instead of throwing when the snapshot is a plain
        // DZQuoteSnapshots. In that case every assignment below takes its fallback value.
        val indexSnapshots = snapshots as? DZIndexSnapshots

        // The three connect flags default to false when indexSnapshots is null or the safe-call
        // chain yields null.
        ggtState = indexSnapshots?.hk_stock_connect?: false
        sgtState = indexSnapshots?.sz_hk_connect?: false
        hgtState = indexSnapshots?.sh_hk_connect?: false
        // The exchange and market ids default to -1, which keeps them distinct from any
        // non-negative id a snapshot may carry.
        mainFuturesExchangeId = indexSnapshots?.main_futures_eid?: -1
        mainFuturesMarketId = indexSnapshots?.main_futures_market?: -1
        // The condition is true only when indexSnapshots is non-null and the code is non-empty.
        // That lets the else-free branch read indexSnapshots.main_futures_code directly. Example:
        // an empty string gives null, and a code with characters is kept as-is.
        mainFuturesCode = if (indexSnapshots?.main_futures_code?.isNotEmpty() == true) indexSnapshots.main_futures_code else null
        // Numeric amounts and rates default to NaN rather than 0, so an absent value stays
        // distinguishable from a real zero.
        optionTotalVolume = indexSnapshots?.option_total_volume?: Double.NaN
        firstDayPriceRiseRate = indexSnapshots?.first_day_price_rise_rate?: Double.NaN
        // listsDate falls back to 0L when absent.
        listsDate = indexSnapshots?.lists_date?: 0L
        // The limit-up state and shape fall back to -1.
        limitUpStateShow = indexSnapshots?.lim_up_state_show?: -1
        limitUpShape = indexSnapshots?.lim_up_shape?: -1
        // Same empty-to-null rule as mainFuturesCode: an empty lim_up_cause is stored as null.
        limitUpCause = if (indexSnapshots?.lim_up_cause?.isNotEmpty() == true) indexSnapshots.lim_up_cause else null
        // An empty block_names string also becomes null.
        blockNames = if (indexSnapshots?.block_names?.isNotEmpty() == true) indexSnapshots.block_names else null
        // The three main-fund amounts fall back to NaN when the snapshot is not a
        // DZIndexSnapshots.
        mainNetAmount = indexSnapshots?.main_net_amount?: Double.NaN
        mainBuyAmount = indexSnapshots?.main_buy_amount?: Double.NaN
        mainSellAmount = indexSnapshots?.main_sell_amount?: Double.NaN
        // isCredit is false unless an index snapshot reports true.
        isCredit = indexSnapshots?.is_credit?: false
        // cmTag falls back to -1.
        cmTag = indexSnapshots?.cm_tag?: -1
        // limitUpObAmount falls back to NaN.
        limitUpObAmount = indexSnapshots?.lim_up_ob_amount?: Double.NaN

    }

    /**
     * 格式化价格，精度至少为5位
     * @param price Double 价格
     * @param dec Int 裸数据精度
     * @return Double
     */
    private fun formatPrice(price: Double, dec: Int): Double {
        // The requested precision is floored at 5. Example: dec = 2 passes 5 to Utils.formatPrice,
        // and dec = 7 passes 7. Any other rounding behaviour belongs to Utils.formatPrice.
        return Utils.formatPrice(price, dec.coerceAtLeast(5))
    }


    /**
     * Selects which of the six order-book groups getBuySellList reads from the snapshot.
     */
    enum class BuySellType {
        BUY, SELL, PREV_BUY, PREV_SELL, POST_BUY, POST_SELL
    }

    /**
     * Called from the property initializers while the object is being constructed. It relies only
     * on formatPrice and its parameters, not on other instance fields. Every branch returns a
     * fresh ArrayList of exactly 12 VolumePrice entries, built from levels 0 through 11 of the
     * chosen group. It does this whether or not the snapshot filled those levels.
     */
    private fun getBuySellList(snapshots: DZQuoteSnapshots, bsType: BuySellType): List<VolumePrice> {
        // The when covers all six enum constants, so no else branch is needed. Adding a constant
        // to BuySellType requires a new branch here.
        return when(bsType) {
            // Regular buy levels: each price is formatted with the snapshot precision, and the
            // volume and broker values are passed through directly.
            BuySellType.BUY -> {
                arrayListOf(
                        VolumePrice(formatPrice(snapshots.buy_price_0, snapshots.dec),snapshots.buy_volume_0,snapshots.buy_broker_0),
                        VolumePrice(formatPrice(snapshots.buy_price_1, snapshots.dec),snapshots.buy_volume_1,snapshots.buy_broker_1),
                        VolumePrice(formatPrice(snapshots.buy_price_2, snapshots.dec),snapshots.buy_volume_2,snapshots.buy_broker_2),
                        VolumePrice(formatPrice(snapshots.buy_price_3, snapshots.dec),snapshots.buy_volume_3,snapshots.buy_broker_3),
                        VolumePrice(formatPrice(snapshots.buy_price_4, snapshots.dec),snapshots.buy_volume_4,snapshots.buy_broker_4),
                        VolumePrice(formatPrice(snapshots.buy_price_5, snapshots.dec),snapshots.buy_volume_5,snapshots.buy_broker_5),
                        VolumePrice(formatPrice(snapshots.buy_price_6, snapshots.dec),snapshots.buy_volume_6,snapshots.buy_broker_6),
                        VolumePrice(formatPrice(snapshots.buy_price_7, snapshots.dec),snapshots.buy_volume_7,snapshots.buy_broker_7),
                        VolumePrice(formatPrice(snapshots.buy_price_8, snapshots.dec),snapshots.buy_volume_8,snapshots.buy_broker_8),
                        VolumePrice(formatPrice(snapshots.buy_price_9, snapshots.dec),snapshots.buy_volume_9,snapshots.buy_broker_9),
                        VolumePrice(formatPrice(snapshots.buy_price_10, snapshots.dec),snapshots.buy_volume_10,snapshots.buy_broker_10),
                        VolumePrice(formatPrice(snapshots.buy_price_11, snapshots.dec),snapshots.buy_volume_11,snapshots.buy_broker_11)
                )
            }
            // Regular sell levels, laid out identically to the buy branch.
            BuySellType.SELL -> {
                arrayListOf(
                        VolumePrice(formatPrice(snapshots.sell_price_0, snapshots.dec),snapshots.sell_volume_0,snapshots.sell_broker_0),
                        VolumePrice(formatPrice(snapshots.sell_price_1, snapshots.dec),snapshots.sell_volume_1,snapshots.sell_broker_1),
                        VolumePrice(formatPrice(snapshots.sell_price_2, snapshots.dec),snapshots.sell_volume_2,snapshots.sell_broker_2),
                        VolumePrice(formatPrice(snapshots.sell_price_3, snapshots.dec),snapshots.sell_volume_3,snapshots.sell_broker_3),
                        VolumePrice(formatPrice(snapshots.sell_price_4, snapshots.dec),snapshots.sell_volume_4,snapshots.sell_broker_4),
                        VolumePrice(formatPrice(snapshots.sell_price_5, snapshots.dec),snapshots.sell_volume_5,snapshots.sell_broker_5),
                        VolumePrice(formatPrice(snapshots.sell_price_6, snapshots.dec),snapshots.sell_volume_6,snapshots.sell_broker_6),
                        VolumePrice(formatPrice(snapshots.sell_price_7, snapshots.dec),snapshots.sell_volume_7,snapshots.sell_broker_7),
                        VolumePrice(formatPrice(snapshots.sell_price_8, snapshots.dec),snapshots.sell_volume_8,snapshots.sell_broker_8),
                        VolumePrice(formatPrice(snapshots.sell_price_9, snapshots.dec),snapshots.sell_volume_9,snapshots.sell_broker_9),
                        VolumePrice(formatPrice(snapshots.sell_price_10, snapshots.dec),snapshots.sell_volume_10,snapshots.sell_broker_10),
                        VolumePrice(formatPrice(snapshots.sell_price_11, snapshots.dec),snapshots.sell_volume_11,snapshots.sell_broker_11)
                )
            }
            // Pre-market buy levels. Here each broker value is converted with toInt() before
            // reaching the VolumePrice constructor, whereas the regular buy and sell branches pass
            // broker fields unconverted.
            BuySellType.PREV_BUY -> {
                arrayListOf(
                        VolumePrice(formatPrice(snapshots.prev_buy_price_0, snapshots.dec), snapshots.prev_buy_volume_0, snapshots.prev_buy_broker_0.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_buy_price_1, snapshots.dec),snapshots.prev_buy_volume_1,snapshots.prev_buy_broker_1.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_buy_price_2, snapshots.dec),snapshots.prev_buy_volume_2,snapshots.prev_buy_broker_2.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_buy_price_3, snapshots.dec),snapshots.prev_buy_volume_3,snapshots.prev_buy_broker_3.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_buy_price_4, snapshots.dec),snapshots.prev_buy_volume_4,snapshots.prev_buy_broker_4.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_buy_price_5, snapshots.dec),snapshots.prev_buy_volume_5,snapshots.prev_buy_broker_5.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_buy_price_6, snapshots.dec),snapshots.prev_buy_volume_6,snapshots.prev_buy_broker_6.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_buy_price_7, snapshots.dec),snapshots.prev_buy_volume_7,snapshots.prev_buy_broker_7.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_buy_price_8, snapshots.dec),snapshots.prev_buy_volume_8,snapshots.prev_buy_broker_8.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_buy_price_9, snapshots.dec),snapshots.prev_buy_volume_9,snapshots.prev_buy_broker_9.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_buy_price_10, snapshots.dec),snapshots.prev_buy_volume_10,snapshots.prev_buy_broker_10.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_buy_price_11, snapshots.dec),snapshots.prev_buy_volume_11,snapshots.prev_buy_broker_11.toInt())
                )
            }
            // Pre-market sell levels, with the same toInt() conversion of broker values.
            BuySellType.PREV_SELL -> {
                arrayListOf(
                        VolumePrice(formatPrice(snapshots.prev_sell_price_0, snapshots.dec), snapshots.prev_sell_volume_0, snapshots.prev_sell_broker_0.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_sell_price_1, snapshots.dec),snapshots.prev_sell_volume_1,snapshots.prev_sell_broker_1.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_sell_price_2, snapshots.dec),snapshots.prev_sell_volume_2,snapshots.prev_sell_broker_2.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_sell_price_3, snapshots.dec),snapshots.prev_sell_volume_3,snapshots.prev_sell_broker_3.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_sell_price_4, snapshots.dec),snapshots.prev_sell_volume_4,snapshots.prev_sell_broker_4.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_sell_price_5, snapshots.dec),snapshots.prev_sell_volume_5,snapshots.prev_sell_broker_5.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_sell_price_6, snapshots.dec),snapshots.prev_sell_volume_6,snapshots.prev_sell_broker_6.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_sell_price_7, snapshots.dec),snapshots.prev_sell_volume_7,snapshots.prev_sell_broker_7.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_sell_price_8, snapshots.dec),snapshots.prev_sell_volume_8,snapshots.prev_sell_broker_8.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_sell_price_9, snapshots.dec),snapshots.prev_sell_volume_9,snapshots.prev_sell_broker_9.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_sell_price_10, snapshots.dec),snapshots.prev_sell_volume_10,snapshots.prev_sell_broker_10.toInt()),
                        VolumePrice(formatPrice(snapshots.prev_sell_price_11, snapshots.dec),snapshots.prev_sell_volume_11,snapshots.prev_sell_broker_11.toInt())
                )
            }
            // Post-market buy levels, with the same toInt() conversion of broker values.
            BuySellType.POST_BUY -> {
                arrayListOf(
                        VolumePrice(formatPrice(snapshots.post_buy_price_0, snapshots.dec), snapshots.post_buy_volume_0, snapshots.post_buy_broker_0.toInt()),
                        VolumePrice(formatPrice(snapshots.post_buy_price_1, snapshots.dec),snapshots.post_buy_volume_1,snapshots.post_buy_broker_1.toInt()),
                        VolumePrice(formatPrice(snapshots.post_buy_price_2, snapshots.dec),snapshots.post_buy_volume_2,snapshots.post_buy_broker_2.toInt()),
                        VolumePrice(formatPrice(snapshots.post_buy_price_3, snapshots.dec),snapshots.post_buy_volume_3,snapshots.post_buy_broker_3.toInt()),
                        VolumePrice(formatPrice(snapshots.post_buy_price_4, snapshots.dec),snapshots.post_buy_volume_4,snapshots.post_buy_broker_4.toInt()),
                        VolumePrice(formatPrice(snapshots.post_buy_price_5, snapshots.dec),snapshots.post_buy_volume_5,snapshots.post_buy_broker_5.toInt()),
                        VolumePrice(formatPrice(snapshots.post_buy_price_6, snapshots.dec),snapshots.post_buy_volume_6,snapshots.post_buy_broker_6.toInt()),
                        VolumePrice(formatPrice(snapshots.post_buy_price_7, snapshots.dec),snapshots.post_buy_volume_7,snapshots.post_buy_broker_7.toInt()),
                        VolumePrice(formatPrice(snapshots.post_buy_price_8, snapshots.dec),snapshots.post_buy_volume_8,snapshots.post_buy_broker_8.toInt()),
                        VolumePrice(formatPrice(snapshots.post_buy_price_9, snapshots.dec),snapshots.post_buy_volume_9,snapshots.post_buy_broker_9.toInt()),
                        VolumePrice(formatPrice(snapshots.post_buy_price_10, snapshots.dec),snapshots.post_buy_volume_10,snapshots.post_buy_broker_10.toInt()),
                        VolumePrice(formatPrice(snapshots.post_buy_price_11, snapshots.dec),snapshots.post_buy_volume_11,snapshots.post_buy_broker_11.toInt())
                )
            }
            // Post-market sell levels, with the same toInt() conversion of broker values.
            BuySellType.POST_SELL -> {
                arrayListOf(
                        VolumePrice(formatPrice(snapshots.post_sell_price_0, snapshots.dec), snapshots.post_sell_volume_0, snapshots.post_sell_broker_0.toInt()),
                        VolumePrice(formatPrice(snapshots.post_sell_price_1, snapshots.dec),snapshots.post_sell_volume_1,snapshots.post_sell_broker_1.toInt()),
                        VolumePrice(formatPrice(snapshots.post_sell_price_2, snapshots.dec),snapshots.post_sell_volume_2,snapshots.post_sell_broker_2.toInt()),
                        VolumePrice(formatPrice(snapshots.post_sell_price_3, snapshots.dec),snapshots.post_sell_volume_3,snapshots.post_sell_broker_3.toInt()),
                        VolumePrice(formatPrice(snapshots.post_sell_price_4, snapshots.dec),snapshots.post_sell_volume_4,snapshots.post_sell_broker_4.toInt()),
                        VolumePrice(formatPrice(snapshots.post_sell_price_5, snapshots.dec),snapshots.post_sell_volume_5,snapshots.post_sell_broker_5.toInt()),
                        VolumePrice(formatPrice(snapshots.post_sell_price_6, snapshots.dec),snapshots.post_sell_volume_6,snapshots.post_sell_broker_6.toInt()),
                        VolumePrice(formatPrice(snapshots.post_sell_price_7, snapshots.dec),snapshots.post_sell_volume_7,snapshots.post_sell_broker_7.toInt()),
                        VolumePrice(formatPrice(snapshots.post_sell_price_8, snapshots.dec),snapshots.post_sell_volume_8,snapshots.post_sell_broker_8.toInt()),
                        VolumePrice(formatPrice(snapshots.post_sell_price_9, snapshots.dec),snapshots.post_sell_volume_9,snapshots.post_sell_broker_9.toInt()),
                        VolumePrice(formatPrice(snapshots.post_sell_price_10, snapshots.dec),snapshots.post_sell_volume_10,snapshots.post_sell_broker_10.toInt()),
                        VolumePrice(formatPrice(snapshots.post_sell_price_11, snapshots.dec),snapshots.post_sell_volume_11,snapshots.post_sell_broker_11.toInt())
                )
            }
        }

    }

    /**
     * 当前行情状态枚举
     * @return QuoteState
     */
    private fun getQuoteStateImpl(): QuoteState {
        // Maps the integer quoteState, read at call time, to a QuoteState value. Codes 0 to 11 map
        // one-to-one.
        return when (quoteState) {
            // Code 0 and any unlisted value (for example 12 or -1) both produce QSUnknown, so the
            // result is never null.
            0 -> QuoteState.QSUnknown
            1 -> QuoteState.QSBegin
            2 -> QuoteState.QSEnd
            3 -> QuoteState.QSTrading
            4 -> QuoteState.QSPause
            5 -> QuoteState.QSClose
            6 -> QuoteState.QSPreMarket
            7 -> QuoteState.QSPostMarket
            8 -> QuoteState.QSOpenAuction
            9 -> QuoteState.QSCloseAuction
            10 -> QuoteState.QSWaitOpen
            11 -> QuoteState.QSMidDay
            else -> QuoteState.QSUnknown
        }
    }

    /**
     * 获取当前证券类型
     * @return SymbolType
     */
    private fun getSymbolTypeImpl(): SymbolType {

        // Recomputed on every call from the current marketId, name and symbolFlag, so reassigning
        // marketId or symbolFlag changes the result. Nothing is cached.
        return Utils.getSymbolType(
                marketId,
                name,
                symbolFlag
        )
    }

    /**
     * 获取买DzBuy
     *
     * @param index 档位下标
     * @return 越界时返回null
     */
    fun buy(index: Int): VolumePrice? {
        // Every buyList has 12 entries, so indices 0 to 11 return an entry and anything else
        // returns null. Example: index 12 or -1 gives null instead of throwing.
        return if (index >= 0 && index < buyList.size) {
            buyList[index]
        } else null
    }

    /**
     * 获取全部买DzBuy
     *
     * @return List<VolumePrice> | Buy
     */
    fun buys(): List<VolumePrice> {
        // Returns a new ArrayList holding the same VolumePrice objects. Adding or removing entries
        // in the result leaves buyList untouched, but the entries themselves are shared.
        val dzBuys = ArrayList<VolumePrice>()
        dzBuys.addAll(buyList)
        return dzBuys
    }

    /**
     * 拷贝实时推送的字段
     * @param quotation Quotation
     */
    fun copyPush(quotation: Quotation) {
        // Passes this as the first argument and the given quotation as the second. Which fields
        // are transferred is decided entirely by DataCopy.copyPush.
        DataCopy.copyPush(this, quotation)
    }

    /**
     * 格式化涨跌额
     * @return Double
     */
    fun formatChange(): Double {
        // Uses the server-sent priceRise when it is not NaN; otherwise it derives the change from
        // price and prevClose through QuoteUtils.getChange. Either way, the result is formatted
        // with dec, floored at 5. Example: priceRise = 0.35 gives formatPrice(0.35, dec). If
        // priceRise is NaN and price = 10.5, prevClose = 10.0, the result is
        // formatPrice(QuoteUtils.getChange(10.5, 10.0), dec).
        change = formatPrice(if (priceRise.isNaN()) QuoteUtils.getChange(price,
                prevClose) else priceRise, dec)
        // Returns the value just stored in change, so callers can use either the return value or
        // the field.
        return change
    }

    /**
     * 格式化涨跌幅
     * @return Double
     */
    fun formatChangePct(): Double {
        // Uses the server-sent priceRiseRate unless it is NaN; otherwise it uses
        // QuoteUtils.getChangePercent(price, prevClose). The result is formatted with the same
        // floored precision and written to changePct. Calling it again after price changes
        // recomputes from the current values.
        changePct = formatPrice(if (priceRiseRate.isNaN()) QuoteUtils.getChangePercent(price,
                prevClose) else priceRiseRate, dec)
        // Returns the stored changePct value.
        return changePct
    }

    /**
     * 唯一标识
     * @return String
     */
    override fun getKey(): String {
        // The key is built from marketId and code. Both are vars, so reassigning either one
        // changes the key this object reports through KeyMark.
        return UIUtils.getKey(marketId, code)

    }

    /**
     * 获取证券类型
     * @return SymbolType
     */
    fun getSymbolType(): SymbolType {

        // Public entry point; it delegates to the private implementation on every call.
        return getSymbolTypeImpl()
    }

    /**
     * 判断是否是US(海外ETF)
     *
     * @return Boolean
     */
    fun isUSETF(): Boolean {

        // Uses the cached symbolFlagEnum rather than the raw symbolFlag, together with the current
        // marketId.
        return Utils.isUSEtf(marketId, symbolFlagEnum)
    }

    /**
     * 盘后买
     * @param index Int
     * @return VolumePrice?
     */
    fun postBuy(index: Int): VolumePrice? {
        // Same bounds rule as buy: indices 0 to 11 return an entry, and any other index returns
        // null.
        return if (index >= 0 && index < postBuyList.size) {
            postBuyList[index]
        } else null
    }

    /**
     * 盘后买
     * @return List<VolumePrice>
     */
    fun postBuys(): List<VolumePrice> {
        // Returns a new list over the same entries, so structural changes to it do not affect
        // postBuyList.
        val postBuys = ArrayList<VolumePrice>()
        postBuys.addAll(postBuyList)
        return postBuys
    }

    /**
     * 盘后卖
     * @param index Int
     * @return VolumePrice?
     */
    fun postSell(index: Int): VolumePrice? {
        // Indices outside 0 to 11 return null.
        return if (index >= 0 && index < postSellList.size) {
            postSellList[index]
        } else null
    }

    /**
     * 盘后卖
     * @return List<VolumePrice>
     */
    fun postSells(): List<VolumePrice> {
        // Returns a new list with shared entries; postSellList itself is not exposed.
        val postSells = ArrayList<VolumePrice>()
        postSells.addAll(postSellList)
        return postSells
    }
    /**
     * 盘前买
     * @param index Int
     * @return VolumePrice?
     */
    fun prevBuy(index: Int): VolumePrice? {
        // Indices outside 0 to 11 return null.
        return if (index >= 0 && index < prevBuyList.size) {
            prevBuyList[index]
        } else null
    }

    /**
     * 盘前买
     * @return List<VolumePrice>
     */
    fun prevBuys(): List<VolumePrice> {
        // Returns a new list with shared entries; prevBuyList itself is not exposed.
        val prevBuys = ArrayList<VolumePrice>()
        prevBuys.addAll(prevBuyList)
        return prevBuys
    }

    /**
     * 盘前卖
     * @param index Int
     * @return VolumePrice?
     */
    fun prevSell(index: Int): VolumePrice? {
        // Indices outside 0 to 11 return null.
        return if (index >= 0 && index < prevSellList.size) {
            prevSellList[index]
        } else null
    }

    /**
     * 盘前卖
     * @return List<VolumePrice>
     */
    fun prevSells(): List<VolumePrice> {
        // Returns a new list with shared entries; prevSellList itself is not exposed.
        val prevSells = ArrayList<VolumePrice>()
        prevSells.addAll(prevSellList)
        return prevSells
    }

    /**
     * 获取卖DzSell
     *
     * @param index 档位下标
     * @return 越界时返回null
     */
    fun sell(index: Int): VolumePrice? {
        // Indices outside 0 to 11 return null.
        return if (index >= 0 && index < sellList.size) {
            sellList[index]
        } else null
    }

    /**
     * 获取全部卖DzSell
     *
     * @return List<VolumePrice>
     */
    fun sells(): List<VolumePrice> {
        // Returns a new list with shared entries; sellList itself is not exposed.
        val dzSells = ArrayList<VolumePrice>()
        dzSells.addAll(sellList)
        return dzSells
    }

    /**
     * 转String
     * @return String
     */
    override fun toString(): String {

        // The text is produced entirely by PrintObject from this instance.
        return PrintObject(this).print()
    }
}
