package net.valvarex.toolkit.listener;

/**
 * Result of an asynchronous step that carries no data: a result code and a message.
 */
public interface Callback {
    void nextStep(int code, String msg);
}
