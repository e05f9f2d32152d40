package net.valvarex.toolkit.listener;

import java.util.List;

/**
 * IUpdatable with empty methods, so a caller overrides only the results it handles.
 */
public abstract class UpdatableAdapter<T> implements IUpdatable<T> {

    @Override
    public void onUpdateDataList(List<T> dataList, int code, String msg) {
    }

    @Override
    public void onUpdateEmptyList(String msg) {
    }

    @Override
    public void onUpdateError(int code, String msg) {
    }
}
