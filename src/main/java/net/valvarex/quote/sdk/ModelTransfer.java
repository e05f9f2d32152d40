package net.valvarex.quote.sdk;

/**
 * Turns a parsed reply item into the model the caller wants.
 */
public interface ModelTransfer<S, T> {
    T transfer(S oldDataModel);
}
