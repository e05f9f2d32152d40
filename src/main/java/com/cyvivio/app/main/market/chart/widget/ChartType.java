/*
 * Enumerates chart layouts, each carrying a count of points and, for indicator entries, an
 * indicator label. The small, big and AB groups copy their count from SMALL, BIG or AB_HANDICAP
 * when the enum is built.
 */
package com.cyvivio.app.main.market.chart.widget;

public enum ChartType {
    /**
     * SMALL, BIG and AB_HANDICAP must stay declared before the constants that read their counts,
     * because enum constants are constructed in declaration order.
     */
    SMALL(90),
    BIG(120),
    MIN_NUMBER(20),
    AB_HANDICAP(60),
    ONE_DAY(240),
    /**
     * Each five-day count is five times its one-day count, e.g. 240 × 5 = 1200, 330 × 5 = 1650 and
     * 390 × 5 = 1950.
     */
    FIVE_DAY(1200),

    HK_ONE_DAY(330),
    HK_FIVE_DAY(1650),

    US_ONE_DAY(390),
    US_FIVE_DAY(1950),


    // 小图

    K_DAY_SMALL(SMALL.getPointNum()),
    /**
     * The count is copied from SMALL at construction, so a later setPointNum on SMALL does not
     * change this constant.
     */
    K_MONTH_SMALL(SMALL.getPointNum()),
    K_WEEK_SMALL(SMALL.getPointNum()),
    K_MINUTES_SMALL(SMALL.getPointNum()),

    KDJ_SMALL("KDJ", SMALL.getPointNum()),
    VOL_SMALL("VOL", SMALL.getPointNum()),
    RSI_SMALL("RSI", SMALL.getPointNum()),
    MACD_SMALL("MACD", SMALL.getPointNum()),
    TREND_SMALL("TREND", SMALL.getPointNum()),
    METHOD_SMALL("战法", SMALL.getPointNum()),
    OTHERS_SMALL(SMALL.getPointNum()),

    // 大图

    K_DAY_BIG(BIG.getPointNum()),
    K_MONTH_BIG(BIG.getPointNum()),
    K_WEEK_BIG(BIG.getPointNum()),
    K_MINUTES_BIG(BIG.getPointNum()),

    KDJ("KDJ", BIG.getPointNum()),
    VOL("VOL", BIG.getPointNum()),
    RSI("RSI", BIG.getPointNum()),
    MACD("MACD", BIG.getPointNum()),
    TREND("TREND", BIG.getPointNum()),
    METHOD("战法", BIG.getPointNum()),
    OTHERS(BIG.getPointNum()),

    // AB盘

    K_DAY_ABH(AB_HANDICAP.getPointNum()),
    K_MONTH_ABH(AB_HANDICAP.getPointNum()),
    K_WEEK_ABH(AB_HANDICAP.getPointNum()),
    K_MINUTES_ABH(AB_HANDICAP.getPointNum()),

    KDJ_ABH("KDJ", AB_HANDICAP.getPointNum()),
    VOL_ABH("VOL", AB_HANDICAP.getPointNum()),
    RSI_ABH("RSI", AB_HANDICAP.getPointNum()),
    MACD_ABH("MACD", AB_HANDICAP.getPointNum()),
    TREND_ABH("TREND", AB_HANDICAP.getPointNum()),
    METHOD_ABH("战法", AB_HANDICAP.getPointNum()),
    OTHERS_ABH(AB_HANDICAP.getPointNum()),

    ;

    /**
     * Stays null for constants built with the count-only constructor, such as the K_ and OTHERS
     * entries.
     */
    private String skill;
    private int pointNum;

    ChartType(int pointNum) {
        this.pointNum = pointNum;
    }

    ChartType(String skill, int pointNum) {
        this.skill = skill;
        this.pointNum = pointNum;
    }

    public int getPointNum() {
        return pointNum;
    }

    /**
     * Mutates the shared enum constant, so the new count is seen everywhere that constant is used.
     */
    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }
}
