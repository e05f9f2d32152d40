package net.valvarex.quote.chart.layer;

/**
 * Candle-shaped bars an index draws from one value to another (a "stick line" without gaps
 * between the bars' ends), all in the index's colour. It never marks highs and lows or loads
 * older data.
 */
public class TraderLine extends CandleLine {

    public TraderLine() {
        setShowMaxMin(false);
        cancelScroll();
        setSpaceRate(0.3f);
    }

    @Override
    protected float getMaxValue(CandleLineBean bean) {
        return bean.getHeightPrice();
    }

    @Override
    protected float getMinValue(CandleLineBean bean) {
        return bean.getLowPrice();
    }

    @Override
    protected boolean isDrawable(CandleLineBean bean) {
        return bean.getHeightPrice() != 0 || bean.getLowPrice() != 0;
    }

    @Override
    public void resetScroll() {
        // Bars of an index never ask for older data.
    }
}
