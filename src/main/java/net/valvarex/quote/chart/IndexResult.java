package net.valvarex.quote.chart;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.chart.entity.TextIndexCellBeanGroup;

/**
 * The lines of one computed index. results[i] is the same array as lines.get(i).values1.
 */
public class IndexResult {
    public double[][] results;
    public List<IndexCellBean> lines;
    /** Text rows shown in a text panel instead of lines; empty for most indexes. */
    public List<TextIndexCellBeanGroup> textIndexCellBeanGroups = new ArrayList<>(0);

    private String skillType;
    private double max = Double.NaN;
    private double min = Double.NaN;

    public String getSkillType() {
        return skillType;
    }

    public void setSkillType(String skillType) {
        this.skillType = skillType;
    }

    /** Sets the value range of the index; the order of the two bounds does not matter. */
    public void setMaxMin(double a, double b) {
        this.max = Math.max(a, b);
        this.min = Math.min(a, b);
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    /** Number of points of the longest line. */
    public int getSize() {
        int size = 0;
        if (results != null) {
            for (double[] r : results) if (r != null) size = Math.max(size, r.length);
        }
        return size;
    }

    public boolean isEmpty() {
        return (lines == null || lines.isEmpty()) && (textIndexCellBeanGroups == null || textIndexCellBeanGroups.isEmpty());
    }

    /** The line named lineName, or null. */
    public IndexCellBean getLine(String lineName) {
        if (lines == null || lineName == null) return null;
        for (IndexCellBean bean : lines) {
            if (lineName.equals(bean.LName)) return bean;
        }
        return null;
    }

    @Override
    public String toString() {
        return "IndexResult{" + skillType + ", lines=" + (lines == null ? 0 : lines.size()) + ", size=" + getSize() + "}";
    }
}
