package net.valvarex.quote.chart.layer;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The renders of one layer, at most one of each class, drawn in the order they were added.
 */
public class CanvasRenderHelper {
    private final List<CanvasRender> renders = new CopyOnWriteArrayList<>();

    /** Whether a render of the same class is already held. */
    public boolean isConstant(CanvasRender render) {
        return getRenderByCanvasRender(render) != null;
    }

    /** The held render of the same class as render, or null. */
    public CanvasRender getRenderByCanvasRender(CanvasRender render) {
        if (render == null) return null;
        for (CanvasRender r : renders) {
            if (r.getClass() == render.getClass()) return r;
        }
        return null;
    }

    /** Adds render, replacing a held render of the same class. */
    public void add(CanvasRender render) {
        if (render == null) return;
        CanvasRender old = getRenderByCanvasRender(render);
        if (old != null) renders.remove(old);
        renders.add(render);
    }

    /** Removes render (or the held render of its class). */
    public void remove(CanvasRender render) {
        if (render == null) return;
        if (!renders.remove(render)) {
            CanvasRender old = getRenderByCanvasRender(render);
            if (old != null) renders.remove(old);
        }
    }

    public void clear() {
        renders.clear();
    }

    public List<CanvasRender> getRenders() {
        return new ArrayList<>(renders);
    }

    public void render(Canvas canvas) {
        if (canvas == null) return;
        for (CanvasRender r : renders) r.render(canvas);
    }
}
