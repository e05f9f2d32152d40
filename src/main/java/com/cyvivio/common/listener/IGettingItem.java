package com.cyvivio.common.listener;

/**
 * Lets a list hand the clicked row to its owner, and tell it when the list has been filled.
 */
public interface IGettingItem<T> {
    void setItem(T data);

    void onUpdateListCompleted();
}
