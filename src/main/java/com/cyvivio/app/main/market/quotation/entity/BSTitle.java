package com.cyvivio.app.main.market.quotation.entity;

import java.util.List;

/**
 * 选股方法（战法）的标题：回包 data.con[] 的一行。打开K线时带上的周期与主副图指标也放在这里。
 */
public class BSTitle {
    public int type;                //方法类型
    public long id;                 //方法id
    public String name;             //简体名称
    public String twName;           //繁体名称
    public String desc;             //说明
    public int klineCycleId;        //打开K线时的周期（界面id）
    public List<String> mainSkills; //主图指标
    public List<String> subSkills;  //副图指标

    @Override
    public String toString() {
        return "BSTitle[" + type + ", " + id + ", " + name + "]";
    }
}
