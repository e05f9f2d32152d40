package net.valvarex.toolkit.listener;

/**
 * Supplies a value on demand, so the holder always reads the current one.
 */
public interface ValueCallback<T> {
    T getValue();
}
