/*
 * A serializable holder that pairs a version's stock list with its period text. Both start null
 * and are stored only through the setters.
 */
package com.cyvivio.app.main.market.feature.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一个选股版本“数据说话”的完整结果：入选股票列表及统计的起止时间。
 */
public class DataSpeakingStockBeanObj implements Serializable {

    private String time;
    private List<DataSpeakingStockBean> list;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object.
     */
    public List<DataSpeakingStockBean> getList() {
        return list;
    }

    public void setList(List<DataSpeakingStockBean> list) {
        this.list = list;
    }
}
