package net.valvarex.quote.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * A computed index handed from the worker thread to a chart: which index, its result and the
 * times of its points (ms).
 */
public class IndexTransfer {
    public String skill;
    public IndexResult indexResult;
    public List<Long> timeMills = new ArrayList<>(0);

    public IndexTransfer() {
    }

    public IndexTransfer(String skill) {
        this.skill = skill;
    }

    /** The index name: the given skill, else the result's. */
    public String getSkill() {
        if (skill != null) return skill;
        return indexResult == null ? null : indexResult.getSkillType();
    }

    @Override
    public String toString() {
        return "IndexTransfer{" + getSkill() + ", " + indexResult + "}";
    }
}
