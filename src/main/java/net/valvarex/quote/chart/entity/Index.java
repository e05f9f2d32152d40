package net.valvarex.quote.chart.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An index the charts can show, as listed in the index file. Two indexes are equal when their
 * ids are.
 */
public class Index {
    public static final String TYPE_MAIN = "main";
    public static final String TYPE_SUB = "sub";

    public String id;
    public String name;
    public String desc;
    /** "main" for the main chart (drawn over the candles), "sub" for a sub chart. */
    public String type;
    /** Licence code; 0 or empty needs none. */
    public String permission;
    public List<Param> paramList = new ArrayList<>();

    public Index() {
    }

    public Index(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public boolean isMainSkillType() {
        return TYPE_MAIN.equalsIgnoreCase(type) || "1".equals(type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Index)) return false;
        Index other = (Index) o;
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "Index{" + id + ", " + name + ", " + type + "}";
    }
}
