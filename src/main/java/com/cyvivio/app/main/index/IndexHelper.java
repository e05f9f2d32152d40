/*
 * Tracks which chart indicators are selected for one Group and turns that selection back into
 * cache records. The constructor reads the saved selection through IndexCacheManager and resolves
 * each id against the group's index map, keeping the saved order. It also builds name lookups over
 * the group's indicator groups. onIndexSelected toggles indicators in the selection and marks it
 * changed. Callers then read getAllIndexCacheDataList and isAllSkillListChanged to persist it.
 */
package com.cyvivio.app.main.index;

import android.content.Context;
import android.text.TextUtils;

import com.cyvivio.app.main.index.manager.IndexCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.valvarex.quote.chart.entity.Group;
import net.valvarex.quote.chart.entity.Index;
import net.valvarex.quote.chart.entity.IndexCacheData;
import net.valvarex.quote.chart.entity.IndexGroup;
import net.valvarex.quote.chart.entity.Param;

public class IndexHelper {

    /**
     * The ordered selection; isChecked, onIndexSelected and getIndexCount all work on this list.
     */
    private List<Index> mAllSkillList;//选中所有的技能
    private List<IndexGroup> mIndexGroupList;
    private HashMap<String, IndexGroup> mIndexMap;
    private Group mGroup;

    public IndexCacheManager mManager;

    /**
     * Becomes true on the first toggle and is never reset, even if a later toggle restores the
     * original selection.
     */
    private boolean isAllSkillListChanged = false;//选中的技能是否被修改过

    /**
     * 该Group是合并过指标的group
     */
    public IndexHelper(Context context, Group group, IndexCacheManager manager) {
        mGroup = group;
        mManager = manager;
        List<IndexCacheData> indexCacheDataList = mManager.readAllSkillList(context);
        // Must come after mGroup is set, because getDefaultSkillList resolves ids through mGroup.
        mAllSkillList = getDefaultSkillList(indexCacheDataList);//有序加载
        if (null != group && null != group.indexGroupList) {
            mIndexGroupList = new ArrayList<>();
            mIndexGroupList.addAll(mManager.getIndexGroupList(group));
            // Groups with the same name overwrite each other in this map, so the last one wins for
            // getIndexListBy.
            mIndexMap = new HashMap<>(mIndexGroupList.size());
            for (IndexGroup indexGroup : mIndexGroupList) {
                mIndexMap.put(indexGroup.name, indexGroup);
            }
        } else {
            mIndexMap = new HashMap<>(0);
            mIndexGroupList = new ArrayList<>(0);
        }
    }

    /**
     * 获取默认类型的全部指标
     */
    private List<Index> getDefaultSkillList(List<IndexCacheData> indexCacheDatas) {
        List<Index> indicetors = new ArrayList<>(indexCacheDatas.size());
        for (IndexCacheData cacheData : indexCacheDatas) {
            // Saved ids that are missing from the group, or any id when mGroup is null, are
            // dropped, so the selection can be shorter than the cache.
            Index index = null != mGroup ? mGroup.mIndexMap.get(cacheData.id) : null;
            if (null != index) {
                indicetors.add(index);
            }
        }
        return indicetors;
    }

    /**
     * 获取所有可显示的指标
     */
    public List<IndexGroup> getIndexGroupList() {
        return mIndexGroupList;
    }

    private IndexGroup getIndexGroup(String name) {
        return mIndexMap.get(name);
    }

    /**
     * 根据扩展指标名称获取指标列表
     *
     * @param extendName
     */
    public List<Index> getIndexListBy(String extendName) {
        IndexGroup indexGroup = getIndexGroup(extendName);
        if (null != indexGroup && null != indexGroup.indexList) {
            return indexGroup.indexList;
        } else {
            // Returns a new empty list each time, so adding to it does not change the helper.
            return new ArrayList<>(0);
        }
    }

    /**
     * 根据指标Id获取指标
     *
     * @param indexId
     */
    private Index findIndexBy(String indexId) {
        return null != mGroup ? mGroup.findIndexBy(indexId) : null;
    }


    /**
     * 根据参数字段name获取该指标的参数
     *
     * @param indexId
     * @param fieldName
     */
    public Param findParamBy(String indexId, String fieldName) {
        Index index = findIndexBy(indexId);
        if (null != index && null != index.paramList) {
            for (Param param : index.paramList) {
                // A null or empty fieldName never matches, so the method returns null.
                if (!TextUtils.isEmpty(fieldName) && fieldName.equals(param.name)) {
                    return param;
                }
            }
        }
        return null;
    }

    /**
     * 判断指标是否被选中
     *
     * @param index
     */
    public boolean isChecked(Index index) {
        // Uses Index equality as defined by Index, so the selection must hold the very objects
        // taken from the group for this to match.
        return mAllSkillList.contains(index);
    }

    /**
     * 点击某个技能
     *
     * @param index
     */
    public void onIndexSelected(Index index) {
        checkIndex(index, mAllSkillList);
    }


    /**
     * 切换指标的选中状态
     *
     * @param index
     * @param list
     */
    private void checkIndex(Index index, List<Index> list) {
        if (list.contains(index)) {
            list.remove(index);
        } else {
            list.add(index);
        }

        isAllSkillListChanged = true;
    }


    /**
     * 获取所有选中的技能，包括临时选中的技能（如村了收盘就没有保存）
     */
    public List<IndexCacheData> getAllIndexCacheDataList() {
        return getIndexCacheDataListBy(mAllSkillList);
    }

    /**
     * 是否改变了所有技能
     */
    public boolean isAllSkillListChanged() {
        return isAllSkillListChanged;
    }

    /**
     * Builds fresh cache records with id, desc, name and main-chart flag, in selection order.
     */
    private List<IndexCacheData> getIndexCacheDataListBy(List<Index> indicetors) {
        List<IndexCacheData> indexCacheDatas = new ArrayList<>(indicetors.size());
        for (Index index : indicetors) {
            IndexCacheData cacheData = new IndexCacheData();
            cacheData.id = index.id;
            cacheData.desc = index.desc;
            cacheData.name = index.name;
            cacheData.isMainSkill = index.isMainSkillType();
            indexCacheDatas.add(cacheData);
        }
        return indexCacheDatas;
    }


    /**
     * 获取其总选择的指标个数
     */
    public final int getIndexCount() {
        return mAllSkillList.size();
    }

    public final Group getGroup() {
        return mGroup;
    }
}
