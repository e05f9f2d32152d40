package net.valvarex.quote.chart.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All indexes of an index file, in their groups. data keeps the file's text (empty when the file
 * could not be read), so the group can be written back or cached.
 */
public class Group {
    public String version;
    public String data;
    public List<IndexGroup> indexGroupList = new ArrayList<>();
    /** Every index by id. */
    public HashMap<String, Index> mIndexMap = new HashMap<>();

    /** Adds a group and indexes its indexes by id (a later index with the same id wins). */
    public void addIndexGroup(IndexGroup group) {
        if (group == null) return;
        indexGroupList.add(group);
        if (group.indexList != null) {
            for (Index index : group.indexList) {
                if (index != null && index.id != null) mIndexMap.put(index.id, index);
            }
        }
    }

    /** The index with this id, or null. */
    public Index findIndexBy(String id) {
        if (id == null) return null;
        if ((mIndexMap == null || mIndexMap.isEmpty()) && indexGroupList != null) {
            mIndexMap = new HashMap<>();
            for (IndexGroup group : indexGroupList) {
                if (group.indexList == null) continue;
                for (Index index : group.indexList) {
                    if (index != null && index.id != null) mIndexMap.put(index.id, index);
                }
            }
        }
        return mIndexMap == null ? null : mIndexMap.get(id);
    }

    /** Every index in group order. */
    public List<Index> getAllIndexList() {
        List<Index> list = new ArrayList<>();
        if (indexGroupList != null) {
            for (IndexGroup group : indexGroupList) {
                if (group.indexList != null) list.addAll(group.indexList);
            }
        }
        return list;
    }
}
