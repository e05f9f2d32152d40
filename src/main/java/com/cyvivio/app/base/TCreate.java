package com.cyvivio.app.base;

/**
 * Creates an object when the caller needs a new one.
 */
public interface TCreate<T> {
    T create();
}
