package com.cyvivio.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * The push tip banner. showTips() shows it for the show time; then (or when the user swipes it up)
 * it slides up, if animation is enabled, and the AnimationEndCallback is told it is gone.
 */
public class TipsRelativeLayout extends RelativeLayout {

    /**
     * Told when the banner has gone.
     */
    public interface AnimationEndCallback {
        void onAnimationEnd();
    }

    private static final long ANIMATION_DURATION = 300L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private boolean isAnimationEnabled = true;
    private long mShowTime = 3000L;
    private int mTitleHeight = 0;
    private AnimationEndCallback mCallback;
    private float mDownY;
    private boolean isHiding = false;

    private final Runnable mHideTask = this::hideTips;

    public TipsRelativeLayout(Context context) {
        this(context, null);
    }

    public TipsRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAnimationEnabled(boolean enabled) {
        this.isAnimationEnabled = enabled;
    }

    /**
     * @param titleHeight height (px) the banner must be swiped up to be dismissed.
     */
    public void setTitleHeight(int titleHeight) {
        this.mTitleHeight = titleHeight;
    }

    public void setAnimationEnd(AnimationEndCallback callback) {
        this.mCallback = callback;
    }

    /**
     * @param showTime milliseconds the banner stays before it hides by itself.
     */
    public void setShowTime(long showTime) {
        this.mShowTime = showTime;
    }

    /**
     * Shows the banner (sliding down when animation is enabled) and arms the hide timer.
     */
    public void showTips() {
        isHiding = false;
        setVisibility(VISIBLE);
        if (isAnimationEnabled) {
            post(() -> {
                setTranslationY(-getHeight());
                animate().translationY(0).setDuration(ANIMATION_DURATION).start();
            });
        }
        mHandler.removeCallbacks(mHideTask);
        mHandler.postDelayed(mHideTask, mShowTime);
    }

    /**
     * Hides the banner now and tells the callback once it is gone.
     */
    public void hideTips() {
        if (isHiding) {
            return;
        }
        isHiding = true;
        mHandler.removeCallbacks(mHideTask);
        if (isAnimationEnabled) {
            animate().translationY(-getHeight()).setDuration(ANIMATION_DURATION)
                    .withEndAction(this::onHidden).start();
        } else {
            onHidden();
        }
    }

    private void onHidden() {
        setVisibility(GONE);
        if (mCallback != null) {
            mCallback.onAnimationEnd();
        }
    }

    /**
     * Follows a touch on the banner or its children. An upward swipe hides the banner.
     *
     * @return true when the touch was a swipe (and must not count as a click).
     */
    public boolean handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getRawY();
                // While the finger is down the banner does not hide by itself.
                mHandler.removeCallbacks(mHideTask);
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDownY - event.getRawY() > mTouchSlop;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float distance = mDownY - event.getRawY();
                if (distance > Math.max(mTouchSlop, mTitleHeight / 2)) {
                    hideTips();
                    return true;
                }
                mHandler.postDelayed(mHideTask, mShowTime);
                return distance > mTouchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean swiped = handleTouchEvent(event);
        return swiped || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
    }
}
