/*
 * Gives every NewOptionalContract callback an empty body, so a subclass such as the anonymous one
 * in EditGroupAdapter, which overrides only onModifyGroup and onDeleteGroup, compiles without the
 * other eight.
 */
package com.cyvivio.app.main.optional.presenter;

import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.optional.entity.AddGroupResult;
import com.cyvivio.app.main.optional.entity.AddOptionalParam;
import com.cyvivio.app.main.optional.entity.NewOptionalBean;
import com.cyvivio.app.main.optional.entity.NewOptionalGroup;

import java.util.List;

/**
 * Does nothing on every result, so a caller overrides only the results it waits for.
 */
public abstract class SimpleNewOptionalContract implements NewOptionalContract {

    @Override
    public void onQueryGroup(List<NewOptionalGroup> list, int code, String message) {
    }

    /**
     * An override must test code before reading result, since result is null on failure.
     */
    @Override
    public void onAddGroup(String groupName, AddGroupResult result, int code, String message) {
    }

    @Override
    public void onDeleteGroup(int groupId, int code, String message) {
    }

    /**
     * EditGroupAdapter copies newGroupName into its row only when code is 0, and otherwise shows
     * message.
     */
    @Override
    public void onModifyGroup(int groupId, String newGroupName, int code, String message) {
    }

    @Override
    public void onSortGroup(int code, String message) {
    }

    @Override
    public void onAddStock(List<NewOptionalBean> list, int code, String message) {
    }

    /**
     * An override that works per group must read groupId 0 as all groups, not as one group's id.
     */
    @Override
    public void onDeleteStock(int groupId, List<? extends SimpleStock> list, int code, String message) {
    }

    @Override
    public void onSortStock(int groupId, int from, int to, int code, String message) {
    }

    @Override
    public void onTopStock(int groupId, SimpleStock stock, int code, String message) {
    }

    @Override
    public void onMoveStock(int groupId, int newGroupId, List<AddOptionalParam> stocks, int code, String message) {
    }
}
