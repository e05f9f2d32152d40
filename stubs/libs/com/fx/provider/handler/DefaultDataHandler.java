// Stand-in for the maker's indicator data-provider library com.fx.provider (no artifact): the data
// handler for functions the app has no own handler for. It has no data, so it handles nothing
// (every request answers false and leaves out as it was).
package com.fx.provider.handler;

import com.fx.plusplus.IndexCallbackHandlerImpl;

public class DefaultDataHandler extends IndexCallbackHandlerImpl {
}
