package com.cyvivio.common.listener;

/**
 * One-step callback: the caller is told which way to go on with a code and a short message, e.g.
 * nextStep(0, "continue") or nextStep(-1, "to login").
 */
public interface Callback {
    void nextStep(int code, String msg);
}
