package com.cyvivio.app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws a custom background for a view (CustomBgTextView, CustomBgLinearLayout, popup windows).
 * The view calls draw with its canvas and paint before drawing its own content.
 *
 * @param <T> data the drawing depends on.
 */
public abstract class AbsCustomCanvas<T> {
    protected T mData;
    protected int mColor;

    public AbsCustomCanvas(T data) {
        this.mData = data;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public T getData() {
        return mData;
    }

    /**
     * @param canvas the view's canvas.
     * @param paint  the view's paint.
     * @param view   the view being drawn.
     * @param data   the data given to the constructor.
     */
    public abstract void draw(Canvas canvas, Paint paint, View view, T data);
}
