package com.cyvivio.app.main.market.feature.entity;

import java.io.Serializable;
import java.util.List;

/**
 * “数据说话”：一个选股版本（如先锋版、启航版、大师版）去年同期的选股收益统计。
 */
public class DataShow implements Serializable {

    private int orgVersionId;
    private String orgVersionName;
    private List<DSItem> orgVersionEarnRateVoItemList;

    public int getOrgVersionId() {
        return orgVersionId;
    }

    public void setOrgVersionId(int orgVersionId) {
        this.orgVersionId = orgVersionId;
    }

    public String getOrgVersionName() {
        return orgVersionName;
    }

    public void setOrgVersionName(String orgVersionName) {
        this.orgVersionName = orgVersionName;
    }

    public List<DSItem> getOrgVersionEarnRateVoItemList() {
        return orgVersionEarnRateVoItemList;
    }

    public void setOrgVersionEarnRateVoItemList(List<DSItem> orgVersionEarnRateVoItemList) {
        this.orgVersionEarnRateVoItemList = orgVersionEarnRateVoItemList;
    }

    /**
     * 一类选股结果的统计。chooseType：1 全部选股，2 跑赢大盘，3 跑输大盘；
     * earnRateYear 为年化收益率（百分数，如 12.5 表示 12.5%）。
     */
    public static class DSItem implements Serializable {
        private int chooseType;
        private int stockNum;
        private Float earnRateYear;

        public int getChooseType() {
            return chooseType;
        }

        public void setChooseType(int chooseType) {
            this.chooseType = chooseType;
        }

        public int getStockNum() {
            return stockNum;
        }

        public void setStockNum(int stockNum) {
            this.stockNum = stockNum;
        }

        public Float getEarnRateYear() {
            return earnRateYear;
        }

        public void setEarnRateYear(Float earnRateYear) {
            this.earnRateYear = earnRateYear;
        }
    }
}
