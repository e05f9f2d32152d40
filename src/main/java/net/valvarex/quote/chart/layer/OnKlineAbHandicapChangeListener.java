package net.valvarex.quote.chart.layer;

/**
 * Links the K-line to the order-book (AB) panel beside it: dragging the K-line moves the panel
 * before the candles move.
 */
public interface OnKlineAbHandicapChangeListener {
    /** Decides, for a drag, whether the panel or the candles move. */
    CalculateAbHandicapMovement getMoveStateObject();

    /** The right padding of the K-line changed to paddingEnd. */
    void onPaddingEndChanged(int paddingEnd);
}
