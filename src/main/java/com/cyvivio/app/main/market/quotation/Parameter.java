package com.cyvivio.app.main.market.quotation;

import java.util.List;

/**
 * 品种列表类请求的参数（见 {@link RequestUtils}）。
 */
public class Parameter {
    /** 品种；idtype 说明是单只、市场、子市场还是板块。 */
    public List<SimpleStock> stocks;
    /** 排序字段（{@link Stocks#getSortFieldBySortType(int)}），0 不排序。 */
    public int sortFieldType;
    /** 1 降序，0 升序。 */
    public int desc;
    public int begin;
    public int count;
    /** 1 带行情字段，0 只要代码名称。 */
    public int getQuote;
    /** 1 同时要品种的基本资料（每手、小数位、交易时间）。 */
    public int getSystemInfo;
    public int reqid;
}
