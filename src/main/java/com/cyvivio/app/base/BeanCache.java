package com.cyvivio.app.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * An in-memory list of beans that subclasses save to and restore from a per-user cache file
 * (fileNameOnly is usually the account).
 */
public abstract class BeanCache<T> {

    protected final List<T> beanList = new ArrayList<>();

    public synchronized void add(T bean) {
        beanList.add(bean);
    }

    /**
     * @return the bean at index, or null when there is none.
     */
    public synchronized T getItem(int index) {
        if (index < 0 || index >= beanList.size()) {
            return null;
        }
        return beanList.get(index);
    }

    public synchronized boolean isEmpty() {
        return beanList.isEmpty();
    }

    public synchronized void clear() {
        beanList.clear();
    }

    /**
     * 写入缓存文件。
     */
    public abstract void writeFileCache(Context context, String fileNameOnly);

    /**
     * 读取缓存文件。
     */
    public abstract void readFileCache(Context context, String fileNameOnly);
}
