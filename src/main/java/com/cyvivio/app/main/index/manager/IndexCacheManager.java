package com.cyvivio.app.main.index.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cyvivio.app.main.index.IndexCacheUtils;
import com.cyvivio.common.ext.IndexCacheType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.valvarex.quote.chart.entity.Group;
import net.valvarex.quote.chart.entity.Index;
import net.valvarex.quote.chart.entity.IndexCacheData;
import net.valvarex.quote.chart.entity.IndexGroup;
import net.valvarex.toolkit.PreferencesUtils;

/**
 * The index choices of one chart type (K-line, trend, big strategy, north-fund model): the
 * indexes shown on the main and sub charts, the list of indexes the user enabled, the selected
 * template and the first-load flags. Everything is stored per account under the type's keys.
 * The first read seeds the main and sub lists with the type's defaults.
 */
public class IndexCacheManager {

    /** Per type: the enabled-index list changed since it was last read. */
    private static final Map<IndexCacheType, Boolean> MODIFY_STATES = new ConcurrentHashMap<>();

    private final IndexCacheType indexCacheType;
    private final IndexCacheAssistInterface assist;
    private boolean isFirstWriteDone = false;
    private boolean isFirstWriting = false;

    private IndexCacheManager(IndexCacheType type) {
        this.indexCacheType = type == null ? IndexCacheType.Companion.getDefault() : type;
        this.assist = new IndexCacheFactory(this.indexCacheType).createIndexCacheManagerInterface();
    }

    public static class Builder {
        private final IndexCacheType type;

        public Builder(IndexCacheType type) {
            this.type = type;
        }

        public IndexCacheManager create() {
            return new IndexCacheManager(type);
        }
    }

    public IndexCacheType getIndexCacheType() {
        return indexCacheType;
    }

    private boolean isTrend() {
        return indexCacheType == IndexCacheType.DEFAULT_TREND;
    }

    /**
     * Seeds the main and sub lists with the defaults of the type (once per account and type, as
     * the first-load flags say).
     */
    public synchronized void firstWriteIndex(Context context) {
        if (isFirstWriting) return;
        isFirstWriting = true;
        try {
            assist.writeMainIndexFirstly(context, this);
            assist.writeSubIndexFirstly(context, this);
            isFirstWriteDone = true;
        } finally {
            isFirstWriting = false;
        }
    }

    private void ensureFirstWrite(Context context) {
        if (!isFirstWriteDone && !isFirstWriting && context != null) firstWriteIndex(context);
    }

    // ---------------------------------------------------------------- main and sub charts

    public List<String> readMainChart(Context context) {
        ensureFirstWrite(context);
        return IndexCacheUtils.getNewSkillList(context, assist.getMainChartKey());
    }

    public List<String> readSubChart(Context context) {
        ensureFirstWrite(context);
        return IndexCacheUtils.getNewSkillList(context, assist.getSubChartKey());
    }

    /** Replaces the main-chart list; an empty list stores [defaultIndexType]. */
    public void writeMainChart(Context context, List<String> list, String defaultIndexType) {
        IndexCacheUtils.write(context, list, assist.getMainChartKey(), defaultIndexType);
    }

    /** Appends an index to the main-chart list unless it is there. */
    public void writeMainChart(Context context, String indexId) {
        IndexCacheUtils.write(context, indexId, assist.getMainChartKey());
    }

    /** Replaces the sub-chart list; an empty list stores [defaultIndexType]. */
    public void writeSubChart(Context context, List<String> list, String defaultIndexType) {
        IndexCacheUtils.write(context, list, assist.getSubChartKey(), defaultIndexType);
    }

    /** Appends an index to the sub-chart list unless it is there. */
    public void writeSubChart(Context context, String indexId) {
        IndexCacheUtils.write(context, indexId, assist.getSubChartKey());
    }

    // ---------------------------------------------------------------- enabled indexes

