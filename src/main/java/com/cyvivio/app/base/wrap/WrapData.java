package com.cyvivio.app.base.wrap;

/**
 * Data a host screen hands to the pages it holds. Each kind of data is its own subclass, asked for
 * by class through {@link IGetWrapData#getWrapData(Class)}.
 */
public abstract class WrapData {
}
