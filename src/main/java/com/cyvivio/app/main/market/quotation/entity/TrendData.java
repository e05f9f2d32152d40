/*
 * Stores one intraday minute with its prices and volumes kept as text. Ordering, equality and
 * hashing all use serverTimeMills alone. Sorting therefore orders points by time, and two entries
 * at the same millisecond count as one point whatever their values. copy returns a separate
 * instance holding every field.
 */
package com.cyvivio.app.main.market.quotation.entity;


/**
 * 分时的一分钟：回包 trend[] 的一行 [分钟偏移, 最新价, 均价, 成交量, 成交额, 持仓]，价与量保存为文本。
 * 按 serverTimeMills 排序，同一分钟视为同一点。
 */
public class TrendData implements Comparable<TrendData> {
    private String tradeDay;
    /** 该分钟的时刻，毫秒。 */
    private long serverTimeMills;
    /** 距交易日零点的分钟数。 */
    private long timeMills;
    private String nowPrice;
    private String averagePrice;
    private String turnover;
    private String amount;
    private String hold;

    public String getTradeDay() {
        return tradeDay;
    }

    public void setTradeDay(String tradeDay) {
        this.tradeDay = tradeDay;
    }

    public long getServerTimeMills() {
        return serverTimeMills;
    }

    public void setServerTimeMills(long serverTimeMills) {
        this.serverTimeMills = serverTimeMills;
    }

    public long getTimeMills() {
        return timeMills;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getHold() {
        return hold;
    }

    public void setHold(String hold) {
        this.hold = hold;
    }

    /** 复制另一分钟的全部值。 */
    public TrendData copy() {
        // The string fields are immutable, so sharing them keeps the copy independent.
        TrendData data = new TrendData();
        data.tradeDay = tradeDay;
        data.serverTimeMills = serverTimeMills;
        data.timeMills = timeMills;
        data.nowPrice = nowPrice;
        data.averagePrice = averagePrice;
        data.turnover = turnover;
        data.amount = amount;
        data.hold = hold;
        return data;
    }

    @Override
    public int compareTo(TrendData o) {
        // Long.compare avoids the overflow that subtracting two large millisecond values could
        // cause.
        return Long.compare(serverTimeMills, o.serverTimeMills);
    }

    @Override
    public boolean equals(Object o) {
        // Example: two entries at the same millis but with different nowPrice are equal, which
        // keeps equals consistent with compareTo.
        return o instanceof TrendData && ((TrendData) o).serverTimeMills == serverTimeMills;
    }

    @Override
    public int hashCode() {
        // The hash is built from the same field equals compares, so equal entries share a hash.
        return Long.hashCode(serverTimeMills);
    }

    @Override
    public String toString() {
        return "TrendData[" + tradeDay + ", " + timeMills + ", " + nowPrice + ", " + averagePrice + ", " + turnover + "]";
    }
}
