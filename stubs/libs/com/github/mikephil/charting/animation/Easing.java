// Stand-in for MPAndroidChart 3.0.x (not served here): easing curves for the chart's build-up
// animation.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption {
        EaseInQuad
    }

    /** The curve for an option: EaseInQuad grows with the square of the elapsed fraction. */
    public static TimeInterpolator getEasingFunctionFromOption(EasingOption option) {
        switch (option) {
            case EaseInQuad:
            default:
                return input -> input * input;
        }
    }
}
