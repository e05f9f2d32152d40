/*
 * Holds a sorted index-screen response: a total count plus rows of untyped values, where each
 * inner list is one symbol's fields.
 */
package com.cyvivio.app.entity;

import java.util.List;

/**
 * 用于处理大盘指数一屏排序，返回的数据格式
 */

public class IndexSortServiceBean {
    private int total_count;
    private List<List<Object>> symbols;


    public IndexSortServiceBean() {
    }


    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public List<List<Object>> getSymbols() {
        return symbols;
    }

    public void setSymbols(List<List<Object>> symbols) {
        this.symbols = symbols;
    }

    /**
     * A null symbols list throws inside the try and the catch turns it into false, so this is true
     * only for a non-null, non-empty list.
     */
    public boolean checkSymbols() {
        boolean flag = false;
        try {
            if (symbols.size() > 0) {
                flag = true;
            }
        } catch (Exception e) {

        }
        return flag;
    }
}
