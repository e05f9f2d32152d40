package com.cyvivio.app.main.api;

import com.cyvivio.app.main.api.entity.MyQuotation;

import net.valvarex.quote.sdk.extra.DZSortServiceExResp;

/**
 * Response type for the sort service whose createBean supplies a fresh MyQuotation for each
 * returned row.
 */
public class MyQuotationResp extends DZSortServiceExResp<MyQuotation> {

    @Override
    public MyQuotation createBean() {
        return new MyQuotation();
    }

}
