package com.cyvivio.app.main.market.util;

/** Something whose scrolling container may take (intercept) touches or leave them to children. */
public interface Intercept {

    void setNeedIntercept(boolean need);
}
