// Stand-in for the maker's native technical-indicator engine com.fx.plusplus (no artifact): base of
// the app's data handlers; it handles nothing until a subclass overrides a method.
package com.fx.plusplus;

import org.json.JSONObject;

import java.util.List;

public class IndexCallbackHandlerImpl implements IndexCallbackHandler {

    @Override
    public <T> boolean handleIndexCallback(String indexName, List<FXTimeValue> out, int funId,
                                           JSONObject jsonParams, KlineDataProvider klineDataProvider) {
        return false;
    }

    @Override
    public <T> boolean handleIndexCallback(String indexName, FXValue out, int funId, JSONObject jsonParams) {
        return false;
    }
}
