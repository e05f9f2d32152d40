package net.valvarex.toolkit.listener;

/**
 * An item with a unique key (for a security: market and code, see QuoteUtils.getKey), used to
 * index lists into maps.
 */
public interface KeyMark {
    String getKey();
}
