/*
 * Holds an indicator id and name plus lists of up and down cycle strings, and turns them into JSON
 * request parameters. readJson replaces id, name and both lists with values from a parsed copy of
 * the JSON. toJson sends indexType with the lists joined by commas. toIndexJson sends a short code
 * for the id in place of indexType. The lists are private, and the getters and add methods pass
 * copies in and out.
 */
package com.cyvivio.app.main.market.feature.entity;

import com.dztech.http.HttpContentParams;
import net.valvarex.toolkit.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class FiwIndexBean {

    public String id;
    public String name;
    /**
     * Both lists start empty. The capacity of 4 is only a sizing hint, not a limit.
     */
    private final List<String> ups = new ArrayList<>(4);
    private final List<String> downs = new ArrayList<>(4);
    public int indexType = 0;

    void readJson(JSONObject json) {
        if (json != null) {
            // Parses into a second instance and copies its values across, so indexType keeps its
            // current value.
            final FiwIndexBean indexBean = JsonUtil.jsonToBean(json.toString(), FiwIndexBean.class);
            if (indexBean != null) {
                id = indexBean.id;
                name = indexBean.name;
                // Clearing first makes this a replace rather than an append.
                ups.clear();
                downs.clear();
                ups.addAll(indexBean.ups);
                downs.addAll(indexBean.downs);
            }
        }
    }

    /**
     * Returns a new list on each call, so callers cannot change the bean through it.
     */
    public List<String> getUps() {
        final List<String> retUps = new ArrayList<>(ups.size());
        retUps.addAll(ups);
        return retUps;
    }

    public List<String> getDowns() {
        final List<String> retDowns = new ArrayList<>(downs.size());
        retDowns.addAll(downs);
        return retDowns;
    }

    /**
     * Replaces the whole list. A null argument keeps the current entries.
     */
    public void addUps(List<String> upList) {
        if (upList != null) {
            ups.clear();
            ups.addAll(upList);
        }
    }

    public void addDowns(List<String> downList) {
        if (downList != null) {
            downs.clear();
            downs.addAll(downList);
        }
    }

    JSONObject toJson() {
        HttpContentParams params = new HttpContentParams();
        params.put("indexType", indexType);
        params.put("up", get(ups));
        params.put("down", get(downs));
        return params.get();
    }

    /**
     * Joins with commas and no trailing separator, so [5, 10, 30] gives 5,10,30. An empty list
     * gives an empty string.
     */
    private String get(List<String> list) {
        if (list == null || list.isEmpty())
            return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            if (i != list.size() - 1)
                builder.append(",");
        }
        return builder.toString();
    }

    JSONObject toIndexJson() {
        HttpContentParams params = new HttpContentParams();
        params.put("quota", changeIndexId(id));
        params.put("up", getCycles(ups));
        params.put("down", getCycles(downs));
        return params.get();
    }

    /**
     * Produces the same comma-joined output as get.
     */
    private String getCycles (List<String> cycleList) {
        if (cycleList == null || cycleList.size() <= 0) {
            return "";
        }
        int size = cycleList.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            builder.append(cycleList.get(i));
            if (i != size - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Five known display names map to fixed codes. Any other id is lowercased, so MACD becomes
     * macd.
     */
    private String changeIndexId (String id) {
        if ("金盾指标".equals(id)) {
            return "bczb";
        }
        if ("狙击手".equals(id)) {
            return "jjs";
        }
        if ("主力吸筹".equals(id)) {
            return "zlxc";
        }
        if ("主力出货".equals(id)) {
            return "zlch";
        }
        if ("三线出击".equals(id)) {
            return "sxcj";
        }

        return id.toLowerCase();
    }
}
