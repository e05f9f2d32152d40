package com.cyvivio.app.base.wrap;

/**
 * What the stock detail screen tells its chart pages: the method (strategy) type the detail was
 * opened with, and the page it was opened from (for statistics).
 */
public class StockDetailWrapData extends WrapData {
    private final long methodType;
    private final String pageFrom;

    public StockDetailWrapData(long methodType, String pageFrom) {
        this.methodType = methodType;
        this.pageFrom = pageFrom;
    }

    public long getMethodType() {
        return methodType;
    }

    public String getPageFrom() {
        return pageFrom;
    }
}
