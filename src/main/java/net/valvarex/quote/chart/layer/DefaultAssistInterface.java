package net.valvarex.quote.chart.layer;

/**
 * Everything an app adds to the drawing of indexes: bar widths, icons and per-index options.
 */
public interface DefaultAssistInterface extends SpaceMultipleProvider, BitmapResourceProvider,
        BrokenLineHandler, DivideScaleHandler {
}
