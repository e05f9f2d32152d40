package net.valvarex.quote.chart.layer;

import android.graphics.Canvas;

/**
 * Extra drawing on top of a layer (signals, gaps...), done by the layer's {@link CanvasRenderHelper}.
 */
public interface CanvasRender {
    void render(Canvas canvas);
}
