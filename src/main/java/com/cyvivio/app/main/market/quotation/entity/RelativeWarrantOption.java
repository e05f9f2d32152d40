/*
 * Groups the linked derivatives of one kind. The final type string fixes the kind, and the is*
 * checks compare it exactly and case-sensitively, while validCount and actionCount hold counts
 * from the reply.
 */
package com.cyvivio.app.main.market.quotation.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 正股关联的一类衍生品：Turbine（窝轮）、Ushikuma（牛熊证）、Option（期权）或 Futures（期货）。
 */
public class RelativeWarrantOption {
    /**
     * A null type makes every is* check return false.
     */
    public final String type;
    public int validCount;      //有效只数
    public int actionCount;     //交易中只数
    public List<WarrantOption> symbols = new ArrayList<>();

    public RelativeWarrantOption(String type) {
        this.type = type;
    }

    public boolean hasRelativeSymbol() {
        // Depends only on validCount, not on whether symbols holds any entries.
        return validCount > 0;
    }

    public boolean isTurbine() {
        return "Turbine".equals(type);
    }

    public boolean isUshikuma() {
        return "Ushikuma".equals(type);
    }

    public boolean isOption() {
        return "Option".equals(type);
    }

    public boolean isFutures() {
        return "Futures".equals(type);
    }

    @Override
    public String toString() {
        return "RelativeWarrantOption[" + type + ", " + validCount + ", " + actionCount + "]";
    }
}
