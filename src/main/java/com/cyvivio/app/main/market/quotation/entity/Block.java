/*
 * Plain holder for one block row: id, parent id, type, simplified and traditional names, and
 * constituent count.
 */
package com.cyvivio.app.main.market.quotation.entity;

/**
 * 板块：回包 data.block[] 的一行。
 */
public class Block {
    public int blockId;
    public int parentId;
    public int type;            //板块类型：行业、概念、地区
    public String name;
    public String twName;
    public int symbolCount;     //成份股数

    @Override
    public String toString() {
        return "Block[" + blockId + ", " + name + ", " + symbolCount + "]";
    }
}
