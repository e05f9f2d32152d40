package net.valvarex.quote.chart.layer;

/**
 * Extras a screen hands to every layer of its charts.
 */
public class InjectionObject {
    private MethodNameCallback methodNameCallback;
    private OnKlineAbHandicapChangeListener onKlineAbHandicapChangeListener;

    public MethodNameCallback getMethodNameCallback() {
        return methodNameCallback;
    }

    public void setMethodNameCallback(MethodNameCallback methodNameCallback) {
        this.methodNameCallback = methodNameCallback;
    }

    /** The strategy method's name, or null without a callback. */
    public String getMethodName() {
        return methodNameCallback == null ? null : methodNameCallback.getValue();
    }

    public OnKlineAbHandicapChangeListener getOnKlineAbHandicapChangeListener() {
        return onKlineAbHandicapChangeListener;
    }

    public void setOnKlineAbHandicapChangeListener(OnKlineAbHandicapChangeListener listener) {
        this.onKlineAbHandicapChangeListener = listener;
    }
}
