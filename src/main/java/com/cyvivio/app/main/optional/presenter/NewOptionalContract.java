package com.cyvivio.app.main.optional.presenter;

import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.optional.entity.AddGroupResult;
import com.cyvivio.app.main.optional.entity.AddOptionalParam;
import com.cyvivio.app.main.optional.entity.NewOptionalBean;
import com.cyvivio.app.main.optional.entity.NewOptionalGroup;

import java.util.List;

/**
 * 新自选（分组 + 自选股）服务的结果回调。NewOptionalPresenter calls one method per request, after
 * the helper's cache has been updated on success; code 0 is success, any other code is the
 * server's error code (or the transport's), with its message. Calls may come off the main thread.
 */
public interface NewOptionalContract {

    /** 查询分组 */
    void onQueryGroup(List<NewOptionalGroup> list, int code, String message);

    /** 新建分组；result is null on failure */
    void onAddGroup(String groupName, AddGroupResult result, int code, String message);

    /** 删除分组 */
    void onDeleteGroup(int groupId, int code, String message);

    /** 分组改名 */
    void onModifyGroup(int groupId, String newGroupName, int code, String message);

    /** 分组排序 */
    void onSortGroup(int code, String message);

    /** 添加自选股；an empty list means nothing was added */
    void onAddStock(List<NewOptionalBean> list, int code, String message);

    /** 删除自选股；groupId 0 means every group */
    void onDeleteStock(int groupId, List<? extends SimpleStock> list, int code, String message);

    /** 自选股排序：the stock at from moved to to */
    void onSortStock(int groupId, int from, int to, int code, String message);

    /** 自选股置顶 */
    void onTopStock(int groupId, SimpleStock stock, int code, String message);

    /** 自选股移到另一个分组 */
    void onMoveStock(int groupId, int newGroupId, List<AddOptionalParam> stocks, int code, String message);
}
