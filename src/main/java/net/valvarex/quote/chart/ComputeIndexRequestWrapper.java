package net.valvarex.quote.chart;

import com.fx.plusplus.IndexCallbackHandlerFactory;
import com.fx.plusplus.TechIndexLibHelper;
import com.fx.provider.IndexContentGeneratorFactory;

import net.valvarex.toolkit.log.LogUtils;

/**
 * One request to the indicator engine: an index of one stock over the bars of a data provider.
 * The handler factory answers the engine's requests for outside data while it computes.
 */
public class ComputeIndexRequestWrapper {

    /**
     * Receives the result of an asynchronous-style compute call.
     */
    public interface OnComputeResultListener {
        /**
         * @param indexResult the parsed result (empty when the engine gave nothing)
         * @param json        the engine's answer, "" when none
         * @param code        0 on success, -1 when computing failed
         */
        void onResult(IndexResult indexResult, String json, int code);
    }

    private static final String TAG = "ComputeIndexRequest";

    private final String skillType;
    private final int klineType;
    private final int assetType;
    private final String symbol;
    private final IndexKlineDataProvider dataProvider;
    private final IndexCallbackHandlerFactory callbackHandlerFactory;
    private FinanceDataProvider financeDataProvider;
    private IndexContentGeneratorFactory contentGeneratorFactory;

    /**
     * @param skillType  index name
     * @param klineType  K-line type code (NewIndexMathTool KLT codes)
     * @param assetType  market id of the stock
     * @param symbol     code of the stock
     */
    public ComputeIndexRequestWrapper(String skillType, int klineType, int assetType, String symbol,
                                      IndexKlineDataProvider dataProvider,
                                      IndexCallbackHandlerFactory callbackHandlerFactory) {
        this.skillType = skillType;
        this.klineType = klineType;
        this.assetType = assetType;
        this.symbol = symbol;
        this.dataProvider = dataProvider;
        this.callbackHandlerFactory = callbackHandlerFactory;
    }

    public String getSkillType() {
        return skillType;
    }

    public int getKlineType() {
        return klineType;
    }

    public int getAssetType() {
        return assetType;
    }

    public String getSymbol() {
        return symbol;
    }

    public IndexCallbackHandlerFactory getCallbackHandlerFactory() {
        return callbackHandlerFactory;
    }

    public FinanceDataProvider getFinanceDataProvider() {
        return financeDataProvider;
    }

    public IndexContentGeneratorFactory getContentGeneratorFactory() {
        return contentGeneratorFactory;
    }

    /**
     * Computes the index and answers the engine's JSON ("" when the engine does not know the
     * index or there are no bars). Loads the engine first when it is not loaded.
     */
    public String computeTechIndex(FinanceDataProvider financeDataProvider,
                                   IndexContentGeneratorFactory contentGeneratorFactory) {
        this.financeDataProvider = financeDataProvider;
        this.contentGeneratorFactory = contentGeneratorFactory;
        if (dataProvider == null || dataProvider.getCount() <= 0) return "";
        if (!TechIndexLibHelper.isLoadOk()) TechIndexLibHelper.load();
        String json = TechIndexLibHelper.computeTechIndex(skillType, dataProvider);
        return json == null ? "" : json;
    }

    /**
     * Computes the index and hands the parsed result to listener on the calling thread.
     */
    public void computeTechIndex(FinanceDataProvider financeDataProvider,
                                 IndexContentGeneratorFactory contentGeneratorFactory,
                                 OnComputeResultListener listener) {
        String json = "";
        IndexResult result;
        int code = 0;
        try {
            json = computeTechIndex(financeDataProvider, contentGeneratorFactory);
            result = NewIndexMathTool.getIndexResult(json);
        } catch (Exception e) {
            LogUtils.DEBUG.e(TAG, "计算【" + skillType + "】指标失败", e);
            result = new IndexResult();
            code = -1;
        }
        if (result.getSkillType() == null || result.getSkillType().isEmpty()) {
            result.setSkillType(skillType);
        }
        if (listener != null) listener.onResult(result, json, code);
    }
}
