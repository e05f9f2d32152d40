/*
 * Turns a technical-indicator request into chart-ready data. getMainIndex builds a
 * ComputeIndexRequestWrapper, gets a JSON string from computeTechIndex and passes it to
 * getIndexResult. getIndexResult parses the string into KlineIndexBean lines and converts each
 * line with getIndexCell into an IndexCellBean holding four parallel numeric arrays and a text
 * array. Every non-empty numeric field passes through checkValue, which either defers to a
 * per-indicator IndexResultDataHandler or caps values at INVALID_VALUE. The class also holds
 * indicator-name constants and K-line period codes, and maps an external period code onto those
 * codes.
 */
package net.valvarex.quote.chart;

import android.text.TextUtils;

import com.fx.plusplus.IndexCallbackHandlerFactory;
import com.fx.provider.IndexContentGeneratorFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.valvarex.quote.chart.entity.KlineIndexBean;
import net.valvarex.quote.chart.entity.TextIndexCellBeanGroup;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.log.LogUtils;

/**
 * 技术指标计算入口
 *
 */
public class NewIndexMathTool {
    /**
     * 处理值为空的情况
     */
    public static final double INVALID_VALUE = 1.40737488355327E14;

	/**
	 * Indicator identifiers used as skillType. getIndexResult compares the parsed indicator name
	 * against SKILL_JCJP to decide whether text lines get grouped.
	 */
	public static final String SKILL_MA = "MA";
	public static final String SKILL_VOL = "VOL";
	public static final String SKILL_MACD = "MACD";
	public static final String SKILL_BOLL = "BOLL";
	public static final String SKILL_EMA = "EMA";
	public static final String SKILL_RSI = "RSI";

	public static final String SKILL_SJNX = "四季牛熊";
	public static final String SKILL_ZJKP = "庄家控盘";
	public static final String SKILL_ZJTJ = "庄家抬轿";
	public static final String SKILL_JANX = "济安线";
	public static final String SKILL_LTLN = "龙头量能";
	public static final String SKILL_SXJD = "三线狙底";
	public static final String SKILL_QSGZ = "趋势跟踪";
	public static final String SKILL_ZLQD = "主力起动";
	public static final String SKILL_LDLN = "流动量能";
	public static final String SKILL_SLJJ = "双龙狙击";
	public static final String SKILL_DNEH = "动能二号";
	public static final String SKILL_XWZJ = "席位资金";
	public static final String SKILL_YZZZ = "游资追踪";
	public static final String SKILL_ZLLX = "主力流向";
	public static final String SKILL_LNYD = "量能异动";
	public static final String SKILL_BXZZ = "北向追踪";
	public static final String SKILL_ZSZZ = "主升追踪";
	public static final String SKILL_LHDL = "龙虎动力";
	public static final String SKILL_ZQXY = "赚钱效应";
	public static final String SKILL_LTQB = "龙头起爆";
	public static final String SKILL_ZTSQ = "做T神器";
	public static final String SKILL_QLJX = "潜龙精选";
	public static final String SKILL_XPJS = "洗盘结束";
	public static final String SKILL_QLZZ = "擒龙追踪";
	public static final String SKILL_GZZZ = "共振追涨";
	public static final String SKILL_SYZF = "谁与争锋";
	public static final String SKILL_QSQB = "强势起爆";
	public static final String SKILL_NSQL = "逆势强龙";
	public static final String SKILL_LTGD = "龙头高度";
	public static final String SKILL_QSZX = "趋势柱线";
	public static final String SKILL_ICHI = "ICHI";
    public static final String SKILL_ASI = "ASI";
    public static final String SKILL_KDJ = "KDJ";
    public static final String SKILL_PSY = "PSY";
    public static final String SKILL_MIKE = "MIKE";
    public static final String SKILL_AMO = "AMO";
    public static final String SKILL_VR = "VR";
    public static final String SKILL_BRAR = "BRAR";
    public static final String SKILL_PBX = "PBX";
    public static final String SKILL_HHGZ = "红黄共振";
    public static final String SKILL_CR = "CR";
    public static final String SKILL_YJZT = "游击涨停";
    public static final String SKILL_WR = "WR";
    public static final String SKILL_HSRD = "换手热度";
    public static final String SKILL_HXFK = "核心风口";
    public static final String SKILL_GDYC = "拐点预测";
    public static final String SKILL_JYK = "金银坑";
    public static final String SKILL_YZMX = "游资模型";
    public static final String SKILL_JGQD = "机构启动";
    public static final String SKILL_SMA = "SMA";
    public static final String SKILL_JJCC = "基金持仓";
    public static final String SKILL_WJGD = "无极轨道";
    public static final String SKILL_TREND = "TREND";
    public static final String SKILL_ZLCP = "主力操盘";
    public static final String SKILL_CDFT = "超跌反弹";
    public static final String SKILL_BIAS = "BIAS";
    public static final String SKILL_JGLT = "机构拉抬";
    public static final String SKILL_EBFG = "二八风格";
    public static final String SKILL_ZLCH = "主力出货";
    public static final String SKILL_CPX = "操盘线";
    public static final String SKILL_ZLCB = "主力成本";
    public static final String SKILL_KD = "KD";
    public static final String SKILL_ZY1 = "庄影1";
    public static final String SKILL_ZY2 = "庄影2";
    public static final String SKILL_ZY3 = "庄影3";
    public static final String SKILL_ZY4 = "庄影4";
    public static final String SKILL_QKX = "乾坤线";
    public static final String SKILL_DPCD = "大盘抄底";
    public static final String SKILL_DPTD = "大盘逃顶";
    public static final String SKILL_CPTX = "操盘提醒";
    public static final String SKILL_JCXT = "决策系统";
    public static final String SKILL_ZZXT = "主战系统";
    public static final String SKILL_JCJP = "决策解盘";
    public static final String SKILL_METHOD= "战法";
    public static final String SKILL_CYVIVIO = "金盾指标";
    public static final String SKILL_ZLXC = "主力吸筹";
    public static final String SKILL_BXJM = "北向净买";
    public static final String SKILL_CWPZ = "仓位配置";
    public static final String SKILL_BXCC = "北向持仓";
    public static final String SKILL_JGKP = "机构控盘";
    public static final String SKILL_JGZJ = "机构资金";
    public static final String SKILL_BXCB = "北向成本";
	public static final String SKILL_OTHERS = "OTHERS";
    public static final String SKILL_SXCJ = "三线出击";
    public static final String SKILL_DXJJ = "短线掘金";
    public static final String SKILL_SAR = "SAR";
    public static final String SKILL_RISK_WARN= "风警线";
    public static final String SKILL_ZLXC2 = "主力吸筹2";
    public static final String SKILL_SXNZ = "三线扭转";
    public static final String SKILL_JDFJFT = "绝地反击副图";
    public static final String SKILL_BLZB = "倍量";
    public static final String SKILL_BOX = "箱体";
    public static final String SKILL_JJS = "狙击手";
    public static final String SKILL_QDZZ = "启动追踪";
    public static final String SKILL_XD = "寻底";

