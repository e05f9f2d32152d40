// Stand-in for the maker's native technical-indicator engine com.fx.plusplus (no artifact): gives
// the data handler for one outside-data function of an index of one stock.
package com.fx.plusplus;

public interface IndexCallbackHandlerFactory {
    IndexCallbackHandler createCallbackHandler(String indexName, int funId, Integer marketId, String code);
}
