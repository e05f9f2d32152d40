package com.cyvivio.app.base.wrap;

/**
 * Implemented by hosts (BaseActivity) that can hand shared data to their child pages.
 */
public interface IGetWrapData {

    /**
     * @param clazz the WrapData subclass asked for.
     * @return the data of that class, or null when the host has none.
     */
    WrapData getWrapData(Class<?> clazz);

    void setWrapData(WrapData wrapData);
}
