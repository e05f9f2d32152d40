package com.cyvivio.app.base;

/**
 * Marks a screen that handles hardware keys itself (BaseActivity and its subclasses override
 * onKeyDown where back or other keys need their own handling). It adds no members of its own.
 */
public interface KeyManager {
}
