/*
 * Carries the main and sub trend index names of an intraday chart request, in the order they were
 * set. The setters keep the given list itself rather than a copy, and nothing stops null from
 * being set, so toString then prints "null".
 */
package com.cyvivio.app.main.market.chart.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An intraday request of a chart: the trend indexes to compute with the minute data.
 */
public class TParameter {
    private List<String> mainSkillList = new ArrayList<>();
    private List<String> subSkillList = new ArrayList<>();

    public List<String> getMainSkillList() {
        return mainSkillList;
    }

    public void setMainSkillList(List<String> mainSkillList) {
        this.mainSkillList = mainSkillList;
    }

    public List<String> getSubSkillList() {
        return subSkillList;
    }

    public void setSubSkillList(List<String> subSkillList) {
        this.subSkillList = subSkillList;
    }

    @Override
    public String toString() {
        return "TParameter{main=" + mainSkillList + ", sub=" + subSkillList + "}";
    }
}