    /**
     * Period codes returned by getIndexKlineType. Its results 1 to 10 line up with KLTMinute
     * through KLT120Minute. The mapping never produces KLTSeason (21) or KLTYear (30).
     */
    public static final int KLTMinute = 1;
    public static final int KLT5Minute = 2;
    public static final int KLT60Minute = 3;
    public static final int KLT3Minute = 4;
    public static final int KLT15Minute = 5;
    public static final int KLT30Minute = 6;
    public static final int KLTDay = 7;
    public static final int KLTWeek = 8;
    public static final int KLTMonth = 9;
    public static final int KLT120Minute = 10;
    public static final int KLTSeason = 21;
    public static final int KLTYear = 30;
    
    public static final float COORDINATION_ADDITION_RATE = 0.0005f;

    /**
     * A null or empty string yields a bare IndexResult whose skill type is unset, and getMainIndex
     * relies on that to fill in defaults. The isTW flag from ChartConfig is passed through to the
     * JSON parser unchanged.
     */
    public static IndexResult getIndexResult(String jsonIndexResult) {
        if (jsonIndexResult == null || jsonIndexResult.isEmpty()) {
            return new IndexResult();
        }
        KlineIndexBean klineIndexBean = new KlineIndexBean();
        klineIndexBean.fromJsonString(jsonIndexResult, ChartConfig.INSTANCE.isTW());
        String skillType = klineIndexBean.IndexName;
        ArrayList<KlineIndexBean.IndexLines> Lines = klineIndexBean.Lines;
        int size = Lines.size();
        // Filled in the same order as indexResult.lines, so results[i] is the values1 array of
        // lines[i].
        double[][] results = new double[size][];
        IndexResult indexResult = new IndexResult();
        // The handler is picked by indicator name. checkValue also accepts a null handler and
        // falls back to its own capping rule.
        IndexResultDataHandler indexResultDataHandler = IndexResultDataHandlerFactory.Companion.create(skillType);
        indexResult.setSkillType(skillType);
        indexResult.lines = new ArrayList<>(size);
        List<IndexCellBean> resistSupport = new ArrayList<>();
        List<IndexCellBean> trendTexts = new ArrayList<>();
        List<IndexCellBean> tdTexts = new ArrayList<>();
        List<IndexCellBean> breakTexts = new ArrayList<>();
        // The list order fixes the order of textIndexCellBeanGroups: trend, td structure, turning
        // point, then resistSupport. Empty lists are skipped when groups are built below.
        List<List<IndexCellBean>> cellGroups = Arrays.asList(trendTexts, tdTexts, breakTexts, resistSupport);
        for (int i = 0; i < size; i++) {
            IndexCellBean indexCellBean = getIndexCell(Lines.get(i), indexResultDataHandler);
            // 决策解盘中类型为12的文字行按名称分组
            if ("12".equals(indexCellBean.Kind)) {
                // A value of -1 means the line joins no group. Names are tested in order, so an
                // LName containing both 趋势 and 转折点 lands in the trend group (index 0). Kind-12
                // lines of any other indicator are never grouped.
                int targetIndex;
                if (TextUtils.equals(SKILL_JCJP, skillType)) {
                    if (indexCellBean.LName.contains("趋势")) {
                        targetIndex = 0;
                    } else if (indexCellBean.LName.contains("td结构")) {
                        targetIndex = 1;
                    } else if (indexCellBean.LName.contains("转折点")) {
                        targetIndex = 2;
                    } else {
                        targetIndex = -1;
                    }
                } else {
                    targetIndex = -1;
                }
                if (targetIndex != -1) {
                    cellGroups.get(targetIndex).add(indexCellBean);
                }
            }
            // Every line is added here whether or not it was grouped, so a grouped text line
            // appears both in lines and in its group.
            indexResult.lines.add(indexCellBean);
            results[i] = indexCellBean.values1;
        }
        indexResult.textIndexCellBeanGroups = new ArrayList<>();
        for (List<IndexCellBean> cellGroup : cellGroups) {
            if (!cellGroup.isEmpty()) {
                // The first cell of each group is passed as the group's header cell, alongside the
                // whole list.
                indexResult.textIndexCellBeanGroups.add(new TextIndexCellBeanGroup(cellGroup.get(0), cellGroup));
            }
        }
        indexResult.results = results;
        return indexResult;
    }

