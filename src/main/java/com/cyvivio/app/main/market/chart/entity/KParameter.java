package com.cyvivio.app.main.market.chart.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A K-line request of a chart: period, adjustment, time range, count and the indexes to compute.
 */
public class KParameter {
    /** First page (true) or an older page. */
    public boolean isFirst = true;
    /** How beginTime and endTime are read by the server. */
    public int timeType = 2;
    /** "yyyy-M-d H:m:s". */
    public String beginTime;
    public String endTime;
    /** Sub-chart index the request was made for. */
    public String skill;
    /** Price adjustment: 0 none, 1 forward, 2 backward. */
    public int weight = 1;
    /** Period code: 1, 4, 2, 5, 6, 3, 7 for 1 to 120 minutes, 10 day, 11 week, 20 month. */
    public int klineType = 10;
    public int count = 300;
    public List<String> subSkillList = new ArrayList<>();
    public List<String> mainSkillList = new ArrayList<>();

    public void copy(KParameter other) {
        if (other == null) return;
        isFirst = other.isFirst;
        timeType = other.timeType;
        beginTime = other.beginTime;
        endTime = other.endTime;
        skill = other.skill;
        weight = other.weight;
        klineType = other.klineType;
        count = other.count;
        subSkillList = other.subSkillList == null ? new ArrayList<>() : new ArrayList<>(other.subSkillList);
        mainSkillList = other.mainSkillList == null ? new ArrayList<>() : new ArrayList<>(other.mainSkillList);
    }

    public List<String> getSubSkillList() {
        return subSkillList;
    }

    public void setSubSkillList(List<String> subSkillList) {
        this.subSkillList = subSkillList;
    }

    public List<String> getMainSkillList() {
        return mainSkillList;
    }

    public void setMainSkillList(List<String> mainSkillList) {
        this.mainSkillList = mainSkillList;
    }

    @Override
    public String toString() {
        return "KParameter{klineType=" + klineType + ", weight=" + weight + ", begin=" + beginTime + ", count=" + count
                + ", main=" + mainSkillList + ", sub=" + subSkillList + "}";
    }
}
