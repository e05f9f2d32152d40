package net.valvarex.quote.chart.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of indexes (e.g. "趋势指标") as shown in the index manager.
 */
public class IndexGroup {
    public String name;
    public String type;
    public List<Index> indexList = new ArrayList<>();

    public IndexGroup() {
    }

    public IndexGroup(String name) {
        this.name = name;
    }
}
