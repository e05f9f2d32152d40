/*
 * Holds one stock-picking method's title row, along with the chart cycle and indicator names used
 * to open its K-line chart.
 */
package com.cyvivio.app.main.market.quotation.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选股方法（战法）的标题：回包 data.con[] 的一行。打开 K 线时带上的周期与主副图指标也放在这里。
 */
public class BSTitle {
    /** 方法类型（旧行情服务器的选股类型） */
    public int type;
    /** 方法id（策略池用的类型号） */
    public long newType;
    public String name;
    public String twName;
    public String desc;
    /** 今日选出只数 */
    public int count;
    /** 打开K线时的周期（界面id） */
    public int klineCycleId;
    /** 主图指标 */
    public List<String> mainSkills = new ArrayList<>();
    /** 副图指标 */
    public List<String> subSkills = new ArrayList<>();

    public BSTitle() {
    }

    /**
     * Null indicator lists leave the empty defaults, so both lists stay non-null; non-null lists
     * are stored as given, not copied.
     */
    public BSTitle(String name, long newType, List<String> mainSkills, List<String> subSkills) {
        this.name = name;
        this.newType = newType;
        if (mainSkills != null) this.mainSkills = mainSkills;
        if (subSkills != null) this.subSkills = subSkills;
    }

    @Override
    public String toString() {
        return "BSTitle[" + type + ", " + newType + ", " + name + "]";
    }
}