    /** The indexes the user enabled, or the type's defaults before any choice. */
    public List<IndexCacheData> readAllSkillList(Context context) {
        List<IndexCacheData> list = IndexCacheUtils.readSkillListBy(context, assist.getAllChartKey(), isTrend());
        if (!list.isEmpty()) return list;
        return new ArrayList<>(assist.getDefaultIndexList(context));
    }

    public void writeAllSkillList(Context context, List<IndexCacheData> list) {
        IndexCacheUtils.writeSkillList(context, list, assist.getAllChartKey());
        saveAllSkillListModifyState(true);
    }

    /** Whether the enabled list changed since the flag was last cleared. */
    public Boolean getAllSkillListModifyState() {
        Boolean state = MODIFY_STATES.get(indexCacheType);
        return state != null && state;
    }

    public void saveAllSkillListModifyState(Boolean state) {
        MODIFY_STATES.put(indexCacheType, state != null && state);
    }

    /**
     * The ids of list that are enabled (or default) indexes, in list order without repeats.
     */
    public List<String> filterSkillFromCommonMap(Context context, List<String> list) {
        List<String> result = new ArrayList<>();
        if (list == null || list.isEmpty()) return result;
        Set<String> enabled = new LinkedHashSet<>();
        for (IndexCacheData data : readAllSkillList(context)) {
            if (data != null && data.id != null) enabled.add(data.id);
        }
        for (String id : list) {
            if (!TextUtils.isEmpty(id) && enabled.contains(id) && !result.contains(id)) result.add(id);
        }
        return result;
    }

    /**
     * The groups of group with the indexes this type offers (empty groups left out).
     */
    public List<IndexGroup> getIndexGroupList(Group group) {
        List<IndexGroup> result = new ArrayList<>();
        if (group == null || group.indexGroupList == null) return result;
        for (IndexGroup indexGroup : group.indexGroupList) {
            IndexGroup copy = new IndexGroup(indexGroup.name);
            copy.type = indexGroup.type;
            if (indexGroup.indexList != null) {
                for (Index index : indexGroup.indexList) {
                    if (index != null && !assist.isNoDefaultIndex(index)) copy.indexList.add(index);
                }
            }
            if (!copy.indexList.isEmpty()) result.add(copy);
        }
        return result;
    }

    // ---------------------------------------------------------------- first-load flags

    public boolean isFirstLoadMainIndex(Context context) {
        return PreferencesUtils.getBoolean(context, IndexCacheUtils.getIndexName(context), assist.getFirstLoadMainIndexKey(), true);
    }

    public void putFirstLoadMainIndex(Context context, boolean isFirst) {
        PreferencesUtils.putBoolean(context, IndexCacheUtils.getIndexName(context), assist.getFirstLoadMainIndexKey(), isFirst);
    }

    public boolean isFirstLoadSubIndex(Context context) {
        return PreferencesUtils.getBoolean(context, IndexCacheUtils.getIndexName(context), assist.getFirstLoadSubIndexKey(), true);
    }

    public void putFirstLoadSubIndex(Context context, boolean isFirst) {
        PreferencesUtils.putBoolean(context, IndexCacheUtils.getIndexName(context), assist.getFirstLoadSubIndexKey(), isFirst);
    }

    // ---------------------------------------------------------------- templates

    /** Name of the selected template, null when none (or the type has no templates). */
    public String getSelectedTemplate(Context context) {
        String key = assist.getSelectedTemplateKey();
        if (key == null) return null;
        String name = PreferencesUtils.getString(context, IndexCacheUtils.getIndexName(context), key, null);
        return TextUtils.isEmpty(name) ? null : name;
    }

    public void setSelectedTemplate(Context context, String name) {
        String key = assist.getSelectedTemplateKey();
        if (key == null) return;
        if (name == null) {
            PreferencesUtils.remove(context, IndexCacheUtils.getIndexName(context), key);
        } else {
            PreferencesUtils.putString(context, IndexCacheUtils.getIndexName(context), key, name);
        }
    }
}
