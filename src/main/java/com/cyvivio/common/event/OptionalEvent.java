package com.cyvivio.common.event;

import org.json.JSONArray;

/**
 * EventBus event for watchlist groups: a type (1 = groups queried), a result code (0 = success)
 * and the groups as the server sent them ("data" of /self/queryGroup); data may be null.
 */
public class OptionalEvent {
    /**
     * 自选分组查询完成
     */
    public static final int TYPE_QUERY_GROUP = 1;

    private final int type;
    private final int code;
    private final JSONArray data;

    public OptionalEvent(int type, int code, JSONArray data) {
        this.type = type;
        this.code = code;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public JSONArray getData() {
        return data;
    }
}
