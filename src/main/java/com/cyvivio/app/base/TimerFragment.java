package com.cyvivio.app.base;

/**
 * A page that runs getRunnable() again and again (every getIntervalTime() ms) while it is shown
 * and resumed. The timer stops when the page is hidden, paused or its views are destroyed.
 */
public abstract class TimerFragment extends BaseFragment {

    /** 默认刷新间隔（毫秒）。 */
    private static final long DEFAULT_INTERVAL = 5000L;

    private Runnable mTask;

    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            if (mTask != null) {
                mTask.run();
            }
            post(this, getIntervalTime());
        }
    };

    /**
     * @return the work to repeat.
     */
    protected abstract Runnable getRunnable();

    /**
     * @return milliseconds between two runs.
     */
    protected long getIntervalTime() {
        return DEFAULT_INTERVAL;
    }

    protected void startTimer() {
        if (mTask == null) {
            mTask = getRunnable();
        }
        post(mLoop, getIntervalTime());
    }

    protected void stopTimer() {
        cancel(mLoop);
    }

    @Override
    protected void onFragmentShown(boolean isInitDone) {
        super.onFragmentShown(isInitDone);
        if (isInitDone && !isPaused()) {
            startTimer();
        }
    }

    @Override
    protected void onFragmentHidden(boolean isInitDone) {
        super.onFragmentHidden(isInitDone);
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFragmentShown && isInitDone) {
            startTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    public void onDestroyView() {
        stopTimer();
        super.onDestroyView();
    }
}
