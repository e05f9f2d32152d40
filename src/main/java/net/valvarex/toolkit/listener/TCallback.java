package net.valvarex.toolkit.listener;

/**
 * Result of an asynchronous step: the data, a result code (0 means success) and a message.
 */
public interface TCallback<T> {
    void nextStep(T data, int code, String msg);
}
