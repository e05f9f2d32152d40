package com.cyvivio.app.main.info.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The fund-flow figures of a stock for the chosen cycle, one snapshot per period (latest first as
 * the server sends them); empty when there are none.
 */
public class DayBean {

    private List<FundSnapShotBean> result = new ArrayList<>();

    public List<FundSnapShotBean> getResult() {
        return result;
    }

    public void setResult(List<FundSnapShotBean> result) {
        this.result = result;
    }
}