    /**
     * Copies the line's display metadata and converts each data row into values1 to values4 and
     * valueTexts, all arrays of the row count. A line with null or empty Data returns a fresh bean
     * without copying metadata, so its Kind and LName are the bean's defaults. The caller reads
     * that bean's Kind and LName and stores its values1 in results.
     */
    private static IndexCellBean getIndexCell(KlineIndexBean.IndexLines indexLines, IndexResultDataHandler indexResultDataHandler) {
        List<KlineIndexBean.IndexLineData> Data = indexLines.Data;
        if (Data == null || Data.isEmpty()) {
            return new IndexCellBean();
        }
        int size = Data.size();
        IndexCellBean indexCellBean = new IndexCellBean();
        double[] values = new double[size];
        double[] values2 = new double[size];
        double[] values3 = new double[size];
        double[] values4 = new double[size];
        String[] valueTexts = new String[size];
        // Declared outside the loop so that, if a row throws mid-parse, the fields not yet
        // reassigned keep the previous row's values. For example, if Value2 of row 3 throws, row 3
        // stores its own v1 but row 2's v2, v3, v4 and text. On the first row they keep these
        // initial zeros and "".
        double v1 = 0;
        double v2 = 0;
        double v3 = 0;
        double v4 = 0;
        String valueText = "";
        indexCellBean.LName = indexLines.LName;
        indexCellBean.LType = indexLines.LType;
        indexCellBean.LTypeEx = indexLines.LTypeEx;
        indexCellBean.DStyle = indexLines.DStyle;
        indexCellBean.LColor = indexLines.LColor;
        indexCellBean.LThick = indexLines.LThick;
        indexCellBean.EData = indexLines.EData;
        indexCellBean.ValueNum = indexLines.ValueNum;
        indexCellBean.Kind = indexLines.Kind;
        indexCellBean.LWidth = indexLines.LWidth;
        indexCellBean.indexName = indexLines.indexName;

        for (int i = 0; i < size; i++) {
            KlineIndexBean.IndexLineData indexLineData = Data.get(i);
            try {
                v1 = checkValue(NumberUtils.toDouble(indexLineData.Value1), indexResultDataHandler);
                // Empty optional fields become 0 and skip checkValue. Only Value1 is always
                // converted.
                if (!TextUtils.isEmpty(indexLineData.Value2)) {
                    v2 = checkValue(NumberUtils.toDouble(indexLineData.Value2), indexResultDataHandler);
                } else {
                    v2 = 0;
                }
                if (!TextUtils.isEmpty(indexLineData.Value3)) {
                    v3 = checkValue(NumberUtils.toDouble(indexLineData.Value3), indexResultDataHandler);
                } else {
                    v3 = 0;
                }
                if (!TextUtils.isEmpty(indexLineData.Value4)) {
                    v4 = checkValue(NumberUtils.toDouble(indexLineData.Value4), indexResultDataHandler);
                } else {
                    v4 = 0;
                }
                if (!TextUtils.isEmpty(indexLineData.ValueText)) {
                    valueText = indexLineData.ValueText;
                } else {
                    valueText = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These writes sit outside the try block, so every index of each array is written even
            // when parsing failed.
            values[i] = v1;
            values2[i] = v2;
            values3[i] = v3;
            values4[i] = v4;
            valueTexts[i] = valueText;
        }
        indexCellBean.values1 = values;
        indexCellBean.values2 = values2;
        indexCellBean.values3 = values3;
        indexCellBean.values4 = values4;
        indexCellBean.valueTexts = valueTexts;
        return indexCellBean;
    }

    /**
     * With no handler, anything at or above INVALID_VALUE collapses to exactly INVALID_VALUE, the
     * single marker for an empty point. For example, 2.0E14 becomes 1.40737488355327E14, while
     * 12.5 or a large negative value passes through unchanged.
     */
    private static double checkValue(double value, IndexResultDataHandler indexResultDataHandler) {
        if (indexResultDataHandler == null) {
            return (value >= INVALID_VALUE) ? INVALID_VALUE : value;
        }
        return indexResultDataHandler.checkValue(value);
    }

    /**
     * 计算指标结果
     *
     * @param skillType            指标类型
     * @param klineType            K线类型
     * @param assetType            assetType
     * @param symbol               symbol
     * @param indexKlineDataProvider       数据提供者
     * @param financeDataProvider          财务数据提供者
     * @param indexCallbackHandlerFactory  指标回调处理工厂
     * @param indexContentGeneratorFactory 指标文字生成工厂
     * @return 指标计算结果，计算失败时返回 null
     */
    public static IndexTransfer getMainIndex(String skillType, int klineType, int assetType, String symbol,
                               IndexKlineDataProvider indexKlineDataProvider, FinanceDataProvider financeDataProvider,
                                             IndexCallbackHandlerFactory indexCallbackHandlerFactory,
                               IndexContentGeneratorFactory indexContentGeneratorFactory) {
        // Any exception raised while computing or parsing is logged with the indicator name, and
        // the method then returns null instead of a transfer object.
        try {
            ComputeIndexRequestWrapper postData = new ComputeIndexRequestWrapper(skillType, klineType, assetType, symbol, indexKlineDataProvider, indexCallbackHandlerFactory);
            String jsonResult = postData.computeTechIndex(financeDataProvider, indexContentGeneratorFactory);
            IndexResult indexResult = getIndexResult(jsonResult);
            // An empty skill type means the JSON produced no indicator name, as happens for a null
            // or empty compute result. The requested skillType is then recorded, and max/min are
            // set to the full range -INVALID_VALUE to INVALID_VALUE.
            if (TextUtils.isEmpty(indexResult.getSkillType())) {
                indexResult.setSkillType(skillType);
                indexResult.setMaxMin(-INVALID_VALUE, INVALID_VALUE);
            }
            IndexTransfer indexTransfer = new IndexTransfer();
            // No timestamps are attached here; the list starts empty.
            indexTransfer.timeMills = new ArrayList<>(0);
            indexTransfer.indexResult = indexResult;
            return indexTransfer;
        } catch (Exception e) {
            LogUtils.DEBUG.e("IndexMathTool", "计算【" + skillType + "】指标失败", e);
        }
        return null;
    }

    /**
     * Maps an external period code onto the KLT constants: 10 becomes 7 (KLTDay), 11 becomes 8
     * (KLTWeek) and 20 becomes 9 (KLTMonth). Codes 1 to 6 pass through unchanged.
     */
    public static int getIndexKlineType(int klineType) {
        if (klineType == 10) {
            return 7;
        } else if (klineType == 11) {
            return 8;
        } else if (klineType == 20) {
            return 9;
        } else if (klineType == 1) {
            return 1;
        } else if (klineType == 4) {
            return 4;
        } else if (klineType == 2) {
            return 2;
        } else if (klineType == 5) {
            return 5;
        } else if (klineType == 6) {
            return 6;
        } else if (klineType == 3) {
            return 3;
        }
        // Every other input falls through to 10 (KLT120Minute), including 7, 8 and 9. For example,
        // getIndexKlineType(7) returns 10, not 7.
        return 10;
    }
}
