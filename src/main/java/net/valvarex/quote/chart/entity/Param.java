package net.valvarex.quote.chart.entity;

/**
 * A parameter of an index (e.g. N1 = 5 of MA), with its allowed range.
 */
public class Param {
    public String name;
    public String value;
    public String defaultValue;
    public String min;
    public String max;
    public String desc;

    public Param() {
    }

    public Param(String name, String value) {
        this.name = name;
        this.value = value;
        this.defaultValue = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
