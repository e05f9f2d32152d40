package com.cyvivio.app.main.market.chart.presenter;

import java.util.List;

/**
 * Gives the indexes and the cycle a chart screen has chosen; a null list means "use the cached
 * choice".
 */
public interface IGetCheckedIndexCallback {
    List<String> getMainSkillList();

    List<String> getSubSkillList();

    /** Id of the checked cycle button (one day, day K...). */
    int getCheckedIndexId();
}
