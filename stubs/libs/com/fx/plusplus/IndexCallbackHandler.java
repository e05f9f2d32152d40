// Stand-in for the maker's native technical-indicator engine com.fx.plusplus (no artifact): answers
// the engine's requests for outside data (function funId, parameters in jsonParams) while an index
// is computed - either a time series into out, or a single value into out. Returns whether the
// request was handled.
package com.fx.plusplus;

import org.json.JSONObject;

import java.util.List;

public interface IndexCallbackHandler {
    <T> boolean handleIndexCallback(String indexName, List<FXTimeValue> out, int funId,
                                    JSONObject jsonParams, KlineDataProvider klineDataProvider);

    <T> boolean handleIndexCallback(String indexName, FXValue out, int funId, JSONObject jsonParams);
}
