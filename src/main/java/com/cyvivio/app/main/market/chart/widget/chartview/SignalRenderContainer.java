/*
 * Lays a render-only layer over a K-line container. It borrows the bound container's window: data
 * size, first drawn index, visible count, and minimum and default counts. It draws nothing but
 * what its CanvasRenderHelper renders. Its own window cannot be changed: the index and
 * default-count setters, move and zoom all do nothing, so the layer only follows the bound
 * container. Until a container is bound, every window getter returns 0.
 */
package com.cyvivio.app.main.market.chart.widget.chartview;

import android.graphics.Canvas;

import net.valvarex.quote.chart.layer.BaseViewContainer;
import net.valvarex.quote.chart.layer.CanvasRenderHelper;

/**
 * A layer over (or under) the K-line that only draws its renders (signals, gaps). It shares the
 * window of the layer it is bound to.
 */
public class SignalRenderContainer extends BaseViewContainer {
    private BaseViewContainer viewContainer;
    private CanvasRenderHelper canvasRenderHelper;

    public SignalRenderContainer() {
        setCalculateDataExtremum(false);
    }

    public void setViewContainer(BaseViewContainer viewContainer) {
        this.viewContainer = viewContainer;
    }

    public BaseViewContainer getViewContainer() {
        return viewContainer;
    }

    public CanvasRenderHelper getCanvasRenderHelper() {
        return canvasRenderHelper;
    }

    public void setCanvasRenderHelper(CanvasRenderHelper canvasRenderHelper) {
        this.canvasRenderHelper = canvasRenderHelper;
    }

    @Override
    public void draw(Canvas canvas) {
        // The base drawing runs first, so the helper's output lands on top of it. Nothing more is
        // drawn while the layer is hidden, the canvas is null or no helper is set.
        super.draw(canvas);
        if (canvas == null || !isShow() || canvasRenderHelper == null) return;
        canvasRenderHelper.render(canvas);
    }

    @Override
    public int getDataSize() {
        return viewContainer == null ? 0 : viewContainer.getDataSize();
    }

    @Override
    public int getDrawPointIndex() {
        return viewContainer == null ? 0 : viewContainer.getDrawPointIndex();
    }

    /**
     * Ignored, because the first drawn index is always read from the bound container.
     */
    @Override
    public void setDrawPointIndex(int drawPointIndex) {
    }

    @Override
    public int getShowPointNums() {
        return viewContainer == null ? 0 : viewContainer.getShowPointNums();
    }

    @Override
    public int getMinPointNumbers() {
        return viewContainer == null ? 0 : viewContainer.getMinPointNumbers();
    }

    @Override
    public int getDefaultShowPointNumbers() {
        return viewContainer == null ? 0 : viewContainer.getDefaultShowPointNumbers();
    }

    @Override
    public void setDefaultShowPointNumbers(int defaultShowPointNumbers) {
    }

    @Override
    public void move(float difX, int scale) {
    }

    @Override
    public void zoomIn(int scale) {
    }

    @Override
    public void zoomOut(int scale) {
    }
}
