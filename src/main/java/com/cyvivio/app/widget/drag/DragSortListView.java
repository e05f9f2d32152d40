/*
 * Lets the user reorder rows by dragging. A long click runs startDrag, which snapshots the row
 * into a bitmap, hides the real row and sets mDragPosition. From then on onInterceptTouchEvent and
 * onTouchEvent take every event, keeping the finger's Y in mTouchY. dispatchDraw paints the
 * snapshot at that Y minus the grab offset. On release the target row is found, stopDrag clears
 * the state, and DropListener.drop is called when the two positions differ; the listener must
 * reorder the data and refresh the adapter itself.
 */
package com.cyvivio.app.widget.drag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListView whose rows can be reordered by dragging: a long press lifts the row, which follows the
 * finger; releasing it over another row tells the DropListener to move it there (from, to). The
 * list itself does not change its adapter.
 */
public class DragSortListView extends ListView {

    /**
     * A row was dropped.
     */
    public interface DropListener {
        /**
         * @param from position the row was lifted from.
         * @param to   position it was dropped on.
         */
        void drop(int from, int to);
    }

    /**
     * The alpha of 200 set in the constructor draws the lifted row partly transparent.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DropListener mDropListener;
    /**
     * INVALID_POSITION means no drag is in progress; every touch method branches on this field.
     */
    private int mDragPosition = INVALID_POSITION;
    private Bitmap mDragBitmap;
    /**
     * This is the distance from the row's top to the finger at lift time, which keeps the grab
     * point under the finger.
     */
    private int mDragOffsetY;
    private int mTouchY;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAlpha(200);
        // Long clicks start drags; ordinary item clicks still go through super.
        setOnItemLongClickListener(this::startDrag);
    }

    public void setDropListener(DropListener listener) {
        this.mDropListener = listener;
    }

    private boolean startDrag(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed, so no drag starts before
        // setDropListener is called.
        if (mDropListener == null || view == null) {
            return false;
        }
        mDragPosition = position;
        view.setPressed(false);
        // The sizes are clamped to at least 1 because Bitmap.createBitmap throws on a zero width
        // or height, which an unmeasured row could give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        mDragBitmap = bitmap;
        // mTouchY holds the press position recorded by the touch methods; a finger at 250 on a row
        // whose top is 200 gives 50, and the snapshot is drawn at mTouchY - 50.
        mDragOffsetY = mTouchY - view.getTop();
        // The real row is hidden so only the floating copy shows; stopDrag makes it visible again.
        view.setVisibility(INVISIBLE);
        invalidate();
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The position is recorded before the early return so that startDrag, which runs during
        // ordinary handling, sees where the finger is.
        mTouchY = (int) ev.getY();
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                invalidate();
                // Scrolls when the row is dragged near the top or bottom edge.
                int edge = getHeight() / 8;
                if (mTouchY < edge) {
                    smoothScrollBy(-edge / 4, 0);
                } else if (mTouchY > getHeight() - edge) {
                    smoothScrollBy(edge / 4, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The row is looked up at the horizontal middle; pointToPosition gives
                // INVALID_POSITION over a gap or below the last row.
                int to = pointToPosition(getWidth() / 2, mTouchY);
                if (to == INVALID_POSITION) {
                    // A release above the list drops at 0; any other miss, including below the
                    // last row, drops at getCount() - 1, e.g. 9 for 10 rows.
                    to = mTouchY < 0 ? 0 : getCount() - 1;
                }
                // from is saved first because stopDrag resets mDragPosition.
                int from = mDragPosition;
                stopDrag();
                // Releasing on the row it came from reports nothing.
                if (mDropListener != null && from != INVALID_POSITION && to != INVALID_POSITION && from != to) {
                    mDropListener.drop(from, to);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mTouchY = (int) ev.getY();
        // While dragging, every event is intercepted so child rows cannot claim the gesture.
        return mDragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    private void stopDrag() {
        mDragPosition = INVALID_POSITION;
        mDragBitmap = null;
        // Every child is shown again, not just one, because the hidden row's view may have been
        // recycled to another position while scrolling.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The snapshot is drawn after the children so it floats above them at x 0.
        super.dispatchDraw(canvas);
        if (mDragBitmap != null) {
            canvas.drawBitmap(mDragBitmap, 0, mTouchY - mDragOffsetY, mPaint);
        }
    }
}
