package net.valvarex.quote.chart.layer;

/**
 * Gives the colour and direction of every candle, so bars drawn for the same points (volume
 * sticks of an index) can take the candles' colours.
 */
public interface ICandleLineConnector {

    class Connector {
        /** Per candle: 1 up, 0 even, -1 down. */
        public final double[] isUps;
        /** Per candle: the colour it is drawn with. */
        public final int[] colors;

        public Connector(double[] isUps, int[] colors) {
            this.isUps = isUps;
            this.colors = colors;
        }
    }

    /** The colours of the current candles, or null when there are none. */
    Connector getConnector();
}
