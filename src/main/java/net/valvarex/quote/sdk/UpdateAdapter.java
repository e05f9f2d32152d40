package net.valvarex.quote.sdk;

import java.util.List;

/**
 * An {@link Updatable} with empty methods; override the ones needed.
 */
public abstract class UpdateAdapter<T> implements Updatable<T> {

    @Override
    public void onUpdateDataList(List<T> dataList, int code, String message) {
    }

    @Override
    public void onUpdateEmptyList(String message) {
    }

    @Override
    public void onUpdateError(int code, String message) {
    }
}
